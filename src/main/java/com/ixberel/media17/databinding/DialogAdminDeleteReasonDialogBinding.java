/*
 * Gives typed access to a ConstraintLayout-rooted layout with an image, a content layout, a nested
 * scroll view, a title and a footer, with the root also serving as container. The single inflate
 * overload inflates unattached, optionally attaches to parent and calls bind. bind resolves each
 * child in order and throws a NullPointerException naming the first one it cannot find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogAdminDeleteReasonDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout footer;

  private DialogAdminDeleteReasonDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull ConstraintLayout container,
      @NonNull LinearLayout contentLayout, @NonNull NestedScrollView scrollView,
      @NonNull TextView titleText, @NonNull ConstraintLayout footer) {
    this.rootView = rootView;
    this.image = image;
    this.container = container;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.footer = footer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdminDeleteReasonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because the addView call below does the
    // attaching.
    View root = inflater.inflate(2131493230, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdminDeleteReasonDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its lookup, so a break leaves id on the absent view.
    missingId: {
      id = 2131296593;
      ImageView image = ViewBindings.findChildViewById(rootView, 2131296593);
      if (image == null) {
        break missingId;
      }

      // The root view doubles as the container
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131297669;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, 2131297669);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131301175;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, 2131301175);
      if (scrollView == null) {
        break missingId;
      }

      // This step uses the R.id.title constant for both the recorded id and the lookup, so the
      // error path reports it just like the numeric IDs.
      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title);
      if (titleText == null) {
        break missingId;
      }

      id = 2131302055;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, 2131302055);
      if (footer == null) {
        break missingId;
      }

      // container fills both the root and the container parameter, so getRoot and the container
      // field return the same view.
      return new DialogAdminDeleteReasonDialogBinding(container, image, container,
          contentLayout, scrollView, titleText, footer);
    }
    // Only reached through a break; a successful bind returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
