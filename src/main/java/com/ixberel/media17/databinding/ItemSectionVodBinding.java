/*
 * Binds a section row rooted in a ConstraintLayout to its text views, two images and a footer
 * layout, with the root itself also serving as container. inflate hands the new tree to bind. bind
 * looks children up by id in a fixed order inside a labeled block and throws a
 * NullPointerException with the resource name of the first one missing. A returned binding
 * therefore holds only non-null views.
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

import com.ixberel.media17.R;

public final class ItemSectionVodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView titleText;

  /**
   * Bound to the view with R.id.title, not to a subtitle id.
   */
  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ConstraintLayout footer;

  private ItemSectionVodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView titleText,
      @NonNull TextView subtitle, @NonNull TextView durationText, @NonNull ImageView coverImage,
      @NonNull ImageView playIcon, @NonNull ConstraintLayout footer) {
    this.rootView = rootView;
    this.container = container;
    this.titleText = titleText;
    this.subtitle = subtitle;
    this.durationText = durationText;
    this.coverImage = coverImage;
    this.playIcon = playIcon;
    this.footer = footer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionVodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout parameters during inflation; the explicit addView that follows
    // needs it to be non-null.
    View root = inflater.inflate(2131493976, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionVodBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if that view is missing.
    int id;
    missingId: {
      // Taken from the root without a lookup, so it never triggers the missing-view path. A root
      // that is not a ConstraintLayout throws a ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131297766;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Assigning the named id to id keeps the error path correct: if this view is absent, the
      // message names the title resource.
      id = R.id.title;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131302914;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = 2131303195;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131303196;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = 2131303197;
      // Typed as ConstraintLayout. A view of another class under this id fails on assignment with
      // a ClassCastException, not the missing-view error.
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      return new ItemSectionVodBinding((ConstraintLayout) rootView, container, titleText, subtitle,
          durationText, coverImage, playIcon, footer);
    }
    // Reached only by a break; id then holds the last id assigned, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
