/*
 * Holds typed references to the views of the home fragment layout. inflate builds the layout and
 * passes it to bind. bind looks up each required child by ID and wraps the included ad view in a
 * NativeAdBinding. If any ID cannot be found, it throws an exception that names the first missing
 * one. Callers read carouselView, gridView and nativeAd as fields and place getRoot() on screen.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.binding;

import alirezat775.lib.carouselview.CarouselView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;

/**
 * A container for inflated views.
 */
public final class HomeFragmentBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CarouselView carouselView;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final NativeAdBinding nativeAd;

  private HomeFragmentBinding(@NonNull ConstraintLayout root, @NonNull CarouselView carouselView,
      @NonNull GridView gridView, @NonNull Guideline midGuide, @NonNull NativeAdBinding nativeAd) {
    this.root = root;
    this.carouselView = carouselView;
    this.gridView = gridView;
    this.nativeAd = nativeAd;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout parameters, and
    // attaching is done separately below. For that reason parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break from any check leaves it holding the ID of
    // the view that was not found.
    missingId: {
      id = R.id.carousel_view;
      CarouselView carouselView = rootView.findViewById(id);
      if (carouselView == null) {
        break missingId;
      }

      id = R.id.gridView;
      GridView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.mid_guide;
      Guideline midGuide = rootView.findViewById(id);
      if (midGuide == null) {
        break missingId;
      }

      id = R.id.native_ad;
      View nativeAd = rootView.findViewById(id);
      if (nativeAd == null) {
        break missingId;
      }
      // The included ad layout gets its own binding, so a child missing inside it throws from
      // NativeAdBinding.bind instead of from here.
      NativeAdBinding binding_nativeAd = NativeAdBinding.bind(nativeAd);

      // The root view must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new HomeFragmentBinding((ConstraintLayout) rootView, carouselView, gridView,
          midGuide, binding_nativeAd);
    }
    // getResourceName turns the int ID into its full resource name, so a missing grid gives a
    // message ending in ":id/gridView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
