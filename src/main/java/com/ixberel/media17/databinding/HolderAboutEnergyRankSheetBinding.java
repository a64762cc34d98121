/*
 * Binds the holder_about_energy_rank_sheet tree, whose one looked-up child is the RecyclerView
 * aboutSheetRecyclerView. Callers inflate the layout, or pass an existing root to bind. bind
 * returns a binding only if that RecyclerView is found under the root, and otherwise throws a
 * NullPointerException carrying its resource name.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout holder_about_energy_rank_sheet: the ConstraintLayout root and 1 child view that its callers read.
 */
public final class HolderAboutEnergyRankSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView aboutSheetRecyclerView;

  private HolderAboutEnergyRankSheetBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView aboutSheetRecyclerView) {
    this.rootView = rootView;
    this.aboutSheetRecyclerView = aboutSheetRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderAboutEnergyRankSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderAboutEnergyRankSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without attaching the root. The manual add below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.holder_about_energy_rank_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderAboutEnergyRankSheetBinding bind(@NonNull View rootView) {
    int id;
    // With a single required child the labeled block has one exit: a null lookup breaks out with
    // id still set to R.id.about_sheet_recycler_view.
    missingId: {
      id = R.id.about_sheet_recycler_view;
      RecyclerView aboutSheetRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (aboutSheetRecyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other class throws
      // ClassCastException.
      return new HolderAboutEnergyRankSheetBinding((ConstraintLayout) rootView, aboutSheetRecyclerView);
    }
    // Builds the readable resource name for the exception from the id stored before the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
