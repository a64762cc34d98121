/*
 * Binds a FrameLayout-rooted row with a button, a cover image and three text views. inflate
 * inflates the layout and delegates to bind, which finds the five children in a fixed order and
 * builds the binding, throwing NullPointerException named after the first missing child's
 * resource.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class HolderPkSelectionEventItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView pkCover;

  @NonNull
  public final TextView pkDescription;

  @NonNull
  public final TextView thirdText;

  private HolderPkSelectionEventItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView firstText, @NonNull Button actionButton, @NonNull ImageView pkCover,
      @NonNull TextView pkDescription, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.actionButton = actionButton;
    this.pkCover = pkCover;
    this.pkDescription = pkDescription;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderPkSelectionEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the row itself is returned to bind; parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.holder_pk_selection_event_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderPkSelectionEventItemBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    // Lookup order decides which missing view is reported: with firstText present and actionButton
    // absent, id is 2131296883 at the break even if later views are also missing.
    missingId: {
      id = 2131296847;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131296883;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The next three ids are also looked up by HolderPkSelectionItemBinding, which binds them as
      // pkCover, pkDescription and pkTitle.
      id = 2131300479;
      ImageView pkCover = ViewBindings.findChildViewById(rootView, id);
      if (pkCover == null) {
        break missingId;
      }

      id = 2131300480;
      TextView pkDescription = ViewBindings.findChildViewById(rootView, id);
      if (pkDescription == null) {
        break missingId;
      }

      id = 2131300504;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a FrameLayout; the constructor's argument
      // order differs from the field declaration order, so match them by name when editing.
      return new HolderPkSelectionEventItemBinding((FrameLayout) rootView, firstText, actionButton,
          pkCover, pkDescription, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
