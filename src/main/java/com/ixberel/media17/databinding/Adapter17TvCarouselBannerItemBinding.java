/*
 * Wraps a carousel banner item layout with a FrameLayout root and one required BannerView child.
 * inflate builds the views and hands the root to bind. bind finds the BannerView below the root
 * and builds the binding, or throws a NullPointerException naming the missing view. The
 * constructor also fills bannerV through a separate findViewById on the root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.BannerView;

public final class Adapter17TvCarouselBannerItemBinding implements ViewBinding {
  /**
   * Resolved in the constructor by findViewById on the root, apart from the check in bind.
   */
  @NonNull
  public final com.ixberel.media17.view.BannerView bannerV;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BannerView bannerView;

  private Adapter17TvCarouselBannerItemBinding(@NonNull FrameLayout rootView,
      @NonNull BannerView bannerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.bannerV = this.rootView.findViewById(com.ixberel.media17.R.id.banner_v);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Adapter17TvCarouselBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the item root rather than the parent, so bind
    // receives the right view; the optional addView then attaches it. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(2131492992, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Adapter17TvCarouselBannerItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = 2131296641;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new Adapter17TvCarouselBannerItemBinding((FrameLayout) rootView, bannerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
