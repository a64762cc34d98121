/*
 * Gives typed access to a LinearLayout-rooted layout with two text views, three check boxes and a
 * container LinearLayout. The single inflate overload inflates unattached, optionally attaches to
 * parent and calls bind. Here the container is a separate child found by ID rather than the root
 * itself, so it is checked like every other view. A missing view ends bind with a
 * NullPointerException naming it.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogAgeVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final CheckBox firstCheckBox;

  @NonNull
  public final CheckBox secondCheckBox;

  @NonNull
  public final CheckBox thirdCheckBox;

  @NonNull
  public final LinearLayout container;

  private DialogAgeVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull CheckBox firstCheckBox, @NonNull CheckBox secondCheckBox,
      @NonNull CheckBox thirdCheckBox, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.firstCheckBox = firstCheckBox;
    this.secondCheckBox = secondCheckBox;
    this.thirdCheckBox = thirdCheckBox;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgeVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters to inflate; attaching, when requested, is done by
    // addView and needs a non-null parent.
    View root = inflater.inflate(2131493231, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgeVerificationBinding bind(@NonNull View rootView) {
    int id;
    // Each check sets id before its lookup, so the first absent view in this order is the one
    // named after the block.
    missingId: {
      id = 2131296449;
      TextView firstText = ViewBindings.findChildViewById(rootView, 2131296449);
      if (firstText == null) {
        break missingId;
      }

      id = 2131296450;
      TextView secondText = ViewBindings.findChildViewById(rootView, 2131296450);
      if (secondText == null) {
        break missingId;
      }

      id = 2131297095;
      CheckBox firstCheckBox = ViewBindings.findChildViewById(rootView, 2131297095);
      if (firstCheckBox == null) {
        break missingId;
      }

      id = 2131297096;
      CheckBox secondCheckBox = ViewBindings.findChildViewById(rootView, 2131297096);
      if (secondCheckBox == null) {
        break missingId;
      }

      id = 2131297097;
      CheckBox thirdCheckBox = ViewBindings.findChildViewById(rootView, 2131297097);
      if (thirdCheckBox == null) {
        break missingId;
      }

      id = 2131299458;
      // findChildViewById searches the root's children, so this finds a nested LinearLayout and
      // never the root itself.
      LinearLayout container = ViewBindings.findChildViewById(rootView, 2131299458);
      if (container == null) {
        break missingId;
      }

      // The root is cast to LinearLayout for rootView, which is a different view from the
      // container child passed last.
      return new DialogAgeVerificationBinding((LinearLayout) rootView, firstText, secondText,
          firstCheckBox, secondCheckBox, thirdCheckBox, container);
    }
    // Reached only when a lookup above returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
