// Stand-in for Google Mobile Ads (not served here): fetches nothing; every load answers "no fill".
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

/** No native ad is served here, so the options change nothing. */
public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
