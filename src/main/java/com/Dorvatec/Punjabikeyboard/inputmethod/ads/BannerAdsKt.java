/*
 * Static ad helpers. loadBannerAd builds an AdView for the banner unit id from resources and puts
 * it in the given frame. It applies a global request configuration listing test devices, sizes the
 * ad through AdSizeHelper, and then requests the ad. showInterstitialAd hands the activity to the
 * InterstitialAdManager singleton with a null second argument.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import com.Dorvatec.Punjabikeyboard.inputmethod.ads.interstitial.InterstitialAdManager;

import java.util.ArrayList;

public final class BannerAdsKt {
    public static final void loadBannerAd(Activity activity, FrameLayout frameLayout) {
        AdSizeHelper adSizeHelper = new AdSizeHelper(activity);
        BaseAdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.banner_id));
        // The view is added before it loads, and every call adds another AdView to the frame.
        frameLayout.addView(adView);
        ArrayList<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        RequestConfiguration.Builder configBuilder = new RequestConfiguration.Builder();
        configBuilder.setTestDeviceIds(testDeviceIds);
        // This configuration is global to MobileAds and applies to every later ad request in the
        // process, not only this banner.
        MobileAds.setRequestConfiguration(configBuilder.build());
        // The size and unit id are both set before loadAd, as the Mobile Ads SDK requires.
        adView.setAdSize(adSizeHelper.getAdSize());
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static final void showInterstitialAd(Activity activity) {
        InterstitialAdManager.Companion.getInstance().showInterstitialAdNew(activity, null);
    }
}
