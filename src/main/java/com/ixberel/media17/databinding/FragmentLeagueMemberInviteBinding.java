/*
 * Gives typed access to an inflated fragment_league_member_invite layout. It exposes a
 * ConstraintLayout root and six children: a RecyclerView, a TextView, a Button, a
 * SwipeRefreshLayout, a ProgressBar and a FrameLayout. inflate builds the hierarchy, optionally
 * attaches it to parent, and passes it to bind. bind looks up the children one by one and
 * constructs the binding only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout fragment_league_member_invite: the ConstraintLayout root and 6 child views that its callers read.
 */
public final class FragmentLeagueMemberInviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView inviteLimitText;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final FrameLayout networkErrorLayout;

  private FragmentLeagueMemberInviteBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TextView inviteLimitText, @NonNull Button retryButton, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ProgressBar loadingProgress, @NonNull FrameLayout networkErrorLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.inviteLimitText = inviteLimitText;
    this.retryButton = retryButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.loadingProgress = loadingProgress;
    this.networkErrorLayout = networkErrorLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeagueMemberInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeagueMemberInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the inflated root rather than parent, with layout params
    // taken from parent when one is given; attaching then happens in the branch below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_league_member_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeagueMemberInviteBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a single exit for every failed lookup: id always holds the id of
    // the lookup in progress, so breaking out leaves exactly the id that was not found.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.invite_limit_text;
      TextView inviteLimitText = ViewBindings.findChildViewById(rootView, id);
      if (inviteLimitText == null) {
        break missingId;
      }

      // If this lookup fails, for example, the exception names retry_button, and
      // swipeRefreshLayout, loading_progress and network_error_layout are never searched.
      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // Unlike the other ids here, this one is camelCase, so the layout must declare it as
      // swipeRefreshLayout for the lookup to match.
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.network_error_layout;
      FrameLayout networkErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a different root type throws
      // ClassCastException instead of the missing-view exception.
      return new FragmentLeagueMemberInviteBinding((ConstraintLayout) rootView, recyclerView, inviteLimitText, retryButton, swipeRefreshLayout, loadingProgress, networkErrorLayout);
    }
    // Resolves the numeric id into its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
