/*
 * Binds the fragment_redeemed_list layout, with a nested binding for the included apiFailed
 * layout. bind checks apiFailed first and binds it at once. It then checks five more views through
 * the shared labeled failure path, and finally two views that throw inline. The first absent view
 * ends the call with a NullPointerException that names it. On success the private constructor
 * stores all of them, and the root must be a ConstraintLayout, since bind casts it.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ixberel.media17.R;

public final class FragmentRedeemedListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the nested binding built from the view with ID apiFailed. layoutApiFailed, by
   * contrast, is the raw view found under a separate ID, layout_api_failed.
   */
  @NonNull
  public final LayoutApiFailedBinding apiFailed;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * refreshList and rvRedeem share the PullToRefreshRecyclerView type but are found under two IDs,
   * refreshList and rv_redeem.
   */
  @NonNull
  public final PullToRefreshRecyclerView refreshList;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final View layoutApiFailed;

  @NonNull
  public final com.handmark.pulltorefresh.library.PullToRefreshRecyclerView rvRedeem;

  /**
   * Only bind calls this private constructor, after every lookup has returned a non-null view.
   */
  private FragmentRedeemedListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutApiFailedBinding apiFailed, @NonNull LinearLayout loadingContainer,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull PullToRefreshRecyclerView refreshList, @NonNull TextView emptyView, @NonNull View layoutApiFailed, @NonNull com.handmark.pulltorefresh.library.PullToRefreshRecyclerView rvRedeem) {
    this.rootView = rootView;
    this.apiFailed = apiFailed;
    this.loadingContainer = loadingContainer;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.refreshList = refreshList;
    this.emptyView = emptyView;
    this.layoutApiFailed = layoutApiFailed;
    this.rvRedeem = rvRedeem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRedeemedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent supplies only layout params. Attachment is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_redeemed_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRedeemedListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id holds the current lookup's ID throughout the block, so a break hands the missing view's
      // ID to the throw after the block.
      id = R.id.apiFailed;
      View apiFailed = ViewBindings.findChildViewById(rootView, id);
      if (apiFailed == null) {
        break missingId;
      }
      // Runs the included layout's own checks right away, so a view missing inside it is reported
      // before loadingContainer is looked up.
      LayoutApiFailedBinding binding_apiFailed = LayoutApiFailedBinding.bind(apiFailed);

      id = R.id.loadingContainer;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshList;
      PullToRefreshRecyclerView refreshList = ViewBindings.findChildViewById(rootView, id);
      if (refreshList == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // These two checks name their ID directly and throw on their own. They leave id at the
      // emptyView ID, and their messages use their own IDs.
      View layoutApiFailed = ViewBindings.findChildViewById(rootView, R.id.layout_api_failed);
      if (layoutApiFailed == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_api_failed)));
      }
      com.handmark.pulltorefresh.library.PullToRefreshRecyclerView rvRedeem = ViewBindings.findChildViewById(rootView, R.id.rv_redeem);
      if (rvRedeem == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rv_redeem)));
      }
      // Throws ClassCastException if the root given to bind is not a ConstraintLayout.
      return new FragmentRedeemedListBinding((ConstraintLayout) rootView, binding_apiFailed,
          loadingContainer, progressBar, recyclerView, refreshList, emptyView, layoutApiFailed, rvRedeem);
    }
    // Reached only by a break. It converts the last ID stored in id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
