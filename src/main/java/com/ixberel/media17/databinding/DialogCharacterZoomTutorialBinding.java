/*
 * Binds a ConstraintLayout root, an ImageView and a TextView inside it, and also stores the root
 * as componentModuleItemLayer. inflate creates the tree from a fixed layout id and passes it to
 * bind, which finds both children in order and throws a NullPointerException with the resource
 * name of the first one it cannot find.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogCharacterZoomTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final TextView textViewTitle;

  /**
   * The same object as rootView; bind assigns it from the root, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout componentModuleItemLayer;

  private DialogCharacterZoomTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewClose, @NonNull TextView textViewTitle,
      @NonNull ConstraintLayout componentModuleItemLayer) {
    this.rootView = rootView;
    this.imageViewClose = imageViewClose;
    this.textViewTitle = textViewTitle;
    this.componentModuleItemLayer = componentModuleItemLayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCharacterZoomTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493253, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCharacterZoomTutorialBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = 2131298595;
      ImageView imageViewClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = 2131301994;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Taken from the root by a cast, so no id is involved and this step can fail only with
      // ClassCastException, never with a missing-view break.
      ConstraintLayout componentModuleItemLayer = (ConstraintLayout) rootView;

      // The root appears twice in the constructor call, as rootView and as
      // componentModuleItemLayer.
      return new DialogCharacterZoomTutorialBinding((ConstraintLayout) rootView, imageViewClose,
          textViewTitle, componentModuleItemLayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
