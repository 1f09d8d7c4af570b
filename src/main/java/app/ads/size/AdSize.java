package app.ads.size;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.g_2;

@Deprecated
public final class AdSize {

    @RecentlyNonNull
    public static final AdSize BANNER = new AdSize(-1, -2, "mb");

    @RecentlyNonNull
    public static final AdSize LARGE_BANNER = new AdSize(320, 50, "mb");

    @RecentlyNonNull
    public static final AdSize FULL_BANNER = new AdSize(468, 60, "as");

    @RecentlyNonNull
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "as");

    @RecentlyNonNull
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "as");

    @RecentlyNonNull
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "as");
    private final g_2 size;

    /**
     * The third argument is not kept; only width and height reach the wrapped size.
     */
    private AdSize(int i, int i2, String str) {
        this(new g_2(i, i2));
    }

    public AdSize(@RecentlyNonNull g_2 size) {
        this.size = size;
    }

    public int getWidth() {
        return this.size.b();
    }

    public int getHeight() {
        return this.size.d();
    }

    /**
     * Equality and hashing both defer to the wrapped size, so they stay consistent; a null
     * argument yields false.
     */
    public boolean equals(@RecentlyNonNull Object obj) {
        if (!(obj instanceof AdSize)) {
            return false;
        }
        return this.size.equals(((AdSize) obj).size);
    }

    public int hashCode() {
        return this.size.hashCode();
    }

    @RecentlyNonNull
    public String toString() {
        return this.size.toString();
    }
}
