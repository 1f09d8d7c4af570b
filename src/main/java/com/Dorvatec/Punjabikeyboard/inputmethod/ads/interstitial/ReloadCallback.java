/*
 * Handles the full-screen events of a loaded interstitial. When the ad shows, it marks the ad as
 * on screen, so further show calls only queue their action. When the ad is dismissed or fails to
 * show, it runs the pending action, clears both showing flags, drops the used ad and asks the
 * manager to load the next one.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ads.interstitial;

import android.content.Context;
import android.util.Log;

import com.Dorvatec.Punjabikeyboard.inputmethod.ads.appOpen.OpenApp;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReloadCallback extends FullScreenContentCallback {


    final  InterstitialAdManager manager;
    final  Context context;


    /**
     * Keeps the manager whose ad it clears and the context that is reused for the reload.
     */
    ReloadCallback( InterstitialAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onAdDismissedFullScreenContent() {


        // The action runs before the reload starts, so the caller continues without waiting for
        // the next ad.
        Function0<Unit> pendingAction = InterstitialAdManager.Companion.getPendingAction();
        if (pendingAction != null) {
            pendingAction.invoke();
        }
        OpenApp.Companion.setInterstitialShowing(false);
        // Clearing the ad first means a show call made before the new load finishes runs its
        // action immediately.
        InterstitialAdManager.setInterstitialAd(manager, null);
        manager.loadInterstitialAd(context);
        Log.e("InterstiatialReload", "Reloaded___");
        InterstitialAdManager.Companion.setFullscreenDisabled(false);


    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
        OpenApp.Companion.setInterstitialShowing(false);
        super.onAdFailedToShowFullScreenContent(error);
        Function0<Unit> pendingAction = InterstitialAdManager.Companion.getPendingAction();
        if (pendingAction != null) {
            pendingAction.invoke();
        }
        // The ad that failed is not shown again: it is dropped and the next one loaded.
        InterstitialAdManager.setInterstitialAd(manager, null);
        manager.loadInterstitialAd(context);
        InterstitialAdManager.Companion.setFullscreenDisabled(false);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Both the app-open flag and the manager's flag are set, so neither kind of ad starts over
        // this one.
        OpenApp.Companion.setInterstitialShowing(true);

        super.onAdShowedFullScreenContent();

        InterstitialAdManager.Companion.setFullscreenDisabled(true);
    }
}
