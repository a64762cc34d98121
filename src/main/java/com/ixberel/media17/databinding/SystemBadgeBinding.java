/*
 * Binds a LinearLayout root to its one child LinearLayout. inflate creates the layout detached,
 * adds it to the parent when asked, then calls bind. With only one id to find, bind skips the
 * labeled block and throws directly when the child is absent.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class SystemBadgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout badgeLayout;

  private SystemBadgeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout badgeLayout) {
    this.rootView = rootView;
    this.badgeLayout = badgeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemBadgeBinding bind(@NonNull View rootView) {
    int id = R.id.badgeLayout;
    LinearLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
    if (badgeLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must itself be a LinearLayout, or this cast throws ClassCastException after the
    // child was already found.
    return new SystemBadgeBinding((LinearLayout) rootView, badgeLayout);
  }

  @NonNull
  public static SystemBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.system_badge, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on null
    // and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
