/*
 * Binds fragment_genre_filter_setting, exposing a reset TextView, a close ImageView, an apply
 * TextView and two RecyclerViews under a ConstraintLayout root. The inflate overloads build the
 * tree and pass it to bind. bind looks up all five children in a fixed order and builds the
 * binding only when each one is found. The three text and image views report a missing view
 * through the shared exception after the labeled block, while each list throws its own.
 */
package com.ixberel.media17.databinding;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout fragment_genre_filter_setting: the ConstraintLayout root and 3 child views that its callers read.
 */
public final class FragmentGenreFilterSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView genreResetTv;

  @NonNull
  public final ImageView genreFilterCloseIv;

  @NonNull
  public final TextView genreFilterApplyTv;

  @NonNull
  public final RecyclerView recyclerOne;

  @NonNull
  public final RecyclerView recyclerTwo;

  private FragmentGenreFilterSettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView genreResetTv, @NonNull ImageView genreFilterCloseIv, @NonNull TextView genreFilterApplyTv, @NonNull RecyclerView recyclerOne, @NonNull RecyclerView recyclerTwo) {
    this.rootView = rootView;
    this.genreResetTv = genreResetTv;
    this.genreFilterCloseIv = genreFilterCloseIv;
    this.genreFilterApplyTv = genreFilterApplyTv;
    this.recyclerOne = recyclerOne;
    this.recyclerTwo = recyclerTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGenreFilterSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGenreFilterSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes attaching depend only on the flag and the addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_genre_filter_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGenreFilterSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first missing view, so if genre_reset_tv and genre_filter_apply_tv are
      // both absent only genre_reset_tv is named.
      id = R.id.genre_reset_tv;
      TextView genreResetTv = ViewBindings.findChildViewById(rootView, id);
      if (genreResetTv == null) {
        break missingId;
      }

      id = R.id.genre_filter_close_iv;
      ImageView genreFilterCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (genreFilterCloseIv == null) {
        break missingId;
      }

      // This is the last lookup that updates id; after it id stays R.id.genre_filter_apply_tv.
      id = R.id.genre_filter_apply_tv;
      TextView genreFilterApplyTv = ViewBindings.findChildViewById(rootView, id);
      if (genreFilterApplyTv == null) {
        break missingId;
      }

      // The two lists are looked up with constant IDs and throw on their own, so a missing list
      // never reaches the exception after the labeled block.
      RecyclerView recyclerOne = ViewBindings.findChildViewById(rootView, R.id.recycler_one);
      if (recyclerOne == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recycler_one)));
      }
      // recycler_two is checked only after recycler_one was found, so when both are missing the
      // message names recycler_one.
      RecyclerView recyclerTwo = ViewBindings.findChildViewById(rootView, R.id.recycler_two);
      if (recyclerTwo == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recycler_two)));
      }
      // All five children exist here; the root cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new FragmentGenreFilterSettingBinding((ConstraintLayout) rootView, genreResetTv, genreFilterCloseIv, genreFilterApplyTv, recyclerOne, recyclerTwo);
    }
    // Only the three views looked up through id can reach this line; for example, a missing
    // genre_filter_close_iv leaves id at R.id.genre_filter_close_iv and skips the later lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
