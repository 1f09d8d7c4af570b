/*
 * Inflates or binds activity_pronounce, checking for an EditText, two ImageViews, a LinearLayout,
 * three SeekBars, a Spinner, an inner ConstraintLayout and the adsLayout, nativeAd and toolbar
 * includes. Here the nativeAd include is bound through SplashAdBinding, whereas the other screen
 * bindings in this package use NativeAdBinding. Lookups follow a fixed order, and the first null
 * exits the labelled block with an exception naming that ID. Only the root and the nativeAd
 * binding are kept.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;

public final class PronounceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field has type SplashAdBinding, so callers get the members of that class rather than those
   * of NativeAdBinding.
   */
  @NonNull
  public final SplashAdBinding nativeAd;

  private PronounceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdContainerBinding adsLayout, @NonNull EditText etText, @NonNull ImageView image,
      @NonNull ImageView ivPronounce, @NonNull LinearLayout linearSeek,
      @NonNull SplashAdBinding nativeAd, @NonNull ConstraintLayout relativeLayout,
      @NonNull SeekBar seekBarFreq, @NonNull SeekBar seekBarPitch, @NonNull SeekBar seekBarVolume,
      @NonNull Spinner spinnerLang, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.nativeAd = nativeAd;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PronounceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PronounceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout parameters here; the root is attached by addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pronounce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PronounceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adsLayout;
      View adsLayout = rootView.findViewById(id);
      if (adsLayout == null) {
        break missingId;
      }
      // Binding the ad include first means a fault inside adsLayout is reported before any of this
      // layout's own views are checked.
      AdContainerBinding binding_adsLayout = AdContainerBinding.bind(adsLayout);

      id = R.id.et_text;
      EditText etText = rootView.findViewById(id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_pronounce;
      ImageView ivPronounce = rootView.findViewById(id);
      if (ivPronounce == null) {
        break missingId;
      }

      id = R.id.linearSeek;
      LinearLayout linearSeek = rootView.findViewById(id);
      if (linearSeek == null) {
        break missingId;
      }

      id = R.id.nativeAd;
      View nativeAd = rootView.findViewById(id);
      if (nativeAd == null) {
        break missingId;
      }
      // Uses the same nativeAd ID as other screens, but the found view is passed to
      // SplashAdBinding.bind.
      SplashAdBinding binding_nativeAd = SplashAdBinding.bind(nativeAd);

      id = R.id.relativeLayout;
      // The view under this ID must be a ConstraintLayout; a view of another class raises
      // ClassCastException at this assignment.
      ConstraintLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.seekBarFreq;
      // The three seek bars are checked in turn: if only seekBarVolume is missing, the first two
      // succeed and the message names seekBarVolume.
      SeekBar seekBarFreq = rootView.findViewById(id);
      if (seekBarFreq == null) {
        break missingId;
      }

      id = R.id.seekBarPitch;
      SeekBar seekBarPitch = rootView.findViewById(id);
      if (seekBarPitch == null) {
        break missingId;
      }

      id = R.id.seekBarVolume;
      SeekBar seekBarVolume = rootView.findViewById(id);
      if (seekBarVolume == null) {
        break missingId;
      }

      id = R.id.spinnerLang;
      Spinner spinnerLang = rootView.findViewById(id);
      if (spinnerLang == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new PronounceBinding((ConstraintLayout) rootView, binding_adsLayout, etText, image,
          ivPronounce, linearSeek, binding_nativeAd, relativeLayout, seekBarFreq, seekBarPitch,
          seekBarVolume, spinnerLang, binding_toolbar);
    }
    // id holds the ID whose lookup failed, so the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
