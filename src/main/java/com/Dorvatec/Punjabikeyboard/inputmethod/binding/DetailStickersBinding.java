/*
 * Inflates or binds activity_detail_stickers, checking that each required child exists and binding
 * the adsLayout, nativeAd and toolbar includes through their own binding classes. Lookups run in a
 * fixed order inside one labelled block, and the first missing ID stops binding with a
 * NullPointerException naming that ID. The instance keeps only the root plus the ad container and
 * native ad bindings.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;

public final class DetailStickersBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdContainerBinding adsLayout;

  @NonNull
  public final NativeAdBinding nativeAd;

  private DetailStickersBinding(@NonNull ConstraintLayout rootView, @NonNull Button addAll,
      @NonNull AdContainerBinding adsLayout, @NonNull ConstraintLayout constraint,
      @NonNull GridView gridview, @NonNull Guideline midGuide, @NonNull NativeAdBinding nativeAd,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.adsLayout = adsLayout;
    this.nativeAd = nativeAd;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailStickersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailStickersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes layout parameters from parent but does not attach the view; the view is
    // added by addView only when attachToParent is true, and bind always runs on the inflated
    // root.
    View root = inflater.inflate(R.layout.activity_detail_stickers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailStickersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which ID is reported: if both addAll and gridview are missing, the
      // message names addAll.
      id = R.id.addAll;
      Button addAll = rootView.findViewById(id);
      if (addAll == null) {
        break missingId;
      }

      id = R.id.adsLayout;
      View adsLayout = rootView.findViewById(id);
      if (adsLayout == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so a missing adContainer inside adsLayout
      // is reported by AdContainerBinding's exception.
      AdContainerBinding binding_adsLayout = AdContainerBinding.bind(adsLayout);

      // The root itself serves as this view, so it gets no null check, but the cast fails if the
      // root is not a ConstraintLayout.
      ConstraintLayout constraint = (ConstraintLayout) rootView;

      id = R.id.gridview;
      GridView gridview = rootView.findViewById(id);
      if (gridview == null) {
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

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new DetailStickersBinding((ConstraintLayout) rootView, addAll, binding_adsLayout,
          constraint, gridview, midGuide, binding_nativeAd, binding_toolbar);
    }
    // Reached only through a break, so id holds the ID that came back null. If gridview is absent,
    // the message carries the resource name for gridview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
