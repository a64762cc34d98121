/*
 * Binds the live broadcast setting tutorial layout. inflate builds the tree from its layout
 * resource, and bind resolves two images and two included sections, wrapping each section in its
 * own binding class. Lookups run in a fixed order, and the first absent id stops bind with a
 * NullPointerException that names that id. The root must be a ConstraintLayout.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentLiveBoardcastSettingTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  /**
   * Included section, held as its own binding rather than as a raw view, so its children are
   * reached through it.
   */
  @NonNull
  public final PartialTutorialLabelDescriptionBinding descriptionLabel;

  @NonNull
  public final PartialTutorialLabelViewsBinding viewsLabel;

  private FragmentLiveBoardcastSettingTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
      @NonNull PartialTutorialLabelDescriptionBinding descriptionLabel,
      @NonNull PartialTutorialLabelViewsBinding viewsLabel) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.descriptionLabel = descriptionLabel;
    this.viewsLabel = viewsLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveBoardcastSettingTutorialBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root suitable layout params during inflation; attaching happens
    // separately, on request.
    View root = inflater.inflate(R.layout.fragment_live_boardcast_setting_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveBoardcastSettingTutorialBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id holds the first one that is missing.
    int id;
    missingId: {
      id = R.id.image_one;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.image_two;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.description_label;
      // The included layout is looked up as a plain View first, so its absence is reported by this
      // class before any nested binding runs.
      View descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }
      // The nested bind runs right away, before views_label is looked up, so anything it throws
      // surfaces ahead of a missing views_label.
      PartialTutorialLabelDescriptionBinding binding_descriptionLabel = PartialTutorialLabelDescriptionBinding.bind(descriptionLabel);

      id = R.id.views_label;
      View viewsLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewsLabel == null) {
        break missingId;
      }
      PartialTutorialLabelViewsBinding binding_viewsLabel = PartialTutorialLabelViewsBinding.bind(viewsLabel);

      return new FragmentLiveBoardcastSettingTutorialBinding((ConstraintLayout) rootView, imageOne,
          imageTwo, binding_descriptionLabel, binding_viewsLabel);
    }
    // Example: with image_one present and image_two absent, id still holds R.id.image_two here, so
    // the message names image_two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
