/*
 * Binds a layout rooted in a RelativeLayout that holds a nested
 * LayoutLeaderboardMyselfPointBinding, a ListView, a TextView and a ProgressBar. inflate creates
 * the tree unattached, optionally adds it to the parent, and passes it to bind. bind looks up each
 * child by id and either returns a fully populated binding or throws NullPointerException naming
 * the first id it could not find.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PresentBoardActivityLiveViewerNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutLeaderboardMyselfPointBinding myselfPointBinding;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ProgressBar progressBar;

  private PresentBoardActivityLiveViewerNewBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutLeaderboardMyselfPointBinding myselfPointBinding, @NonNull ListView listView,
      @NonNull TextView textView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.myselfPointBinding = myselfPointBinding;
    this.listView = listView;
    this.textView = textView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresentBoardActivityLiveViewerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached after inflation so that bind receives the inflated root and not the
    // parent. Passing attachToParent as true needs a non-null parent.
    View root = inflater.inflate(2131494382, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresentBoardActivityLiveViewerNewBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id first, so on a break id still holds the failed id. For example, if no
    // ListView is found, the exception names the resource for 2131299676.
    missingId: {
      id = 2131299346;
      View myselfPoint = ViewBindings.findChildViewById(rootView, id);
      if (myselfPoint == null) {
        break missingId;
      }
      // The child found above is wrapped in its own binding at once, before the later lookups run.
      // Only that binding object is kept as a field, not the raw View.
      LayoutLeaderboardMyselfPointBinding myselfPointBinding = LayoutLeaderboardMyselfPointBinding.bind(myselfPoint);

      id = 2131299676;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = 2131300203;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131300672;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new PresentBoardActivityLiveViewerNewBinding((RelativeLayout) rootView, myselfPointBinding,
          listView, textView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
