/*
 * Binds the crop view, buttons and title bar of one layout whose root is a RelativeLayout. inflate
 * loads it unattached, adds it to the parent when asked, and passes the root to bind. bind checks
 * five children by id and throws NullPointerException naming the first missing one. The
 * constructor also searches the root for two text views that bind never looks up.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.TitleBar;
import com.ixberel.media17.modules.audio.view.CropImageCustomView;

public final class ActivityAudioCropImageBinding implements ViewBinding {
  /**
   * Filled in the constructor by findViewById on the root, unlike the fields supplied by bind.
   */
  @NonNull
  public final android.widget.TextView saveButton;

  @NonNull
  public final android.widget.TextView cancelButton;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CropImageCustomView cropImageView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Button button;

  @NonNull
  public final Button button2;

  @NonNull
  public final TitleBar titleBar;

  /**
   * cancelButton and saveButton are looked up only after rootView is assigned, because they search
   * it.
   */
  private ActivityAudioCropImageBinding(@NonNull RelativeLayout rootView,
      @NonNull CropImageCustomView cropImageView, @NonNull ConstraintLayout constraintLayout,
      @NonNull Button button, @NonNull Button button2, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.constraintLayout = constraintLayout;
    this.button = button;
    this.button2 = button2;
    this.titleBar = titleBar;
    this.cancelButton = this.rootView.findViewById(com.ixberel.media17.R.id.cancel_button);
    this.saveButton = this.rootView.findViewById(com.ixberel.media17.R.id.save_button);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioCropImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492899, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioCropImageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the failing id for the message after the
    // block.
    missingId: {
      id = 2131296555;
      CropImageCustomView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = 2131296914;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = 2131296971;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131297116;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = 2131302034;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityAudioCropImageBinding((RelativeLayout) rootView, cropImageView,
          constraintLayout, button, button2, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
