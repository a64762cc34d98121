/*
 * Binds the children of a FrameLayout-rooted layout, including one included sub-layout with its
 * own binding, to typed final fields. inflate inflates the layout resource and forwards the root
 * to bind. bind looks up nine children in a fixed sequence, binds the sub-layout as soon as its
 * root is found, and passes everything to the private constructor. The first lookup returning null
 * ends the search and throws with that ID's resource name, so a constructed instance holds only
 * non-null references.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.ui.view.feedback.FeedbackImageView;

import com.ixberel.media17.R;

public final class FragmentLeaderBoardRankingListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FeedbackImageView avatarImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout rankLayout;

  /**
   * A nested binding rather than a view: it wraps the included layout found under its own ID, so
   * that layout's views are reached through this object.
   */
  @NonNull
  public final LayoutMyRankBinding myRankBinding;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView viewHint;

  @NonNull
  public final TextView titleText;

  /**
   * Private; only bind calls it after every lookup succeeded, and it just stores the given
   * references.
   */
  private FragmentLeaderBoardRankingListBinding(@NonNull FrameLayout rootView,
      @NonNull FeedbackImageView avatarImage, @NonNull ImageView iconImage,
      @NonNull RelativeLayout headerLayout, @NonNull LinearLayout rankLayout,
      @NonNull LayoutMyRankBinding myRankBinding, @NonNull ProgressBar loadingBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView viewHint,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.iconImage = iconImage;
    this.headerLayout = headerLayout;
    this.rankLayout = rankLayout;
    this.myRankBinding = myRankBinding;
    this.loadingBar = loadingBar;
    this.recyclerView = recyclerView;
    this.viewHint = viewHint;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeaderBoardRankingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; the root is attached by hand
    // afterwards if attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(2131493503, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeaderBoardRankingListBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = 2131299053;
      FeedbackImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131299074;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131299303;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131299321;
      LinearLayout rankLayout = ViewBindings.findChildViewById(rootView, id);
      if (rankLayout == null) {
        break missingId;
      }

      id = 2131299369;
      View myRankLayout = ViewBindings.findChildViewById(rootView, id);
      if (myRankLayout == null) {
        break missingId;
      }
      // Bound right after its root is found, before the remaining lookups; any exception from this
      // nested bind propagates as is, bypassing this method's missing-ID message.
      LayoutMyRankBinding myRankBinding = LayoutMyRankBinding.bind(myRankLayout);

      id = 2131300681;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // Uses the R-class constant instead of a literal, but is checked and reported the same way
      // as the others.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131302451;
      TextView viewHint = ViewBindings.findChildViewById(rootView, id);
      if (viewHint == null) {
        break missingId;
      }

      id = 2131302493;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout; another root type throws ClassCastException here
      // even though every child was found.
      return new FragmentLeaderBoardRankingListBinding((FrameLayout) rootView, avatarImage,
          iconImage, headerLayout, rankLayout, myRankBinding, loadingBar, recyclerView, viewHint,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
