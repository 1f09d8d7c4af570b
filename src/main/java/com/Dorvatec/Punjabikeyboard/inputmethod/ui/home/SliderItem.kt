package com.Dorvatec.Punjabikeyboard.inputmethod.ui.home

import alirezat775.lib.carouselview.CarouselModel

/**
 * One slide of the home carousel. A title of "ads" marks a native-ad slot; image and background
 * are drawable ids.
 */
data class SliderItem(
    val title: String,
    val description: String,
    val id: Int,
    val image: Int,
    val background: Int
) : CarouselModel()
