/*
 * Gives typed access to a FrameLayout-rooted layout with a badge image, a top shield view, a
 * button row and five text views. bind finds eight required children by ID and passes them to the
 * private constructor. If any is absent, bind throws a NullPointerException naming the first one.
 * The constructor also fills four more fields by searching rootView itself, and those four are
 * outside bind's missing-view check.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogReferralInviteCompleteBinding implements ViewBinding {
  @NonNull
  public final android.view.View toastView;

  @NonNull
  public final android.widget.TextView imgReferralInviteCancel;

  @NonNull
  public final android.widget.TextView imgReferralInviteAccept;

  @NonNull
  public final android.widget.TextView detailText;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final LinearLayoutCompat buttonLayout;

  @NonNull
  public final ImageView dialogInviteBadge;

  @NonNull
  public final View dialogTopShield;

  @NonNull
  public final TextView invitedNameText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView unlockDateText;

  private DialogReferralInviteCompleteBinding(@NonNull FrameLayout rootView,
      @NonNull TextView amountText, @NonNull LinearLayoutCompat buttonLayout,
      @NonNull ImageView dialogInviteBadge, @NonNull View dialogTopShield,
      @NonNull TextView invitedNameText, @NonNull TextView noteText, @NonNull TextView titleText,
      @NonNull TextView unlockDateText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.buttonLayout = buttonLayout;
    this.dialogInviteBadge = dialogInviteBadge;
    this.dialogTopShield = dialogTopShield;
    this.invitedNameText = invitedNameText;
    this.noteText = noteText;
    this.titleText = titleText;
    this.unlockDateText = unlockDateText;
    // These lookups read this.rootView, so they must stay after its assignment; findViewById
    // returns null when the tree has no view with the given ID, and nothing here checks the
    // result.
    this.detailText = this.rootView.findViewById(com.ixberel.media17.R.id.detail_text);
    this.imgReferralInviteAccept = this.rootView.findViewById(com.ixberel.media17.R.id.img_referral_invite_accept);
    this.imgReferralInviteCancel = this.rootView.findViewById(com.ixberel.media17.R.id.img_referral_invite_cancel);
    this.toastView = this.rootView.findViewById(com.ixberel.media17.R.id.toast_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReferralInviteCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own root and parent only supplies layout parameters
    // until the optional addView below.
    View root = inflater.inflate(2131493349, parent, false);
    // With attachToParent true, parent may not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReferralInviteCompleteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Lookups run in ascending ID order, not constructor order, so when several views are
      // missing the one reported is the first in this sequence.
      id = 2131297733;
      View dialogTopShield = ViewBindings.findChildViewById(rootView, 2131297733);
      if (dialogTopShield == null) {
        break missingId;
      }

      id = 2131298801;
      TextView amountText = ViewBindings.findChildViewById(rootView, 2131298801);
      if (amountText == null) {
        break missingId;
      }

      id = 2131298802;
      TextView invitedNameText = ViewBindings.findChildViewById(rootView, 2131298802);
      if (invitedNameText == null) {
        break missingId;
      }

      id = 2131298803;
      TextView noteText = ViewBindings.findChildViewById(rootView, 2131298803);
      if (noteText == null) {
        break missingId;
      }

      id = 2131298804;
      ImageView dialogInviteBadge = ViewBindings.findChildViewById(rootView, 2131298804);
      if (dialogInviteBadge == null) {
        break missingId;
      }

      id = 2131298805;
      TextView titleText = ViewBindings.findChildViewById(rootView, 2131298805);
      if (titleText == null) {
        break missingId;
      }

      id = 2131300061;
      TextView unlockDateText = ViewBindings.findChildViewById(rootView, 2131300061);
      if (unlockDateText == null) {
        break missingId;
      }

      id = 2131302082;
      LinearLayoutCompat buttonLayout = ViewBindings.findChildViewById(rootView, 2131302082);
      if (buttonLayout == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast requires the layout root to be a
      // FrameLayout.
      return new DialogReferralInviteCompleteBinding((FrameLayout) rootView, amountText,
          buttonLayout, dialogInviteBadge, dialogTopShield, invitedNameText, noteText, titleText,
          unlockDateText);
    }
    // getResourceName converts the failed numeric ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
