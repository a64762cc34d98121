/*
 * Wraps the inflated viewer-comment layout and holds typed references to its comment container and
 * list. inflate builds the view tree without attaching it, optionally adds it to the parent, then
 * hands the tree to bind. bind looks up each required child by id and either returns a binding or
 * throws naming the first id it could not find.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentLiveroomViewerCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout commentContainer;

  @NonNull
  public final RecyclerView commentList;

  /**
   * Private, so instances come only from bind, after every child has been found; no field is ever
   * null.
   */
  private FragmentLiveroomViewerCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout commentContainer, @NonNull RecyclerView commentList) {
    this.rootView = rootView;
    this.commentContainer = commentContainer;
    this.commentList = commentList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveroomViewerCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching, so the attach step
    // below stays explicit.
    View root = inflater.inflate(R.layout.fragment_liveroom_viewer_comment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveroomViewerCommentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // Any failed lookup breaks out of this block to the shared throw below, carrying the id set
    // just before it.
    missingId: {
      id = R.id.commentContainer;
      LinearLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      // The list is found under the recyclerView id, not one named after the field. If both
      // children are missing, the commentContainer lookup fails first and its id is the one
      // reported.
      id = R.id.recyclerView;
      RecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentLiveroomViewerCommentBinding((ConstraintLayout) rootView, commentContainer,
          commentList);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
