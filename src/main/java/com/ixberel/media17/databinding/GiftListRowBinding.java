/*
 * Holds direct references to the views of one gift list row, so callers can set its texts, images
 * and download mask without looking them up again. inflate builds the row from a layout resource
 * and passes it to bind. bind finds each required child by ID in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find. The root FrameLayout is stored both as
 * the root returned by getRoot and as rowLayout, so those two fields always hold the same view.
 * Instances come only from bind, because the constructor is private.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.gift.customview.GiftDownloadMask;

public final class GiftListRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final GiftDownloadMask downloadMask;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final TextView firstText;

  /**
   * Not looked up by ID: bind casts the root view itself, so this is the same view as rootView.
   */
  @NonNull
  public final FrameLayout rowLayout;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final LinearLayout thirdLinearLayout;

  @NonNull
  public final ImageView secondImage;

  /**
   * The only view in this row found through the named constant R.id.image rather than a numeric ID
   * literal.
   */
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView titleText;

  /**
   * Each argument maps to the field of the same name; bind supplies the root view twice, once as
   * rootView and once as rowLayout.
   */
  private GiftListRowBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout actionLayout,
      @NonNull TextView countText, @NonNull GiftDownloadMask downloadMask,
      @NonNull LinearLayout firstLinearLayout, @NonNull LinearLayout secondLinearLayout,
      @NonNull TextView firstText, @NonNull FrameLayout rowLayout, @NonNull TextView priceText,
      @NonNull ImageView firstImage, @NonNull TextView secondText,
      @NonNull LinearLayout thirdLinearLayout, @NonNull ImageView secondImage,
      @NonNull ImageView iconImage, @NonNull ImageView thirdImage,
      @NonNull TextView subtitleText, @NonNull TextView thirdText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.countText = countText;
    this.downloadMask = downloadMask;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.firstText = firstText;
    this.rowLayout = rowLayout;
    this.priceText = priceText;
    this.firstImage = firstImage;
    this.secondText = secondText;
    this.thirdLinearLayout = thirdLinearLayout;
    this.secondImage = secondImage;
    this.iconImage = iconImage;
    this.thirdImage = thirdImage;
    this.subtitleText = subtitleText;
    this.thirdText = thirdText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout parameters; the view is
    // added to parent below, and only when the caller asks for it.
    View root = inflater.inflate(2131493687, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned object points at the views that are now in
    // the hierarchy.
    return bind(root);
  }

  @NonNull
  public static GiftListRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // holding the ID that was not found, and the code after the block reports it.
    missingId: {
      id = 2131298237;
      // findChildViewById searches the descendants of rootView; a null result for any required
      // view ends the bind at once, and later views are not looked up.
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = 2131298250;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131298251;
      GiftDownloadMask downloadMask = ViewBindings.findChildViewById(rootView, id);
      if (downloadMask == null) {
        break missingId;
      }

      id = 2131298266;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = 2131298267;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = 2131298268;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // A root view that is not a FrameLayout fails here with a ClassCastException, not the
      // missing-ID exception.
      FrameLayout rowLayout = (FrameLayout) rootView;

      id = 2131298285;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = 2131298286;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131298289;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131298290;
      LinearLayout thirdLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLinearLayout == null) {
        break missingId;
      }

      id = 2131298291;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      // The same R.id.image is also looked up by the tutorial and streamer event bindings in this
      // package.
      id = R.id.image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131299858;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131300022;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131300023;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131300100;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; rowLayout is passed first as the root and
      // again in its own slot.
      return new GiftListRowBinding(rowLayout, actionLayout, countText, downloadMask,
          firstLinearLayout, secondLinearLayout, firstText, rowLayout, priceText, firstImage,
          secondText, thirdLinearLayout, secondImage, iconImage, thirdImage, subtitleText,
          thirdText, titleText);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name,
    // so the message shows a readable name for the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
