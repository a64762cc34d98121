/*
 * Binds adapter_no_recommned_member_item, exposing one Button under a ConstraintLayout root.
 * inflate creates the views and calls bind, which checks that the button exists before building
 * the binding. A missing button ends in a NullPointerException that names its ID.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout adapter_no_recommned_member_item: the ConstraintLayout root and 1 child view that its callers read.
 */
public final class AdapterNoRecommnedMemberItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button loadMoreInviteMemberBtn;

  private AdapterNoRecommnedMemberItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button loadMoreInviteMemberBtn) {
    this.rootView = rootView;
    this.loadMoreInviteMemberBtn = loadMoreInviteMemberBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterNoRecommnedMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterNoRecommnedMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, so the caller's flag alone decides whether the
    // row joins parent.
    View root = inflater.inflate(R.layout.adapter_no_recommned_member_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterNoRecommnedMemberItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single required child, a failed lookup here is the only way to reach the exception
      // below.
      id = R.id.load_more_invite_member_btn;
      Button loadMoreInviteMemberBtn = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreInviteMemberBtn == null) {
        break missingId;
      }

      // The root is cast without a check; a root of another type throws ClassCastException here.
      return new AdapterNoRecommnedMemberItemBinding((ConstraintLayout) rootView, loadMoreInviteMemberBtn);
    }
    // id still holds R.id.load_more_invite_member_btn, since no other lookup runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
