/*
 * Turns a list of URI strings into grid cells, each an ImageView that shows the image from its
 * parsed URI. Tapping an image passes the view, position and context to the optional
 * ContextItemClickListener. With a null listener, which is what DetailStickersActivity passes,
 * taps do nothing. getItem and getItemId both return the position itself, not the string.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ui.stickers;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.listeners.ContextItemClickListener;

import java.util.ArrayList;

public class StickersGridAdapter extends BaseAdapter {
    private ArrayList<String> items;
    private Context context;
    private LayoutInflater inflater;

    private ContextItemClickListener itemClickListener;

    public StickersGridAdapter(Context context, ArrayList<String> items, ContextItemClickListener itemClickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new holder is made on every call and is not kept on the view. The image view is
        // therefore looked up each time, and recycled cells get their URI and listener bound
        // again.
        ImageHolder holder = new ImageHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.stickers_grid_view, null);
        }
        holder.imageView = (ImageView) view.findViewById(R.id.imageView);

        holder.imageView.setImageURI(Uri.parse(items.get(position)));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // This null check is what makes a null listener acceptable in the constructor.
                if (itemClickListener != null) {
                    itemClickListener.onContextItemClick(clicked, position, context);
                }
            }
        });

        return view;
    }

    private class ImageHolder {
        ImageView imageView;
    }
}
