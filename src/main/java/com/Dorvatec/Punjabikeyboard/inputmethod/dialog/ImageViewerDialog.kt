/*
 * A full-screen DialogFragment that pages through a list of ImageData with ViewPager2. onCreate
 * sets the full-screen theme. onCreateView reads the list and the start position from the
 * arguments and hands the list to PageAdapter. Each page is a plain ImageView that loads the
 * entry's imageUrl as a local file.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.dialog

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.Dorvatec.Punjabikeyboard.inputmethod.ImageData
import com.Dorvatec.Punjabikeyboard.inputmethod.R

import java.io.File

/**
 * Shows one saved image full size, with the other saved images a swipe away. Arguments: "images"
 * (ArrayList<ImageData>) and "position".
 */
class ImageViewerDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_image_viewer, container, false)
        // Missing arguments or a missing list give an empty pager instead of a crash.
        val images = arguments?.getParcelableArrayList<ImageData>("images") ?: arrayListOf()
        val pager = root.findViewById<ViewPager2>(R.id.viewPager)
        pager.adapter = PageAdapter(images)
        // Passing false jumps straight to the requested page without animating through the earlier
        // ones; a missing position opens page 0.
        pager.setCurrentItem(arguments?.getInt("position") ?: 0, false)
        return root
    }

    private class PageAdapter(private val images: List<ImageData>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val imageView = ImageView(parent.context)
            // ViewPager2 requires every page to fill it completely, so the ImageView is
            // MATCH_PARENT in both directions.
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            return object : RecyclerView.ViewHolder(imageView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as ImageView).setImageURI(Uri.fromFile(File(images[position].imageUrl)))
        }

        override fun getItemCount(): Int = images.size
    }
}
