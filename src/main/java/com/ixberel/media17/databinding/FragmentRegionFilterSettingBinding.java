/*
 * Binds the fragment_region_filter_setting layout. Its root is a RelativeLayout rather than a
 * ConstraintLayout, so getRoot returns that type and bind casts to it. bind looks up ten views:
 * six through the labeled block, where a break carries the missing ID to the shared throw after
 * it, and four with inline throws. Several fields are bound under IDs that differ from their
 * names, such as topDivider under regionDivider and closeIcon under regionCloseIcon. Every field
 * is final and set once in the private constructor, which runs only when all ten lookups succeed.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentRegionFilterSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Declared and looked up as a TextView, under R.id.deleteIcon.
   */
  @NonNull
  public final TextView deleteIcon;

  @NonNull
  public final RecyclerView categoryContainer;

  /**
   * regionEmptyString and regionFilterTitle are held as plain View, so any more specific view type
   * needs a cast.
   */
  @NonNull
  public final View regionEmptyString;

  @NonNull
  public final android.widget.TextView regionFilterApplyTv;

  @NonNull
  public final View regionFilterTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView regionRv;

  /**
   * Only bind calls this private constructor. It stores the ten already-checked views and the root
   * unchanged.
   */
  private FragmentRegionFilterSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull View topDivider, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull ImageView closeIcon, @NonNull TextView deleteIcon,
      @NonNull RecyclerView categoryContainer, @NonNull View regionEmptyString, @NonNull android.widget.TextView regionFilterApplyTv, @NonNull View regionFilterTitle, @NonNull androidx.recyclerview.widget.RecyclerView regionRv) {
    this.rootView = rootView;
    this.topDivider = topDivider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.closeIcon = closeIcon;
    this.deleteIcon = deleteIcon;
    this.categoryContainer = categoryContainer;
    this.regionEmptyString = regionEmptyString;
    this.regionFilterApplyTv = regionFilterApplyTv;
    this.regionFilterTitle = regionFilterTitle;
    this.regionRv = regionRv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegionFilterSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. addView attaches on request, and then the
    // parent must be non-null or a NullPointerException follows.
    View root = inflater.inflate(R.layout.fragment_region_filter_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegionFilterSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The divider is looked up under R.id.regionDivider and stored as topDivider.
      id = R.id.regionDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The close button comes from R.id.regionCloseIcon and is exposed as closeIcon.
      id = R.id.regionCloseIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.deleteIcon;
      TextView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.categoryContainer;
      RecyclerView categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      // From here each view names its ID directly and throws itself. id stays at
      // R.id.categoryContainer, and the shared throw below is not used.
      View regionEmptyString = ViewBindings.findChildViewById(rootView, R.id.region_empty_string);
      if (regionEmptyString == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.region_empty_string)));
      }
      android.widget.TextView regionFilterApplyTv = ViewBindings.findChildViewById(rootView, R.id.region_filter_apply_tv);
      if (regionFilterApplyTv == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.region_filter_apply_tv)));
      }
      View regionFilterTitle = ViewBindings.findChildViewById(rootView, R.id.region_filter_title);
      if (regionFilterTitle == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.region_filter_title)));
      }
      androidx.recyclerview.widget.RecyclerView regionRv = ViewBindings.findChildViewById(rootView, R.id.region_rv);
      if (regionRv == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.region_rv)));
      }
      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentRegionFilterSettingBinding((RelativeLayout) rootView, topDivider,
          titleText, subtitleText, closeIcon, deleteIcon, categoryContainer, regionEmptyString, regionFilterApplyTv, regionFilterTitle, regionRv);
    }
    // Reached only by a break, with id holding the ID of whichever of the first six lookups
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
