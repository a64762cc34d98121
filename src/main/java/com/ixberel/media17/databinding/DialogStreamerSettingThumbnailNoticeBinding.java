/*
 * Binds the dialog_streamer_setting_thumbnail_notice layout, whose root is a CardView: inflate
 * builds the tree and calls bind, which requires image, title, divider and label and throws on the
 * first one absent. The constructor additionally looks up closeBtn itself with findViewById on the
 * root, so that view is not part of bind's checks and its absence does not stop binding.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogStreamerSettingThumbnailNoticeBinding implements ViewBinding {
  @NonNull
  public final android.widget.TextView closeBtn;

  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView label;

  private DialogStreamerSettingThumbnailNoticeBinding(@NonNull CardView rootView,
      @NonNull ImageView image, @NonNull TextView title, @NonNull View divider,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.divider = divider;
    this.label = label;
    // Runs after rootView is assigned, since the lookup goes through that field; the field then
    // holds whatever findViewById returns.
    this.closeBtn = this.rootView.findViewById(com.ixberel.media17.R.id.close_btn);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStreamerSettingThumbnailNoticeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_streamer_setting_thumbnail_notice, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStreamerSettingThumbnailNoticeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // divider is typed as a plain View, so any view class with this id satisfies the lookup.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The CardView cast happens only after all four lookups succeed, so a wrong root type
      // surfaces here as ClassCastException.
      return new DialogStreamerSettingThumbnailNoticeBinding((CardView) rootView, image, title,
          divider, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
