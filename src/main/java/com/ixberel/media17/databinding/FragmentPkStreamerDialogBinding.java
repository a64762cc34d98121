/*
 * Binds a ConstraintLayout dialog made of four images, a frame, an inner layout, a divider, a
 * label, two pk_info images and a close image. inflate builds the tree and hands its root to bind.
 * bind checks eight children through a labeled block, then three more with inline throws, and
 * builds the binding only when all eleven are present. contentLayout is not looked up at all: it
 * is the root itself, so contentLayout and getRoot() refer to the same object.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPkStreamerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final ConstraintLayout firstLayout;

  @NonNull
  public final View divider;

  /**
   * Always the same instance as rootView, because bind assigns the cast root to it.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView pkInfoBackImgV;

  @NonNull
  public final ImageView pkInfoImgV;

  @NonNull
  public final ImageView ivClose;

  private FragmentPkStreamerDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull FrameLayout frame,
      @NonNull ImageView thirdImage, @NonNull ImageView fourthImage,
      @NonNull ConstraintLayout firstLayout, @NonNull View divider,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView label, @NonNull ImageView pkInfoBackImgV, @NonNull ImageView pkInfoImgV, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.frame = frame;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.firstLayout = firstLayout;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.label = label;
    this.pkInfoBackImgV = pkInfoBackImgV;
    this.pkInfoImgV = pkInfoImgV;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkStreamerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the dialog root; attaching it afterwards requires
    // a non-null parent.
    View root = inflater.inflate(2131493607, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPkStreamerDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by resource name.
    int id;
    // Each id assignment precedes its lookup, so a break reports the child that was absent.
    missingId: {
      id = 2131298959;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131300443;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131300487;
      // The frame is typed as FrameLayout; a child of another class with this ID fails the cast
      // instead of reading as missing.
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = 2131300458;
      // The third image's ID is numerically lower than the frame's, so lookup order here does not
      // follow ID order.
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131300490;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = 2131300493;
      ConstraintLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = 2131300494;
      // Typed as plain View, so any view with this ID passes.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is reused here rather than searched for, because the child lookup only returns
      // views below the root; this cast fails unless the root is a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131300497;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The last three lookups throw inline with their R.id names and leave id unchanged.
      ImageView pkInfoBackImgV = ViewBindings.findChildViewById(rootView, R.id.pk_info_back_img_v);
      if (pkInfoBackImgV == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_info_back_img_v)));
      }
      ImageView pkInfoImgV = ViewBindings.findChildViewById(rootView, R.id.pk_info_img_v);
      if (pkInfoImgV == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_info_img_v)));
      }
      // The close image is the last required child; when it is reached, all the others have been
      // found.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);
      if (ivClose == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_close)));
      }
      // contentLayout and the first argument both come from rootView, so the binding holds the
      // root twice under two names.
      return new FragmentPkStreamerDialogBinding((ConstraintLayout) rootView, firstImage,
          secondImage, frame, thirdImage, fourthImage, firstLayout, divider, contentLayout, label, pkInfoBackImgV, pkInfoImgV, ivClose);
    }
    // Only a break in the first eight lookups reaches here, with id holding the failed ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
