/*
 * Lays out a vertical list of sticker packs in which rows titled "ads" become native ad slots and
 * every other row shows a pack header with its own horizontal sticker strip. getItemViewType picks
 * the row kind from items, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * then casts the holder back to that kind and fills it. Clicks on a pack's root or its add button
 * go to the listener with the row's current adapter position and its StickerItem. Only ad rows at
 * positions 1, 4 and 7 load a native ad; other ad rows show just the shimmer placeholder.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ui.stickers

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Dorvatec.Punjabikeyboard.inputmethod.R
import com.Dorvatec.Punjabikeyboard.inputmethod.ViewIds
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.refreshAd
import com.Dorvatec.Punjabikeyboard.inputmethod.listeners.StickerClickListener
import com.facebook.shimmer.ShimmerFrameLayout

class StickerAdapter(
    private val context: Context?,
    private val items: ArrayList<StickerItem>?,
    itemClickListener: StickerClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Count and view type come from items, while bound rows are read from displayedItems; both
     * refer to the same list, so their indices line up.
     */
    private var displayedItems: ArrayList<StickerItem>? = items
    val itemClickListener: StickerClickListener? = itemClickListener

    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_AD = 2
    }

    override fun getItemCount(): Int {
        // Throws if items is null.
        return items!!.size
    }

    override fun getItemViewType(position: Int): Int {
        // If the list is null, item is null and the equals call on a null title returns false, so
        // the row counts as a sticker row.
        val item = items?.get(position)
        // Rows titled "ads" are native ad slots
        return if (item?.title.equals("ads")) {
            TYPE_AD
        } else {
            TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_ITEM -> {
                // The cast holds because onCreateViewHolder built this holder from the same view
                // type.
                val itemHolder = holder as StickerViewHolder
                displayedItems?.get(position)?.let {
                    itemHolder.bind(it)
                }
            }

            TYPE_AD -> {
                val adHolder = holder as AdViewHolder
                // Only these three positions request a real ad. An ad row at position 10, for
                // example, takes the else branch and keeps its shimmer running with no ad.
                if (position == 1 || position == 4 || position == 7) {
                    val context = context ?: return
                    val nativeId = context.getString(R.string.native_id) ?: return
                    // The context is cast to Activity, so the adapter must be built with an
                    // Activity context or this cast throws.
                    refreshAd(context as Activity, adHolder.shimmerContainer, R.layout.native_ad_layout_mini, adHolder.adFrame, nativeId,null,null)
                } else {
                    // These rows are made visible with the placeholder animating, but no ad is
                    // loaded into adFrame.
                    adHolder.shimmerContainer.startShimmer()
                    adHolder.shimmerContainer.visibility = View.VISIBLE
                    adHolder.adFrame.visibility = View.VISIBLE
                    adHolder.nativeAdContainer.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_ITEM gets the ad layout.
        return if (viewType == TYPE_ITEM) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_stickers, parent, false)
            StickerViewHolder(itemView)
        } else {
            val adView = LayoutInflater.from(parent.context)
                .inflate(R.layout.native_recycler_view, parent, false)
            AdViewHolder(adView)
        }
    }

    inner class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(model: StickerItem) {
            val imageView = itemView.findViewById<ImageView>(R.id.imageView)
            val title = itemView.findViewById<TextView>(R.id.title)
            val tvDescription = itemView.findViewById<TextView>(R.id.addedText)
            val btnAdd = itemView.findViewById<ImageView>(R.id.btnAdd)
            val rvHorizontal = itemView.findViewById<RecyclerView>(R.id.rvHorizontal)

            // Both visibilities are set on every bind because recycled rows keep the state of the
            // pack they last showed.
            if (model.isAdded) {
                btnAdd.visibility = View.GONE
                tvDescription.visibility = View.VISIBLE
            } else {
                btnAdd.visibility = View.VISIBLE
                tvDescription.visibility = View.GONE
            }

            title.text = model.title
            imageView.setImageResource(model.icon)
            // A fresh layout manager and HorizontalStickerAdapter are attached on each bind, so
            // the inner strip always matches the bound model's stickers.
            rvHorizontal.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rvHorizontal.adapter = HorizontalStickerAdapter(context, model.stickers)

            val group = itemView.findViewById<ConstraintLayout>(ViewIds.stickerRoot)
            // Both listeners read adapterPosition at click time, not at bind time; for a row
            // already removed it is RecyclerView.NO_POSITION.
            group.setOnClickListener {
                itemClickListener?.onStickerClick(itemView, adapterPosition, model)
            }
            val addButton = itemView.findViewById<ImageView>(ViewIds.addButton)
            addButton.setOnClickListener {
                itemClickListener?.onStickerClick(itemView, adapterPosition, model)
            }
        }
    }

    // ViewHolder for native ad rows
    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The shimmer and the ad frame are looked up inside native_ad, so native_recycler_view
         * must nest them under that view.
         */
        val nativeAdContainer: ConstraintLayout = itemView.findViewById(R.id.native_ad)
        val shimmerContainer: ShimmerFrameLayout =
            nativeAdContainer.findViewById(R.id.shimmerContainerSetting)

        val adFrame: FrameLayout = nativeAdContainer.findViewById(R.id.adFrame)
    }

}
