/*
 * Binds SelectableItem rows to a RecyclerView, using a theme layout or a native-ad layout for each
 * row. getItemViewType decides by the title alone, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder fills theme rows from the item and asks refreshAd to load an ad into ad
 * rows. The adapter only reads the items list and never changes it.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ui.themes

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.Dorvatec.Punjabikeyboard.inputmethod.R
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.refreshAd
import com.Dorvatec.Punjabikeyboard.inputmethod.listeners.ItemSelectListener
import com.Dorvatec.Punjabikeyboard.inputmethod.model.SelectableItem
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * Theme rows (name, preview, selected mark) with native ad rows for the items titled "ads". A tap
 * on a theme row reports the row's view, item and list position.
 */
class ThemesAdapter(
    private val context: Context?,
    private val items: ArrayList<SelectableItem>,
    private val listener: ItemSelectListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_AD = 2
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any item whose title is exactly "ads", including a theme with that name, becomes an ad row.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position].title == "ads") TYPE_AD else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ITEM) {
            ThemeViewHolder(inflater.inflate(R.layout.item_theme, parent, false))
        } else {
            AdViewHolder(inflater.inflate(R.layout.native_recycler_view, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is ThemeViewHolder) {
            holder.name.text = item.title
            holder.preview.setImageResource(item.drawableRes)
            // INVISIBLE, unlike GONE, keeps the mark's space, so selected and unselected rows have
            // the same layout.
            holder.selectedMark.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener {
                // adapterPosition is read at tap time, so it reflects rows inserted or removed
                // since binding. It is RecyclerView.NO_POSITION (-1) if the row has just been
                // removed.
                listener.onSelectItem(it, item, holder.adapterPosition)
            }
        } else if (holder is AdViewHolder && context is Activity) {
            // An ad load is requested each time an ad row is bound, so scrolling the row back into
            // view requests again. Without an Activity context, the row stays as inflated.
            refreshAd(context, holder.shimmerContainer, R.layout.native_ad_layout_mini,
                holder.adFrame, context.getString(R.string.native_id), null, null)
        }
    }

    class ThemeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.themeName)
        val preview: ImageView = itemView.findViewById(R.id.themePreview)
        val selectedMark: ImageView = itemView.findViewById(R.id.themeSelected)
    }

    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val shimmerContainer: ShimmerFrameLayout = itemView.findViewById(R.id.shimmerContainerSetting)
        val adFrame: FrameLayout = itemView.findViewById(R.id.adFrame)
    }
}
