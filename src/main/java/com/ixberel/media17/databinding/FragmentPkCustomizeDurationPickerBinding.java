/*
 * Binds the PK duration picker layout, a FrameLayout root holding two NumberPicker views. bind
 * looks them up by literal resource id, firstPicker and then secondPicker, and creates the binding
 * only when both exist. inflate is a shortcut that inflates the layout, adds it to a parent if
 * asked, and binds it.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentPkCustomizeDurationPickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker firstPicker;

  @NonNull
  public final NumberPicker secondPicker;

  /**
   * Both parameters are NumberPicker, so the order in bind's call decides which field gets which
   * view.
   */
  private FragmentPkCustomizeDurationPickerBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker firstPicker, @NonNull NumberPicker secondPicker) {
    this.rootView = rootView;
    this.firstPicker = firstPicker;
    this.secondPicker = secondPicker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkCustomizeDurationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pk_customize_duration_picker, parent, false);
    // parent must be non-null here; inflation ran without attaching, so the view is added exactly
    // once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPkCustomizeDurationPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131298555;
      NumberPicker firstPicker = ViewBindings.findChildViewById(rootView, id);
      if (firstPicker == null) {
        break missingId;
      }

      // Reached only if firstPicker was found; otherwise firstPicker's id is reported and this
      // lookup never runs.
      id = 2131300006;
      NumberPicker secondPicker = ViewBindings.findChildViewById(rootView, id);
      if (secondPicker == null) {
        break missingId;
      }

      return new FragmentPkCustomizeDurationPickerBinding((FrameLayout) rootView, firstPicker,
          secondPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
