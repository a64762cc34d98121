/*
 * Binds a video-intro layout. inflate builds the tree and calls bind, which looks up the child
 * views and passes them to the private constructor. The first four lookups share the labeled-block
 * error path, where the id of the failed lookup is resolved to a resource name. The last two use
 * R.id constants and throw on their own, with a message in the same form. Any missing view ends in
 * a NullPointerException, and no instance is created.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentVideoIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView desc;

  private FragmentVideoIntroBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView captionText, @NonNull ImageView logoImage, @NonNull TextView titleText,
      @NonNull FrameLayout container, @NonNull TextView title, @NonNull TextView desc) {
    this.rootLayout = rootLayout;
    this.captionText = captionText;
    this.logoImage = logoImage;
    this.titleText = titleText;
    this.container = container;
    this.title = title;
    this.desc = desc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentVideoIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root is returned; it is added to parent by hand
    // only when asked, which needs a non-null parent.
    View root = inflater.inflate(2131493670, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoIntroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131297634;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131300623;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // titleText is looked up under R.id.title, while the field title uses R.id.title_text, so
      // each field's view is fixed by its id, not by its name.
      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131303027;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // These two lookups sit inside the labeled block but neither sets id nor breaks; each throws
      // directly, naming its own id in the break path's message format.
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (title == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title_text)));
      }
      TextView desc = ViewBindings.findChildViewById(rootView, R.id.desc);
      if (desc == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.desc)));
      }
      // Reached only when all lookups found their views; the root must be a ConstraintLayout for
      // the cast to succeed.
      return new FragmentVideoIntroBinding((ConstraintLayout) rootView, captionText, logoImage,
          titleText, container, title, desc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
