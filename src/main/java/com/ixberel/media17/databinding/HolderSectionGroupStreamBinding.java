/*
 * Binds a LinearLayout-rooted section. inflate inflates the layout and calls bind, which finds
 * seven required children: a RelativeLayout container, three ImageViews, two RecyclerViews and a
 * title TextView. It hands them to the private constructor. The first five are checked through a
 * shared id variable and one final throw, the last two by direct throws naming their R.id
 * constants; either way a missing child ends bind with NullPointerException. Fields are final and
 * set once.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class HolderSectionGroupStreamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView firstIcon;

  /**
   * recyclerView and rvSectionItems are both RecyclerViews found by separate lookups in bind, so
   * code using them must pick the field by name.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final android.widget.ImageView ivStartGroupStream;

  @NonNull
  public final RecyclerView rvSectionItems;

  private HolderSectionGroupStreamBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleText, @NonNull android.widget.ImageView ivStartGroupStream, @NonNull RecyclerView rvSectionItems) {
    this.rootView = rootView;
    this.container = container;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.ivStartGroupStream = ivStartGroupStream;
    this.rvSectionItems = rvSectionItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderSectionGroupStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the section view, not the parent, is bound; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.holder_section_group_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderSectionGroupStreamBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    // If container, firstIcon and secondIcon are found but recyclerView is not, the break leaves
    // id at 2131301147 and that resource name is reported.
    missingId: {
      id = 2131297444;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131299113;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = 2131299152;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = 2131301147;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131302679;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // These two lookups throw directly with the resource name of their R.id constant rather than
      // breaking to the shared throw.
      android.widget.ImageView ivStartGroupStream = ViewBindings.findChildViewById(rootView, R.id.iv_start_group_stream);
      if (ivStartGroupStream == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_start_group_stream)));
      }
      RecyclerView rvSectionItems = ViewBindings.findChildViewById(rootView, R.id.rv_section_items);
      if (rvSectionItems == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rv_section_items)));
      }
      // Throws ClassCastException if rootView is not a LinearLayout; arguments follow the
      // constructor's parameter order, which differs from the field declaration order.
      return new HolderSectionGroupStreamBinding((LinearLayout) rootView, container, firstIcon,
          secondIcon, recyclerView, titleText, ivStartGroupStream, rvSectionItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
