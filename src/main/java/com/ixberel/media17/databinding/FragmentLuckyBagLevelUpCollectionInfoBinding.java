/*
 * Binds a layout with a ConstraintLayout root to typed references for a placeholder view, an
 * image, a RecyclerView and a title TextView. inflate builds the view tree and hands it to bind.
 * bind looks up each child by id in a fixed order. It then either builds the binding through the
 * private constructor or throws with the first missing id. Callers read the public final fields
 * once either static factory returns.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentLuckyBagLevelUpCollectionInfoBinding implements androidx.viewbinding.ViewBinding {

  /**
   * Private and reached only through getRoot, which returns the root with its concrete
   * ConstraintLayout type.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.view.View placeholderView;

  @NonNull
  public final android.widget.ImageView image;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView title;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentLuckyBagLevelUpCollectionInfoBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull android.view.View placeholderView, @NonNull android.widget.ImageView image,
      @NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
      @NonNull android.widget.TextView title) {
    this.rootView = rootView;
    this.placeholderView = placeholderView;
    this.image = image;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @NonNull
  @Override
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLuckyBagLevelUpCollectionInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent while returning
    // the inflated root itself rather than parent, which is what bind needs.
    View root = inflater.inflate(2131493583, parent, false);
    // Attaching is done by hand after inflation; attachToParent true with a null parent throws at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLuckyBagLevelUpCollectionInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = 2131297708;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = 2131297748;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131299584;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the root view is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentLuckyBagLevelUpCollectionInfoBinding((ConstraintLayout) rootView,
          placeholderView, image, recyclerView, title);
    }
    // Reached only through a break, so id holds the first lookup that returned null. For example,
    // if the image is absent, id is the image's id, and the placeholder view was already found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
