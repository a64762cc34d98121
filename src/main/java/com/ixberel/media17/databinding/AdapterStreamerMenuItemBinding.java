/*
 * Collects the eight views of adapter_streamer_menu_item under its CardView root: four TextViews,
 * a ProgressBar, a nested ConstraintLayout and two ImageViews. inflate builds the layout and hands
 * the root to bind, which looks the views up from title_text through menu_badge_image in a fixed
 * order, each typed by the variable it is assigned to. The first lookup that returns null leaves
 * the labeled block with that id kept, and the single throw after it reports the id's resource
 * name; otherwise the private constructor stores every view in a final field.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class AdapterStreamerMenuItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  /**
   * A ConstraintLayout found by id inside the card, separate from the CardView root that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView valueText;

  /**
   * Bound from the menu_badge_image id rather than one matching the field name.
   */
  @NonNull
  public final ImageView badgeImage;

  private AdapterStreamerMenuItemBinding(@NonNull CardView rootView, @NonNull TextView titleText,
      @NonNull ProgressBar progressBar, @NonNull TextView subtitleText,
      @NonNull TextView detailText, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView iconImage, @NonNull TextView valueText, @NonNull ImageView badgeImage) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.valueText = valueText;
    this.badgeImage = badgeImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterStreamerMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent only informing its layout params.
    View root = inflater.inflate(R.layout.adapter_streamer_menu_item, parent, false);
    // Requires a non-null parent when true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterStreamerMenuItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      // Declared as ConstraintLayout, so a content_layout view of another type throws
      // ClassCastException on assignment.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.menu_badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the inflated root to be a
      // CardView.
      return new AdapterStreamerMenuItemBinding((CardView) rootView, titleText, progressBar,
          subtitleText, detailText, contentLayout, iconImage, valueText, badgeImage);
    }
    // For example, a layout without progress_bar reports "Missing required view with ID:
    // com.ixberel.media17:id/progress_bar", even if later ids are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
