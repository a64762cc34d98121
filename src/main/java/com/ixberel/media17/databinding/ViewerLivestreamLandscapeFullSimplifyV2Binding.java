/*
 * Gives typed access to the ViewStubs of viewer_livestream_landscape_full_simplify_v2, whose root
 * must be a FrameLayout. inflate inflates the layout without attaching it, adds it to the parent
 * on request and passes the root to bind. bind exposes the root twice, as rootView and as
 * flParent. It requires nine stubs and throws NullPointerException naming the first one it cannot
 * find. The constructor stores what bind hands it and does no lookups of its own.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewerLivestreamLandscapeFullSimplifyV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView: bind fills both from the root it receives.
   */
  @NonNull
  public final FrameLayout flParent;

  /**
   * Each stub field stays a ViewStub reference. Inflating a stub replaces it in the hierarchy, so
   * the new view comes from the value inflate returns, and a second inflate on the same stub
   * throws because the stub no longer has a parent.
   */
  @NonNull
  public final ViewStub topStub;

  @NonNull
  public final ViewStub leftBottomStub;

  @NonNull
  public final ViewStub rightStub;

  @NonNull
  public final ViewStub rightBottomStub;

  @NonNull
  public final ViewStub centerViewStub;

  @NonNull
  public final android.view.ViewStub stubFirst;

  @NonNull
  public final android.view.ViewStub stubThird;

  @NonNull
  public final android.view.ViewStub viewerLivestreamCheckingStub;

  @NonNull
  public final android.view.ViewStub viewerLivestreamTutorialStub;

  /**
   * Takes the arguments in the same order as the constructor call in bind, so any new stub must be
   * added at matching positions in both places.
   */
  private ViewerLivestreamLandscapeFullSimplifyV2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flParent, @NonNull ViewStub topStub, @NonNull ViewStub leftBottomStub,
      @NonNull ViewStub rightStub, @NonNull ViewStub rightBottomStub,
      @NonNull ViewStub centerViewStub, @NonNull android.view.ViewStub stubFirst, @NonNull android.view.ViewStub stubThird, @NonNull android.view.ViewStub viewerLivestreamCheckingStub, @NonNull android.view.ViewStub viewerLivestreamTutorialStub) {
    this.rootView = rootView;
    this.flParent = flParent;
    this.topStub = topStub;
    this.leftBottomStub = leftBottomStub;
    this.rightStub = rightStub;
    this.rightBottomStub = rightBottomStub;
    this.centerViewStub = centerViewStub;
    this.stubFirst = stubFirst;
    this.stubThird = stubThird;
    this.viewerLivestreamCheckingStub = viewerLivestreamCheckingStub;
    this.viewerLivestreamTutorialStub = viewerLivestreamTutorialStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerLivestreamLandscapeFullSimplifyV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the FrameLayout root itself, and the parent at this
    // point only supplies layout params. The parent must be non-null when attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.viewer_livestream_landscape_full_simplify_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerLivestreamLandscapeFullSimplifyV2Binding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view in `id`.
    int id;
    missingId: {
      // The root is its own flParent, because findChildViewById searches only below the root and
      // could never return it. This cast runs before any lookup, so a root that is not a
      // FrameLayout fails with ClassCastException before any missing stub is reported.
      FrameLayout flParent = (FrameLayout) rootView;

      // The first five stubs report failures through the labeled break and are checked in this
      // order: top, left bottom, right, right bottom, center.
      id = R.id.topStub;
      ViewStub topStub = ViewBindings.findChildViewById(rootView, id);
      if (topStub == null) {
        break missingId;
      }

      id = R.id.leftBottomStub;
      ViewStub leftBottomStub = ViewBindings.findChildViewById(rootView, id);
      if (leftBottomStub == null) {
        break missingId;
      }

      id = R.id.rightStub;
      ViewStub rightStub = ViewBindings.findChildViewById(rootView, id);
      if (rightStub == null) {
        break missingId;
      }

      id = R.id.rightBottomStub;
      ViewStub rightBottomStub = ViewBindings.findChildViewById(rootView, id);
      if (rightBottomStub == null) {
        break missingId;
      }

      id = R.id.centerViewStub;
      ViewStub centerViewStub = ViewBindings.findChildViewById(rootView, id);
      if (centerViewStub == null) {
        break missingId;
      }

      // The last four stubs throw directly, using the same message form and naming their id
      // inline. At this point `id` still holds the centerViewStub id, but nothing reads it.
      android.view.ViewStub stubFirst = ViewBindings.findChildViewById(rootView, R.id.stub_first);
      if (stubFirst == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.stub_first)));
      }
      android.view.ViewStub stubThird = ViewBindings.findChildViewById(rootView, R.id.stub_third);
      if (stubThird == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.stub_third)));
      }
      android.view.ViewStub viewerLivestreamCheckingStub = ViewBindings.findChildViewById(rootView, R.id.viewer_livestream_checking_stub);
      if (viewerLivestreamCheckingStub == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewer_livestream_checking_stub)));
      }
      android.view.ViewStub viewerLivestreamTutorialStub = ViewBindings.findChildViewById(rootView, R.id.viewer_livestream_tutorial_stub);
      if (viewerLivestreamTutorialStub == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewer_livestream_tutorial_stub)));
      }
      return new ViewerLivestreamLandscapeFullSimplifyV2Binding((FrameLayout) rootView, flParent,
          topStub, leftBottomStub, rightStub, rightBottomStub, centerViewStub, stubFirst, stubThird, viewerLivestreamCheckingStub, viewerLivestreamTutorialStub);
    }
    // Reached only through a break from the first five lookups. getResourceName turns the int id
    // into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
