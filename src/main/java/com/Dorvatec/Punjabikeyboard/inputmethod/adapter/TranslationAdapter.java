/*
 * Shows translation history rows in a RecyclerView. Each row has input and output text, two
 * images, a panel that toggles open and shut, and copy, share, speak and delete buttons. Copy and
 * share are handled here. Speak and delete go to the ItemActionListener with the row's current
 * adapter position. The rows at positions 0 and 2 host one of two native ads, or a shimmer
 * placeholder while that ad is null; every other row hides its ad area. Callers that change the
 * list themselves must call refreshItems to redraw.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.NativeAdsKt;
import com.Dorvatec.Punjabikeyboard.inputmethod.model.TranslationItem;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

public class TranslationAdapter extends RecyclerView.Adapter<TranslationAdapter.TranslationViewHolder> {
    /**
     * Assigned only in the constructor; while null, the row at position 2 shows the shimmer
     * placeholder.
     */
    private NativeAd secondAd;
    private NativeAd firstAd;
    /**
     * The initial empty list is replaced by the constructor argument, which is stored as the same
     * object.
     */
    private ArrayList<TranslationItem> items= new ArrayList<>();
    private final LayoutInflater inflater;
    /**
     * Serves as the share launcher and the clipboard context.
     */
    private Activity activity;

    public TranslationAdapter(ArrayList<TranslationItem> items, Activity activity, ItemActionListener listener, NativeAd firstAd, NativeAd secondAd){
        this.items = items;
        this.activity=activity;
        inflater = LayoutInflater.from(activity);
        this.listener = listener;
        this.firstAd = firstAd;
        this.secondAd = secondAd;

    }

    /**
     * The positions come from getAdapterPosition, which can be RecyclerView.NO_POSITION (-1) while
     * a row's removal is still pending.
     */
    public interface ItemActionListener {
        void onSpeak(View view, int position);
        void onDelete(View view, int position);
    }

    /**
     * Must be non-null before any speak or delete tap, because both handlers call it directly.
     */
    public ItemActionListener listener;

    /**
     * Disables all four action buttons of the tapped row, then re-enables them 500 ms later on the
     * main thread, so that rapid repeat taps are ignored.
     */
    private void disableButtonsBriefly(TranslationViewHolder boundHolder) {
        boundHolder.speakButton.setEnabled(false);
        boundHolder.deleteButton.setEnabled(false);
        boundHolder.shareButton.setEnabled(false);
        boundHolder.copyButton.setEnabled(false);

        // A fresh main-looper Handler is created on every tap. If the holder is rebound to another
        // item within the 500 ms, the re-enable applies to that item's buttons.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            boundHolder.speakButton.setEnabled(true);
            boundHolder.deleteButton.setEnabled(true);
            boundHolder.shareButton.setEnabled(true);
            boundHolder.copyButton.setEnabled(true);
        }, 500);
    }

    private void copyToClipboard(Context context, String text) {

        // The toast is shown before the copy happens.
        Toast.makeText(context, "Text copied", Toast.LENGTH_SHORT).show();

        int sdk = Build.VERSION.SDK_INT;
        // Below API 11 (HONEYCOMB) only the legacy text ClipboardManager exists. Newer devices get
        // a plain-text ClipData labelled "Copied Text".
        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    private void shareItem(int pos){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Only the translated output is shared, not the input text.
        String shareBody = items.get(pos).getOutputText();
        intent.putExtra(Intent.EXTRA_TEXT,shareBody);
        Intent chooser = Intent.createChooser(intent,"Share Translation");
        // NEW_TASK lets the chooser start from a context outside a task; here it is added to the
        // activity launch.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(chooser);
    }

    @Override
    public void onBindViewHolder(TranslationViewHolder h, int pos) {

        TranslationItem item = items.get(pos);
        h.inputEdit.setText(item.getInputText());
        h.outputEdit.setText(item.getOutputText());
        h.leftFlag.setImageResource(item.getInputImageRes());
        h.rightFlag.setImageResource(item.getOutputImageRes());
        // Every bind replaces all click listeners, so a recycled holder never keeps handlers from
        // its previous item.
        h.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Copy and share use the pos captured at bind time, while delete and speak pass
                // h.getAdapterPosition(). After items shift, a row must be rebound for pos to match
                // it.
                copyToClipboard(activity,items.get(pos).getOutputText());

                disableButtonsBriefly(h);
            }
        });
        h.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onDelete(view,h.getAdapterPosition());

                disableButtonsBriefly(h);
            }
        });




        h.speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onSpeak(view,h.getAdapterPosition());

                disableButtonsBriefly(h);
            }
        });

        h.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareItem(pos);

                // Temporarily disable buttons
                disableButtonsBriefly(h);
            }
        });

        // Tapping the output area and tapping the dropdown button toggle the same panel.
        // Visibility is not reset on bind, so a recycled holder keeps its previous open or closed
        // state.
        h.outputLayout.setOnClickListener(view -> {
            h.panelLayout.setVisibility(
                    h.panelLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE
            );
        });

        h.dropdownButton.setOnClickListener(view -> {
            h.panelLayout.setVisibility(
                    h.panelLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE
            );
        });

        // Native ads are shown only in the rows at positions 0 and 2
        NativeAd displayAd = null;

        // For example, pos 1 hides both ad containers and returns; pos 2 with a null secondAd
        // shows the shimmer placeholder.
        if (pos == 0) {

            displayAd = firstAd;

        } else if (pos == 2) {

            displayAd = secondAd;

        } else {

            // Both containers are hidden because a holder recycled from row 0 or 2 may still show
            // an ad or a shimmer.
            h.adFrame.setVisibility(View.GONE);
            h.adLayout.setVisibility(View.GONE);
            // Ends the bind early, so all non-ad binding must stay above this block.
            return;
        }

        if (displayAd != null) {
            // Inflated with no parent, because it is attached to adFrame below.
            NativeAdView view =
                    (NativeAdView) inflater.inflate(R.layout.native_ad_layout_mini, null);

            NativeAdsKt.populateNativeAdView(displayAd, view);

            // The shimmer is stopped before it is hidden so that its animation does not keep
            // running.
            h.shimmerContainer.stopShimmer();
            h.shimmerContainer.setVisibility(View.GONE);
            h.adFrame.setVisibility(View.VISIBLE);
            h.adLayout.setVisibility(View.VISIBLE);

            // Remove previous ad if it exists
            h.adFrame.removeAllViews();
            h.adFrame.addView(view);

        } else {
            // The placeholder shows until a rebind happens with a non-null ad. Nothing here
            // triggers that rebind.
            h.shimmerContainer.startShimmer();
            h.adFrame.setVisibility(View.VISIBLE);
            h.adLayout.setVisibility(View.VISIBLE);
            h.shimmerContainer.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public TranslationViewHolder onCreateViewHolder(ViewGroup parent ,int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.row_item,parent,false);
        TranslationViewHolder holder = new TranslationViewHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the same value as getItemCount.
     */
    public int getCount() {
        return items.size();
    }

    /**
     * Removes the row from the list this adapter shares with its activity.
     */
    public void removeAt(int position) {
        // The position must be within 0 to size-1, or ArrayList.remove throws. Rows below keep the
        // pos captured at bind time until they are rebound.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void refreshItems() {
        // Rebinds every row, which also refreshes bind-time positions and which rows carry ads.
        notifyDataSetChanged();
    }

    public class TranslationViewHolder extends RecyclerView.ViewHolder{

        ConstraintLayout panelLayout;
        ShimmerFrameLayout shimmerContainer;
        ConstraintLayout adLayout;
        FrameLayout adFrame;
        EditText inputEdit;
        EditText outputEdit;
        ImageView leftFlag;
        ImageView rightFlag;
        ImageButton speakButton;
        ImageButton deleteButton;
        ImageButton copyButton;
        ImageButton shareButton;
        ImageButton dropdownButton;
        ConstraintLayout outputLayout;

        TranslationViewHolder(View v){
            super(v);
            inputEdit=(EditText)v.findViewById(R.id.inputEditText);
            outputEdit=(EditText)v.findViewById(R.id.outputEditText);
            leftFlag=(ImageView)v.findViewById(R.id.leftFlag);
            rightFlag=(ImageView)v.findViewById(R.id.rightFlag);
            speakButton=(ImageButton)v.findViewById(R.id.speak);
            deleteButton=(ImageButton)v.findViewById(R.id.delete);
            copyButton=(ImageButton)v.findViewById(R.id.copy);
            shareButton=(ImageButton)v.findViewById(R.id.share);
            dropdownButton=(ImageButton)v.findViewById(R.id.btn_dropdown);
            panelLayout=(ConstraintLayout)v.findViewById(R.id.panel_layout);
            ConstraintLayout itemLayout = (ConstraintLayout) v.findViewById(R.id.item);
            outputLayout = (ConstraintLayout) v.findViewById(R.id.clOutput);



            // Each new holder starts with its panel collapsed.
            panelLayout.setVisibility(View.GONE);
            adLayout = (ConstraintLayout) v.findViewById(R.id.native_ad);
            // The shimmer and ad frame are looked up inside the native_ad layout, so that layout
            // must contain both ids.
            shimmerContainer = (ShimmerFrameLayout) adLayout.findViewById(R.id.shimmerContainerSetting);
            adFrame = (FrameLayout) adLayout.findViewById(R.id.adFrame);


        }
    }
}
