// Stand-in for Google Mobile Ads (not served here): fetches nothing; every load answers "no fill".
package com.google.android.gms.ads;

/** No video is served here, so the options change nothing. */
public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
