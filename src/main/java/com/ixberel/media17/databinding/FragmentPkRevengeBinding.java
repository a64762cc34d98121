/*
 * Binds a FrameLayout screen showing two players' avatars, badges and texts with a
 * TopicDurationView, a progress bar, a status text, accept and cancel buttons, picture masks, a
 * message text and a preparing view. inflate builds the tree from a layout resource and passes its
 * root to bind. bind checks twenty required children in a fixed order and constructs the binding
 * only when all are found. The first eleven go through a labeled block with one shared throw; the
 * last nine each throw inline using their R.id constant. Either way a missing child raises a
 * NullPointerException that names its resource, and the order of the lookups decides which name is
 * reported.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.pk.view.TopicDurationView;
import com.ixberel.media17.view.CircleImageView;

public final class FragmentPkRevengeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TopicDurationView topicDuration;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout found among the root's descendants, distinct from the FrameLayout root.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * firstAvatar and secondAvatar share the CircleImageView type also used for the two pk_revenge
   * pictures below.
   */
  @NonNull
  public final CircleImageView firstAvatar;

  @NonNull
  public final ImageView firstBadge;

  @NonNull
  public final CircleImageView secondAvatar;

  @NonNull
  public final ImageView secondBadge;

  @NonNull
  public final TextView secondName;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView pkRevengeAcceptButton;

  /**
   * The fully qualified name refers to the same CircleImageView class that is imported above.
   */
  @NonNull
  public final com.ixberel.media17.view.CircleImageView pkRevengeOpponentPicture;

  @NonNull
  public final com.ixberel.media17.view.CircleImageView pkRevengeMyPicture;

  @NonNull
  public final TextView pkRevengeCancelButton;

  /**
   * Typed only as View, so any view class with this ID is accepted; the same holds for the other
   * mask and for pkRevengePreparing.
   */
  @NonNull
  public final View pkRevengeMyPictureMask;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final View pkRevengeOpponentPictureMask;

  @NonNull
  public final View pkRevengePreparing;

  /**
   * Stores the twenty-one views unchanged; bind is the only caller and passes them in this same
   * order.
   */
  private FragmentPkRevengeBinding(@NonNull FrameLayout rootView,
      @NonNull TopicDurationView topicDuration, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull View divider, @NonNull ConstraintLayout layout,
      @NonNull CircleImageView firstAvatar, @NonNull ImageView firstBadge,
      @NonNull CircleImageView secondAvatar, @NonNull ImageView secondBadge,
      @NonNull TextView secondName, @NonNull ProgressBar progress, @NonNull TextView statusText, @NonNull TextView pkRevengeAcceptButton, @NonNull com.ixberel.media17.view.CircleImageView pkRevengeOpponentPicture, @NonNull com.ixberel.media17.view.CircleImageView pkRevengeMyPicture, @NonNull TextView pkRevengeCancelButton, @NonNull View pkRevengeMyPictureMask, @NonNull TextView messageText, @NonNull View pkRevengeOpponentPictureMask, @NonNull View pkRevengePreparing) {
    this.rootView = rootView;
    this.topicDuration = topicDuration;
    this.firstText = firstText;
    this.secondText = secondText;
    this.divider = divider;
    this.layout = layout;
    this.firstAvatar = firstAvatar;
    this.firstBadge = firstBadge;
    this.secondAvatar = secondAvatar;
    this.secondBadge = secondBadge;
    this.secondName = secondName;
    this.progress = progress;
    this.statusText = statusText;
    this.pkRevengeAcceptButton = pkRevengeAcceptButton;
    this.pkRevengeOpponentPicture = pkRevengeOpponentPicture;
    this.pkRevengeMyPicture = pkRevengeMyPicture;
    this.pkRevengeCancelButton = pkRevengeCancelButton;
    this.pkRevengeMyPictureMask = pkRevengeMyPictureMask;
    this.messageText = messageText;
    this.pkRevengeOpponentPictureMask = pkRevengeOpponentPictureMask;
    this.pkRevengePreparing = pkRevengePreparing;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkRevengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the new root; with attachToParent true the parent
    // must not be null.
    View root = inflater.inflate(2131493606, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPkRevengeBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by resource name.
    int id;
    missingId: {
      // id is set before every lookup in this block, so a break leaves it holding the ID that
      // could not be found.
      id = 2131299272;
      TopicDurationView topicDuration = ViewBindings.findChildViewById(rootView, id);
      if (topicDuration == null) {
        break missingId;
      }

      id = 2131300467;
      // firstText, secondText and the nine lookups after them use literal ID values in rising
      // order.
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131300468;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131300469;
      // divider is fetched as a plain View, so its lookup can fail only by absence, never by a
      // class mismatch.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131300470;
      // A child that exists but is not a ConstraintLayout fails with ClassCastException here, not
      // with the missing-view message.
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = 2131300471;
      // CircleImageView is a project view class; the generic lookup casts the found child to it.
      CircleImageView firstAvatar = ViewBindings.findChildViewById(rootView, id);
      if (firstAvatar == null) {
        break missingId;
      }

      id = 2131300472;
      ImageView firstBadge = ViewBindings.findChildViewById(rootView, id);
      if (firstBadge == null) {
        break missingId;
      }

      id = 2131300473;
      CircleImageView secondAvatar = ViewBindings.findChildViewById(rootView, id);
      if (secondAvatar == null) {
        break missingId;
      }

      id = 2131300474;
      ImageView secondBadge = ViewBindings.findChildViewById(rootView, id);
      if (secondBadge == null) {
        break missingId;
      }

      id = 2131300475;
      TextView secondName = ViewBindings.findChildViewById(rootView, id);
      if (secondName == null) {
        break missingId;
      }

      id = 2131300476;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = 2131300477;
      // Last lookup that reports through the shared throw after the block.
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // From this lookup on, each missing view throws inline, so id keeps the value set for
      // statusText.
      TextView pkRevengeAcceptButton = ViewBindings.findChildViewById(rootView, R.id.pk_revenge_accept_button);
      if (pkRevengeAcceptButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_revenge_accept_button)));
      }
      // Opponent and own pictures are looked up separately from firstAvatar and secondAvatar and
      // kept in their own fields.
      com.ixberel.media17.view.CircleImageView pkRevengeOpponentPicture = ViewBindings.findChildViewById(rootView, R.id.pk_revenge_opponent_picture);
      if (pkRevengeOpponentPicture == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_revenge_opponent_picture)));
      }
      com.ixberel.media17.view.CircleImageView pkRevengeMyPicture = ViewBindings.findChildViewById(rootView, R.id.pk_revenge_my_picture);
      if (pkRevengeMyPicture == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_revenge_my_picture)));
      }
      // The cancel button is checked after both pictures, so when several are missing an earlier
      // one is the one named.
      TextView pkRevengeCancelButton = ViewBindings.findChildViewById(rootView, R.id.pk_revenge_cancel_button);
      if (pkRevengeCancelButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_revenge_cancel_button)));
      }
      // Mask views are checked only after the cancel button; swapping lookups changes which
      // missing view is reported first.
      View pkRevengeMyPictureMask = ViewBindings.findChildViewById(rootView, R.id.pk_revenge_my_picture_mask);
      if (pkRevengeMyPictureMask == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_revenge_my_picture_mask)));
      }
      TextView messageText = ViewBindings.findChildViewById(rootView, R.id.message_text);
      if (messageText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.message_text)));
      }
      View pkRevengeOpponentPictureMask = ViewBindings.findChildViewById(rootView, R.id.pk_revenge_opponent_picture_mask);
      if (pkRevengeOpponentPictureMask == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_revenge_opponent_picture_mask)));
      }
      // Last required child; if it is absent, every other view has already been found and only
      // this one is named.
      View pkRevengePreparing = ViewBindings.findChildViewById(rootView, R.id.pk_revenge_preparing);
      if (pkRevengePreparing == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_revenge_preparing)));
      }
      // Arguments follow the constructor's parameter order; the root cast throws
      // ClassCastException unless the root is a FrameLayout.
      return new FragmentPkRevengeBinding((FrameLayout) rootView, topicDuration, firstText,
          secondText, divider, layout, firstAvatar, firstBadge, secondAvatar, secondBadge,
          secondName, progress, statusText, pkRevengeAcceptButton, pkRevengeOpponentPicture, pkRevengeMyPicture, pkRevengeCancelButton, pkRevengeMyPictureMask, messageText, pkRevengeOpponentPictureMask, pkRevengePreparing);
    }
    // Reached only by a break in the first eleven lookups; the inline throws above never arrive
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
