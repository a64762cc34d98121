/*
 * Maps a layout with a ConstraintLayout root to typed fields for a LinearLayout header, a
 * RecyclerView and a TextView. inflate builds the view tree detached, attaches it to the parent
 * only when asked, and hands the root to bind. bind checks the three children in order and throws
 * a NullPointerException naming the first missing one, so the private constructor only receives
 * found views and the fields never change afterwards.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLivePreparingEventListDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout listHeader;

  @NonNull
  public final RecyclerView detailList;

  @NonNull
  public final TextView detailText;

  private FragmentLivePreparingEventListDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout listHeader, @NonNull RecyclerView detailList,
      @NonNull TextView detailText) {
    this.rootView = rootView;
    this.listHeader = listHeader;
    this.detailList = detailList;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLivePreparingEventListDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, inflate returns the new root rather than the parent, while the
    // parent still supplies layout params.
    View root = inflater.inflate(2131493540, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attaching is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivePreparingEventListDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block to the exception; otherwise the block ends in the
    // return below and the code after it is skipped.
    missingId: {
      id = 2131299383;
      LinearLayout listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = 2131299679;
      RecyclerView detailList = ViewBindings.findChildViewById(rootView, id);
      if (detailList == null) {
        break missingId;
      }

      id = 2131300191;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with a different root type fails here
      // with ClassCastException.
      return new FragmentLivePreparingEventListDetailBinding((ConstraintLayout) rootView,
          listHeader, detailList, detailText);
    }
    // If the header and list exist but the text view does not, id holds the text view's value and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
