package com.Dorvatec.Punjabikeyboard.inputmethod.app;

import android.app.Application;

import androidx.lifecycle.i_2;
import androidx.lifecycle.o;
import androidx.lifecycle.x;
import androidx.lifecycle.y;

import com.Dorvatec.Punjabikeyboard.inputmethod.ads.appOpen.OpenApp;

import app.ads.interstitial.InterstitialAdManager;

/**
 * Process-wide application class; isForeground is static, so every component reads one shared
 * flag.
 */
public class MyApplication extends Application implements o {
    // True while the app process is in the foreground
    public static Boolean isForeground = false;


    @x(i_2.b.ON_STOP)
    void onAppBackgrounded() {
        isForeground = false;
    }

    @x(i_2.b.ON_START)
    void onAppForegrounded() {
        isForeground = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        y.i().b().a(this);
        // The OpenApp instance is not kept here; only its construction with the application is
        // needed.
        new OpenApp(this);
        // The first interstitial load starts once per process, at creation.
        InterstitialAdManager.Companion.getInstance().loadInterstitialAd(this);
    }
    public int slot1 = 1;
    public int slot2 = 1;
    public int slot3 = 1;
    public int slot4 = 1;
    public int slot5 = 1;
    public int slot6 = 1;
    public int slot7 = 1;
    public int slot8 = 1;
    public int slot9 = 1;
    public int slot10 = 1;
    public int adCounter = 1;

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
