/*
 * View binding for the streamer picker screen layout, whose root is a CoordinatorLayout holding a
 * fragment container, a toolbar and a top app bar. inflate inflates the layout without attaching
 * it, optionally adds it to the parent itself, and hands the root to bind. bind looks each child
 * up by id and builds the binding only when all three are found. A missing view ends in a
 * NullPointerException naming its resource id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.ixberel.media17.R;

public final class ArmyStreamerPickerAcitvityBinding implements ViewBinding {

  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final View topAppBar;

  private ArmyStreamerPickerAcitvityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull MaterialToolbar toolbar, @NonNull View topAppBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArmyStreamerPickerAcitvityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArmyStreamerPickerAcitvityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind always gets the inflated layout's own root. When
    // attachToParent is true the root is added to parent afterwards, which then has to be
    // non-null.
    View root = inflater.inflate(R.layout.army_streamer_picker_acitvity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArmyStreamerPickerAcitvityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id, so
    // the single throw below can name it.
    missingId: {
      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // top_app_bar is checked apart from the labeled exit and throws its own exception, with the
      // same message format.
      View topAppBar = ViewBindings.findChildViewById(rootView, R.id.top_app_bar);
      if (topAppBar == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.top_app_bar)));
      }
      // The cast assumes bind is given this layout's root; any other root type raises
      // ClassCastException.
      return new ArmyStreamerPickerAcitvityBinding((CoordinatorLayout) rootView, fragmentContainer,
          toolbar, topAppBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
