/*
 * Holds typed references to the eleven required child views of a layout whose root is a
 * LinearLayout. inflate builds the view tree from a layout resource and passes its root to bind.
 * bind looks up each child id in a fixed order and either returns a fully populated instance or
 * throws, naming the first id it could not find. Callers read the public final fields directly,
 * and every field holds a view that bind has checked as non-null.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentStreamerMenuDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView menuList;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView footerText;

  /**
   * Private so that instances come only from bind, which checks each argument for null before this
   * runs; the constructor itself only copies references.
   */
  private FragmentStreamerMenuDetailBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerView, @NonNull ImageView avatarImage, @NonNull ImageView badgeImage,
      @NonNull TextView titleText, @NonNull ConstraintLayout headerLayout,
      @NonNull ProgressBar loadingProgress, @NonNull ConstraintLayout contentLayout,
      @NonNull RecyclerView menuList, @NonNull TextView subtitleText, @NonNull ImageView iconImage,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.loadingProgress = loadingProgress;
    this.contentLayout = contentLayout;
    this.menuList = menuList;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The tree is always inflated with attachToParent false, so inflate returns the new root itself
   * rather than the parent. That root is what bind needs; attaching is then done by hand with
   * addView when requested.
   */
  @NonNull
  public static FragmentStreamerMenuDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493644, parent, false);
    // The addView call uses parent directly, so a caller that passes true must also pass a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts an already inflated view, for example one supplied by a fragment, and validates it the
   * same way inflate's result is validated.
   */
  @NonNull
  public static FragmentStreamerMenuDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131297696;
      // ViewBindings.findChildViewById searches beneath the given root and returns null when the
      // id is not present, which is the signal each check below relies on.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in the order written, so when several views are absent only the first one in
      // this sequence is reported; reordering the checks changes which name appears in the
      // exception.
      if (dividerView == null) {
        break missingId;
      }

      id = 2131299481;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131299488;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131299496;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131299508;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131299603;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = 2131301581;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131301585;
      RecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = 2131301637;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131301639;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131301644;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here; a root view of any other type fails with
      // ClassCastException even though every child was found.
      return new FragmentStreamerMenuDetailBinding((LinearLayout) rootView, dividerView,
          avatarImage, badgeImage, titleText, headerLayout, loadingProgress, contentLayout,
          menuList, subtitleText, iconImage, footerText);
    }
    // Reached only through a break, with id still holding the value that failed. getResourceName
    // turns the numeric id into its package:type/entry name for a readable message, and throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is used so a missing view fails at bind time rather than later, when
    // a caller dereferences a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
