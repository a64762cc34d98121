/*
 * Binds the holder_about_energy_rank_rule tree, giving callers its root, the TextView text and the
 * FrameLayout aboutRuleLayout. Both inflate overloads hand the fresh tree to bind. bind searches
 * for the two children in order, under the root, and either returns a binding holding all three
 * views or throws a NullPointerException that names the first child it could not find.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout holder_about_energy_rank_rule: the ConstraintLayout root and 2 child views that its callers read.
 */
public final class HolderAboutEnergyRankRuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final FrameLayout aboutRuleLayout;

  private HolderAboutEnergyRankRuleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text, @NonNull FrameLayout aboutRuleLayout) {
    this.rootView = rootView;
    this.text = text;
    this.aboutRuleLayout = aboutRuleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderAboutEnergyRankRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderAboutEnergyRankRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the add below stays optional. A true attachToParent with a
    // null parent would fail at addView.
    View root = inflater.inflate(R.layout.holder_about_energy_rank_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderAboutEnergyRankRuleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break from any check leaves id pointing at the view
    // that was missing. If text is absent, the error names R.id.text, and about_rule_layout is
    // never searched.
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.about_rule_layout;
      FrameLayout aboutRuleLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutRuleLayout == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. A root that is not a ConstraintLayout still
      // throws ClassCastException here.
      return new HolderAboutEnergyRankRuleBinding((ConstraintLayout) rootView, text, aboutRuleLayout);
    }
    // Shared failure path: converts the last stored id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
