/*
 * Binds a list item whose root FrameLayout is also exposed as clMotionListItem. bind() checks
 * three required children. text goes through the labeled block, while textLabel and flContainer
 * each throw at once when missing. Every missing view ends in a NullPointerException that names
 * the resource.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemVliverMotionListItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout clMotionListItem;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textLabel;

  /**
   * Typed as plain View, so any view class carrying this ID satisfies bind().
   */
  @NonNull
  public final View flContainer;

  @NonNull
  private final FrameLayout rootView;

  private ItemVliverMotionListItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout clMotionListItem, @NonNull TextView text, @NonNull TextView textLabel, @NonNull View flContainer) {
    this.rootView = rootView;
    this.clMotionListItem = clMotionListItem;
    this.text = text;
    this.textLabel = textLabel;
    this.flContainer = flContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVliverMotionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true, parent must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(2131494007, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVliverMotionListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the child view if it is missing.
    int id;
    missingId: {
      // The root is cast, not looked up, so clMotionListItem and getRoot() are the same object. A
      // root that is not a FrameLayout throws ClassCastException before any child is checked.
      FrameLayout clMotionListItem = (FrameLayout) rootView;

      id = 2131302583;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // textLabel and flContainer throw directly with their own resource names instead of
      // breaking, so the code after the block only ever reports a missing text view.
      TextView textLabel = ViewBindings.findChildViewById(rootView, R.id.text_label);
      if (textLabel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text_label)));
      }
      View flContainer = ViewBindings.findChildViewById(rootView, R.id.fl_container);
      if (flContainer == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fl_container)));
      }
      return new ItemVliverMotionListItemBinding((FrameLayout) rootView, clMotionListItem, text, textLabel, flContainer);
    }
    // Reached only when the text lookup failed, with id still holding its resource ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
