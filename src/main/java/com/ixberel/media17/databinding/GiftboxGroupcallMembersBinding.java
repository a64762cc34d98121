/*
 * Binds a FrameLayout that lists group call members, with a background image, a divider, a members
 * RecyclerView and an empty-state text. inflate builds it from a layout resource, attaches it to
 * the parent only on request, and binds it. bind finds the four children in order and stops at the
 * first missing one with a NullPointerException that names it. The root is cast only when the
 * binding is built.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GiftboxGroupcallMembersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * Typed as a plain View, so any view class at this ID is accepted.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView membersList;

  /**
   * Parameter order differs from field declaration order, with membersList before emptyText, which
   * matches the order of bind's lookups.
   */
  private GiftboxGroupcallMembersBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull View dividerView,
      @NonNull RecyclerView membersList, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.dividerView = dividerView;
    this.membersList = membersList;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftboxGroupcallMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters; the view is added below
    // only when attachToParent is true.
    View root = inflater.inflate(2131493693, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftboxGroupcallMembersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id holds the ID of the current lookup, so a break leaves the failing ID for the message
    // after the block.
    missingId: {
      id = 2131298346;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = 2131298347;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131298348;
      RecyclerView membersList = ViewBindings.findChildViewById(rootView, id);
      if (membersList == null) {
        break missingId;
      }

      id = 2131298349;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The root is cast here, after all lookups, so a missing child is reported before a root of
      // the wrong type would raise a ClassCastException.
      return new GiftboxGroupcallMembersBinding((FrameLayout) rootView, backgroundImage,
          dividerView, membersList, emptyText);
    }
    // Reached only when one of the four lookups breaks; the numeric id becomes its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
