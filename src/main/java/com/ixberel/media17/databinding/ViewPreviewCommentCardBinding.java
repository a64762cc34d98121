/*
 * Binds a layout whose root is a CardView holding a comment RecyclerView and a loading
 * ProgressBar. Only bind is declared, so callers supply a view they have already inflated. bind
 * finds both children by id, stops at the first missing one and throws with its resource name.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewPreviewCommentCardBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final ProgressBar loadingIndicator;

  private ViewPreviewCommentCardBinding(@NonNull CardView root,
      @NonNull RecyclerView commentList, @NonNull ProgressBar loadingIndicator) {
    this.root = root;
    this.commentList = commentList;
    this.loadingIndicator = loadingIndicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static ViewPreviewCommentCardBinding bind(@NonNull View view) {
    int id;
    // id is set before each search, so if commentList is found but loadingIndicator is not, the
    // break leaves id at R.id.loadingIndicator for the message.
    missingId: {
      id = R.id.commentList;
      RecyclerView commentList = ViewBindings.findChildViewById(view, id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(view, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // A view whose root is not a CardView passes both lookups and then throws ClassCastException
      // here.
      return new ViewPreviewCommentCardBinding((CardView) view, commentList, loadingIndicator);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
