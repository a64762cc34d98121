/*
 * Binds a FrameLayout-rooted tree with three required descendants found by id, plus the root
 * itself exposed a second time as comeinFront. A missing descendant aborts bind with a
 * NullPointerException naming its resource entry.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewerGuardianUserEnterLayoutBinding implements ViewBinding {
  /**
   * Shared with comeinFront, since both come from the same cast of rootView.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout comeinContent;

  @NonNull
  public final FrameLayout comeinFront;

  @NonNull
  public final ImageView comeinImage;

  @NonNull
  public final TextView comeinTxt;

  private ViewerGuardianUserEnterLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout comeinContent, @NonNull FrameLayout comeinFront,
      @NonNull ImageView comeinImage, @NonNull TextView comeinTxt) {
    this.rootView = rootView;
    this.comeinContent = comeinContent;
    this.comeinFront = comeinFront;
    this.comeinImage = comeinImage;
    this.comeinTxt = comeinTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerGuardianUserEnterLayoutBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = 2131298373;
      FrameLayout comeinContent = ViewBindings.findChildViewById(rootView, id);
      if (comeinContent == null) {
        break missingId;
      }

      // comeinFront is not looked up; the cast throws ClassCastException when the root is not a
      // FrameLayout, after the comeinContent lookup has already succeeded.
      FrameLayout comeinFront = (FrameLayout) rootView;

      id = 2131298379;
      ImageView comeinImage = ViewBindings.findChildViewById(rootView, id);
      if (comeinImage == null) {
        break missingId;
      }

      id = 2131298380;
      TextView comeinTxt = ViewBindings.findChildViewById(rootView, id);
      if (comeinTxt == null) {
        break missingId;
      }

      return new ViewerGuardianUserEnterLayoutBinding((FrameLayout) rootView, comeinContent,
          comeinFront, comeinImage, comeinTxt);
    }
    // Only a break reaches this line, with id holding the failed lookup, for example the id of
    // comeinTxt when the first two children exist but it does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
