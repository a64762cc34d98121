/*
 * Wraps the views of one inflated layout so callers can use them without repeated lookups. inflate
 * builds the layout under an optional parent and passes its root to bind. bind finds the back
 * image and the content container below that root and stores them in an immutable holder. The root
 * LinearLayout is reachable both through getRoot and as rootLayout, because both hold the same
 * object. A required view that cannot be found ends binding with a NullPointerException naming
 * that view's resource.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentArmyRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout rootLayout;

  private FragmentArmyRuleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBtnBack,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.ivBtnBack = ivBtnBack;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArmyRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // while still letting the parent supply layout params; addView below then attaches the root
    // only when the caller asks.
    View root = inflater.inflate(2131493438, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArmyRuleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = 2131298941;
      ImageView ivBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = 2131299760;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // rootLayout is the root view itself under a second name, not a separate child, and this
      // cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new FragmentArmyRuleBinding((LinearLayout) rootView, ivBtnBack, contentLayout,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
