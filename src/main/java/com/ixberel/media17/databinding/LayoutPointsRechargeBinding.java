/*
 * Gives typed access to a recharge layout whose LinearLayout root holds a LinearLayout child and
 * four TextViews. inflate creates the tree and hands it to bind, which resolves the children in a
 * fixed order. Four children are found by numeric id through the labelled block, and the fifth by
 * its generated R constant. Whichever is absent first raises NullPointerException with its
 * resource name. contentLayout is not looked up; it is the root itself.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPointsRechargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout pointsLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView policyLinkAndTitle;

  private LayoutPointsRechargeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout pointsLayout,
      @NonNull TextView subtitleText, @NonNull TextView titleText, @NonNull TextView valueText, @NonNull TextView policyLinkAndTitle) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.pointsLayout = pointsLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.valueText = valueText;
    this.policyLinkAndTitle = policyLinkAndTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPointsRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131494127, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPointsRechargeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = 2131296629;
      LinearLayout pointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointsLayout == null) {
        break missingId;
      }

      id = 2131300563;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131300801;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // contentLayout and getRoot() refer to the same view. This cast throws ClassCastException
      // for a non-LinearLayout root before the value text is checked.
      final LinearLayout contentLayout = (LinearLayout) rootView;

      id = 2131301983;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // This lookup uses the named constant and throws directly instead of breaking out. The
      // message still names the missing view, but id is not updated for it.
      TextView policyLinkAndTitle = ViewBindings.findChildViewById(rootView, R.id.policy_link_and_title);
      if (policyLinkAndTitle == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.policy_link_and_title)));
      }
      // Arguments follow the constructor's order, not the lookup order, so reordering either side
      // has to keep the two in step.
      return new LayoutPointsRechargeBinding((LinearLayout) rootView, contentLayout, pointsLayout,
          subtitleText, titleText, valueText, policyLinkAndTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
