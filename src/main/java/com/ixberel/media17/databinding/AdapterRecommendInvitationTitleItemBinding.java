/*
 * Wraps the adapter_recommend_invitation_title_item layout without binding any child views, so the
 * binding holds only its ConstraintLayout root. inflate creates the layout and passes it to bind,
 * which rejects a null view and casts any other.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.R;

public final class AdapterRecommendInvitationTitleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Stores the root, which is the binding's only state.
   */
  private AdapterRecommendInvitationTitleItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, then adds the view to parent when attachToParent is true. In that
   * case parent must be non-null.
   */
  @NonNull
  public static AdapterRecommendInvitationTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_recommend_invitation_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRecommendInvitationTitleItemBinding bind(@NonNull View rootView) {
    // With no child lookups to run, nothing else here touches rootView before the cast. Casting
    // null succeeds, so without this check a null view would produce a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new AdapterRecommendInvitationTitleItemBinding((ConstraintLayout) rootView);
  }
}
