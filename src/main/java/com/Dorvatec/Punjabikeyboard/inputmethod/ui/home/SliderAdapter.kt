/*
 * Adapts a list of SliderItem entries for a carousel and picks, for each position, either a slide
 * layout or a native-ad layout. getItemViewType picks the type from the item's title, and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder then fills a slide from the
 * item's fields, or asks refreshAd to load an ad into the ad holder's shimmer and frame. A tap on
 * a slide, or on its button, reaches the listener with the item at that position.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ui.home

import alirezat775.lib.carouselview.CarouselAdapter
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.Dorvatec.Punjabikeyboard.inputmethod.R
import com.Dorvatec.Punjabikeyboard.inputmethod.ViewIds
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.refreshAd
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * Serves two item kinds from one list: an entry whose title is "ads" gets a native-ad slot, and
 * every other entry gets a slide.
 */
class SliderAdapter(context: Context) : CarouselAdapter() {
    /**
     * Bind reads native_id from this context and casts it to Activity for ad items, so a
     * non-Activity context makes binding an ad position throw.
     */
    private var context: Context? = null
    private val TYPE_SLIDER = 1
    private val TYPE_AD = 2
    /**
     * Overwritten on every create and bind call, so it only refers to the holder of the current
     * call and carries nothing between calls.
     */
    private var currentHolder: CarouselAdapter.CarouselViewHolder? = null
    /**
     * When null, taps are ignored, because both click handlers call it through a safe call.
     */
    var listener: OnSliderClickListener? = null

    init {
        this.context = context
    }

    override fun onBindViewHolder(holder: CarouselAdapter.CarouselViewHolder, position: Int) {
        // The holder's class decides the branch. This matches getItemViewType because
        // onCreateViewHolder builds MyViewHolder only for TYPE_SLIDER.
        val isSlider = holder is MyViewHolder
        currentHolder = holder
        if (isSlider) {
            // Every entry must be a SliderItem, or this cast throws.
            val itemData = items[position] as SliderItem

            (currentHolder as MyViewHolder).title?.text = itemData.title
            (currentHolder as MyViewHolder).description?.text = itemData.description
            (currentHolder as MyViewHolder).image?.setImageResource(itemData.image)
            (currentHolder as MyViewHolder).container?.setBackgroundResource(itemData.background)

        } else {
            // Every bind of an ad position calls refreshAd again; the load is skipped only if adId
            // is null.
            val adId = context?.getString(R.string.native_id)

            adId?.let {
                refreshAd(
                    context as Activity,
                    (currentHolder as ViewHolderAd).shimmerContainer,
                    R.layout.native_ad_layout_slider,
                    (currentHolder as ViewHolderAd).adFrame, adId,
                    null, null
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselAdapter.CarouselViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than TYPE_SLIDER gets the ad layout; TYPE_AD is the only other value
        // getItemViewType returns.
        val holder = when (viewType) {
            TYPE_SLIDER -> {
                val view = inflater.inflate(R.layout.slider_item_layout, parent, false)
                val vh = MyViewHolder(view)
                currentHolder = vh
                vh
            }
            else -> {
                val view = inflater.inflate(R.layout.native_slider_view, parent, false)
                val vh = ViewHolderAd(view)
                currentHolder = vh
                vh
            }
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // The match is exact and case-sensitive: a title of "ads" gives TYPE_AD, while "Ads" or "
        // ads" gives TYPE_SLIDER.
        val itemData = items[position] as SliderItem
        return when (itemData.title) {
            "ads" -> TYPE_AD
            else -> TYPE_SLIDER

        }
    }

    inner class MyViewHolder(itemView: View) : CarouselAdapter.CarouselViewHolder(itemView) {
        val title: TextView? = itemView.findViewById(ViewIds.sliderTitle)
        val description: TextView? = itemView.findViewById(ViewIds.sliderDescription)
        val image: ImageView? = itemView.findViewById(ViewIds.sliderImage)
        val button: ImageButton? = itemView.findViewById(ViewIds.sliderButton)
        val container: ConstraintLayout? = itemView.findViewById(ViewIds.sliderContainer)

        init {
            // Slides get 60 px of bottom padding and ad items get 40 px of top padding; both
            // values are raw pixels.
            itemView.setPadding(0, 0, 0, 60)
            // Listeners are attached once, when the holder is created, so rebinding a recycled
            // holder does not stack extra listeners.
            button?.setOnClickListener { view -> onButtonClicked(this@SliderAdapter, this, view) }
            itemView.setOnClickListener { view -> onItemClicked(this@SliderAdapter, this, view) }
        }
    }

    private fun onButtonClicked(adapter: SliderAdapter, holder: MyViewHolder, view: View) {
        // The item is looked up through holder.adapterPosition at tap time, not captured at bind
        // time.
        adapter.listener?.onSliderClicked(adapter.items[holder.adapterPosition] as SliderItem)
    }

    /**
     * Does the same as onButtonClicked, so a tap on the whole item and a tap on its button give
     * the listener the same SliderItem.
     */
    private fun onItemClicked(adapter: SliderAdapter, holder: MyViewHolder, view: View) {
        adapter.listener?.onSliderClicked(adapter.items[holder.adapterPosition] as SliderItem)
    }

    inner class ViewHolderAd(itemView: View) : CarouselAdapter.CarouselViewHolder(itemView) {
        /**
         * These lookups are non-null types, so a layout without these ids makes holder creation
         * throw.
         */
        private val nativeAdView: ConstraintLayout = itemView.findViewById(R.id.native_ad)
        val shimmerContainer: ShimmerFrameLayout =
            nativeAdView.findViewById(R.id.shimmerContainerSetting)
        val adFrame: FrameLayout = nativeAdView.findViewById(R.id.adFrame)

        init {
            itemView.setPadding(0, 40, 0, 0)
        }
    }

    interface OnSliderClickListener {
        fun onSliderClicked(item: SliderItem)
    }
}
