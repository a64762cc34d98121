/*
 * Binds the views of one layout whose root is a RelativeLayout, for the activity that shows it.
 * inflate loads the layout, adds it to the parent when asked, and passes the root to bind. bind
 * finds eight children by id and throws NullPointerException naming the first one missing. The
 * constructor stores them, then searches the root for three more views by id. Those three are
 * never passed through bind.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityArchiveMoreBinding implements ViewBinding {
  /**
   * Set in the constructor by searching the root with findViewById, not supplied by bind.
   */
  @NonNull
  public final android.view.View loadingView;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout archiveSwipeView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView archiveRecyclerView;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ViewStub viewStub;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View backButton;

  /**
   * The three findViewById calls come after rootView is assigned because they search it; running
   * them earlier would dereference a null field.
   */
  private ActivityArchiveMoreBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textView,
      @NonNull ViewStub viewStub, @NonNull ImageView imageView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleText, @NonNull View backButton) {
    this.backButton = backButton;
    this.titleText = titleText;
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textView = textView;
    this.viewStub = viewStub;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.archiveRecyclerView = this.rootView.findViewById(com.ixberel.media17.R.id.archive_recycler_view);
    this.archiveSwipeView = this.rootView.findViewById(com.ixberel.media17.R.id.archive_swipe_view);
    this.loadingView = this.rootView.findViewById(com.ixberel.media17.R.id.loading_view);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArchiveMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root itself, so bind always receives the layout root;
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ActivityArchiveMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492897, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArchiveMoreBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so breaking out leaves the failing id for the message
    // built after the block.
    missingId: {
      id = 2131296515;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = 2131296516;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131297814;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      id = 2131299028;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131300672;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131301132;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // titleText and backButton are checked outside the labeled block, so a missing one throws at
      // once with its own resource name.
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (titleText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title_text)));
      }
      View backButton = ViewBindings.findChildViewById(rootView, R.id.back_button);
      if (backButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.back_button)));
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ActivityArchiveMoreBinding((RelativeLayout) rootView, swipeRefreshLayout, textView,
          viewStub, imageView, progressBar, recyclerView, titleText, backButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
