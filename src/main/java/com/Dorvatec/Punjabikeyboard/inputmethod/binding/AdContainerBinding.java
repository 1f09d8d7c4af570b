/*
 * Wraps an included layout whose root must be a ConstraintLayout holding a FrameLayout with ID
 * adContainer, and exposes that FrameLayout. It has no inflate method, so screen bindings find the
 * include and pass it to bind.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;

public final class AdContainerBinding {
  @NonNull
  public final FrameLayout adContainer;

  private AdContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer) {
    this.adContainer = adContainer;
  }

  @NonNull
  public static AdContainerBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the ID that was not found, so
    // the exception below can name it.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even though the
      // FrameLayout was found.
      return new AdContainerBinding((ConstraintLayout) rootView, adContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
