/*
 * Supplies a grid of feature tiles, each an icon over a two-line label, and forwards icon taps to
 * an ItemClickListener with the tile's position. Icons and labels come from two arrays matched by
 * index. getView reuses a recycled row view when one is given, and rebinds its image, text and
 * click handler.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.listeners.ItemClickListener;

public class FeatureGridAdapter extends BaseAdapter {
    private Context context;
    private ItemClickListener listener;
    private LayoutInflater inflater;
    /**
     * Parallel to labels by index: the icon at index 2 goes with the label at index 2.
     */
    public Integer[] iconIds = new Integer[]{
            R.drawable.ic_voice_translator,
            R.drawable.ic_speech_to_text,
            R.drawable.ic_spell_check,
            R.drawable.ic_word_pronounce,
            R.drawable.ic_meme_creator
    };

    /**
     * The embedded newline splits each label across two lines.
     */
    public String[]labels = new String[]{"Voice \n Translator", "Speech to \n Text", "Spell \n Checker","Word \n Pronounce","Meme \n Creator"};

    public FeatureGridAdapter(Context context,ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // The count comes from iconIds, so labels needs at least as many entries.
        return iconIds.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is just its position, so getItem(3) returns 3.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridItemViews itemView = new GridItemViews();
        if(convertView == null){
            // A null root means the layout's root layout params are not applied from the parent.
            convertView = inflater.inflate(R.layout.grid_row,null);
        }

        itemView.icon = (ImageView) convertView.findViewById(R.id.imageView);
        itemView.label = (TextView) convertView.findViewById(R.id.textView);
        itemView.icon.setImageResource(iconIds[position]);
        itemView.label.setText(labels[position]);

        // Only the icon takes the tap, not the label or the row. The handler is replaced on every
        // getView, with the position captured for this call.
        itemView.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(v,position);
                }
            }
        });


        return convertView;
    }

    private class GridItemViews{
        ImageView icon;
        TextView label;
    }
}
