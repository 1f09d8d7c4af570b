/*
 * Keeps at most one loaded app-open ad and shows it on the process's ON_START event. The activity
 * lifecycle callbacks track which activity the ad should show over. Each show attempt that is
 * blocked or finds no ad starts a load instead, so the first foreground only loads and a later one
 * shows. Once the ad is dismissed, the cached ad is cleared and the next one is requested at once.
 * isLoading and appOpenAd together keep at most one load in flight.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ads.appOpen

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.Dorvatec.Punjabikeyboard.inputmethod.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Shows an app-open ad each time the app comes to the foreground, unless an interstitial is on
 * screen. It registers itself with the application and the process lifecycle, so callers need not
 * keep the instance.
 */
class OpenApp(private val application: Application) : Application.ActivityLifecycleCallbacks,
    LifecycleObserver {

    companion object {
        // True while an interstitial is showing; set by the interstitial callbacks.
        var interstitialShowing = false
    }

    private var appOpenAd: AppOpenAd? = null
    private var isLoading = false
    private var isShowingAd = false
    private var currentActivity: Activity? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        showAdIfAvailable()
    }

    private fun fetchAd() {
        // Returns early while a load is running or an ad is already cached, so repeated foreground
        // events never start loads side by side.
        if (isLoading || appOpenAd != null) return
        isLoading = true
        AppOpenAd.load(application, application.getString(R.string.admob_id),
            AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    isLoading = false
                    appOpenAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoading = false
                }
            })
    }

    private fun showAdIfAvailable() {
        val ad = appOpenAd
        val activity = currentActivity
        // Any blocker, such as no cached ad or no activity yet, turns this call into a fetch.
        // fetchAd skips when an ad is already cached, so a cached ad simply waits for the next
        // ON_START.
        if (interstitialShowing || isShowingAd || ad == null || activity == null) {
            fetchAd()
            return
        }
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                isShowingAd = true
            }

            override fun onAdDismissedFullScreenContent() {
                // The ad that was shown is discarded, and a fresh one is loaded for the next
                // foreground.
                appOpenAd = null
                isShowingAd = false
                fetchAd()
            }
        })
        ad.show(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    /**
     * While an ad is on screen, newly started activities are not recorded, so currentActivity
     * keeps pointing at the screen behind the ad.
     */
    override fun onActivityStarted(activity: Activity) {
        if (!isShowingAd) currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        if (!isShowingAd) currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    /**
     * Clears the reference only when it is the activity being destroyed, so the object never holds
     * on to a destroyed activity.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
    }
}
