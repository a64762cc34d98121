/*
 * Binds a small ConstraintLayout that holds an image and a text. inflate creates the layout and
 * attaches it if asked, bind checks for image_TWI and then text_TWI, and the constructor stores
 * the views. constraintTWI is the root itself, so rootView and constraintTWI refer to the same
 * object.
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

import com.ixberel.media17.R;

public final class ViewHashTagTextWithImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintTWI;

  @NonNull
  public final ImageView imageTWI;

  @NonNull
  public final TextView textTWI;

  private ViewHashTagTextWithImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintTWI, @NonNull ImageView imageTWI,
      @NonNull TextView textTWI) {
    this.rootView = rootView;
    this.constraintTWI = constraintTWI;
    this.imageTWI = imageTWI;
    this.textTWI = textTWI;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHashTagTextWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root; it is added to parent only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_hash_tag_text_with_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHashTagTextWithImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens inside the block before any lookup, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view exception.
      ConstraintLayout constraintTWI = (ConstraintLayout) rootView;

      // image_TWI is checked before text_TWI, so if both are absent only image_TWI is reported.
      id = R.id.image_TWI;
      ImageView imageTWI = ViewBindings.findChildViewById(rootView, id);
      if (imageTWI == null) {
        break missingId;
      }

      id = R.id.text_TWI;
      TextView textTWI = ViewBindings.findChildViewById(rootView, id);
      if (textTWI == null) {
        break missingId;
      }

      return new ViewHashTagTextWithImageBinding((ConstraintLayout) rootView, constraintTWI,
          imageTWI, textTWI);
    }
    // Reached only through a break; id holds whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
