/*
 * Binds the view_pk_ending layout by inflating it directly into a required parent, so the parent
 * rather than a freshly inflated root becomes the binding's root. bind searches beneath that root
 * in a fixed order for two image-and-animation pairs and a PKRandomScoreView. It throws a
 * NullPointerException naming the first id it cannot find. Unlike the detached-inflate bindings,
 * there is no attachToParent choice here.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.pk.view.PKRandomScoreView;
import com.ixberel.media17.view.animation.AnimationView;

public final class ViewPkEndingBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was given to bind, rather than a view
   * created from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView endingImage;

  @NonNull
  public final AnimationView endingAnimation;

  @NonNull
  public final ImageView resultImage;

  @NonNull
  public final AnimationView resultAnimation;

  @NonNull
  public final PKRandomScoreView randomScoreView;

  private ViewPkEndingBinding(@NonNull View rootView, @NonNull ImageView endingImage,
      @NonNull AnimationView endingAnimation, @NonNull ImageView resultImage,
      @NonNull AnimationView resultAnimation, @NonNull PKRandomScoreView randomScoreView) {
    this.rootView = rootView;
    this.endingImage = endingImage;
    this.endingAnimation = endingAnimation;
    this.resultImage = resultImage;
    this.resultAnimation = resultAnimation;
    this.randomScoreView = randomScoreView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPkEndingBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The two-argument inflate always attaches to parent and bind then searches parent, so a null
    // parent leaves nothing to attach to or search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated content to parent and returns parent, so its
    // result is not needed; bind then searches parent for the children.
    inflater.inflate(R.layout.view_pk_ending, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPkEndingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so if ending_image and ending_animation are found but
    // result_image is not, the break leaves id at R.id.result_image and that name is reported.
    missingId: {
      id = R.id.ending_image;
      ImageView endingImage = ViewBindings.findChildViewById(rootView, id);
      if (endingImage == null) {
        break missingId;
      }

      id = R.id.ending_animation;
      AnimationView endingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (endingAnimation == null) {
        break missingId;
      }

      id = R.id.result_image;
      ImageView resultImage = ViewBindings.findChildViewById(rootView, id);
      if (resultImage == null) {
        break missingId;
      }

      id = R.id.result_animation;
      AnimationView resultAnimation = ViewBindings.findChildViewById(rootView, id);
      if (resultAnimation == null) {
        break missingId;
      }

      id = R.id.random_score_view;
      // Searched last, so it is reached only after all four earlier views were found.
      PKRandomScoreView randomScoreView = ViewBindings.findChildViewById(rootView, id);
      if (randomScoreView == null) {
        break missingId;
      }

      return new ViewPkEndingBinding(rootView, endingImage, endingAnimation, resultImage,
          resultAnimation, randomScoreView);
    }
    // Turns the failing id into its full resource name, for example
    // com.ixberel.media17:id/random_score_view, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
