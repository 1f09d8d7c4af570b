/*
 * Loads native ads through the Google Mobile Ads SDK and puts them on screen. populateNativeAdView
 * links a NativeAdView's asset slots to views found by ID, fills them from the ad, then registers
 * the ad with the view. preLoadNativeAd only fetches an ad and passes it to a callback. refreshAd
 * inflates a layout, fills it through populateNativeAdView and swaps it into a container while a
 * shimmer placeholder is shown. Both loaders start video muted and destroy any ad that arrives
 * after the activity is destroyed.
 */
@file:JvmName("NativeAdsKt")

package com.Dorvatec.Punjabikeyboard.inputmethod.ads

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.Dorvatec.Punjabikeyboard.inputmethod.R
import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Precondition: adView must contain ad_media, app_des, button, app_icon and ads. The headline and
 * button views are cast to TextView and the icon view to ImageView, so other view types throw
 * ClassCastException.
 */
fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
    // Set the media view.
    adView.mediaView = adView.findViewById(R.id.ad_media)
    // Set other ad assets.
    adView.headlineView = adView.findViewById(R.id.app_des)
    adView.callToActionView = adView.findViewById(R.id.button)
    adView.iconView = adView.findViewById(R.id.app_icon)
    adView.advertiserView = adView.findViewById(R.id.ads)
    (adView.headlineView as TextView).text = nativeAd.headline
    adView.mediaView?.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
    // The !! throws NullPointerException when mediaContent is null, before any visibility is set.
    adView.mediaView?.setMediaContent(nativeAd.mediaContent!!)

    // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
    // callToAction is null.
    if (nativeAd.callToAction == null) {
        adView.callToActionView?.visibility = View.INVISIBLE
    } else {
        adView.callToActionView?.visibility = View.VISIBLE
        (adView.callToActionView as TextView).text = nativeAd.callToAction
    }

    // Without an icon drawable, the icon view keeps whatever image the layout gave it, yet it is
    // still made visible below.
    if (adView.iconView != null) {
        if (nativeAd.icon?.drawable != null) {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
        }
    }

    (adView.headlineView as TextView).text = nativeAd.headline
    adView.iconView?.visibility = View.VISIBLE
    adView.headlineView?.visibility = View.VISIBLE
    adView.advertiserView?.visibility = View.VISIBLE
    // Called last, after every asset view above is assigned, so the SDK can attach its click and
    // impression handling to those views.
    adView.setNativeAd(nativeAd)
}

/**
 * Fetches one ad without showing it. onLoaded receives the ad and onFailed runs on a load error;
 * either may be null.
 */
fun Activity.preLoadNativeAd(
    adId: String,
    onLoaded: ((NativeAd) -> Unit)?,
    onFailed: (() -> Unit)?
) {
    // Shared by both callbacks. forNativeAd writes it and onAdLoaded reads it, so it stays null if
    // the ad was discarded.
    var myNativeAd: NativeAd? = null
    val builder = AdLoader.Builder(this, adId).apply {
        forNativeAd { nativeAd: NativeAd ->
            if (isDestroyed) {
                // Ads that arrive after the activity is gone are released at once and never
                // stored.
                nativeAd.destroy()
            } else {
                // Release the previously loaded ad before keeping the new one.
                myNativeAd?.destroy()
                myNativeAd = nativeAd

            }
        }
    }
    val adOptions = NativeAdOptions.Builder()
        .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
        .build()
    builder.withNativeAdOptions(adOptions)
    val adLoader = builder.withAdListener(object : AdListener() {

        override fun onAdLoaded() {
            super.onAdLoaded()
            // When the ad was discarded because the activity was destroyed, this is null, so
            // neither onLoaded nor onFailed runs.
            myNativeAd?.let {
                onLoaded?.invoke(it)
            }
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            onFailed?.invoke()
        }
    }).build()
    adLoader.loadAd(AdRequest.Builder().build())
}

/**
 * with(activity) makes isDestroyed, layoutInflater and the loader's context all refer to the
 * activity. The shimmer stays visible until an ad loads.
 */
fun refreshAd(
    activity: Activity,
    shimmerContainer: ShimmerFrameLayout,
    layoutRes: Int,
    containerAd: FrameLayout,
    adId: String,
    adCard: CardView?,
    animation: LottieAnimationView?
) = with(activity) {
    shimmerContainer.startShimmer()
    var myNativeAd: NativeAd? = null
    val builder = AdLoader.Builder(this, adId).apply {
        forNativeAd { nativeAd: NativeAd ->
            if (isDestroyed) {
                nativeAd.destroy()
            } else {
                // Release the previously loaded ad before showing the new one.
                myNativeAd?.destroy()
                myNativeAd = nativeAd
                // Inflated with no parent. The root of layoutRes must be a NativeAdView, or the
                // cast throws.
                val adView = layoutInflater.inflate(layoutRes, null) as NativeAdView
                populateNativeAdView(nativeAd, adView)
                // Clears the container first so it holds only the newest ad view.
                containerAd.removeAllViews()
                containerAd.addView(adView)
            }
        }
    }
    val adOptions = NativeAdOptions.Builder()
        .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
        .build()
    builder.withNativeAdOptions(adOptions)
    val adLoader = builder.withAdListener(object : AdListener() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            Log.e(
                "nativeAdError",
                "\n       domain: ${loadAdError.domain}, code: ${loadAdError.code}, message: ${loadAdError.message}\n      \""
            )
            // After a failure the shimmer stays visible and keeps animating, and containerAd is
            // left unchanged.
            shimmerContainer.visibility = View.VISIBLE
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            shimmerContainer.stopShimmer()
            shimmerContainer.visibility = View.GONE
            // Only GONE is switched to VISIBLE. A container set to INVISIBLE stays hidden.
            if (containerAd.visibility == View.GONE) containerAd.visibility = View.VISIBLE
            adCard?.apply {
                setVisibility(View.VISIBLE)
                // The animation is hidden only when adCard is non-null.
                animation?.setVisibility(View.GONE)
            }
        }
    }).build()

    adLoader.loadAd(AdRequest.Builder().build())
}
