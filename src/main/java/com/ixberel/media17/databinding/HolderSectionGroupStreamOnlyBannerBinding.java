/*
 * Binds the banner-only group-stream layout, which has a LinearLayout root holding two ImageViews.
 * inflate creates the layout and hands it to bind; bind checks both required children and throws
 * NullPointerException naming the missing id before it builds the binding.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class HolderSectionGroupStreamOnlyBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView groupStreamBanner;

  /**
   * Declared with the fully qualified type name, but it is the same android.widget.ImageView type
   * as groupStreamBanner.
   */
  @NonNull
  public final android.widget.ImageView ivStartGroupStream;

  private HolderSectionGroupStreamOnlyBannerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView groupStreamBanner, @NonNull android.widget.ImageView ivStartGroupStream) {
    this.rootView = rootView;
    this.groupStreamBanner = groupStreamBanner;
    this.ivStartGroupStream = ivStartGroupStream;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderSectionGroupStreamOnlyBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here; attaching is left to the check below.
    View root = inflater.inflate(R.layout.holder_section_group_stream_only_banner, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderSectionGroupStreamOnlyBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the throw after this block, and id tells that throw which resource
    // to name.
    missingId: {
      id = R.id.group_stream_banner;
      ImageView groupStreamBanner = ViewBindings.findChildViewById(rootView, id);
      if (groupStreamBanner == null) {
        break missingId;
      }

      // This lookup throws on its own instead of breaking, giving the same message format with its
      // id named inline.
      android.widget.ImageView ivStartGroupStream = ViewBindings.findChildViewById(rootView, R.id.iv_start_group_stream);
      if (ivStartGroupStream == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_start_group_stream)));
      }
      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new HolderSectionGroupStreamOnlyBannerBinding((LinearLayout) rootView,
          groupStreamBanner, ivStartGroupStream);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
