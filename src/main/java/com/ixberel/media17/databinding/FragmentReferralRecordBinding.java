/*
 * Binds the fragment_referral_record layout. bind requires five views, checked in order through
 * one labeled block, so the first absent one is named in a NullPointerException. The private
 * constructor stores those five, then fills headerContainer and listContainer with findViewById
 * calls on the root that are not checked. The root must be a ConstraintLayout.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ixberel.media17.R;

public final class FragmentReferralRecordBinding implements ViewBinding {
  /**
   * Filled in the constructor by findViewById without a null check, so it is null if no view in
   * the tree has the list_container ID. headerContainer works the same way, with header_container.
   */
  @NonNull
  public final android.widget.FrameLayout listContainer;

  @NonNull
  public final android.widget.FrameLayout headerContainer;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final LinearLayout header;

  /**
   * Comes from the constructor parameter empty, which bind finds under R.id.empty.
   */
  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final RelativeLayout listView;

  @NonNull
  public final PullToRefreshRecyclerView refreshList;

  private FragmentReferralRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countText, @NonNull LinearLayout header, @NonNull ImageView empty,
      @NonNull RelativeLayout listView, @NonNull PullToRefreshRecyclerView refreshList) {
    this.rootView = rootView;
    this.countText = countText;
    this.header = header;
    this.emptyIcon = empty;
    this.listView = listView;
    this.refreshList = refreshList;
    // These two lookups run after the checked fields are set and do not go through bind's checks,
    // so neither can make bind throw.
    this.headerContainer = this.rootView.findViewById(com.ixberel.media17.R.id.header_container);
    this.listContainer = this.rootView.findViewById(com.ixberel.media17.R.id.list_container);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReferralRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the inflater uses the parent's layout params.
    // addView below attaches only on request and needs a non-null parent then.
    View root = inflater.inflate(R.layout.fragment_referral_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReferralRecordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break passes the missing view's ID to
    // the throw after the block.
    missingId: {
      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.empty;
      ImageView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The RelativeLayout stored as listView is found under R.id.progressBar, and refreshList
      // below is found under R.id.recordList.
      RelativeLayout listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.recordList;
      PullToRefreshRecyclerView refreshList = ViewBindings.findChildViewById(rootView, id);
      if (refreshList == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new FragmentReferralRecordBinding((ConstraintLayout) rootView, countText, header,
          empty, listView, refreshList);
    }
    // Reached only by a break. It names the failed lookup via getResourceName, for example the ID
    // of countText if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
