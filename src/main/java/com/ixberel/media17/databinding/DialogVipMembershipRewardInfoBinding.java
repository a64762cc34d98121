/*
 * Binds the views of the dialog_vip_membership_reward_info layout. bind checks seven required ids
 * in order, wraps the error layout in its own binding and throws naming the first id not found.
 * The private constructor stores the views and fills a few more fields with unchecked findViewById
 * calls, plus two that alias required ones. inflate builds the tree and delegates to bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogVipMembershipRewardInfoBinding implements ViewBinding {
  /**
   * Same SwipeRefreshLayout as wingsViewWings; the fields above rootView other than this and
   * errorStatus come from unchecked findViewById calls and are null when the id is absent.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.view.View loadingProgress;

  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final LayoutConnectTryAgainBinding errorStatus;

  @NonNull
  public final android.view.View errorBgLayout;

  @NonNull
  public final android.widget.TextView contentText;

  @NonNull
  public final android.view.View actCheck;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final View divider;

  @NonNull
  public final LayoutConnectTryAgainBinding errorLayout;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView title;

  /**
   * Holds the SwipeRefreshLayout found by id wings_view_wings_refresh_layout.
   */
  @NonNull
  public final SwipeRefreshLayout wingsViewWings;

  @NonNull
  public final RecyclerView wingsViewWingsTopRecyclerView;

  private DialogVipMembershipRewardInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull View divider,
      @NonNull LayoutConnectTryAgainBinding errorLayout, @NonNull ProgressBar loading,
      @NonNull TextView title, @NonNull SwipeRefreshLayout wingsViewWings,
      @NonNull RecyclerView wingsViewWingsTopRecyclerView) {
    // Set first because the lookups below read this.rootView.
    this.rootView = rootView;
    this.back = back;
    this.divider = divider;
    this.errorLayout = errorLayout;
    this.loading = loading;
    this.title = title;
    this.wingsViewWings = wingsViewWings;
    this.wingsViewWingsTopRecyclerView = wingsViewWingsTopRecyclerView;
    // Each result is cast to the field's type on assignment, so a matching id on a view of another
    // class throws ClassCastException.
    this.actCheck = this.rootView.findViewById(com.ixberel.media17.R.id.act_check);
    this.contentText = this.rootView.findViewById(com.ixberel.media17.R.id.content_text);
    this.errorBgLayout = this.rootView.findViewById(com.ixberel.media17.R.id.error_bg_layout);
    this.errorStatus = errorLayout;
    this.imageView = this.rootView.findViewById(com.ixberel.media17.R.id.image_view);
    this.loadingProgress = this.rootView.findViewById(com.ixberel.media17.R.id.loading_progress);
    this.recyclerView = this.rootView.findViewById(com.ixberel.media17.R.id.recycler_view);
    this.swipeRefreshLayout = wingsViewWings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipMembershipRewardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root but attaching is left to addView below, which
    // throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_vip_membership_reward_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so on a missing view the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static DialogVipMembershipRewardInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any failed check breaks here and skips to the throw; with several views missing, the first
    // in this order (back, divider, connect_try_again_layout and so on) is reported.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.connect_try_again_layout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      // The constructor receives this nested binding, not the raw view.
      LayoutConnectTryAgainBinding bindingErrorLayout = LayoutConnectTryAgainBinding.bind(errorLayout);

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wings_view_wings_refresh_layout;
      SwipeRefreshLayout wingsViewWings = ViewBindings.findChildViewById(rootView, id);
      if (wingsViewWings == null) {
        break missingId;
      }

      id = R.id.wings_view_wings_top_recycler_view;
      RecyclerView wingsViewWingsTopRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (wingsViewWingsTopRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new DialogVipMembershipRewardInfoBinding((ConstraintLayout) rootView, back, divider,
          bindingErrorLayout, loading, title, wingsViewWings, wingsViewWingsTopRecyclerView);
    }
    // id holds the failed lookup's value; if only title is missing, the message ends with the
    // resource name of R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
