/*
 * Binds a section row rooted in a ConstraintLayout to a text view and an image view. inflate hands
 * the new tree to bind, which looks up both by id and throws a NullPointerException naming the
 * first one that is absent.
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

public final class ItemSectionFollowAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView arrow;

  private ItemSectionFollowAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nameText, @NonNull ImageView arrow) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.arrow = arrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionFollowAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then optionally added, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(2131493972, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionFollowAllBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if that view is missing.
    int id;
    // id is set before each lookup. So if the text view is found but the image view is not, the
    // break carries the image view's id to the error message below.
    missingId: {
      id = 2131302943;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131302947;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // Reached only after both lookups succeed.
      return new ItemSectionFollowAllBinding((ConstraintLayout) rootView, nameText, arrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
