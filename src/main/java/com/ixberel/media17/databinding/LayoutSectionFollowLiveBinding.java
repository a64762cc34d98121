/*
 * Binds a ConstraintLayout section to eleven references: the root twice, as rootView and
 * container, then nine required descendants, among them three RecyclerViews, a Button and two
 * TextViews. bind casts the root and checks five children through the labeled block, then four
 * more with direct throws. The binding is built only when every one exists. Any absence ends in a
 * NullPointerException whose message names the missing id.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutSectionFollowLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout followLiveContainer;

  @NonNull
  public final TextView followLiveTitle;

  @NonNull
  public final Button gotoFollowBtn;

  @NonNull
  public final RecyclerView livedFollowingRecyclerview;

  @NonNull
  public final android.widget.TextView emptyMessageTxt;

  @NonNull
  public final View followButton;

  @NonNull
  public final RecyclerView listFollowingLive;

  @NonNull
  public final View liveContainer;

  /**
   * Takes all eleven references by position, so swapping two arguments of the same type still
   * compiles but stores each view in the other's field.
   */
  private LayoutSectionFollowLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull View divider,
      @NonNull ConstraintLayout followLiveContainer, @NonNull TextView followLiveTitle,
      @NonNull Button gotoFollowBtn, @NonNull RecyclerView livedFollowingRecyclerview, @NonNull android.widget.TextView emptyMessageTxt, @NonNull View followButton, @NonNull RecyclerView listFollowingLive, @NonNull View liveContainer) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.followLiveContainer = followLiveContainer;
    this.followLiveTitle = followLiveTitle;
    this.gotoFollowBtn = gotoFollowBtn;
    this.livedFollowingRecyclerview = livedFollowingRecyclerview;
    this.emptyMessageTxt = emptyMessageTxt;
    this.followButton = followButton;
    this.listFollowingLive = listFollowingLive;
    this.liveContainer = liveContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSectionFollowLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only. With attachToParent true and a null parent, the
    // addView below throws NullPointerException.
    View root = inflater.inflate(2131494153, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSectionFollowLiveBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in place for the error message below.
    int id;
    missingId: {
      // The root cast is first, so a root that is not a ConstraintLayout throws ClassCastException
      // before any child is searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131297708;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131297812;
      // findChildViewById's generic return type is inferred from the variable. A view of a
      // different class under this id therefore throws ClassCastException here rather than
      // returning null.
      ConstraintLayout followLiveContainer = ViewBindings.findChildViewById(rootView, id);
      if (followLiveContainer == null) {
        break missingId;
      }

      id = 2131297813;
      TextView followLiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (followLiveTitle == null) {
        break missingId;
      }

      id = 2131298098;
      Button gotoFollowBtn = ViewBindings.findChildViewById(rootView, id);
      if (gotoFollowBtn == null) {
        break missingId;
      }

      // This is the last lookup that uses the labeled block. If it fails, id holds this
      // RecyclerView's id when control reaches the shared throw.
      id = 2131299680;
      RecyclerView livedFollowingRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (livedFollowingRecyclerview == null) {
        break missingId;
      }

      // These four lookups use R.id constants and throw in place, building the same message text
      // without touching id.
      android.widget.TextView emptyMessageTxt = ViewBindings.findChildViewById(rootView, R.id.empty_message_txt);
      if (emptyMessageTxt == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.empty_message_txt)));
      }
      View followButton = ViewBindings.findChildViewById(rootView, R.id.follow_button);
      if (followButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.follow_button)));
      }
      RecyclerView listFollowingLive = ViewBindings.findChildViewById(rootView, R.id.list_following_live);
      if (listFollowingLive == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.list_following_live)));
      }
      View liveContainer = ViewBindings.findChildViewById(rootView, R.id.live_container);
      if (liveContainer == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.live_container)));
      }
      // container fills both the rootView and container parameters, in that order.
      return new LayoutSectionFollowLiveBinding(container, container, divider,
          followLiveContainer, followLiveTitle, gotoFollowBtn, livedFollowingRecyclerview, emptyMessageTxt, followButton, listFollowingLive, liveContainer);
    }
    // For example, if divider is found but followLiveContainer is absent, id was last set to that
    // container's id, which getResourceName turns into the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
