/*
 * Binds the fragment_super_fan_level_up layout, a LinearLayoutCompat root with an included error
 * layout and two RecyclerViews. bind first wraps the error_state view in a
 * LayoutConnectTryAgainBinding. It then requires level_up_list through the labeled block and
 * rv_level_up_list through a direct throw, so either absence ends in a NullPointerException that
 * names the ID.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentSuperFanLevelUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * This is a nested binding built in bind from the view found at R.id.error_state, not a view
   * itself.
   */
  @NonNull
  public final LayoutConnectTryAgainBinding errorStateBinding;

  @NonNull
  public final RecyclerView levelUpList;

  /**
   * It is a second RecyclerView under its own ID, rv_level_up_list, separate from levelUpList.
   */
  @NonNull
  public final RecyclerView rvLevelUpList;

  private FragmentSuperFanLevelUpBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LayoutConnectTryAgainBinding errorStateBinding,
      @NonNull RecyclerView levelUpList, @NonNull RecyclerView rvLevelUpList) {
    this.rootView = rootView;
    this.errorStateBinding = errorStateBinding;
    this.levelUpList = levelUpList;
    this.rvLevelUpList = rvLevelUpList;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuperFanLevelUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params; parent is used
    // again only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_super_fan_level_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuperFanLevelUpBinding bind(@NonNull View rootView) {
    // The first missing child view ends the lookup and its ID is reported.
    int id;
    missingId: {
      id = R.id.error_state;
      View errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }
      // The included layout is bound right after its root is found, so anything this call throws
      // leaves before the RecyclerView lookups.
      LayoutConnectTryAgainBinding binding_errorState = LayoutConnectTryAgainBinding.bind(errorState);

      id = R.id.level_up_list;
      RecyclerView levelUpList = ViewBindings.findChildViewById(rootView, id);
      if (levelUpList == null) {
        break missingId;
      }

      // This lookup bypasses id and throws directly, naming rv_level_up_list in its message.
      RecyclerView rvLevelUpList = ViewBindings.findChildViewById(rootView, R.id.rv_level_up_list);
      if (rvLevelUpList == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rv_level_up_list)));
      }
      // The cast requires a LinearLayoutCompat root; the nested binding is passed in place of the
      // raw error_state view.
      return new FragmentSuperFanLevelUpBinding((LinearLayoutCompat) rootView, binding_errorState,
          levelUpList, rvLevelUpList);
    }
    // This line is reached only from a break, so id names error_state or level_up_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
