/*
 * Gives callers typed access to the views of the fragment_streamer_setting_change_thumbnail
 * layout, so they need no lookups of their own. inflate builds the view tree and hands its root to
 * bind. bind resolves ten required children in a fixed order and throws on the first one that is
 * absent, so the private constructor runs only after all ten are found. The constructor then
 * fetches five more views with findViewById on the root, and it does not check them, so a missing
 * one leaves its field null instead of failing. An instance holds only final view references.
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
import androidx.viewpager2.widget.ViewPager2;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.changethumbnail.view.ChangeThumbnailPagerTab;

public final class FragmentStreamerSettingChangeThumbnailBinding implements ViewBinding {
  /**
   * This field and the next four are set in the constructor by findViewById, not in bind, so
   * bind's missing-view check does not cover them.
   */
  @NonNull
  public final android.widget.TextView changeThumbnailVerifyFailText;

  @NonNull
  public final android.view.View changeThumbnailNoticeInformation;

  @NonNull
  public final android.widget.TextView changeThumbnailDoneButton;

  @NonNull
  public final android.widget.TextView changeThumbnailChangeButton;

  @NonNull
  public final android.widget.TextView changeThumbnailCancelButton;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelLeft;

  @NonNull
  public final TextView labelRight;

  /**
   * It is filled from R.id.last_divider, not from an ID named divider.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final ChangeThumbnailPagerTab pagerTab;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ViewPager2 thumbnailPager;

  private FragmentStreamerSettingChangeThumbnailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView labelLeft, @NonNull TextView labelRight, @NonNull View divider,
      @NonNull View separator, @NonNull TextView hintText, @NonNull ImageView thumbnailImage,
      @NonNull ChangeThumbnailPagerTab pagerTab, @NonNull TextView counterText,
      @NonNull TextView statusText, @NonNull ViewPager2 thumbnailPager) {
    this.rootView = rootView;
    this.labelLeft = labelLeft;
    this.labelRight = labelRight;
    this.divider = divider;
    this.separator = separator;
    this.hintText = hintText;
    this.thumbnailImage = thumbnailImage;
    this.pagerTab = pagerTab;
    this.counterText = counterText;
    this.statusText = statusText;
    this.thumbnailPager = thumbnailPager;
    // These lookups run after rootView is assigned because they search from it; findViewById can
    // also match the root itself and returns null for an ID that is not in the tree.
    this.changeThumbnailCancelButton = this.rootView.findViewById(com.ixberel.media17.R.id.change_thumbnail_cancel_button);
    this.changeThumbnailChangeButton = this.rootView.findViewById(com.ixberel.media17.R.id.change_thumbnail_change_button);
    this.changeThumbnailDoneButton = this.rootView.findViewById(com.ixberel.media17.R.id.change_thumbnail_done_button);
    this.changeThumbnailNoticeInformation = this.rootView.findViewById(com.ixberel.media17.R.id.change_thumbnail_notice_information);
    this.changeThumbnailVerifyFailText = this.rootView.findViewById(com.ixberel.media17.R.id.change_thumbnail_verify_fail_text);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // It returns the same root on every call; this is the view to place on screen.
    return rootView;
  }

  @NonNull
  public static FragmentStreamerSettingChangeThumbnailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach set to false lets the inflater build layout params from
    // parent, while the addView below does the attaching; parent is dereferenced only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_streamer_setting_change_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root goes through bind whether or not it was attached, so a layout missing any required
    // child throws here.
    return bind(root);
  }

  @NonNull
  public static FragmentStreamerSettingChangeThumbnailBinding bind(@NonNull View rootView) {
    // The first missing child view ends the lookup and its ID is reported.
    int id;
    // Each break in this labeled block jumps to the lines after it with id still naming the lookup
    // that failed; the return inside is reached only when all ten views exist.
    missingId: {
      id = R.id.label_left;
      // findChildViewById searches only the descendants of rootView, so the root itself never
      // matches one of these IDs.
      TextView labelLeft = ViewBindings.findChildViewById(rootView, id);
      if (labelLeft == null) {
        break missingId;
      }

      id = R.id.label_right;
      TextView labelRight = ViewBindings.findChildViewById(rootView, id);
      if (labelRight == null) {
        break missingId;
      }

      id = R.id.last_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.thumbnail_image;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.pager_tab;
      ChangeThumbnailPagerTab pagerTab = ViewBindings.findChildViewById(rootView, id);
      if (pagerTab == null) {
        break missingId;
      }

      id = R.id.counter_text;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.thumbnail_pager;
      ViewPager2 thumbnailPager = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailPager == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; several of them are TextViews, so
      // swapping two would still compile but would bind the wrong views.
      return new FragmentStreamerSettingChangeThumbnailBinding((ConstraintLayout) rootView,
          labelLeft, labelRight, divider, separator, hintText, thumbnailImage, pagerTab,
          counterText, statusText, thumbnailPager);
    }
    // id holds the ID of the lookup that broke the block, and here it is turned into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
