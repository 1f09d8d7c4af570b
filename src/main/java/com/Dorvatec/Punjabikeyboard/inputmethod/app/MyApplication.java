/*
 * Sets up process-wide state when the app starts. It observes the process lifecycle and stores
 * whether the app is in the foreground in a static flag, creates an OpenApp with this application
 * and starts loading an interstitial ad. It also holds a set of per-screen ad counters, each
 * starting at 1, which nothing here reads or changes.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.app;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.Dorvatec.Punjabikeyboard.inputmethod.ads.appOpen.OpenApp;

import com.Dorvatec.Punjabikeyboard.inputmethod.ads.interstitial.InterstitialAdManager;

public class MyApplication extends Application implements LifecycleObserver {
    // True while the app process is in the foreground
    public static Boolean isForeground = false;


    /**
     * ProcessLifecycleOwner sends ON_STOP for the whole process, after its last activity stops,
     * not for each activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onAppBackgrounded() {
        isForeground = false;
    }

    /**
     * Sent when the first activity of the process starts.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onAppForegrounded() {
        isForeground = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the ad setup, so the flag tracks foreground changes from here on.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        new OpenApp(this);
        InterstitialAdManager.Companion.getInstance().loadInterstitialAd(this);
    }
    /**
     * Public ad counters, each starting at 1. They are not touched anywhere in this class.
     */
    public int mainTabsAdCount = 1;
    public int homeAdCount = 1;
    public int voiceTranslatorAdCount = 1;
    public int speechToTextAdCount = 1;
    public int pronounceAdCount = 1;
    public int memeCreatorAdCount = 1;
    public int savedImagesAdCount = 1;
    public int themesAdCount = 1;
    public int spellCheckerAdCount = 1;
    public int slot10 = 1;
    public int adCounter = 1;

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
