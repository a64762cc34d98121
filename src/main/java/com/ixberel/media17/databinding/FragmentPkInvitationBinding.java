/*
 * Binds the PK invitation layout, whose root is a ConstraintLayout. bind finds ten children by
 * literal resource id inside the labelled block, then four more, imgHead, tvArchiveWarning,
 * buttonA and buttonB, by R.id name, throwing at once if one is missing. Only when all fourteen
 * exist does it call the private constructor, which just stores them. inflate inflates without
 * attaching, adds the root to the given parent if asked, and then binds it. Every field is final
 * and set once, so a binding reflects one inflated tree.
 */
package com.ixberel.media17.databinding;

import android.widget.ImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.pk.view.TopicDurationView;
import com.ixberel.media17.view.CircleImageView;

public final class FragmentPkInvitationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final Space spacer;

  @NonNull
  public final View dividerView;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final TopicDurationView topicDurationView;

  @NonNull
  public final TextView inviterInfoText;

  @NonNull
  public final TextView inviterNameText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView imgHead;

  @NonNull
  public final TextView tvArchiveWarning;

  @NonNull
  public final TextView buttonA;

  /**
   * Typed as a plain View, unlike buttonA, so only View methods are available on it without a
   * cast.
   */
  @NonNull
  public final View buttonB;

  /**
   * Takes fifteen parameters in the order bind passes them; eight are TextView, so a misordered
   * call still compiles and links views to the wrong fields.
   */
  private FragmentPkInvitationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionText, @NonNull TextView countdownText, @NonNull Space spacer,
      @NonNull View dividerView, @NonNull CircleImageView avatarImage,
      @NonNull TopicDurationView topicDurationView, @NonNull TextView inviterInfoText,
      @NonNull TextView inviterNameText, @NonNull TextView hintText,
      @NonNull TextView statusText, @NonNull ImageView imgHead, @NonNull TextView tvArchiveWarning, @NonNull TextView buttonA, @NonNull View buttonB) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.countdownText = countdownText;
    this.spacer = spacer;
    this.dividerView = dividerView;
    this.avatarImage = avatarImage;
    this.topicDurationView = topicDurationView;
    this.inviterInfoText = inviterInfoText;
    this.inviterNameText = inviterNameText;
    this.hintText = hintText;
    this.statusText = statusText;
    this.imgHead = imgHead;
    this.tvArchiveWarning = tvArchiveWarning;
    this.buttonA = buttonA;
    this.buttonB = buttonB;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; at this step parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_pk_invitation, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPkInvitationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: if actionText and countdownText are found but spacer is not, id keeps spacer's
      // value, the break skips the remaining lookups, and the message names spacer's resource.
      id = 2131296917;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = 2131296919;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = 2131296924;
      // The result is assigned to a Space, so the view with this id must be a Space, or the
      // assignment throws ClassCastException before the null check.
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = 2131297708;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131298768;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131299272;
      TopicDurationView topicDurationView = ViewBindings.findChildViewById(rootView, id);
      if (topicDurationView == null) {
        break missingId;
      }

      id = 2131301646;
      TextView inviterInfoText = ViewBindings.findChildViewById(rootView, id);
      if (inviterInfoText == null) {
        break missingId;
      }

      id = 2131302380;
      TextView inviterNameText = ViewBindings.findChildViewById(rootView, id);
      if (inviterNameText == null) {
        break missingId;
      }

      id = 2131302544;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131302706;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // These four lookups follow a different pattern: they throw directly with the R.id name, so
      // id is not updated and the code after the block is not used for them.
      ImageView imgHead = ViewBindings.findChildViewById(rootView, R.id.img_head);
      if (imgHead == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.img_head)));
      }
      TextView tvArchiveWarning = ViewBindings.findChildViewById(rootView, R.id.tv_archive_warning);
      if (tvArchiveWarning == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_archive_warning)));
      }
      TextView buttonA = ViewBindings.findChildViewById(rootView, R.id.button_a);
      if (buttonA == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.button_a)));
      }
      View buttonB = ViewBindings.findChildViewById(rootView, R.id.button_b);
      if (buttonB == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.button_b)));
      }
      // The root cast requires the layout root to be a ConstraintLayout.
      return new FragmentPkInvitationBinding((ConstraintLayout) rootView, actionText,
          countdownText, spacer, dividerView, avatarImage, topicDurationView, inviterInfoText,
          inviterNameText, hintText, statusText, imgHead, tvArchiveWarning, buttonA, buttonB);
    }
    // Reached only through a break, with id set to the first missing view among the ten literal
    // ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
