/*
 * Binds the views of one layout whose root is a ConstraintLayout to final fields for its activity.
 * inflate loads the layout unattached, adds it to the parent when asked, and passes the root to
 * bind. bind looks up ten children by id, fails fast on the first one missing, and calls the
 * private constructor only when all are found. The constructor just copies each reference, so a
 * binding either holds every view or is never created.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ActivityArchiveManagementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvArchive;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressArchive;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View btnBack;

  @NonNull
  public final View btnGoToProfile;

  @NonNull
  public final View emptyView;

  private ActivityArchiveManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvArchive, @NonNull TextView tvDescription,
      @NonNull LinearLayout linearLayout, @NonNull TextView textView2,
      @NonNull ImageView imageView, @NonNull ProgressBar progressArchive,
      @NonNull TextView titleView, @NonNull View btnBack, @NonNull View btnGoToProfile, @NonNull View emptyView) {
    this.rootView = rootView;
    this.rvArchive = rvArchive;
    this.tvDescription = tvDescription;
    this.linearLayout = linearLayout;
    this.textView2 = textView2;
    this.imageView = imageView;
    this.progressArchive = progressArchive;
    this.titleView = titleView;
    this.btnBack = btnBack;
    this.btnGoToProfile = btnGoToProfile;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArchiveManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false and then calling addView keeps the returned root as the layout
   * itself rather than the parent; attachToParent true with a null parent throws on addView.
   */
  @NonNull
  public static ActivityArchiveManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492896, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArchiveManagementBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup inside this block, so a break leaves the id of the missing
    // view for the message built after the block. For example, if tvDescription is absent, id is
    // still 2131297636 when the block exits.
    missingId: {
      id = 2131296512;
      RecyclerView rvArchive = ViewBindings.findChildViewById(rootView, id);
      if (rvArchive == null) {
        break missingId;
      }

      id = 2131297636;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = 2131297807;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131298324;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131299897;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131300679;
      ProgressBar progressArchive = ViewBindings.findChildViewById(rootView, id);
      if (progressArchive == null) {
        break missingId;
      }

      // Uses the generated R constant yet still goes through the labeled block, so a missing title
      // is reported like the numbered ids.
      id = R.id.title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The last three views are checked outside the block and throw directly with their own
      // resource names.
      View btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
      if (btnBack == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_back)));
      }
      View btnGoToProfile = ViewBindings.findChildViewById(rootView, R.id.btn_go_to_profile);
      if (btnGoToProfile == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_go_to_profile)));
      }
      View emptyView = ViewBindings.findChildViewById(rootView, R.id.empty_view);
      if (emptyView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.empty_view)));
      }
      // Casting requires the root to be a ConstraintLayout; another root type throws
      // ClassCastException.
      return new ActivityArchiveManagementBinding((ConstraintLayout) rootView, rvArchive,
          tvDescription, linearLayout, textView2, imageView, progressArchive, titleView, btnBack, btnGoToProfile, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
