/*
 * Binds an inflated splash ad layout by finding its ad container, root layout and shimmer view,
 * and keeps the container and shimmer as public fields. The lookups match NativeAdBinding step for
 * step and use the same IDs, so a layout holding those three views can be bound by either class.
 * bind throws NullPointerException naming the first missing ID.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * A container for inflated views.
 */
public final class SplashAdBinding {
  @NonNull
  public final FrameLayout nativeAdContainerView;

  @NonNull
  public final ShimmerFrameLayout splashShimmer;

  private SplashAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout nativeAdContainerView, @NonNull ConstraintLayout rootLayout,
      @NonNull ShimmerFrameLayout splashShimmer) {
    this.nativeAdContainerView = nativeAdContainerView;
    this.splashShimmer = splashShimmer;
  }

  @NonNull
  public static SplashAdBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order, and id always holds the ID just looked up, so a break
    // points the error at that view.
    missingId: {
      id = R.id.native_adContainerView;
      FrameLayout nativeAdContainerView = rootView.findViewById(id);
      if (nativeAdContainerView == null) {
        break missingId;
      }

      id = R.id.root_layout;
      ConstraintLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.splash_shimmer;
      ShimmerFrameLayout splashShimmer = rootView.findViewById(id);
      if (splashShimmer == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new SplashAdBinding((ConstraintLayout) rootView, nativeAdContainerView, rootLayout,
          splashShimmer);
    }
    // A layout without a shimmer view, for example, gives a message ending in
    // ":id/splash_shimmer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
