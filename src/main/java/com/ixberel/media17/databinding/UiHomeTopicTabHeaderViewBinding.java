/*
 * Wraps a header layout whose root is a LinearLayout and gives typed access to its banner, tab
 * strip, images, list and nested layouts. Callers either use inflate, which inflates the layout
 * resource and then delegates to bind, or call bind on a view tree they already have. bind checks
 * seven required children in a fixed order and throws, naming the first one it cannot find. The
 * constructor then fills three more fields by searching the root directly.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.BannerView;
import com.ixberel.media17.view.SlidingTabLayout;

public final class UiHomeTopicTabHeaderViewBinding implements ViewBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView topicTabVodList;

  @NonNull
  public final android.widget.ImageView moreImgv;

  @NonNull
  public final android.widget.LinearLayout topicTabVodLayout;

  @NonNull
  public final BannerView banner;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView topImage;

  private UiHomeTopicTabHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull BannerView banner,
      @NonNull LinearLayout contentLayout, @NonNull ImageView headerImage,
      @NonNull SlidingTabLayout tabLayout,
      @NonNull LinearLayout listContainer, @NonNull RecyclerView recyclerView,
      @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.container = container;
    this.banner = banner;
    this.contentLayout = contentLayout;
    this.headerImage = headerImage;
    this.tabLayout = tabLayout;
    this.listContainer = listContainer;
    this.recyclerView = recyclerView;
    this.topImage = topImage;
    // These three lookups are not checked in bind: findViewById returns null when the id is absent
    // from the root's subtree, and construction carries on regardless.
    this.topicTabVodLayout = this.rootView.findViewById(com.ixberel.media17.R.id.topic_tab_vod_layout);
    this.moreImgv = this.rootView.findViewById(com.ixberel.media17.R.id.more_imgv);
    this.topicTabVodList = this.rootView.findViewById(com.ixberel.media17.R.id.topic_tab_vod_list);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiHomeTopicTabHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below because inflate with attaching enabled would return the
    // parent, not the inflated view that bind expects.
    View root = inflater.inflate(R.layout.ui_home_topic_tab_header_view, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiHomeTopicTabHeaderViewBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException here, before any child is
    // checked.
    LinearLayout container = (LinearLayout) rootView;

    // Each lookup records its id first so the exception below can name the missing view.
    int id;
    // A break skips the return and reaches the throw with id still set to the failed lookup; if
    // banner is found but content_layout is not, the message names content_layout.
    missingId: {
      id = R.id.banner;
      BannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // The root goes in twice, so getRoot() and container are the same LinearLayout.
      return new UiHomeTopicTabHeaderViewBinding(container, container, banner,
          contentLayout, headerImage, tabLayout, listContainer, recyclerView, topImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
