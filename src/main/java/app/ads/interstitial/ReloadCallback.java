package app.ads.interstitial;

import android.content.Context;
import android.util.Log;

import com.Dorvatec.Punjabikeyboard.inputmethod.ads.appOpen.OpenApp;
import com.google.android.gms.ads.l;

import h.t;

/**
 * Every exit path runs the queued action and clears fullscreenDisabled.
 */
public final class ReloadCallback extends l {


    final  InterstitialAdManager manager;
    final  Context context;


    ReloadCallback( InterstitialAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void b() {


        h.z.b.a<t> pendingAction = InterstitialAdManager.Companion.getPendingAction();
        if (pendingAction != null) {
            pendingAction.a();
        }
        OpenApp.Companion.setInterstitialShowing(false);
        // Dropping the used ad first means showInterstitialAdNew runs actions directly until the
        // reload finishes.
        InterstitialAdManager.setInterstitialAd(manager, null);
        manager.loadInterstitialAd(context);
        Log.e("InterstiatialReload", "Reloaded___");
        InterstitialAdManager.Companion.setFullscreenDisabled(false);


    }

    @Override
    public void c(com.google.android.gms.ads.a error) {
        OpenApp.Companion.setInterstitialShowing(false);
        super.c(error);
        h.z.b.a<t> pendingAction = InterstitialAdManager.Companion.getPendingAction();
        if (pendingAction != null) {
            pendingAction.a();
        }
        InterstitialAdManager.Companion.setFullscreenDisabled(false);
    }

    @Override
    public void e() {
        OpenApp.Companion.setInterstitialShowing(true);

        super.e();

        // While true, showInterstitialAdNew only queues actions, so a second ad is not shown over
        // the first.
        InterstitialAdManager.Companion.setFullscreenDisabled(true);
    }
}
