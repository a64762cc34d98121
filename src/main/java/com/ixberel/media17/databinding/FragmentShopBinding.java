/*
 * Binds the shop layout, whose root is a ConstraintLayout. inflate inflates it and calls bind,
 * which looks up eleven required children in a fixed order, including a PullToRefreshRecyclerView
 * and the project's CircleImageView. The first missing child stops binding with a
 * NullPointerException naming its id. When all are found, the private constructor stores them in
 * public final fields, and getRoot returns the root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ixberel.media17.view.CircleImageView;

/**
 * A set of view references with no behavior of its own, built only through inflate or bind.
 */
public final class FragmentShopBinding implements ViewBinding {
  /**
   * Root of the bound layout, cast to ConstraintLayout in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field here, set once in the constructor from a lookup in bind that
   * succeeded.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final PullToRefreshRecyclerView pullToRefreshRecyclerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CircleImageView circleImageView;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * Private so that only bind, after all its null checks, can create an instance.
   */
  private FragmentShopBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull CardView cardView,
      @NonNull PullToRefreshRecyclerView pullToRefreshRecyclerView, @NonNull ImageView imageView,
      @NonNull CircleImageView circleImageView, @NonNull RelativeLayout relativeLayout1,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout relativeLayout2,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.cardView = cardView;
    this.pullToRefreshRecyclerView = pullToRefreshRecyclerView;
    this.imageView = imageView;
    this.circleImageView = circleImageView;
    this.relativeLayout1 = relativeLayout1;
    this.progressBar = progressBar;
    this.relativeLayout2 = relativeLayout2;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is done below only on request and
    // needs a non-null parent.
    View root = inflater.inflate(2131493635, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed lookup breaks out with id left at that id, and the lines after the block report it;
    // reaching the return means all eleven were found.
    missingId: {
      id = 2131297016;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This id, like those used for progressBar, relativeLayout2 and textView3, is also looked up
      // in FragmentSelectingOpenIdBinding; each search covers only its own rootView.
      id = 2131297544;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = 2131298926;
      // If the view with this id is not a PullToRefreshRecyclerView, the assignment throws
      // ClassCastException rather than reaching the null check.
      PullToRefreshRecyclerView pullToRefreshRecyclerView =
          ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshRecyclerView == null) {
        break missingId;
      }

      id = 2131299110;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131299169;
      CircleImageView circleImageView = ViewBindings.findChildViewById(rootView, id);
      if (circleImageView == null) {
        break missingId;
      }

      id = 2131300555;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = 2131300672;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131300979;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = 2131302572;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131302669;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131302670;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Runs only after all lookups pass; a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      return new FragmentShopBinding((ConstraintLayout) rootView, recyclerView, cardView,
          pullToRefreshRecyclerView, imageView, circleImageView, relativeLayout1, progressBar,
          relativeLayout2, textView1, textView2, textView3);
    }
    // The id left by the break is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
