/*
 * Loads and shows one interstitial ad at a time through a lazily created single instance.
 * Process-wide static state goes with it: a count of consecutive load failures, a pending action
 * to run when the ad flow ends, and a flag that is set while an ad is on screen. A load is
 * requested only when the network is connected. A successful load stores the ad and attaches
 * ReloadCallback, which later clears the ad and reloads it; a failed load runs the pending action
 * and may retry. Showing either displays the stored ad and keeps the caller's action for later,
 * or, with no ad, runs the action at once and starts a load.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.appOpen.OpenApp;
import com.Dorvatec.Punjabikeyboard.inputmethod.ContextUtilsKt;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class InterstitialAdManager {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        /**
         * Double-checked locking: the second read inside the lock stops two threads from each
         * creating an instance.
         */
        public final InterstitialAdManager getInstance() {
            InterstitialAdManager it = instance;
            if (it == null) {
                synchronized (this) {
                    it = instance;
                    if (it == null) {
                        it = new InterstitialAdManager();
                        instance = it;
                    }
                }
            }
            return it;
        }

        public final int getFailedLoadCount() {
            return InterstitialAdManager.failedLoadCount;
        }

        public final Function0<Unit> getPendingAction() {
            return InterstitialAdManager.pendingAction;
        }

        public final void setFailedLoadCount(int i) {
            InterstitialAdManager.failedLoadCount = i;
        }

        public final void setFullscreenDisabled(boolean z) {
            InterstitialAdManager.fullscreenDisabled = z;
        }

        public final void setPendingAction(Function0<Unit> action) {
            InterstitialAdManager.pendingAction = action;
        }

    }

    /**
     * Volatile, so a thread that reads it outside the lock sees a fully published instance.
     */
    private static volatile InterstitialAdManager instance;
    /**
     * Reset to 0 by each successful load; the failure path never raises it above 2.
     */
    private static int failedLoadCount = 0;
    private static Function0<Unit> pendingAction;
    /**
     * True from onAdShowedFullScreenContent until a dismissal or failure clears it; while it is
     * true, showing only replaces the pending action.
     */
    private static boolean fullscreenDisabled;

    private InterstitialAd interstitialAd;

    /**
     * Static, so ReloadCallback can drop the used ad before it reloads.
     */
    public static final void setInterstitialAd(InterstitialAdManager manager, InterstitialAd ad) {
        manager.interstitialAd = ad;
    }

    public final InterstitialAd getInterstitialAd() {
        return this.interstitialAd;
    }

    public final void loadInterstitialAd(final Context context) {
        // Offline, nothing is requested and no callback fires, so the pending action is not run
        // from here.
        if (ContextUtilsKt.isNetworkConnected(context)) {
            String string = context.getString(R.string.interstitial_id);
            InterstitialAd.load(context, string, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

                @Override
                public void onAdFailedToLoad(LoadAdError ad) {
                    OpenApp.Companion.setInterstitialShowing(false);
                    // after a failed load, retry at most twice
                    if (InterstitialAdManager.Companion.getFailedLoadCount()==2) {
                        // At the limit no reload is requested; the action still runs so the caller
                        // is not left waiting.
                        Function0<Unit> pendingAction = InterstitialAdManager.Companion.getPendingAction();
                        if (pendingAction != null) {
                            pendingAction.invoke();
                        }
                    } else {
                        // Trace from 0: the first failure sets 1 and retries, the second sets 2
                        // and retries, and the third sees 2 and stops. The pending action runs on
                        // each of these failures.
                        InterstitialAdManager.Companion.setFailedLoadCount(InterstitialAdManager.Companion.getFailedLoadCount() + 1);
                        Function0<Unit> pendingAction2 = InterstitialAdManager.Companion.getPendingAction();
                        if (pendingAction2 != null) {
                            pendingAction2.invoke();
                        }
                        InterstitialAdManager.this.loadInterstitialAd(context);
                    }
                    // Clears the on-screen flag so the next show call is not only queued.
                    InterstitialAdManager.Companion.setFullscreenDisabled(false);
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    InterstitialAdManager.this.interstitialAd = ad;
                    // A load that succeeds gives later failures their retries again.
                    InterstitialAdManager.Companion.setFailedLoadCount(0);
                    InterstitialAd interstitialAd = InterstitialAdManager.this.getInterstitialAd();
                    if (interstitialAd != null) {
                        // Attached only to the ad just loaded, so dismissal or a show failure of
                        // this ad triggers the next load.
                        interstitialAd.setFullScreenContentCallback(new ReloadCallback(InterstitialAdManager.this, context));
                    }
                    Log.e("Interstitial____", "AdLoaded____");
                }
            });
        }
    }

    public final void showInterstitialAdNew(Activity activity, Function0<Unit> action) {
        if (this.interstitialAd == null) {
            // Loading is asynchronous, so the action runs now rather than waiting for an ad.
            loadInterstitialAd(activity);
            if (action != null) {
                action.invoke();
            }
        } else if (!fullscreenDisabled) {
            InterstitialAd interstitialAd = getInterstitialAd();
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            }
            // The action is kept, wrapped in DismissAction, as the pending action that
            // ReloadCallback invokes when the ad closes or fails to show.
            pendingAction = new DismissAction(action);

        } else {
            // an ad is already on screen, only queue the action
            pendingAction = new DismissAction(action);
        }
    }


}
