/*
 * Binds a layout whose LinearLayout root holds a RecyclerView, a ProgressBar and a nested
 * API-error layout. inflate builds the view tree and passes it to bind. bind finds each child by
 * ID and stops at the first one missing, throwing a NullPointerException that names its resource.
 * The nested error layout is wrapped in its own LayoutPkApiErrorBinding, which this binding then
 * exposes as a field.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPkMatchSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutPkApiErrorBinding apiError;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progress;

  private FragmentPkMatchSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutPkApiErrorBinding apiError, @NonNull RecyclerView list,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.apiError = apiError;
    this.list = list;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkMatchSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attaching is done below
    // so the inflated root, not the parent, reaches bind.
    View root = inflater.inflate(2131493604, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true with a null parent throws here, because parent is used
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPkMatchSelectionBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by resource name.
    int id;
    // id is set before each lookup, so a break leaves it holding the ID of the child that was not
    // found.
    missingId: {
      id = 2131299403;
      View apiError = ViewBindings.findChildViewById(rootView, id);
      if (apiError == null) {
        break missingId;
      }
      // The found child view becomes the root of a separate binding object.
      LayoutPkApiErrorBinding binding_apiError = LayoutPkApiErrorBinding.bind(apiError);

      id = 2131299683;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131300673;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the bound root is not a LinearLayout.
      return new FragmentPkMatchSelectionBinding((LinearLayout) rootView, binding_apiError, list,
          progress);
    }
    // getResourceName gives the full package:type/entry name, so the message names the missing
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
