/*
 * Wraps the likes screen layout. inflate builds the view tree from fragment_likes and hands it to
 * bind, which checks three required children and builds the object through the private
 * constructor. The constructor then resolves three more views, list, progress and stubEmptyView,
 * from the root's subtree by id and keeps them as plain View fields. Callers reach the tree
 * through getRoot or the public fields.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ixberel.media17.R;

public final class FragmentLikesBinding implements ViewBinding {
  @NonNull
  public final android.view.View stubEmptyView;

  @NonNull
  public final android.view.View progress;

  @NonNull
  public final android.view.View list;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar likePagePrgress;

  @NonNull
  public final PullToRefreshRecyclerView likeProfileList;

  @NonNull
  public final ViewStub likesAddFriendLayout;

  private FragmentLikesBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar likePagePrgress, @NonNull PullToRefreshRecyclerView likeProfileList,
      @NonNull ViewStub likesAddFriendLayout) {
    this.rootView = rootView;
    this.likePagePrgress = likePagePrgress;
    this.likeProfileList = likeProfileList;
    this.likesAddFriendLayout = likesAddFriendLayout;
    // These three are found with findViewById on the root after the checked children are stored,
    // so they come from the same tree that bind already searched.
    this.list = this.rootView.findViewById(com.ixberel.media17.R.id.list);
    this.progress = this.rootView.findViewById(com.ixberel.media17.R.id.progress);
    this.stubEmptyView = this.rootView.findViewById(com.ixberel.media17.R.id.stub_empty_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params that fit the
    // parent's type; the root is added by hand only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.fragment_likes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLikesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id holds the first one that is missing.
    int id;
    // Each break skips the constructor call, so control reaches the throw below only when a lookup
    // came back null.
    missingId: {
      id = R.id.likePagePrgress;
      ProgressBar likePagePrgress = ViewBindings.findChildViewById(rootView, id);
      if (likePagePrgress == null) {
        break missingId;
      }

      id = R.id.likeProfileList;
      PullToRefreshRecyclerView likeProfileList = ViewBindings.findChildViewById(rootView, id);
      if (likeProfileList == null) {
        break missingId;
      }

      id = R.id.likes_add_friend_layout;
      ViewStub likesAddFriendLayout = ViewBindings.findChildViewById(rootView, id);
      if (likesAddFriendLayout == null) {
        break missingId;
      }

      return new FragmentLikesBinding((FrameLayout) rootView, likePagePrgress, likeProfileList,
          likesAddFriendLayout);
    }
    // getResourceName gives the package:type/entry form, so a missing likeProfileList yields a
    // message ending in id/likeProfileList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
