/*
 * Binds a LinearLayout popup that holds one TextImageView from the app's common UI. inflate
 * creates the layout and attaches it if asked, bind requires text_image_view, and the constructor
 * keeps that view.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.common.ui.TextImageView;

public final class ViewHintBasePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextImageView textImageView;

  private ViewHintBasePopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextImageView textImageView) {
    this.rootView = rootView;
    this.textImageView = textImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHintBasePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root; it is added to parent by hand
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_hint_base_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHintBasePopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_image_view;
      // The lookup's result is cast to TextImageView on assignment, so a view of another class
      // under this id throws ClassCastException.
      TextImageView textImageView = ViewBindings.findChildViewById(rootView, id);
      if (textImageView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new ViewHintBasePopupBinding((LinearLayout) rootView, textImageView);
    }
    // Reached only when text_image_view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
