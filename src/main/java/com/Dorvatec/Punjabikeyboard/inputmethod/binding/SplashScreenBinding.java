/*
 * Inflates or binds activity_splash_screen, requiring a CardView, an ImageView, the mid_guide
 * Guideline, a LottieAnimationView and an ad include bound through NativeAdBinding. Lookups run in
 * a fixed order, and the first missing ID ends binding with a NullPointerException naming it. The
 * instance keeps the root and the native ad binding.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.airbnb.lottie.LottieAnimationView;

public final class SplashScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NativeAdBinding nativeAd;

  private SplashScreenBinding(@NonNull ConstraintLayout rootView, @NonNull CardView getStarted,
      @NonNull ImageView imageView2, @NonNull Guideline midGuide, @NonNull NativeAdBinding nativeAd,
      @NonNull LottieAnimationView progressLoading) {
    this.rootView = rootView;
    this.nativeAd = nativeAd;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout parameters only; the root is attached by addView when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.getStarted;
      CardView getStarted = rootView.findViewById(id);
      if (getStarted == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.mid_guide;
      Guideline midGuide = rootView.findViewById(id);
      if (midGuide == null) {
        break missingId;
      }

      // This layout's ad include is found by native_ad, not the nativeAd ID the other screen
      // bindings look up, so a layout using nativeAd fails here.
      id = R.id.native_ad;
      View nativeAd = rootView.findViewById(id);
      if (nativeAd == null) {
        break missingId;
      }
      NativeAdBinding binding_nativeAd = NativeAdBinding.bind(nativeAd);

      id = R.id.progressLoading;
      // The view must be a LottieAnimationView from the Lottie library, or the assignment throws
      // ClassCastException.
      LottieAnimationView progressLoading = rootView.findViewById(id);
      if (progressLoading == null) {
        break missingId;
      }

      return new SplashScreenBinding((ConstraintLayout) rootView, getStarted, imageView2, midGuide,
          binding_nativeAd, progressLoading);
    }
    // id holds the ID that failed. If progressLoading is absent, the four earlier lookups have
    // passed and the message names progressLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
