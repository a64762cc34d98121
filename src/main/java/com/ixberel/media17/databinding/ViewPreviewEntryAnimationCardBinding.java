/*
 * Binds a ConstraintLayout-rooted card holding a TabLayout, an RtlViewPager, a cover image, a
 * title and a badge image. Only bind is declared, so the caller inflates the view first. bind
 * looks up the five children in a fixed order and keeps them in fields. It throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.google.android.material.tabs.TabLayout;
import com.ixberel.media17.R;

public final class ViewPreviewEntryAnimationCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Assigned from the child with id tabs; the field name and the id differ, so searching the
   * layout for the field name will not find it.
   */
  @NonNull
  public final TabLayout amimationTablayout;

  /**
   * Assigned from the child with id pager, an RtlViewPager.
   */
  @NonNull
  public final RtlViewPager animationViewpager;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView badgeImage;

  private ViewPreviewEntryAnimationCardBinding(@NonNull ConstraintLayout root,
      @NonNull TabLayout tabs, @NonNull RtlViewPager pager, @NonNull ImageView coverImage,
      @NonNull TextView titleText, @NonNull ImageView badgeImage) {
    this.root = root;
    this.amimationTablayout = tabs;
    this.animationViewpager = pager;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.badgeImage = badgeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewPreviewEntryAnimationCardBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // Each lookup stores its id before searching, so if tabs, pager and coverImage are found but
      // titleText is not, id ends as R.id.titleText and that name is thrown.
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(view, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.pager;
      RtlViewPager pager = ViewBindings.findChildViewById(view, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(view, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(view, id);
      if (badgeImage == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all five children are found.
      return new ViewPreviewEntryAnimationCardBinding((ConstraintLayout) view, tabs, pager,
          coverImage, titleText, badgeImage);
    }
    // Turns the failing id into its full resource name, for example
    // com.ixberel.media17:id/badge_image, for the exception message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
