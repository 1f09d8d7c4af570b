/*
 * Shows a grid of images from a list of ImageData, loading each image by URL with Glide, and
 * reports the adapter position of a tapped tile to an OnItemClickListener. The list is shared with
 * the caller, which refills it in place and then calls refresh. The context Glide needs is
 * captured from the parent in onCreateViewHolder, and bind reads it later.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.ImageData;
import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.ViewIds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.thesimplycoder.imagegallery.helper.SquareLayout;

import java.util.List;

public final class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.GalleryViewHolder> {
    /**
     * Held by reference, not copied. The caller changes it, and the adapter reads it at bind time.
     */
    private final List<ImageData> items;
    /**
     * Set from the parent in onCreateViewHolder. bind relies on it having been set.
     */
    private Context context;

    public ImageGalleryAdapter(List<ImageData> itemList) {
        super();
        items = itemList;
    }

    private OnItemClickListener listener;

    public final OnItemClickListener getListener() {
        return listener;
    }

    public final void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {

        holder.bind();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Redraws the grid after the shared item list was refilled in place.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    public final class GalleryViewHolder extends RecyclerView.ViewHolder {
        public GalleryViewHolder(View itemView) {
            super(itemView);

        }


        public final void bind() {
            // The item is read by the holder's current adapter position.
            ImageData data = items.get(getAdapterPosition());

            Context context = ImageGalleryAdapter.this.context;
            RequestBuilder<Drawable> builder = Glide.with(context).load(data.getImageUrl());

            // Center-cropped into the tile. DiskCacheStrategy.ALL keeps both the source data and
            // the transformed image on disk.
            builder.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) itemView.findViewById(ViewIds.imageView));

            SquareLayout layout = itemView.findViewById(ViewIds.squareLayout);
            // The lambda goes through handleItemClick, which reads the listener at tap time, so a
            // listener set after binding still gets the tap.
            layout.setOnClickListener(view -> handleItemClick(ImageGalleryAdapter.this, GalleryViewHolder.this, view));
        }

        /**
         * Passes the tapped holder's position to the adapter's current listener, if one is set.
         */
        private static final void handleItemClick(ImageGalleryAdapter adapter, ImageGalleryAdapter.GalleryViewHolder holder, View v) {
            OnItemClickListener listener = adapter.getListener();
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        }
    }
}
