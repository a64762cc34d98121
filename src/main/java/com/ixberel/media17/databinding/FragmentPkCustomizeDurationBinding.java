/*
 * Binds the PK duration customisation layout, a LinearLayout root holding a progress bar and a
 * RecyclerView list. inflate inflates the layout without attaching it and calls bind, which
 * requires both children in order, progressBar first, and throws NullPointerException naming the
 * first one missing.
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

import com.ixberel.media17.R;

public final class FragmentPkCustomizeDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView durationList;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Takes progressBar before durationList to match bind, although the fields are declared the
   * other way round.
   */
  private FragmentPkCustomizeDurationBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView durationList) {
    this.rootView = rootView;
    this.durationList = durationList;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkCustomizeDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.fragment_pk_customize_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPkCustomizeDurationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131299816;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131301126;
      RecyclerView durationList = ViewBindings.findChildViewById(rootView, id);
      if (durationList == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other type throws
      // ClassCastException here, after both lookups have succeeded.
      return new FragmentPkCustomizeDurationBinding((LinearLayout) rootView, progressBar,
          durationList);
    }
    // id here is that of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
