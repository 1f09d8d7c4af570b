/*
 * Inflates or binds activity_voice_translator, checking left and right ConstraintLayouts, Spinners
 * and mic ImageViews, a switch ImageView, a spinner ConstraintLayout, a RecyclerView and the
 * adsLayout, nativeAd and toolbar includes. Lookups follow a fixed order in one labelled block,
 * and the first null ends binding with a NullPointerException naming that ID. The root also serves
 * as constraintLayout. Only the root and the native ad binding are kept on the instance.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;

public final class VoiceTranslatorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NativeAdBinding nativeAd;

  private VoiceTranslatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdContainerBinding adsLayout, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView icSwitchLang, @NonNull ConstraintLayout leftLayout,
      @NonNull Spinner leftSpinner, @NonNull ImageView micLeft, @NonNull ImageView micRight,
      @NonNull Guideline midGuide, @NonNull NativeAdBinding nativeAd,
      @NonNull RecyclerView recycleView, @NonNull ConstraintLayout rightLayout,
      @NonNull Spinner rightSpinner, @NonNull ConstraintLayout spinnerLayout,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.nativeAd = nativeAd;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceTranslatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceTranslatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes layout parameters from parent without attaching; addView attaches the
    // root only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_voice_translator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceTranslatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adsLayout;
      View adsLayout = rootView.findViewById(id);
      if (adsLayout == null) {
        break missingId;
      }
      // The nested bind runs first, so a missing adContainer inside adsLayout is reported by
      // AdContainerBinding before this layout's own views are checked.
      AdContainerBinding binding_adsLayout = AdContainerBinding.bind(adsLayout);

      // Taken from the root rather than looked up, so it has no null check; the cast fails if the
      // root is not a ConstraintLayout.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.ic_switch_lang;
      ImageView icSwitchLang = rootView.findViewById(id);
      if (icSwitchLang == null) {
        break missingId;
      }

      id = R.id.leftLayout;
      ConstraintLayout leftLayout = rootView.findViewById(id);
      if (leftLayout == null) {
        break missingId;
      }

      // The IDs mix naming styles, such as leftLayout and left_spinner, and the error message
      // shows the resource name exactly as declared.
      id = R.id.left_spinner;
      Spinner leftSpinner = rootView.findViewById(id);
      if (leftSpinner == null) {
        break missingId;
      }

      // Both mic views must be ImageViews; another view class under mic_left or mic_right raises
      // ClassCastException at the assignment.
      id = R.id.mic_left;
      ImageView micLeft = rootView.findViewById(id);
      if (micLeft == null) {
        break missingId;
      }

      id = R.id.mic_right;
      ImageView micRight = rootView.findViewById(id);
      if (micRight == null) {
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
      // Bound before recycleView and the right-side views are looked up, so an exception from
      // NativeAdBinding.bind surfaces ahead of theirs.
      NativeAdBinding binding_nativeAd = NativeAdBinding.bind(nativeAd);

      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      ConstraintLayout rightLayout = rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.right_spinner;
      Spinner rightSpinner = rootView.findViewById(id);
      if (rightSpinner == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      ConstraintLayout spinnerLayout = rootView.findViewById(id);
      if (spinnerLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind needs the view under toolbar to be a Toolbar.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new VoiceTranslatorBinding((ConstraintLayout) rootView, binding_adsLayout,
          constraintLayout, icSwitchLang, leftLayout, leftSpinner, micLeft, micRight, midGuide,
          binding_nativeAd, recycleView, rightLayout, rightSpinner, spinnerLayout, binding_toolbar);
    }
    // id holds the ID that failed. If only spinnerLayout is missing, every earlier lookup passes
    // and the message names spinnerLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
