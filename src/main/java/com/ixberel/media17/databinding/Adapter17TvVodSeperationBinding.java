/*
 * Binds a separator layout whose root is a LinearLayout holding one required LinearLayout child.
 * inflate creates the layout unattached, optionally adds it to the parent, and calls bind. bind
 * returns a binding once the child is found, or throws a NullPointerException with the missing
 * view's resource name. The constructor also sets seperation through findViewById on the root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class Adapter17TvVodSeperationBinding implements ViewBinding {
  /**
   * Filled by findViewById in the constructor rather than by bind.
   */
  @NonNull
  public final android.widget.LinearLayout seperation;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout separator;

  private Adapter17TvVodSeperationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout separator) {
    this.rootView = rootView;
    this.separator = separator;
    this.seperation = this.rootView.findViewById(com.ixberel.media17.R.id.seperation);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Adapter17TvVodSeperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the root itself; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(2131492995, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Adapter17TvVodSeperationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = 2131301298;
      LinearLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Casting requires the root to be a LinearLayout.
      return new Adapter17TvVodSeperationBinding((LinearLayout) rootView, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
