/*
 * Inflates or binds activity_spell_checker, checking an EditText, a check Button, several
 * ConstraintLayouts, four ImageButtons, a suggestion TextView and RecyclerView, and the adsLayout,
 * nativeAd and toolbar includes. The toolbar include is bound with ToolbarBinding2 rather than
 * ToolbarBinding. Sixteen lookups run in a fixed order inside one labelled block, and the first
 * that is null stops binding with a NullPointerException naming its ID. Only the root and the
 * native ad binding stay on the instance.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;

public final class SpellCheckerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NativeAdBinding nativeAd;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind passes it
   * only views whose lookups succeeded.
   */
  private SpellCheckerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdContainerBinding adsLayout, @NonNull Button btnCheckSpell,
      @NonNull ConstraintLayout clInput, @NonNull ConstraintLayout clOutput,
      @NonNull ImageButton copy, @NonNull ImageButton delete, @NonNull EditText inputEditText,
      @NonNull Guideline midGuide, @NonNull NativeAdBinding nativeAd,
      @NonNull ConstraintLayout panelLayout, @NonNull ImageButton share,
      @NonNull ImageButton speak, @NonNull TextView suggestion,
      @NonNull ConstraintLayout suggestionLayout,
      @NonNull RecyclerView suggestionWordsRecyclerView, @NonNull ToolbarBinding2 toolbar) {
    this.rootView = rootView;
    this.nativeAd = nativeAd;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpellCheckerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpellCheckerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout parameters; the root is added to parent by addView
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_spell_checker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpellCheckerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adsLayout;
      View adsLayout = rootView.findViewById(id);
      if (adsLayout == null) {
        break missingId;
      }
      // This nested bind runs before any of this layout's own views are checked, so an exception
      // from inside adsLayout comes first.
      AdContainerBinding binding_adsLayout = AdContainerBinding.bind(adsLayout);

      id = R.id.btnCheckSpell;
      Button btnCheckSpell = rootView.findViewById(id);
      if (btnCheckSpell == null) {
        break missingId;
      }

      id = R.id.clInput;
      ConstraintLayout clInput = rootView.findViewById(id);
      if (clInput == null) {
        break missingId;
      }

      id = R.id.clOutput;
      ConstraintLayout clOutput = rootView.findViewById(id);
      if (clOutput == null) {
        break missingId;
      }

      // copy, delete, share and speak must all be ImageButtons; a view of another class under any
      // of these IDs raises ClassCastException at the assignment.
      id = R.id.copy;
      ImageButton copy = rootView.findViewById(id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageButton delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.inputEditText;
      EditText inputEditText = rootView.findViewById(id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.mid_guide;
      Guideline midGuide = rootView.findViewById(id);
      if (midGuide == null) {
        break missingId;
      }

      id = R.id.nativeAd;
      View nativeAd = rootView.findViewById(id);
      if (nativeAd == null) {
        break missingId;
      }
      NativeAdBinding binding_nativeAd = NativeAdBinding.bind(nativeAd);

      // The resource IDs use underscores, such as panel_layout and suggestion_layout, while the
      // locals use camel case. The error message shows the resource name, not the Java name.
      id = R.id.panel_layout;
      ConstraintLayout panelLayout = rootView.findViewById(id);
      if (panelLayout == null) {
        break missingId;
      }

      id = R.id.share;
      ImageButton share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.speak;
      ImageButton speak = rootView.findViewById(id);
      if (speak == null) {
        break missingId;
      }

      id = R.id.suggestion;
      TextView suggestion = rootView.findViewById(id);
      if (suggestion == null) {
        break missingId;
      }

      id = R.id.suggestion_layout;
      ConstraintLayout suggestionLayout = rootView.findViewById(id);
      if (suggestionLayout == null) {
        break missingId;
      }

      id = R.id.suggestionWordsRecyclerView;
      // The view must be an androidx RecyclerView; another class here fails with
      // ClassCastException instead of the missing-ID exception.
      RecyclerView suggestionWordsRecyclerView = rootView.findViewById(id);
      if (suggestionWordsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The view found under toolbar goes to ToolbarBinding2.bind, not to the ToolbarBinding used
      // by the other screens.
      ToolbarBinding2 binding_toolbar = ToolbarBinding2.bind(toolbar);

      // The root is cast to ConstraintLayout only after all sixteen lookups have succeeded.
      return new SpellCheckerBinding((ConstraintLayout) rootView, binding_adsLayout, btnCheckSpell,
          clInput, clOutput, copy, delete, inputEditText, midGuide, binding_nativeAd, panelLayout,
          share, speak, suggestion, suggestionLayout, suggestionWordsRecyclerView, binding_toolbar);
    }
    // Reached only through a break. If only suggestionWordsRecyclerView is absent, the fifteen
    // earlier lookups pass, id holds that ID, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
