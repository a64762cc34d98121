/*
 * Binds a layout whose root is a ConstraintLayout and exposes two text views, an image view and a
 * nested ConstraintLayout as typed, non-null fields. inflate creates the tree and passes it to
 * bind. bind looks up the four views in order and constructs the binding only after all of them
 * are found; otherwise it throws, naming the first missing view.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogOnboardingRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView subtitleText;

  private DialogOnboardingRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOnboardingRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching and then added to the parent by hand if requested, so
    // bind receives the layout root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(2131493334, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOnboardingRewardBinding bind(@NonNull View rootView) {
    // missingId holds the ID of the view being looked up, for the error message below.
    int missingId = 2131296577;
    // Lookups run in field order. For example, if titleText and iconImage are found but
    // contentLayout is not, missingId is 2131300281 at the throw and subtitleText is never
    // searched for.
    TextView titleText = ViewBindings.findChildViewById(rootView, 2131296577);
    if (titleText != null) {
      missingId = 2131300274;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, 2131300274);
      if (iconImage != null) {
        missingId = 2131300281;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, 2131300281);
        if (contentLayout != null) {
          missingId = 2131300282;
          TextView subtitleText = ViewBindings.findChildViewById(rootView, 2131300282);
          if (subtitleText != null) {
            // The root cast happens only here, after all lookups, so a root that is not a
            // ConstraintLayout fails with ClassCastException rather than with the missing-view
            // exception.
            return new DialogOnboardingRewardBinding((ConstraintLayout) rootView, titleText,
                iconImage, contentLayout, subtitleText);
          }
        }
      }
    }
    String missingResourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
