/*
 * Binds the children of a LinearLayout root into typed fields. bind checks eight children in order
 * and wraps the first in a full FragmentDialogGiftBoxBinding, so that subtree must also pass all
 * fourteen of that class's checks and be a RelativeLayout. The constructor then runs five more
 * lookups by name through findViewById on the stored root, turning three of them into nested
 * bindings, all outside bind's missing-view reporting.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.CircleImageView;

public final class FragmentDialogGiftBoxGroupcallBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final com.ixberel.media17.databinding.GiftboxTabPrivateMessageUnlockedBarBinding layoutUnlockedPrivateMessage;

  @androidx.annotation.NonNull
  public final com.ixberel.media17.databinding.GiftboxTabPrivateMessageBarBinding layoutNeedUnlockPrivateMessage;

  @androidx.annotation.NonNull
  public final android.widget.ImageView giftChooseMemberIcon;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout giftChooseMemberContainer;

  /**
   * A second FragmentDialogGiftBoxBinding, built by a separate bind call from giftBoxBinding, so
   * the two are distinct objects even when they wrap the same view.
   */
  @androidx.annotation.NonNull
  public final com.ixberel.media17.databinding.FragmentDialogGiftBoxBinding fragmentDialogGiftBox;


  @androidx.annotation.NonNull
  private final LinearLayout rootLayout;

  @androidx.annotation.NonNull
  public final CircleImageView avatarView;

  @androidx.annotation.NonNull
  public final TextView nameText;

  @androidx.annotation.NonNull
  public final TextView countText;

  @androidx.annotation.NonNull
  public final RelativeLayout infoContainer;

  @androidx.annotation.NonNull
  public final TextView statusText;

  /**
   * Built in bind from the first checked child, unlike fragmentDialogGiftBox, which the
   * constructor builds.
   */
  @androidx.annotation.NonNull
  public final FragmentDialogGiftBoxBinding giftBoxBinding;

  @androidx.annotation.NonNull
  public final LinearLayout footerLayout;

  @androidx.annotation.NonNull
  public final ImageView iconImage;

  /**
   * Stores the bind results first, then runs the constructor-side lookups; those read rootLayout,
   * so its assignment must stay first.
   */
  private FragmentDialogGiftBoxGroupcallBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull FragmentDialogGiftBoxBinding giftBoxBinding,
      @androidx.annotation.NonNull ImageView iconImage, @androidx.annotation.NonNull RelativeLayout infoContainer,
      @androidx.annotation.NonNull CircleImageView avatarView, @androidx.annotation.NonNull TextView nameText,
      @androidx.annotation.NonNull TextView countText, @androidx.annotation.NonNull TextView statusText,
      @androidx.annotation.NonNull LinearLayout footerLayout) {
    this.rootLayout = rootView;
    this.avatarView = avatarView;
    this.nameText = nameText;
    this.countText = countText;
    this.infoContainer = infoContainer;
    this.statusText = statusText;
    this.giftBoxBinding = giftBoxBinding;
    this.footerLayout = footerLayout;
    this.iconImage = iconImage;
    // This bind call throws NullPointerException if any of the gift box's required children is
    // missing under the found view, so building this binding can fail here even after bind's own
    // checks pass.
    this.fragmentDialogGiftBox = com.ixberel.media17.databinding.FragmentDialogGiftBoxBinding.bind(this.rootLayout.findViewById(com.ixberel.media17.R.id.fragment_dialog_gift_box));
    // Plain findViewById lookups: absent views are not reported through the missing-id message.
    this.giftChooseMemberContainer = this.rootLayout.findViewById(com.ixberel.media17.R.id.gift_choose_member_container);
    this.giftChooseMemberIcon = this.rootLayout.findViewById(com.ixberel.media17.R.id.gift_choose_member_icon);
    // Both private-message bars are wrapped with their own binding classes, from views found by
    // name under the root.
    this.layoutNeedUnlockPrivateMessage = com.ixberel.media17.databinding.GiftboxTabPrivateMessageBarBinding.bind(this.rootLayout.findViewById(com.ixberel.media17.R.id.layout_need_unlock_private_message));
    this.layoutUnlockedPrivateMessage = com.ixberel.media17.databinding.GiftboxTabPrivateMessageUnlockedBarBinding.bind(this.rootLayout.findViewById(com.ixberel.media17.R.id.layout_unlocked_private_message));
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @androidx.annotation.NonNull
  public static FragmentDialogGiftBoxGroupcallBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root, then attaches by hand when asked;
    // bind always gets that root.
    View root = inflater.inflate(2131493457, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentDialogGiftBoxGroupcallBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // On a break, id still holds the failing value; for example, if the status text is absent, id
    // is 2131298283 and its resource name goes into the exception.
    missingId: {
      id = 2131298149;
      View giftBoxBinding = ViewBindings.findChildViewById(rootView, id);
      if (giftBoxBinding == null) {
        break missingId;
      }
      // A missing child inside this subtree makes FragmentDialogGiftBoxBinding.bind throw
      // directly, so the message then names that inner view rather than one of this class's eight.
      FragmentDialogGiftBoxBinding binding_giftBoxBinding = FragmentDialogGiftBoxBinding.bind(giftBoxBinding);

      id = 2131298239;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131298240;
      RelativeLayout infoContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = 2131298241;
      CircleImageView avatarView = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = 2131298242;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131298281;
      TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131298283;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131298284;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Arguments follow constructor order; nameText, countText and statusText are all TextView,
      // so a swap compiles yet binds the wrong views.
      return new FragmentDialogGiftBoxGroupcallBinding((LinearLayout) rootView, binding_giftBoxBinding,
          iconImage, infoContainer, avatarView, nameText, countText, statusText, footerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
