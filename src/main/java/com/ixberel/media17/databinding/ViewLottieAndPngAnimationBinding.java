/*
 * Binds a merge layout whose LottieAnimationView, TextView and PngAnimationView are added straight
 * into a caller's parent. That parent serves as the root, typed only as View, so getRoot returns
 * the container the children went into.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixberel.media17.view.pnganimationview.PngAnimationView;

public final class ViewLottieAndPngAnimationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final PngAnimationView pngAnimationView;

  private ViewLottieAndPngAnimationBinding(@NonNull View rootView,
      @NonNull LottieAnimationView animationView, @NonNull TextView labelText,
      @NonNull PngAnimationView pngAnimationView) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.labelText = labelText;
    this.pngAnimationView = pngAnimationView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a parent because it becomes the binding's root; the explicit check throws
   * NullPointerException with the message parent before anything is inflated.
   */
  @NonNull
  public static ViewLottieAndPngAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Merge layout: the children are inflated straight into the parent.
    inflater.inflate(2131494622, parent);
    // bind receives parent rather than the return of inflate; if parent already had an earlier
    // child carrying one of these IDs, that child would be matched first.
    return bind(parent);
  }

  /**
   * Uses rootView with no cast, so any ViewGroup whose descendants hold all three IDs can be the
   * root. If only the Lottie view is found, id holds 2131299836 at the break.
   */
  @NonNull
  public static ViewLottieAndPngAnimationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131299835;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = 2131299836;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131300548;
      PngAnimationView pngAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (pngAnimationView == null) {
        break missingId;
      }

      return new ViewLottieAndPngAnimationBinding(rootView, animationView, labelText,
          pngAnimationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
