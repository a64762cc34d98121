/*
 * Binds the clip screen layout, a FrameLayout root holding a ViewPager2 and a ProgressBar, into
 * typed fields. Either inflate overload builds the tree from R.layout.activity_clip and hands the
 * root to bind. bind finds each child by id and either returns a filled binding or throws naming
 * the first id it could not find. The container field and the private root are one and the same
 * view.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixberel.media17.R;

public final class ActivityClipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityClipBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 pager,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.pager = pager;
    this.progressBar = progressBar;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; the view joins it in the next step, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClipBinding bind(@NonNull View rootView) {
    // On a missing view, id holds that view's id for the error message.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException rather than the missing-id message.
      FrameLayout container = (FrameLayout) rootView;

      // pager is checked before progressBar, so with both absent only pager's id reaches the
      // message.
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityClipBinding((FrameLayout) rootView, pager, progressBar, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
