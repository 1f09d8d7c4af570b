// Stand-in for Google Mobile Ads (not served here): fetches nothing; every load answers "no fill".
package com.google.android.gms.ads.initialization;

/** The state of the ad adapters; there are none here. */
public interface InitializationStatus {
}
