/*
 * Binds a small tutorial layout whose root LinearLayout holds one required image; bind finds the
 * image by id, reuses the root as contentLayout, and throws with the resource name if the image is
 * absent.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewerLivestreamTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tutorialImage;

  /**
   * Same object as the root; bind assigns the cast root instead of looking up a child.
   */
  @NonNull
  public final LinearLayout contentLayout;

  private ViewerLivestreamTutorialBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView tutorialImage, @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.tutorialImage = tutorialImage;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerLivestreamTutorialBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    missingId: {
      id = 2131297865;
      ImageView tutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImage == null) {
        break missingId;
      }

      LinearLayout contentLayout = (LinearLayout) rootView;

      return new ViewerLivestreamTutorialBinding((LinearLayout) rootView, tutorialImage,
          contentLayout);
    }
    // Reached only when tutorialImage was not found, since that is the one lookup that can break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
