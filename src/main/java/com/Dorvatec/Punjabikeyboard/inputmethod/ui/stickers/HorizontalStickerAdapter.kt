/*
 * Shows a horizontal strip of sticker images, one row per string in the list, with each string
 * parsed as a Uri and set straight onto the ImageView of an inflated item_horizontal_adapter view.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ui.stickers

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.Dorvatec.Punjabikeyboard.inputmethod.R

class HorizontalStickerAdapter(
    context: Context?,
    private val uris: ArrayList<String?>?
) : RecyclerView.Adapter<HorizontalStickerAdapter.ImageViewHolder?>() {

    // Define ViewHolder class
    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
    }

    // Inflate the layout for each item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_horizontal_adapter, parent, false)
        return ImageViewHolder(itemView)
    }

    // Bind data to the ViewHolder
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // A null list or a null entry sets no image, so that row's ImageView keeps whatever it
        // showed before.
        uris?.get(position)?.let {
            holder.imageView.setImageURI(Uri.parse(it))
        }
    }

    // Return the size of your dataset
    override fun getItemCount(): Int {
        // Unlike onBindViewHolder, this requires a non-null list and throws if it is null.
        return uris!!.size
    }
}
