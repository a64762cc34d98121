/*
 * Inflates and binds a LinearLayout-rooted layout with a message TextView between two ImageViews.
 * inflate creates the tree detached, optionally adds it to a parent, and passes the root to bind.
 * bind looks up the three children in order, and the first one missing stops it with a
 * NullPointerException naming its resource ID.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutCelebrateNewYearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView imageStart;

  @NonNull
  public final ImageView imageEnd;

  private LayoutCelebrateNewYearBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull ImageView imageStart, @NonNull ImageView imageEnd) {
    this.rootView = rootView;
    this.message = message;
    this.imageStart = imageStart;
    this.imageEnd = imageEnd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCelebrateNewYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is this layout's root, which bind needs.
    // Attaching to the parent happens afterwards by hand.
    View root = inflater.inflate(2131494035, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCelebrateNewYearBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The three IDs are looked up in this order, and a break reports the one currently held in
      // id.
      id = 2131297030;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = 2131297031;
      ImageView imageStart = ViewBindings.findChildViewById(rootView, id);
      if (imageStart == null) {
        break missingId;
      }

      id = 2131297032;
      ImageView imageEnd = ViewBindings.findChildViewById(rootView, id);
      if (imageEnd == null) {
        break missingId;
      }

      // The cast to LinearLayout runs last, so a wrong root type surfaces only after all three
      // children are found.
      return new LayoutCelebrateNewYearBinding((LinearLayout) rootView, message, imageStart,
          imageEnd);
    }
    String missingId1 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
  }
}
