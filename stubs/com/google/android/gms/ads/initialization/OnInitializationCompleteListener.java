// Stand-in for Google Mobile Ads (not served here): fetches nothing; every load answers "no fill".
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
