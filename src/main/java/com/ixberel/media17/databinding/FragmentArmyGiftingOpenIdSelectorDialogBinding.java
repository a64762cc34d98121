/*
 * Binds a LinearLayout dialog layout holding an edit text, two image views, an inner LinearLayout
 * and a RecyclerView. bind finds each child in a fixed order and throws a NullPointerException
 * naming the first missing one. Otherwise it hands the views to the private constructor. inflate
 * creates the tree and calls bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentArmyGiftingOpenIdSelectorDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView secondImageView;

  /**
   * Parameters arrive in bind's lookup order, with contentLayout after both images, while the
   * fields are assigned in a different order. The two ImageView parameters share a type, so
   * swapping them would compile and store the wrong views.
   */
  private FragmentArmyGiftingOpenIdSelectorDialogBinding(@NonNull LinearLayout rootLayout,
      @NonNull EditText editText, @NonNull ImageView firstImageView,
      @NonNull ImageView secondImageView, @NonNull LinearLayout contentLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.editText = editText;
    this.firstImageView = firstImageView;
    this.recyclerView = recyclerView;
    this.secondImageView = secondImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentArmyGiftingOpenIdSelectorDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; it is added to parent only on request, which then requires a non-null
    // parent.
    View root = inflater.inflate(2131493428, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArmyGiftingOpenIdSelectorDialogBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131297891;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = 2131298941;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = 2131298942;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = 2131299779;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131300832;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise a ClassCastException is thrown.
      return new FragmentArmyGiftingOpenIdSelectorDialogBinding((LinearLayout) rootView, editText,
          firstImageView, secondImageView, contentLayout, recyclerView);
    }
    // Only a break reaches this point, so id names the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
