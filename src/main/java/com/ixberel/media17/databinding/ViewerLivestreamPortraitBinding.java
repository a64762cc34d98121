/*
 * Binds the portrait viewer livestream layout to typed fields; its FrameLayout root holds
 * containers and ViewStubs. inflate builds the tree from R.layout.viewer_livestream_portrait and
 * passes its root to bind. bind looks up seventeen children by id in a fixed order and hands them
 * to the private constructor. The first id that is not found ends binding with a
 * NullPointerException naming the resource, so an instance exists only when every lookup
 * succeeded. After that the object only stores references and returns the root from getRoot.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewerLivestreamPortraitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * ViewStub fields keep the stub itself; once a stub is inflated it is replaced in the hierarchy,
   * and the inflated view is the one returned by the stub's inflate call rather than this
   * reference.
   */
  @NonNull
  public final ViewStub LivestreamTopPortraitStubTop;

  @NonNull
  public final FrameLayout LiveViewMaskPortrait;

  @NonNull
  public final FrameLayout bottomView;

  @NonNull
  public final ViewStub bottomViewStub;

  @NonNull
  public final FrameLayout centerView;

  @NonNull
  public final FrameLayout cohostContainerView;

  @NonNull
  public final FrameLayout layoutGiftFlow;

  @NonNull
  public final ViewStub mLivestreamPortraitStubMore_pk;

  @NonNull
  public final FrameLayout mLivestreamPortraitStubPkoverlappedview;

  @NonNull
  public final FrameLayout mLivestreamPortraitStubPkview;

  @NonNull
  public final RelativeLayout mLivestreamstub;

  @NonNull
  public final ViewStub mViewerStubHostView;

  @NonNull
  public final FrameLayout svgaGiftLayout;

  /**
   * Filled from a lookup whose id is written as an integer literal in bind rather than an R.id
   * constant.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout topBanner;

  @NonNull
  public final FrameLayout topView;

  @NonNull
  public final ViewStub viewStub;

  /**
   * Private so that instances come only from bind after all seventeen child lookups succeeded;
   * rootView is the root cast to FrameLayout.
   */
  private ViewerLivestreamPortraitBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub LivestreamTopPortraitStubTop, @NonNull FrameLayout LiveViewMaskPortrait,
      @NonNull FrameLayout bottomView, @NonNull ViewStub bottomViewStub,
      @NonNull FrameLayout centerView, @NonNull FrameLayout cohostContainerView,
      @NonNull FrameLayout layoutGiftFlow, @NonNull ViewStub mLivestreamPortraitStubMore_pk,
      @NonNull FrameLayout mLivestreamPortraitStubPkoverlappedview,
      @NonNull FrameLayout mLivestreamPortraitStubPkview,
      @NonNull RelativeLayout mLivestreamstub, @NonNull ViewStub mViewerStubHostView,
      @NonNull FrameLayout svgaGiftLayout, @NonNull FrameLayout frameLayout,
      @NonNull FrameLayout topBanner, @NonNull FrameLayout topView, @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.LivestreamTopPortraitStubTop = LivestreamTopPortraitStubTop;
    this.LiveViewMaskPortrait = LiveViewMaskPortrait;
    this.bottomView = bottomView;
    this.bottomViewStub = bottomViewStub;
    this.centerView = centerView;
    this.cohostContainerView = cohostContainerView;
    this.layoutGiftFlow = layoutGiftFlow;
    this.mLivestreamPortraitStubMore_pk = mLivestreamPortraitStubMore_pk;
    this.mLivestreamPortraitStubPkoverlappedview = mLivestreamPortraitStubPkoverlappedview;
    this.mLivestreamPortraitStubPkview = mLivestreamPortraitStubPkview;
    this.mLivestreamstub = mLivestreamstub;
    this.mViewerStubHostView = mViewerStubHostView;
    this.svgaGiftLayout = svgaGiftLayout;
    this.frameLayout = frameLayout;
    this.topBanner = topBanner;
    this.topView = topView;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so parent only provides layout params for the root, then adds the
   * root itself when attachToParent is true; that path throws NullPointerException if parent is
   * null. The root is attached before bind runs, so it stays in parent even if bind throws.
   */
  @NonNull
  public static ViewerLivestreamPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewer_livestream_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout containing every id below; the FrameLayout cast happens only at
   * the end, after all seventeen lookups succeed.
   */
  @NonNull
  public static ViewerLivestreamPortraitBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the error path after the labeled block knows which id failed.
    int id;
    missingId: {
      id = R.id.Livestream_top_portrait_stub_top;
      // findChildViewById searches beneath the root and returns null when the id is absent; a
      // found view of another class fails the implicit cast with ClassCastException.
      ViewStub LivestreamTopPortraitStubTop = ViewBindings.findChildViewById(rootView, id);
      if (LivestreamTopPortraitStubTop == null) {
        break missingId;
      }

      id = R.id.LiveViewMaskPortrait;
      FrameLayout LiveViewMaskPortrait = ViewBindings.findChildViewById(rootView, id);
      if (LiveViewMaskPortrait == null) {
        break missingId;
      }

      id = R.id.bottomView;
      FrameLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.bottom_view_stub;
      ViewStub bottomViewStub = ViewBindings.findChildViewById(rootView, id);
      if (bottomViewStub == null) {
        break missingId;
      }

      id = R.id.centerView;
      FrameLayout centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.cohost_container_view;
      FrameLayout cohostContainerView = ViewBindings.findChildViewById(rootView, id);
      if (cohostContainerView == null) {
        break missingId;
      }

      id = R.id.layout_gift_flow;
      FrameLayout layoutGiftFlow = ViewBindings.findChildViewById(rootView, id);
      if (layoutGiftFlow == null) {
        break missingId;
      }

      id = R.id.mLivestreamPortraitStubMore_pk;
      // The local variable drops the underscore, but it still fills the
      // mLivestreamPortraitStubMore_pk field through the constructor.
      ViewStub mLivestreamPortraitStubMorePk = ViewBindings.findChildViewById(rootView, id);
      if (mLivestreamPortraitStubMorePk == null) {
        break missingId;
      }

      id = R.id.mLivestreamPortraitStubPkoverlappedview;
      FrameLayout mLivestreamPortraitStubPkoverlappedview = ViewBindings.findChildViewById(rootView, id);
      if (mLivestreamPortraitStubPkoverlappedview == null) {
        break missingId;
      }

      id = R.id.mLivestreamPortraitStubPkview;
      FrameLayout mLivestreamPortraitStubPkview = ViewBindings.findChildViewById(rootView, id);
      if (mLivestreamPortraitStubPkview == null) {
        break missingId;
      }

      id = R.id.mLivestreamstub;
      RelativeLayout mLivestreamstub = ViewBindings.findChildViewById(rootView, id);
      if (mLivestreamstub == null) {
        break missingId;
      }

      id = R.id.mViewerStubHostView;
      ViewStub mViewerStubHostView = ViewBindings.findChildViewById(rootView, id);
      if (mViewerStubHostView == null) {
        break missingId;
      }

      id = R.id.svgaGiftLayout;
      FrameLayout svgaGiftLayout = ViewBindings.findChildViewById(rootView, id);
      if (svgaGiftLayout == null) {
        break missingId;
      }

      // Unlike every other lookup here, this id is an integer literal; if no view carries it, it
      // is reported through getResourceName like the rest.
      id = 2131301023;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.topBanner;
      FrameLayout topBanner = ViewBindings.findChildViewById(rootView, id);
      if (topBanner == null) {
        break missingId;
      }

      id = R.id.topView;
      FrameLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.viewStub;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every child was found.
      return new ViewerLivestreamPortraitBinding((FrameLayout) rootView,
          LivestreamTopPortraitStubTop, LiveViewMaskPortrait, bottomView, bottomViewStub,
          centerView, cohostContainerView, layoutGiftFlow, mLivestreamPortraitStubMorePk,
          mLivestreamPortraitStubPkoverlappedview, mLivestreamPortraitStubPkview, mLivestreamstub,
          mViewerStubHostView, svgaGiftLayout, frameLayout, topBanner, topView, viewStub);
    }
    // getResourceName renders the failed id as its full package:type/entry name for the message;
    // for example, a missing topBanner is named rather than shown as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
