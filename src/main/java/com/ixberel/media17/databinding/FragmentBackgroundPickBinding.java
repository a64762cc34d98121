/*
 * Binds a layout rooted at a ConstraintLayout with a title text, a divider and a RecyclerView.
 * inflate builds the layout and passes its root to bind, which looks up the three children in
 * order. Binding stops at the first missing child and throws a NullPointerException naming that
 * child's resource; otherwise it returns a holder whose fields never change.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentBackgroundPickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView backgroundList;

  private FragmentBackgroundPickBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull View divider,
      @NonNull RecyclerView backgroundList) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.divider = divider;
    this.backgroundList = backgroundList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackgroundPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the inflated root itself; addView attaches it
    // afterwards only on request.
    View root = inflater.inflate(2131493441, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackgroundPickBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = 2131296610;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131297701;
      // Declared as plain View, so any view class at this id is accepted; only its absence fails.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131300856;
      RecyclerView backgroundList = ViewBindings.findChildViewById(rootView, id);
      if (backgroundList == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // after all three children were found.
      return new FragmentBackgroundPickBinding((ConstraintLayout) rootView, titleText, divider,
          backgroundList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
