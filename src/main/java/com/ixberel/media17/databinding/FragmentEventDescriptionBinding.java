/*
 * Binds the event description layout. inflate builds it from a fixed layout resource and passes
 * the root to bind, which requires a Media17WebView and a ProgressBar below the root. If either is
 * absent, bind throws a NullPointerException naming the missing id. Otherwise the private
 * constructor stores both views with the ConstraintLayout root that getRoot returns.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.common.ui.Media17WebView;

public final class FragmentEventDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Media17WebView wvEventDescription;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentEventDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Media17WebView wvEventDescription, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.wvEventDescription = wvEventDescription;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Leaving the view unattached during inflation makes inflate return the new root rather than
    // the parent, which is what bind needs; attachToParent true requires a non-null parent.
    View root = inflater.inflate(2131493465, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventDescriptionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first null lookup breaks out with id still set to its value, and the throw below names
    // that id.
    missingId: {
      id = 2131297647;
      Media17WebView wvEventDescription = ViewBindings.findChildViewById(rootView, id);
      if (wvEventDescription == null) {
        break missingId;
      }

      id = 2131300672;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentEventDescriptionBinding((ConstraintLayout) rootView, wvEventDescription,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
