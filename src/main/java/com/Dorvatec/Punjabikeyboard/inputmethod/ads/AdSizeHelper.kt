/*
 * Computes an anchored adaptive banner size for the current orientation, based on the full width
 * of the display the context is on.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ads

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import com.google.android.gms.ads.AdSize

class AdSizeHelper(private val context: Context) {

    fun getAdSize(): AdSize {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // From API 30 the context's own display is used, and on earlier versions the window
        // manager's default display.
        val display: Display? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.display
        } else {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay
        }
        val outMetrics = DisplayMetrics()
        display!!.getRealMetrics(outMetrics)

        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density

        // The width is converted to dp, so 1080 pixels at density 3.0 gives 360.
        val adWidth = (widthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }
}
