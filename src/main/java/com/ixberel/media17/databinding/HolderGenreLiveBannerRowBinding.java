package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixberel.media17.R;

/**
 * A view binding object for the layout file {@code holder_genre_live_banner_row.xml}, whose root
 * view is a {@link ConstraintLayout}.
 */
public final class HolderGenreLiveBannerRowBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Always non-null, because bind throws rather than build a binding without it.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 bannerPager;

  private HolderGenreLiveBannerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 pager, @NonNull androidx.viewpager2.widget.ViewPager2 bannerPager) {
    this.rootView = rootView;
    this.pager = pager;
    this.bannerPager = bannerPager;
  }

  /**
   * Gets the root view.
   *
   * @return the outermost View in the layout file. For most layouts, this will be the root View
   *     specified in XML. This follows the
   *     {@linkplain android.view.LayoutInflater#inflate(int resource, ViewGroup root) inflation semantics}
   *     offered by Android when inflating XML layout files and matches the value Android returned
   *     when inflating the layout resource.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is
   * {@code null}.
   *
   * @param inflater The layout inflater used to inflate the new hierarchy. Must not be {@code
   *     null}.
   * @param parent Optional view to be the parent of the generated hierarchy (if {@code attachToParent}
   *     is true), or else simply an object that provides a set of LayoutParams values for root of
   *     the returned hierarchy (if {@code attachToParent} is false.)
   * @param attachToParent Whether the inflated hierarchy should be attached to the {@code parent}
   *     argument? If false, {@code parent} is only used to create the correct subclass of LayoutParams
   *     for the root view in the XML.
   * @return A new binding for the inflated view, which is added to {@code parent} if
   *     {@code attachToParent} is true.
   */
  @NonNull
  public static HolderGenreLiveBannerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's own root, which bind needs; with true it
    // would return parent. Attaching is therefore done separately below.
    View root = inflater.inflate(R.layout.holder_genre_live_banner_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code rootView} with a new instance of the {@link
   * HolderGenreLiveBannerRowBinding} class generated for it. Throws {@link NullPointerException} if
   * {@code rootView} is {@code null}.
   *
   * Note that if this method is being invoked during an inflation flow the regular {@link
   * #inflate(LayoutInflater view, ViewGroup, boolean)} method should be used instead.
   *
   * @param rootView The view hierarchy to bind.
   * @return A new {@link HolderGenreLiveBannerRowBinding} instance bound to {@code rootView}.
   */
  @NonNull
  public static HolderGenreLiveBannerRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      id = R.id.pager;
      // The pager is the only child that is checked; the root needs no lookup.
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, not the
      // NullPointerException below.
      androidx.viewpager2.widget.ViewPager2 bannerPager = ViewBindings.findChildViewById(rootView, R.id.banner_pager);
      if (bannerPager == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.banner_pager)));
      }
      return new HolderGenreLiveBannerRowBinding((ConstraintLayout) rootView, pager, bannerPager);
    }
    // id is still the lookup that failed, so the message names that view. getResourceName throws
    // Resources.NotFoundException for an ID the resources do not define.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
