/*
 * Shows a fixed palette of colors as swatches in a RecyclerView and reports the tapped color to a
 * listener. The palette comes either from defaultColors or from a list passed to the
 * package-private constructor. onBindViewHolder paints each swatch from the colors list, and each
 * holder's click handler reads that same list, so the list order decides both what is shown and
 * what is reported.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {
    private LayoutInflater inflater;
    /**
     * Display order of the swatches. A click reports the entry at the tapped row's index.
     */
    private List<Integer> colors;
    /**
     * Stays null until setOnColorSelectedListener is called. Taps are ignored while it is null.
     */
    private OnColorSelectedListener listener;

    public ColorPickerAdapter(Context context) {
        this(context, defaultColors(context));
        this.inflater = LayoutInflater.from(context);
    }

   /**
    * The given list is held by reference, so later changes to it show up in both getItemCount and
    * clicks.
    */
   ColorPickerAdapter(Context context, List<Integer> colors) {
        this.inflater = LayoutInflater.from(context);
        this.colors = colors;
    }

    /**
     * Resolves twelve color resources through ContextCompat, in a fixed order, into a new list.
     * The order is the palette order, e.g. index 0 is the blue swatch and index 5 is black.
     */
    public static List<Integer> defaultColors(Context context) {
        ArrayList<Integer> colorList = new ArrayList<>();
        colorList.add(ContextCompat.getColor(context,R.color.blue_color_picker));
        colorList.add(ContextCompat.getColor(context,R.color.brown_color_picker));
        colorList.add(ContextCompat.getColor(context,R.color.green_color_picker));
        colorList.add(ContextCompat.getColor(context,R.color.orange_color_picker));
        colorList.add(ContextCompat.getColor(context,R.color.red_color_picker));
        colorList.add(ContextCompat.getColor(context,R.color.black));
        colorList.add(ContextCompat.getColor(context,R.color.red_orange_color_picker));
        colorList.add(ContextCompat.getColor(context,R.color.sky_blue_color_picker));
        colorList.add(ContextCompat.getColor(context,R.color.violet_color_picker));
        colorList.add(ContextCompat.getColor(context,R.color.white));
        colorList.add(ContextCompat.getColor(context,R.color.yellow_color_picker));
        colorList.add(ContextCompat.getColor(context,R.color.yellow_green_color_picker));

        return colorList;

    }


    public void setOnColorSelectedListener(OnColorSelectedListener onColorSelectedListener) {
        this.listener = onColorSelectedListener;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View itemView = inflater.inflate(R.layout.color_picker_item_list, parent, false);
        return new ColorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        int color = colors.get(position);
        holder.colorView.setBackgroundColor(color);

    }

    @Override
    public int getItemCount() {
        return colors.size();
    }


    public interface OnColorSelectedListener{
        void onColorSelected(int color);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {

        View colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_picker_view);
            // The click handler is set once per holder at creation. It looks up the color by the
            // holder's current position, so a recycled holder reports the row it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onColorSelected(colors.get(getAdapterPosition()));
                    }
                }
            });

        }
    }
}
