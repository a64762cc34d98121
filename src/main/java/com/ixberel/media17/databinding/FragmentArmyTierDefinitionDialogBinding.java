/*
 * Binds a layout rooted at a NestedScrollView that holds a container, a RecyclerView, a
 * description text and a close view. inflate builds the layout and hands its root to bind, which
 * resolves each child in a fixed order and stops at the first one missing. The first three lookups
 * share a labeled block whose single throw names the id tried last. The close view is looked up
 * through its R.id constant and raises its own exception, with the same message format.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentArmyTierDefinitionDialogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout tierLayout;

  @NonNull
  public final RecyclerView tierList;

  @NonNull
  public final TextView tierDescription;

  @NonNull
  public final View tvBtnClose;

  private FragmentArmyTierDefinitionDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout tierLayout, @NonNull RecyclerView tierList,
      @NonNull TextView tierDescription, @NonNull View tvBtnClose) {
    this.tvBtnClose = tvBtnClose;
    this.rootView = rootView;
    this.tierLayout = tierLayout;
    this.tierList = tierList;
    this.tierDescription = tierDescription;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArmyTierDefinitionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, reaches bind; the parent is
    // added to only when attachToParent is true.
    View root = inflater.inflate(2131493439, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArmyTierDefinitionDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = 2131299760;
      LinearLayout tierLayout = ViewBindings.findChildViewById(rootView, id);
      if (tierLayout == null) {
        break missingId;
      }

      id = 2131300855;
      RecyclerView tierList = ViewBindings.findChildViewById(rootView, id);
      if (tierList == null) {
        break missingId;
      }

      id = 2131302237;
      TextView tierDescription = ViewBindings.findChildViewById(rootView, id);
      if (tierDescription == null) {
        break missingId;
      }

      // This lookup does not update id, so it must throw on its own: breaking out of the block
      // here would report the description's resource instead of the close view's.
      View tvBtnClose = ViewBindings.findChildViewById(rootView, R.id.tv_btn_close);
      if (tvBtnClose == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_btn_close)));
      }
      // Reached only after all four children were found; the cast throws ClassCastException if the
      // root is not a NestedScrollView.
      return new FragmentArmyTierDefinitionDialogBinding((NestedScrollView) rootView, tierLayout,
          tierList, tierDescription, tvBtnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
