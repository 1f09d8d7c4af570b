/*
 * Gives typed access to the views of the settings fragment layout. Three included sub-layouts get
 * their own bindings: the ad container, the native ad and the toolbar. inflate builds the layout
 * and hands it to bind. bind looks up every required view in a fixed order and builds each nested
 * binding as soon as its view is found. It throws NullPointerException with the resource name of
 * the first missing ID, so after a successful bind every public field is non-null.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.airbnb.lottie.LottieAnimationView;

/**
 * A container for inflated views.
 */
public final class SettingsFragmentBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AdContainerBinding adsLayout;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final NativeAdBinding nativeAd;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView text;

  @NonNull
  public final ToolbarBinding toolbarMain;

  private SettingsFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull AdContainerBinding adsLayout, @NonNull LottieAnimationView animationView,
      @NonNull ImageView myImage, @NonNull Guideline midGuide, @NonNull NativeAdBinding nativeAd,
      @NonNull ImageButton settingsButton, @NonNull TextView status, @NonNull TextView text,
      @NonNull ToolbarBinding toolbarMain) {
    this.root = root;
    this.adsLayout = adsLayout;
    this.animationView = animationView;
    this.nativeAd = nativeAd;
    this.settingsButton = settingsButton;
    this.status = status;
    this.text = text;
    this.toolbarMain = toolbarMain;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it provide layout parameters while attaching stays
    // with the caller. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup id is set to the view's ID, so a break reports the first missing view in
    // this order even if later ones are missing too.
    missingId: {
      id = R.id.adsLayout;
      View adsLayout = rootView.findViewById(id);
      if (adsLayout == null) {
        break missingId;
      }
      // Nested bindings are built right after their view is found, so an ID missing inside the ad
      // container throws from AdContainerBinding.bind before the later views here are checked.
      AdContainerBinding binding_adsLayout = AdContainerBinding.bind(adsLayout);

      id = R.id.animationView;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      // The image and the mid guide are checked like every other view, so either one missing makes
      // bind throw.
      id = R.id.image;
      ImageView myImage = rootView.findViewById(id);
      if (myImage == null) {
        break missingId;
      }

      id = R.id.mid_guide;
      Guideline midGuide = rootView.findViewById(id);
      if (midGuide == null) {
        break missingId;
      }

      // This layout's ad include uses the ID nativeAd, not the native_ad ID that the home layout
      // looks up.
      id = R.id.nativeAd;
      View nativeAd = rootView.findViewById(id);
      if (nativeAd == null) {
        break missingId;
      }
      NativeAdBinding binding_nativeAd = NativeAdBinding.bind(nativeAd);

      id = R.id.settingsBtn;
      ImageButton settingsButton = rootView.findViewById(id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      View toolbarMain = rootView.findViewById(id);
      if (toolbarMain == null) {
        break missingId;
      }
      // The toolbar include is bound last, so the toolbar layout's own IDs are checked only after
      // all views of this layout are found.
      ToolbarBinding binding_toolbarMain = ToolbarBinding.bind(toolbarMain);

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new SettingsFragmentBinding((ConstraintLayout) rootView, binding_adsLayout,
          animationView, myImage, midGuide, binding_nativeAd, settingsButton, status, text,
          binding_toolbarMain);
    }
    // A missing status view, for example, gives a message ending in ":id/status".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
