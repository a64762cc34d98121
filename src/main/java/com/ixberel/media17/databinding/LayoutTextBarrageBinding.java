/*
 * Binds a barrage item whose FrameLayout root holds an icon, a LinearLayout container and two
 * FeedTagTextView tags. inflate builds the tree detached, adds it to the parent when asked, and
 * passes it to bind. bind finds the four children in a fixed order and either returns the binding
 * or throws a NullPointerException naming the first child not found.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.FeedTagTextView;

public final class LayoutTextBarrageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FeedTagTextView firstTag;

  @NonNull
  public final FeedTagTextView secondTag;

  private LayoutTextBarrageBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout container, @NonNull FeedTagTextView firstTag,
      @NonNull FeedTagTextView secondTag) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.firstTag = firstTag;
    this.secondTag = secondTag;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextBarrageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root rather than the parent, and the
    // addView below attaches it only when attachToParent is true.
    View root = inflater.inflate(2131494175, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextBarrageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = 2131296671;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131298159;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131302430;
      // The generic lookup is typed by this assignment, so a view of another class under this id
      // fails with a ClassCastException rather than the missing-view error.
      FeedTagTextView firstTag = ViewBindings.findChildViewById(rootView, id);
      if (firstTag == null) {
        break missingId;
      }

      id = 2131302470;
      FeedTagTextView secondTag = ViewBindings.findChildViewById(rootView, id);
      if (secondTag == null) {
        break missingId;
      }

      // The cast requires the root itself to be a FrameLayout, checked only after all four
      // children are found.
      return new LayoutTextBarrageBinding((FrameLayout) rootView, icon, container, firstTag,
          secondTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
