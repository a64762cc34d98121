/*
 * Binding for an ongoing limited-good gift item with a LinearLayout root holding a header layout,
 * title, icon, list view, badge image and divider. bind finds these six in order inside a labeled
 * block, recording each ID before its search, so the single throw after the block names whichever
 * view was missing. Only when all six are found does it cast the root and build the binding.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemGiftLimitedGoodOngoingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  /**
   * Only the reference is captured here; bind sets no adapter or items on this ListView.
   */
  @NonNull
  public final ListView listView;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final View divider;

  /**
   * Stores its arguments unchecked; bind is the only caller and passes only views it has verified
   * as non-null.
   */
  private ItemGiftLimitedGoodOngoingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout headerLayout, @NonNull TextView titleText,
      @NonNull ImageView iconImage, @NonNull ListView listView, @NonNull ImageView badgeImage,
      @NonNull View divider) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.listView = listView;
    this.badgeImage = badgeImage;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent only supplies layout params during inflation. Attachment happens afterwards through
   * addView when requested, and bind then runs on the new root, not on parent.
   */
  @NonNull
  public static ItemGiftLimitedGoodOngoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493849, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftLimitedGoodOngoingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296652;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, 2131296652);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131297944;
      TextView titleText = ViewBindings.findChildViewById(rootView, 2131297944);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298765;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, 2131298765);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131299985;
      ListView listView = ViewBindings.findChildViewById(rootView, 2131299985);
      if (listView == null) {
        break missingId;
      }

      id = 2131301017;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, 2131301017);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131301299;
      View divider = ViewBindings.findChildViewById(rootView, 2131301299);
      if (divider == null) {
        break missingId;
      }

      return new ItemGiftLimitedGoodOngoingBinding((LinearLayout) rootView, headerLayout, titleText,
          iconImage, listView, badgeImage, divider);
    }
    // Example: for a layout lacking only the badge view, the break fires with id holding the
    // badge's ID, and the views from headerLayout through listView that were already found are
    // discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
