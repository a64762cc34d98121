/*
 * Gives typed access to the ViewStubs of the viewer_livestream_landscape_center_v2 layout, whose
 * root must be a RelativeLayout. inflate inflates the layout, optionally adds it to a parent and
 * hands the root to bind. bind requires two product stubs and throws NullPointerException naming
 * the first missing id. Two marquee stubs are not checked by bind; the constructor looks them up
 * from the root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewerLivestreamLandscapeCenterV2Binding implements ViewBinding {
  /**
   * Filled in the constructor by findViewById from the root, a search that also matches the root
   * itself; bind neither requires this stub nor passes it in.
   */
  @NonNull
  public final android.view.ViewStub marqueeNormalViewStub;

  @NonNull
  public final android.view.ViewStub marqueeIconViewStub;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewStub vmProductCardStub;

  @NonNull
  public final ViewStub vmProductStub;

  private ViewerLivestreamLandscapeCenterV2Binding(@NonNull RelativeLayout rootView,
      @NonNull ViewStub vmProductCardStub, @NonNull ViewStub vmProductStub) {
    this.rootView = rootView;
    this.vmProductCardStub = vmProductCardStub;
    this.vmProductStub = vmProductStub;
    // These lookups read this.rootView, so they must come after it is assigned.
    this.marqueeIconViewStub = this.rootView.findViewById(com.ixberel.media17.R.id.marquee_icon_view_stub);
    this.marqueeNormalViewStub = this.rootView.findViewById(com.ixberel.media17.R.id.marquee_normal_view_stub);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerLivestreamLandscapeCenterV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than the parent. When
    // attachToParent is true, the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.viewer_livestream_landscape_center_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerLivestreamLandscapeCenterV2Binding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view in `id`.
    int id;
    missingId: {
      // vm_product_card_stub is checked before vm_product_stub, so if both are absent the
      // exception names the card stub.
      id = R.id.vm_product_card_stub;
      ViewStub vmProductCardStub = ViewBindings.findChildViewById(rootView, id);
      if (vmProductCardStub == null) {
        break missingId;
      }

      id = R.id.vm_product_stub;
      ViewStub vmProductStub = ViewBindings.findChildViewById(rootView, id);
      if (vmProductStub == null) {
        break missingId;
      }

      return new ViewerLivestreamLandscapeCenterV2Binding((RelativeLayout) rootView,
          vmProductCardStub, vmProductStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
