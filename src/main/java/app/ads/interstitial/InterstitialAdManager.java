package app.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.appOpen.OpenApp;
import com.Dorvatec.Punjabikeyboard.inputmethod.ContextUtilsKt;
import com.google.android.gms.ads.a0.a;
import com.google.android.gms.ads.a0.b;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.m;

import h.t;

/**
 * Process-wide interstitial state: one loaded ad per instance, plus static flags shared with
 * ReloadCallback and DismissAction.
 */
public class InterstitialAdManager {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        /**
         * Double-checked locking; the volatile instance field lets the unsynchronized first read
         * see a fully built manager.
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

        public final int getAdShowCount() {
            return InterstitialAdManager.adShowCount;
        }

        public final h.z.b.a<t> getPendingAction() {
            return InterstitialAdManager.pendingAction;
        }

        public final void setAdShowCount(int i) {
            InterstitialAdManager.adShowCount = i;
        }

        public final void setFullscreenDisabled(boolean z) {
            InterstitialAdManager.fullscreenDisabled = z;
        }

        public final void setPendingAction(h.z.b.a<t> action) {
            InterstitialAdManager.pendingAction = action;
        }

    }

    private static volatile InterstitialAdManager instance;
    private static int adShowCount = 0;
    private static h.z.b.a<t> pendingAction;
    private static boolean fullscreenDisabled;

    private a interstitialAd;

    public static final void setInterstitialAd(InterstitialAdManager manager, a ad) {
        manager.interstitialAd = ad;
    }

    public final a getInterstitialAd() {
        return this.interstitialAd;
    }

    public final void loadInterstitialAd(final Context context) {
        // Without a connection nothing is requested, so the failure-retry chain also stops here.
        if (ContextUtilsKt.isNetworkConnected(context)) {
            String string = context.getString(R.string.interstitial_id);
            a.a(context, string, new f_2.a().c(), new b() {

                @Override
                public void a(m ad) {
                    OpenApp.Companion.setInterstitialShowing(false);
                    // after a failed load, retry at most twice
                    if (InterstitialAdManager.Companion.getAdShowCount()==2) {
                        // The queued action runs in both branches, so a caller waiting on a failed
                        // load still proceeds.
                        h.z.b.a<t> pendingAction = InterstitialAdManager.Companion.getPendingAction();
                        if (pendingAction != null) {
                            pendingAction.a();
                        }
                    } else {
                        InterstitialAdManager.Companion.setAdShowCount(InterstitialAdManager.Companion.getAdShowCount() + 1);
                        h.z.b.a<t> pendingAction2 = InterstitialAdManager.Companion.getPendingAction();
                        if (pendingAction2 != null) {
                            pendingAction2.a();
                        }
                        // Recursive reload; each failure raises the count by one until it reaches
                        // 2.
                        InterstitialAdManager.this.loadInterstitialAd(context);
                    }
                    InterstitialAdManager.Companion.setFullscreenDisabled(false);
                }

                @Override
                public void b(a ad) {
                    InterstitialAdManager.this.interstitialAd = ad;
                    a interstitialAd = InterstitialAdManager.this.getInterstitialAd();
                    if (interstitialAd != null) {
                        // Dismiss and show-failure callbacks come from ReloadCallback, which
                        // reloads the next ad.
                        interstitialAd.b(new ReloadCallback(InterstitialAdManager.this, context));
                    }
                    Log.e("Interstitial____", "AdLoaded____");
                }
            });
        }
    }

    public final void showInterstitialAdNew(Activity activity, h.z.b.a<t> action) {
        // With no ad ready the action runs at once, so the caller never waits on a load.
        if (this.interstitialAd == null) {
            loadInterstitialAd(activity);
            if (action != null) {
                action.a();
            }
        } else if (!fullscreenDisabled) {
            a interstitialAd = getInterstitialAd();
            if (interstitialAd != null) {
                interstitialAd.d(activity);
            }
            // Runs when ReloadCallback reports dismissal or show failure; a later request while
            // the ad is up replaces it.
            pendingAction = new DismissAction(action);

        } else {
            // an ad is already on screen, only queue the action
            pendingAction = new DismissAction(action);
        }
    }


}
