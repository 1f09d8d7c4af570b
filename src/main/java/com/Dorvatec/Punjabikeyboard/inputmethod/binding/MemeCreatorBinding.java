/*
 * Inflates or binds activity_meme_creator, requiring a BottomNavigationView, the mid_guide
 * Guideline, a TextView and the nativeAd and toolbar includes, which are bound through
 * NativeAdBinding and ToolbarBinding. The first ID in lookup order that is not found ends binding
 * with a NullPointerException carrying that ID's resource name. The instance keeps the root and
 * the native ad binding.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MemeCreatorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NativeAdBinding nativeAd;

  private MemeCreatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull Guideline midGuide,
      @NonNull NativeAdBinding nativeAd, @NonNull TextView text, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.nativeAd = nativeAd;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemeCreatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemeCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meme_creator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemeCreatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_navigation;
      // findViewById is generic, so a view of another class under this ID fails here with
      // ClassCastException rather than the missing-ID exception.
      BottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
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
      // nativeAd is bound before text and toolbar are looked up, so a failure inside
      // NativeAdBinding.bind surfaces first.
      NativeAdBinding binding_nativeAd = NativeAdBinding.bind(nativeAd);

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind casts the view it is given to Toolbar, so the view under toolbar must
      // be a Toolbar.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast to ConstraintLayout here, after every lookup has succeeded.
      return new MemeCreatorBinding((ConstraintLayout) rootView, bottomNavigation, midGuide,
          binding_nativeAd, text, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
