/*
 * Gives typed access to an inflated fragment_gift_page hierarchy: a ConstraintLayout root, a
 * RecyclerView that must be present, and two more views looked up by id. Both inflate overloads
 * end in bind. bind confirms the RecyclerView exists before the private constructor runs. The
 * constructor then fetches progress_layout and no_data_stub from the root itself.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout fragment_gift_page: the ConstraintLayout root and 1 child view that its callers read.
 */
public final class FragmentGiftPageBinding implements ViewBinding {
  @NonNull
  public final android.view.ViewStub noDataStub;

  @NonNull
  public final android.view.View progressLayout;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView giftRecyclerView;

  private FragmentGiftPageBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView giftRecyclerView) {
    this.rootView = rootView;
    this.giftRecyclerView = giftRecyclerView;
    // These two views are looked up on the root during construction rather than in bind, so bind's
    // missing-view check does not cover them.
    this.progressLayout = this.rootView.findViewById(com.ixberel.media17.R.id.progress_layout);
    this.noDataStub = this.rootView.findViewById(com.ixberel.media17.R.id.no_data_stub);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiftPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiftPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // while still returning the new root, which addView below attaches on request; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_gift_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiftPageBinding bind(@NonNull View rootView) {
    int id;
    // A missing view exits the labelled block with id still holding the id just tried, so the
    // exception text names that view, in the form package:id/giftRecyclerView.
    missingId: {
      id = R.id.giftRecyclerView;
      RecyclerView giftRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (giftRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type raises
      // ClassCastException here.
      return new FragmentGiftPageBinding((ConstraintLayout) rootView, giftRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
