package com.Dorvatec.Punjabikeyboard.inputmethod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.ImageData;
import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.ViewIds;
import com.bumptech.glide.j_2;
import com.thesimplycoder.imagegallery.helper.SquareLayout;

import java.util.List;

/**
 * Grid of gallery images; taps are reported through an optional OnItemClickListener.
 */
public final class ImageGalleryAdapter extends RecyclerView.h_2<ImageGalleryAdapter.GalleryViewHolder> {
    private final List<ImageData> items;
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
    public GalleryViewHolder q(ViewGroup parent, int viewType) {
        // Saved for bind, which runs only on holders created here, so it is always set first.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void o(GalleryViewHolder holder, int position) {

        holder.bind();
    }

    @Override
    public int e() {
        return items.size();
    }

    /**
     * Redraws the grid after the shared item list was refilled in place.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    public final class GalleryViewHolder extends RecyclerView.e0 {
        public GalleryViewHolder(View itemView) {
            super(itemView);

        }


        /**
         * Loads data.getImageUrl() through Glide into the row's image view.
         */
        public final void bind() {
            ImageData data = items.get(u());

            Context context = ImageGalleryAdapter.this.context;
            j_2 builder = com.bumptech.glide.b.t(context).r(data.getImageUrl());

            ((j_2) ((j_2) builder.c()).g(com.bumptech.glide.load.n.j_2.a_4)).w0((ImageView) n.findViewById(ViewIds.imageView));

            SquareLayout layout = n.findViewById(ViewIds.squareLayout);
            // Each bind sets a fresh click handler, replacing the one from the previous bind.
            layout.setOnClickListener(view -> handleItemClick(ImageGalleryAdapter.this, GalleryViewHolder.this, view));
        }

        /**
         * The listener is read at click time; if it is null, the tap is ignored.
         */
        private static final void handleItemClick(ImageGalleryAdapter this$0, ImageGalleryAdapter.GalleryViewHolder this$1, View v) {
            OnItemClickListener listener = this$0.getListener();
            if (listener != null) {
                listener.onItemClick(this$1.u());
            }
        }
    }
    public static final List access$getItems$p(ImageGalleryAdapter $this) {
        return $this.items;
    }

    public static final Context access$getContext$p(ImageGalleryAdapter $this) {
        return $this.context;
    }
}
