/*
 * Wraps the adapter_rule_item layout, a LinearLayout root holding a CircleView, an ImageView and a
 * TextView, in a holder with one final field per view. inflate creates the layout and forwards the
 * root to bind, which looks up circleView, iconView and labelView in order and throws a
 * NullPointerException naming the first id it cannot find. The private constructor is called only
 * after all three lookups succeed.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.common.ui.CircleView;

public final class AdapterRuleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleView circleView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelView;

  private AdapterRuleItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircleView circleView, @NonNull ImageView iconView, @NonNull TextView labelView) {
    this.rootView = rootView;
    this.circleView = circleView;
    this.iconView = iconView;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRuleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_rule_item, parent, false);
    // Requires a non-null parent when true; the root was inflated detached before this, with
    // parent used only for its layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRuleItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.circleView;
      // The result type is inferred from the variable, so a view with this id that is not a
      // CircleView throws ClassCastException at this assignment.
      CircleView circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.labelView;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new AdapterRuleItemBinding((LinearLayout) rootView, circleView, iconView, labelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
