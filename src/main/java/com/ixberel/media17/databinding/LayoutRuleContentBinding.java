/*
 * Wraps a FrameLayout root around a single required condition list RecyclerView. inflate builds
 * the tree and delegates to bind, which resolves the list and throws if it is absent.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutRuleContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView conditionListRv;

  private LayoutRuleContentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView conditionListRv) {
    this.rootView = rootView;
    this.conditionListRv = conditionListRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRuleContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation so the view is never added twice. The caller's flag is
    // honoured by the addView below.
    View root = inflater.inflate(2131494149, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRuleContentBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in place for the error message below.
    int id;
    missingId: {
      id = 2131301119;
      RecyclerView conditionListRv = ViewBindings.findChildViewById(rootView, id);
      if (conditionListRv == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after the list lookup succeeds, so a missing list is
      // reported before a wrong root type.
      return new LayoutRuleContentBinding((FrameLayout) rootView, conditionListRv);
    }
    // Only the list lookup can reach here, so id always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
