/*
 * Binds a ConstraintLayout section to a BannerView and two more required views. inflate builds the
 * tree without attaching it, then calls bind. bind resolves the banner through the labeled block
 * and the other two with their own immediate throws. Each failure is a NullPointerException naming
 * the absent id.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.BannerView;

public final class LayoutSectionBillboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerView viewFlipperCtl;

  @NonNull
  public final View billboardBannerView;

  @NonNull
  public final View sectionContainer;

  private LayoutSectionBillboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerView viewFlipperCtl, @NonNull View billboardBannerView, @NonNull View sectionContainer) {
    // Fields are assigned in a different order from the parameters. The order has no effect,
    // because the constructor only stores references.
    this.sectionContainer = sectionContainer;
    this.rootView = rootView;
    this.viewFlipperCtl = viewFlipperCtl;
    this.billboardBannerView = billboardBannerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSectionBillboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater compute layout params from it while attach stays false,
    // leaving attachment to the caller's flag.
    View root = inflater.inflate(2131494152, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSectionBillboardBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in place for the error message below.
    int id;
    missingId: {
      id = 2131296732;
      // The generic return type is inferred as BannerView, so a view of another class under this
      // id throws ClassCastException here instead of giving null.
      BannerView viewFlipperCtl = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipperCtl == null) {
        break missingId;
      }

      // The banner has been found by now, so these two checks never return to the labeled block,
      // and id stays at the banner's id.
      View billboardBannerView = ViewBindings.findChildViewById(rootView, R.id.billboard_banner_view);
      if (billboardBannerView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.billboard_banner_view)));
      }
      View sectionContainer = ViewBindings.findChildViewById(rootView, R.id.section_container);
      if (sectionContainer == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.section_container)));
      }
      return new LayoutSectionBillboardBinding((ConstraintLayout) rootView, viewFlipperCtl, billboardBannerView, sectionContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
