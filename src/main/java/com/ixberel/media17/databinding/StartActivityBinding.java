/*
 * Binds start_activity, whose root is a ConstraintLayout that contains one required ImageView,
 * coverGirlImgV. inflate builds the layout and bind checks that the image is present before
 * constructing the binding. As a result, getRoot and coverGirlImgV are set whenever a binding is
 * returned.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout start_activity: the ConstraintLayout root and 1 child view that its callers read.
 */
public final class StartActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverGirlImgV;

  private StartActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView coverGirlImgV) {
    this.rootView = rootView;
    this.coverGirlImgV = coverGirlImgV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated with no container layout params; use the
    // three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back for bind; a manual attach follows only
    // when requested and requires a parent.
    View root = inflater.inflate(R.layout.start_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cover_girl_img_v;
      ImageView coverGirlImgV = ViewBindings.findChildViewById(rootView, id);
      if (coverGirlImgV == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout; the cast fails for any other root type.
      return new StartActivityBinding((ConstraintLayout) rootView, coverGirlImgV);
    }
    // Only cover_girl_img_v can fail here, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
