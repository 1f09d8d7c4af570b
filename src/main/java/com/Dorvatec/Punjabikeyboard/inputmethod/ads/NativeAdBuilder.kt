/*
 * Requests one native ad with the AdMob AdLoader and, once it arrives, replaces the loading
 * shimmer with the filled ad view. The shimmer starts before the request. The success callback
 * inflates the layout, fills it through populateNativeAdView, replaces the container's children
 * and hides the shimmer, and only then calls onLoaded.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Loads one native ad into a container: the shimmer runs until the ad arrives, then the ad is
 * inflated from layoutRes (a NativeAdView root), filled and shown in place of the shimmer.
 */
class NativeAdBuilder(private val context: Context) {

    fun loadNativeAd(
        shimmer: ShimmerFrameLayout,
        container: FrameLayout,
        layoutRes: Int,
        adId: String,
        onLoaded: ((NativeAd) -> Unit)? = null,
        onFailed: ((LoadAdError) -> Unit)? = null
    ) {
        shimmer.visibility = View.VISIBLE
        shimmer.startShimmer()
        val adLoader = AdLoader.Builder(context, adId)
            .forNativeAd { nativeAd: NativeAd ->
                val adView = LayoutInflater.from(context).inflate(layoutRes, null) as NativeAdView
                populateNativeAdView(nativeAd, adView)
                // Clearing the container first means that calling loadNativeAd again on it
                // replaces the earlier ad instead of stacking a second one.
                container.removeAllViews()
                container.addView(adView)
                shimmer.stopShimmer()
                shimmer.visibility = View.GONE
                container.visibility = View.VISIBLE
                onLoaded?.invoke(nativeAd)
            }
            .withAdListener(object : AdListener() {
                // Only onFailed is called here; the shimmer and the container are left unchanged.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    onFailed?.invoke(loadAdError)
                }
            })
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }
}
