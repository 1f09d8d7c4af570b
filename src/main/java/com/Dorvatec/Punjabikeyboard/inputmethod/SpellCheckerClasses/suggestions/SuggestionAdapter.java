/*
 * Shows a list of spell-check Suggestion items in a RecyclerView, one inflated row per item with
 * the word in a TextView. A click on a row goes to the single SuggestionClickListener given to the
 * constructor, together with the row's adapter position, so the caller maps the position back to
 * its own list.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.SpellCheckerClasses.suggestions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.SpellCheckerClasses.model.Suggestion;
import com.Dorvatec.Punjabikeyboard.inputmethod.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {
    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder always read the caller's
     * current list.
     */
    private List<Suggestion> suggestionsList;
    private SuggestionAdapter.SuggestionClickListener listener;

    public final SuggestionClickListener getListener() {
        return listener;
    }



    public SuggestionAdapter(
            List<Suggestion> suggestionsList,
            SuggestionClickListener listener
    ) {
        super();
        Intrinsics.checkNotNullParameter(suggestionsList, "suggestionsList");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.suggestionsList = suggestionsList;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The position indexes straight into the list, so the list must not shrink without the
        // adapter being told.
        holder.bind(this.suggestionsList.get(position));
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spell_check_result, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new SuggestionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return suggestionsList.size();
    }

    public interface SuggestionClickListener {
        void onItemClick(View view, int position);
    }

    public final class SuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        /**
         * Called on every bind, including when a holder is recycled for another item, so the text
         * is overwritten and the listener reattached each time.
         */
        public final void bind(Suggestion suggestion) {
            Intrinsics.checkNotNullParameter(suggestion, "suggestion");
            ((TextView)this.itemView.findViewById( ViewIds.suggestionText)).setText(suggestion.getWord());
            // The holder itself is the click handler, so onClick reads the position at click time
            // rather than a position captured at bind time.
            this.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            SuggestionClickListener clickListener = SuggestionAdapter.this.getListener();
            Intrinsics.checkNotNull(view);
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row's item has left
            // the adapter, and that value is passed on unchanged.
            clickListener.onItemClick(view, this.getAdapterPosition());
        }
    }
}
