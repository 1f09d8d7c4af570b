/*
 * Checks that an inflated toolbar layout holds a back button, a settings button and a title view,
 * and that its root is a Toolbar. bind is the only way to get an instance. It throws
 * NullPointerException naming the first missing ID, and ClassCastException if the root is another
 * kind of view.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;

/**
 * A container for inflated views.
 */
public final class ToolbarBinding2 {

  private ToolbarBinding2(@NonNull Toolbar rootView, @NonNull ImageButton back,
      @NonNull ImageButton settingsButton, @NonNull Toolbar toolbarView,
      @NonNull TextView toolbarTitle) {
  }

  @NonNull
  public static ToolbarBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The checks run back, settingsButton, then toolbarTitle, and the first one missing is the
      // one reported.
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageButton settingsButton = rootView.findViewById(id);
      if (settingsButton == null) {
        break missingId;
      }

      // The root itself serves as the toolbar view, so no ID lookup is done for it and id keeps
      // the settings button's ID at this point.
      Toolbar toolbarView = (Toolbar) rootView;

      id = R.id.toolbarTitle;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ToolbarBinding2((Toolbar) rootView, back, settingsButton, toolbarView,
          toolbarTitle);
    }
    // id names the last view looked up, so a missing title, for example, gives a message ending in
    // ":id/toolbarTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
