/*
 * Binds the two ImageViews of the dialog_go_kart_faq layout, whose root is a FrameLayout. inflate
 * inflates the layout and passes the new root to bind. bind finds each child by id and either
 * returns a binding holding both or throws a NullPointerException naming the first id it could not
 * find.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogGoKartFaqBinding implements ViewBinding {
  @NonNull
  public final ImageView firstImage;

  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final ImageView secondImage;

  private DialogGoKartFaqBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage) {
    this.rootLayout = rootLayout;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
  }

  @NonNull
  public static DialogGoKartFaqBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup, the break jumps past the return to the throw, with id still holding the id
    // that failed.
    missingId: {
      id = com.ixberel.media17.R.id.firstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView,
          com.ixberel.media17.R.id.firstImage);
      if (firstImage == null) {
        break missingId;
      }
      // secondImage is looked up under R.id.title, so the view with that id must be an ImageView,
      // or the assignment throws ClassCastException.
      id = R.id.title;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, R.id.title);
      if (secondImage == null) {
        break missingId;
      }
      // Both children exist here, so the FrameLayout cast of the root is the last step that can
      // fail.
      return new DialogGoKartFaqBinding((FrameLayout) rootView, firstImage, secondImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogGoKartFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the inflated FrameLayout, which bind
    // requires, rather than parent; with attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(com.ixberel.media17.R.layout.dialog_go_kart_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }
}
