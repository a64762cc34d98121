/*
 * Binds a layout with a CardView root: bind finds nine required children by id, fails on the first
 * missing one, and builds the instance from them. The constructor then fills four more fields
 * itself by calling findViewById on the stored root, so those lookups run after the required ones
 * and outside bind's checks. inflate loads the layout with attachToRoot false, adds it to the
 * parent only when asked, and delegates to bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentConcertReminderDialogBinding implements ViewBinding {
  /**
   * This field and the next three are not constructor parameters; the constructor fills them from
   * the root's own findViewById after storing the rest.
   */
  @NonNull
  public final android.widget.ImageView concertReminderProfileArrow;

  @NonNull
  public final android.widget.TextView concertReminderCountdown;

  @NonNull
  public final android.view.View concertReminderProfileLink;

  @NonNull
  public final android.widget.ImageView closeIcon;

  /**
   * Stored first in the constructor because the four extra lookups there search from this root.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView resultIcon;

  private FragmentConcertReminderDialogBinding(@NonNull CardView rootView,
      @NonNull Button actionButton, @NonNull ImageView closeButton,
      @NonNull TextView messageText, @NonNull ImageView iconImage,
      @NonNull TextView subtitleText, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText,
      @NonNull ImageView resultIcon) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.closeButton = closeButton;
    this.messageText = messageText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.resultIcon = resultIcon;
    // These four lookups run at construction, after bind has passed all nine of its checks, and
    // bind's missing-view exception does not cover them.
    this.closeIcon = this.rootView.findViewById(com.ixberel.media17.R.id.close_icon);
    this.concertReminderProfileLink = this.rootView.findViewById(com.ixberel.media17.R.id.concert_reminder_profile_link);
    this.concertReminderCountdown = this.rootView.findViewById(com.ixberel.media17.R.id.concert_reminder_countdown);
    this.concertReminderProfileArrow = this.rootView.findViewById(com.ixberel.media17.R.id.concert_reminder_profile_arrow);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConcertReminderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, then added to the parent only when attachToParent is
    // true, which needs a non-null parent; bind runs last.
    View root = inflater.inflate(2131493452, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks nine children in the order listed and stops at the first null; if actionButton and
   * closeButton resolve but messageText does not, id holds the messageText id and the exception
   * names that resource.
   */
  @NonNull
  public static FragmentConcertReminderDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = 2131297412;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131297413;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = 2131297414;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131297415;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131297416;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131297417;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131297418;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131297419;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131299046;
      ImageView resultIcon = ViewBindings.findChildViewById(rootView, id);
      if (resultIcon == null) {
        break missingId;
      }

      // Requires a CardView root; the nine views go in the constructor's parameter order, and the
      // constructor then performs the four extra lookups.
      return new FragmentConcertReminderDialogBinding((CardView) rootView, actionButton,
          closeButton, messageText, iconImage, subtitleText, progressBar, contentLayout, titleText,
          resultIcon);
    }
    // Reached only after a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
