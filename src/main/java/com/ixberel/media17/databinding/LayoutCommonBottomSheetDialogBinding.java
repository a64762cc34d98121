/*
 * Inflates and binds a ConstraintLayout-rooted bottom sheet layout with one required FrameLayout
 * container. inflate builds the tree detached, attaches it if asked, and calls bind. bind casts
 * the root before any lookup, so a wrong root type fails before the missing-container check.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutCommonBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FrameLayout container;

  private LayoutCommonBottomSheetDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.content = content;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root and not the parent; the parent is
    // attached to by hand below.
    View root = inflater.inflate(2131494040, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonBottomSheetDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the bottom sheet content.
      ConstraintLayout bottomSheetContent = (ConstraintLayout) rootView;

      // This is the only child lookup, so the error path can only ever name this ID.
      id = 2131296787;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The same ConstraintLayout is passed as both rootView and content, so changes through
      // either field affect one view.
      return new LayoutCommonBottomSheetDialogBinding((ConstraintLayout) rootView,
          bottomSheetContent, container);
    }
    String missingId1 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
  }
}
