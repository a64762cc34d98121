/*
 * Holds direct references to the views of the inflated friend-list fragment layout. inflate builds
 * the view tree and hands it to bind. bind looks up each required child by id and throws a
 * NullPointerException naming the first one it cannot find; if all are present, it packs the root
 * and children into an object that never changes. Callers reach the children through the public
 * final fields and the root through getRoot. The root must be a ConstraintLayout, because bind
 * casts it to that type before constructing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Every field is final and set once by the private constructor, so instances come only from
 * inflate or bind.
 */
public final class FragmentSingleFriendListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvFollows;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View contentLayout;

  @NonNull
  public final View emptyLayout;

  @NonNull
  public final TextView titleText;

  private FragmentSingleFriendListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull ConstraintLayout layout, @NonNull TextView textView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvFollows, @NonNull RecyclerView recyclerView, @NonNull View contentLayout, @NonNull View emptyLayout, @NonNull TextView titleText) {
    // Fields are assigned in parameter order; bind must pass its arguments in exactly this order,
    // since several parameters share a type and a swap would still compile.
    this.rootView = rootView;
    this.imageView = imageView;
    this.layout = layout;
    this.textView = textView;
    this.progressBar = progressBar;
    this.rvFollows = rvFollows;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.emptyLayout = emptyLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleFriendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the new tree, while parent is still used to
    // resolve layout parameters; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_single_friend_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleFriendListBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup leaves its id in id and breaks out, so the code after the
    // block can name the missing view; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.imageView;
      // findChildViewById searches the children of rootView rather than rootView itself, and
      // yields null when no child has that id.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // This lookup uses an integer literal instead of an R.id constant; on failure,
      // getResourceName still turns it into a resource name for the message.
      id = 2131297811;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_follows;
      RecyclerView rvFollows = ViewBindings.findChildViewById(rootView, id);
      if (rvFollows == null) {
        break missingId;
      }

      // From here on, the checks throw directly with the same message format instead of breaking
      // out, so id is not updated for these lookups.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recycler_view)));
      }
      View contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (contentLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.content_layout)));
      }
      View emptyLayout = ViewBindings.findChildViewById(rootView, R.id.empty_layout);
      if (emptyLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.empty_layout)));
      }
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (titleText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title_text)));
      }
      // The cast throws ClassCastException if the bound root is not a ConstraintLayout, even when
      // every child was found.
      return new FragmentSingleFriendListBinding((ConstraintLayout) rootView, imageView, layout,
          textView, progressBar, rvFollows, recyclerView, contentLayout, emptyLayout, titleText);
    }
    // Reached only through a break. For example, if progress_bar is absent, id still equals
    // R.id.progress_bar and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
