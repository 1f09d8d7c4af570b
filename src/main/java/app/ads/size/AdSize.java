/*
 * Wraps a Google Mobile Ads size and offers fixed standard sizes as constants. Width, height,
 * equality, hash and text all come from the wrapped size, so two wrappers are equal exactly when
 * their wrapped sizes are.
 */
package app.ads.size;

import androidx.annotation.NonNull;

@Deprecated
public final class AdSize {

    @NonNull
    public static final AdSize BANNER = new AdSize(320, 50, "mb");

    @NonNull
    public static final AdSize LARGE_BANNER = new AdSize(320, 100, "mb");

    @NonNull
    public static final AdSize FULL_BANNER = new AdSize(468, 60, "as");

    @NonNull
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "as");

    @NonNull
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "as");

    @NonNull
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "as");
    private final com.google.android.gms.ads.AdSize size;

    /**
     * Builds the wrapped size from width i and height i2, so BANNER wraps a 320 by 50 size.
     */
    private AdSize(int i, int i2, String str) {
        this(new com.google.android.gms.ads.AdSize(i, i2));
    }

    public AdSize(@NonNull com.google.android.gms.ads.AdSize size) {
        this.size = size;
    }

    public int getWidth() {
        return this.size.getWidth();
    }

    public int getHeight() {
        return this.size.getHeight();
    }

    /**
     * A null obj fails the instanceof test and yields false, as does any object that is not this
     * wrapper type.
     */
    public boolean equals(@NonNull Object obj) {
        if (!(obj instanceof AdSize)) {
            return false;
        }
        return this.size.equals(((AdSize) obj).size);
    }

    public int hashCode() {
        return this.size.hashCode();
    }

    @NonNull
    public String toString() {
        return this.size.toString();
    }
}
