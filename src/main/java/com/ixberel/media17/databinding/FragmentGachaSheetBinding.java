/*
 * Binds fragment_gacha_sheet, exposing a RecyclerView, a title TextView, a ProgressBar and an
 * ImageView under a ConstraintLayout root. The inflate overloads build the tree and pass it to
 * bind. bind looks the children up one after another and builds the binding only when all four
 * exist. The first three report a missing view through the shared exception after the labeled
 * block, and the image reports its own.
 */
package com.ixberel.media17.databinding;

import android.widget.ImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout fragment_gacha_sheet: the ConstraintLayout root and 3 child views that its callers read.
 */
public final class FragmentGachaSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView gachaSheetInfoImg;

  private FragmentGachaSheetBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TextView titleText, @NonNull ProgressBar progressBar, @NonNull ImageView gachaSheetInfoImg) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.gachaSheetInfoImg = gachaSheetInfoImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGachaSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGachaSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; addView below does so only on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_gacha_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGachaSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup stores its ID in id first, so a later break reports the view that just failed.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This lookup uses the constant ID directly and never updates id, so a missing image throws
      // right here and the exception after the labeled block is never reached for it.
      ImageView gachaSheetInfoImg = ViewBindings.findChildViewById(rootView, R.id.gacha_sheet_info_img);
      if (gachaSheetInfoImg == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gacha_sheet_info_img)));
      }
      // Reached only when all four lookups returned views; the root cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new FragmentGachaSheetBinding((ConstraintLayout) rootView, recyclerView, titleText, progressBar, gachaSheetInfoImg);
    }
    // Only recycler_view, title_text or progress_bar can be named here. For example, if title_text
    // is missing, id is R.id.title_text and progress_bar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
