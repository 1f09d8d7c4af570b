package com.Dorvatec.Punjabikeyboard.inputmethod.SpellCheckerClasses.suggestions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.SpellCheckerClasses.model.Suggestion;
import com.Dorvatec.Punjabikeyboard.inputmethod.ViewIds;

import h.z.c.i_2;

import java.util.List;

/**
 * Shows each Suggestion's text in one row and reports row clicks to the listener given at
 * construction.
 */
public final class SuggestionAdapter extends RecyclerView.h_2<SuggestionAdapter.SuggestionViewHolder> {
    private List<Suggestion> suggestionsList;
    private SuggestionAdapter.SuggestionClickListener listener;

    public final SuggestionClickListener getListener() {
        return listener;
    }



    public SuggestionAdapter(
            List<Suggestion> suggestionsList,
            SuggestionClickListener suggInterface
    ) {
        super();
        i_2.e(suggestionsList, "suggestionsList");
        i_2.e(suggInterface, "suggInterface");
        // The list is kept as passed, so later changes by the caller are read on the next count or
        // bind.
        this.suggestionsList = suggestionsList;
        this.listener = suggInterface;
    }

    @Override
    public void o(SuggestionViewHolder holder, int position) {
        i_2.e(holder, "holder");
        holder.bind(this.suggestionsList.get(position));
    }

    @Override
    public SuggestionViewHolder q(ViewGroup parent, int viewType) {
        i_2.e(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spell_check_result, parent, false);
        i_2.d(view, "view");
        return new SuggestionViewHolder(view);
    }

    @Override
    public int e() {
        return suggestionsList.size();
    }

    public interface SuggestionClickListener {
        void onItemClick(View view, int position);
    }

    public final class SuggestionViewHolder extends RecyclerView.e0 implements View.OnClickListener {

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            i_2.e(SuggestionAdapter.this, "this$0");
            i_2.e(itemView, "itemView");
        }

        public final void bind(Suggestion suggestions) {
            i_2.e(suggestions, "suggestions");
            ((TextView)this.n.findViewById( ViewIds.suggestionText)).setText(suggestions.getWord());
            this.n.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is read at click time, not captured at bind.
            SuggestionClickListener clickListener = SuggestionAdapter.this.getListener();
            i_2.c(view);
            clickListener.onItemClick(view, this.u());
        }
    }
}
