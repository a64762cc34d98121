/*
 * Binds the PK inviting layout, whose root is a FrameLayout. bind finds nine children by literal
 * resource id inside the labelled block, then four more, pkInvitingCancelButton, secondTextView,
 * fourthTextView and pkInvitingPicture, by R.id name, throwing at once if one is missing. The
 * constructor only copies the thirteen views and the root into final fields. inflate builds the
 * tree without attaching it, adds it to the parent when asked, and binds it. contentLayout is a
 * ConstraintLayout inside the tree, separate from the FrameLayout root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.pk.view.TopicDurationView;
import com.ixberel.media17.view.CircleImageView;

public final class FragmentPkInvitingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TopicDurationView topicDurationView;

  @NonNull
  public final TextView mainTextView;

  @NonNull
  public final TextView subTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final View dividerView;

  /**
   * A ConstraintLayout child found by id under the FrameLayout root, so it is a different object
   * from rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final TextView nameText;

  /**
   * Typed as TextView, so the view under this id must be a TextView or a subclass such as Button.
   */
  @NonNull
  public final TextView pkInvitingCancelButton;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final ImageView pkInvitingPicture;

  /**
   * Takes the root and thirteen views in bind's lookup order; eight are TextView, so an argument
   * swap in bind would still compile.
   */
  private FragmentPkInvitingBinding(@NonNull FrameLayout rootView,
      @NonNull TopicDurationView topicDurationView, @NonNull TextView mainTextView,
      @NonNull TextView subTextView, @NonNull TextView thirdTextView,
      @NonNull TextView statusText, @NonNull View dividerView,
      @NonNull ConstraintLayout contentLayout, @NonNull CircleImageView avatarImage,
      @NonNull TextView nameText, @NonNull TextView pkInvitingCancelButton, @NonNull TextView secondTextView, @NonNull TextView fourthTextView, @NonNull ImageView pkInvitingPicture) {
    this.rootView = rootView;
    this.topicDurationView = topicDurationView;
    this.mainTextView = mainTextView;
    this.subTextView = subTextView;
    this.thirdTextView = thirdTextView;
    this.statusText = statusText;
    this.dividerView = dividerView;
    this.contentLayout = contentLayout;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.pkInvitingCancelButton = pkInvitingCancelButton;
    this.secondTextView = secondTextView;
    this.fourthTextView = fourthTextView;
    this.pkInvitingPicture = pkInvitingPicture;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkInvitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the view is added to parent at most once, below.
    View root = inflater.inflate(R.layout.fragment_pk_inviting, parent, false);
    // parent must be non-null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPkInvitingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This is the same literal used for topicDurationView in the invitation binding; resource
      // ids are app-wide, so one view id can appear in both layouts.
      id = 2131299272;
      TopicDurationView topicDurationView = ViewBindings.findChildViewById(rootView, id);
      if (topicDurationView == null) {
        break missingId;
      }

      id = 2131300459;
      TextView mainTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainTextView == null) {
        break missingId;
      }

      id = 2131300460;
      TextView subTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTextView == null) {
        break missingId;
      }

      id = 2131300461;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = 2131300462;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131300463;
      // Typed as a plain View, so any widget with this id passes.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131300464;
      // Requested as ConstraintLayout; a different view type under this id throws
      // ClassCastException at the assignment instead of reaching the null check.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131300465;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131300466;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The last four lookups throw on their own using R.id names, so id stays at nameText's value
      // and is not used if one of them is missing.
      TextView pkInvitingCancelButton = ViewBindings.findChildViewById(rootView, R.id.pk_inviting_cancel_button);
      if (pkInvitingCancelButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_inviting_cancel_button)));
      }
      TextView secondTextView = ViewBindings.findChildViewById(rootView, R.id.second_text_view);
      if (secondTextView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.second_text_view)));
      }
      TextView fourthTextView = ViewBindings.findChildViewById(rootView, R.id.fourth_text_view);
      if (fourthTextView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fourth_text_view)));
      }
      ImageView pkInvitingPicture = ViewBindings.findChildViewById(rootView, R.id.pk_inviting_picture);
      if (pkInvitingPicture == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_inviting_picture)));
      }
      // The FrameLayout cast runs only after all thirteen lookups have succeeded.
      return new FragmentPkInvitingBinding((FrameLayout) rootView, topicDurationView,
          mainTextView, subTextView, thirdTextView, statusText, dividerView, contentLayout,
          avatarImage, nameText, pkInvitingCancelButton, secondTextView, fourthTextView, pkInvitingPicture);
    }
    // Reached only by a break, naming the first of the nine literal-id views that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
