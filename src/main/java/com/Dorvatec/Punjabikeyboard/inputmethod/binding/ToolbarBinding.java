/*
 * Binds an included toolbar layout whose root must be an appcompat Toolbar, and exposes its back
 * button, settings button and title. It has no inflate method: screen bindings find the include
 * under their toolbar ID and pass it to bind.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;

public final class ToolbarBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final TextView toolbarTitle;

  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageButton backButton,
      @NonNull ImageButton settingsButton, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.backButton = backButton;
    this.settingsButton = settingsButton;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up by the ID back even though the field is backButton, so a missing view is
      // reported under back.
      id = R.id.back;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageButton settingsButton = rootView.findViewById(id);
      if (settingsButton == null) {
        break missingId;
      }

      // The root itself is the toolbar. The cast throws ClassCastException for any other view
      // class, and this happens before the title is checked.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.toolbarTitle;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ToolbarBinding((Toolbar) rootView, backButton, settingsButton, toolbar,
          toolbarTitle);
    }
    // id holds the ID that failed, for example toolbarTitle when both buttons were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
