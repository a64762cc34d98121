/*
 * Wraps the views of the giftbox_tab_groupcall layout so callers reach its nine child views
 * through typed final fields instead of repeated lookups. inflate builds the view tree from the
 * layout resource, optionally adds it to a parent, and hands the root to bind. bind finds each
 * required child in a fixed order and then either constructs the binding or throws, naming the
 * first child it could not find. The private constructor only stores references and is called only
 * from bind, so every instance holds views that were present when bind ran.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.CircleImageView;

public final class GiftboxTabGroupcallBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the passed view to LinearLayout, so a root of any other
   * type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final FrameLayout giftChooseMemberContainer;

  @NonNull
  public final ImageView giftChooseMemberIcon;

  /**
   * Only stores the references that bind has already found and null-checked; it does no lookups of
   * its own.
   */
  private GiftboxTabGroupcallBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout container, @NonNull CircleImageView avatar,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView countText,
      @NonNull LinearLayout footer, @NonNull FrameLayout giftChooseMemberContainer,
      @NonNull ImageView giftChooseMemberIcon) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.avatar = avatar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.footer = footer;
    this.giftChooseMemberContainer = giftChooseMemberContainer;
    this.giftChooseMemberIcon = giftChooseMemberIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftboxTabGroupcallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the root's layout parameters be built from
    // parent, and the explicit addView below decides attachment. When attachToParent is true,
    // parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.giftbox_tab_groupcall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftboxTabGroupcallBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Each lookup overwrites id before searching, so after a break id holds exactly the resource
    // that failed. Lookups stop at the first miss, so when several views are absent only the
    // earliest in this order is reported.
    missingId: {
      id = 2131298239;
      // findChildViewById searches beneath rootView, not rootView itself, and returns null when
      // nothing matches.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131298240;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131298241;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131298242;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298281;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131298283;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131298284;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.gift_choose_member_container;
      FrameLayout giftChooseMemberContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftChooseMemberContainer == null) {
        break missingId;
      }

      id = R.id.gift_choose_member_icon;
      ImageView giftChooseMemberIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftChooseMemberIcon == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; this return is the only normal exit from the
      // labeled block.
      return new GiftboxTabGroupcallBinding((LinearLayout) rootView, icon, container, avatar,
          titleText, subtitleText, countText, footer, giftChooseMemberContainer, giftChooseMemberIcon);
    }
    // Runs only after a break. For example, if icon is found but container is not, id still holds
    // the container's ID, and getResourceName turns it into that resource's full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
