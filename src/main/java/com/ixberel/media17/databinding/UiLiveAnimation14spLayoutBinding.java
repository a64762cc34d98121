/*
 * Binds a LinearLayout root containing a Lottie animation view and a text label, and exposes them
 * as liveAnimationImgV and liveAnimationTxtV. bind searches for the animation view first and the
 * label second, and stops at the first one that is absent with an exception naming its resource.
 * The same root object is handed over twice, becoming both the root returned by getRoot and
 * liveAnimationLayout.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixberel.media17.R;

public final class UiLiveAnimation14spLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView liveAnimationImgV;

  @NonNull
  public final LinearLayout liveAnimationLayout;

  @NonNull
  public final TextView liveAnimationTxtV;

  private UiLiveAnimation14spLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull LinearLayout container,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.liveAnimationImgV = animationView;
    this.liveAnimationLayout = container;
    this.liveAnimationTxtV = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiLiveAnimation14spLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception below can name the missing view.
    int id;
    // On a break the return is skipped and id still holds the lookup that failed; a missing
    // animation view leaves R.id.animation_view there, and the label is never searched.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // Because the cast comes after the first lookup, a root of the wrong type is only noticed
      // once the animation view exists.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.animation_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new UiLiveAnimation14spLayoutBinding((LinearLayout) rootView, animationView, container,
          label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
