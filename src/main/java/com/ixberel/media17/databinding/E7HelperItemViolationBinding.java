/*
 * Binds a list item layout rooted in a ConstraintLayout with two ImageViews, a FeedTagTextView and
 * two AppCompatTextViews. inflate creates the tree from a layout resource and calls bind. bind
 * takes the root as container, then searches for the five children in a fixed order and throws on
 * the first absent one. Every field of a returned binding is therefore set.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.FeedTagTextView;

public final class E7HelperItemViolationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView firstLabel;

  @NonNull
  public final ImageView ivViolationProfile;

  @NonNull
  public final ImageView ivViolationContentImage;

  @NonNull
  public final AppCompatTextView secondLabel;

  @NonNull
  public final FeedTagTextView tagText;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * container and rootView receive the same root object; the other parameters follow the lookup
   * order in bind.
   */
  private E7HelperItemViolationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivViolationProfile,
      @NonNull ImageView ivViolationContentImage, @NonNull FeedTagTextView tagText,
      @NonNull AppCompatTextView firstLabel, @NonNull AppCompatTextView secondLabel) {
    this.rootView = rootView;
    this.container = container;
    this.ivViolationProfile = ivViolationProfile;
    this.ivViolationContentImage = ivViolationContentImage;
    this.tagText = tagText;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static E7HelperItemViolationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation, so the layout root is returned with layout params
    // from parent. With attachToParent true, parent must not be null.
    View root = inflater.inflate(2131493406, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static E7HelperItemViolationBinding bind(@NonNull View rootView) {
    // Casting before the block makes a wrong root type fail with ClassCastException before any
    // child is looked up.
    ConstraintLayout container = (ConstraintLayout) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id holds the id being searched for at each step, so a break leaves the missing one. If the
      // first three lookups succeed and firstLabel is absent, id is 2131302367.
      id = 2131299001;
      ImageView ivViolationProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivViolationProfile == null) {
        break missingId;
      }

      id = 2131299002;
      ImageView ivViolationContentImage = ViewBindings.findChildViewById(rootView, id);
      if (ivViolationContentImage == null) {
        break missingId;
      }

      id = 2131302365;
      FeedTagTextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = 2131302367;
      AppCompatTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131302368;
      AppCompatTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      return new E7HelperItemViolationBinding((ConstraintLayout) rootView, container, ivViolationProfile,
          ivViolationContentImage, tagText, firstLabel, secondLabel);
    }
    // The message carries the resource name resolved from id, not the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
