/*
 * Runs app-wide setup by initializing interstitial ads when the app process starts.
 */
package com.lantavel.amharickeyboard.app;

import android.app.Application;

import com.lantavel.amharickeyboard.ads.InterstitialAdManager;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Passes the Application itself, a context that outlives any activity.
        InterstitialAdManager.init(this);
    }
}
