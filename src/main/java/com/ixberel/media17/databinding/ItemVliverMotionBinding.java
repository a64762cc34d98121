/*
 * Binds an item layout with a ConstraintLayout root. bind() checks five required children. The
 * first three go through the labeled block; the last two each throw at once when missing. In both
 * cases the result is a NullPointerException naming the resource. imageButtonMotionPin is filled
 * in the constructor by findViewById and is not checked.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.ixberel.media17.R;
import androidx.viewbinding.ViewBindings;

public final class ItemVliverMotionBinding implements ViewBinding {
  /**
   * Looked up with findViewById in the constructor, so it is null when the layout has no view with
   * that ID. The field is typed ImageView, so an ImageButton also fits.
   */
  @NonNull
  public final android.widget.ImageView imageButtonMotionPin;

  @NonNull
  public final ImageButton ibCloseBtn;

  @NonNull
  public final FrameLayout info;

  @NonNull
  public final TextView title;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewMotionName;

  @NonNull
  public final View layoutPin;

  private ItemVliverMotionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ibCloseBtn, @NonNull FrameLayout info, @NonNull TextView title, @NonNull TextView textViewMotionName, @NonNull View layoutPin) {
    // Assigned first, because the imageButtonMotionPin lookup below reads this.rootView.
    this.rootView = rootView;
    this.ibCloseBtn = ibCloseBtn;
    this.info = info;
    this.title = title;
    this.imageButtonMotionPin = this.rootView.findViewById(com.ixberel.media17.R.id.image_button_motion_pin);
    this.textViewMotionName = textViewMotionName;
    this.layoutPin = layoutPin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVliverMotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; parent must be non-null when attachToParent is true, since
    // addView is called on it.
    View root = inflater.inflate(2131494006, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVliverMotionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing leaves the block with its ID.
    int id;
    // Only the first three lookups set id and break. The later two report their own names and do
    // not pass through here.
    missingId: {
      id = 2131298679;
      ImageButton ibCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (ibCloseBtn == null) {
        break missingId;
      }

      id = 2131299401;
      FrameLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = 2131301988;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Uses R.id constants and throws directly rather than breaking, so id is not updated. The
      // message has the same format as the one after the block.
      TextView textViewMotionName = ViewBindings.findChildViewById(rootView, R.id.text_view_motion_name);
      if (textViewMotionName == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text_view_motion_name)));
      }
      View layoutPin = ViewBindings.findChildViewById(rootView, R.id.layout_pin);
      if (layoutPin == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_pin)));
      }
      // The root is cast to ConstraintLayout, so a root of any other class throws
      // ClassCastException after all five children were found.
      return new ItemVliverMotionBinding((ConstraintLayout) rootView, ibCloseBtn, info, title, textViewMotionName, layoutPin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
