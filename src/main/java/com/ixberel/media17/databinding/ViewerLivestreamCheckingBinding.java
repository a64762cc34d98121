/*
 * Binds a LinearLayout root holding one ImageView and one TextView, which bind finds by id and
 * stores in final fields. The root is stored twice, as rootView and as viewerLivestreamChecking.
 * If either child cannot be found, bind throws a NullPointerException naming that child's
 * resource.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewerLivestreamCheckingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout viewerLivestreamChecking;

  @NonNull
  public final ImageView viewerLivestreamCheckingImage;

  @NonNull
  public final TextView viewerLivestreamCheckingText;

  private ViewerLivestreamCheckingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout viewerLivestreamChecking,
      @NonNull ImageView viewerLivestreamCheckingImage,
      @NonNull TextView viewerLivestreamCheckingText) {
    this.rootView = rootView;
    this.viewerLivestreamChecking = viewerLivestreamChecking;
    this.viewerLivestreamCheckingImage = viewerLivestreamCheckingImage;
    this.viewerLivestreamCheckingText = viewerLivestreamCheckingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Here the LinearLayout cast comes after both lookups, so a missing child is reported before a
   * wrong root type could raise ClassCastException.
   */
  @NonNull
  public static ViewerLivestreamCheckingBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The image is looked up first. If both children are absent, the message names the image's
      // id.
      id = 2131297099;
      ImageView viewerLivestreamCheckingImage = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamCheckingImage == null) {
        break missingId;
      }

      id = 2131297100;
      TextView viewerLivestreamCheckingText = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamCheckingText == null) {
        break missingId;
      }

      LinearLayout viewerLivestreamChecking = (LinearLayout) rootView;
      return new ViewerLivestreamCheckingBinding(viewerLivestreamChecking, viewerLivestreamChecking,
          viewerLivestreamCheckingImage, viewerLivestreamCheckingText);
    }
    // Reached only through a break, with id still naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
