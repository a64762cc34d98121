package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a selector whose root is a LinearLayout holding six rank TextViews, all required.
 */
public final class DialogArmyRequiredRankSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBtnLevel4;

  @NonNull
  public final TextView tvBtnLevel5;

  @NonNull
  public final TextView tvBtnCancel;

  @NonNull
  public final TextView tvBtnLevel2;

  @NonNull
  public final TextView tvBtnLevel3;

  @NonNull
  public final TextView tvBtnLevel1;

  private DialogArmyRequiredRankSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBtnLevel4, @NonNull TextView tvBtnLevel5, @NonNull TextView tvBtnCancel,
      @NonNull TextView tvBtnLevel2, @NonNull TextView tvBtnLevel3, @NonNull TextView tvBtnLevel1) {
    this.rootView = rootView;
    this.tvBtnLevel4 = tvBtnLevel4;
    this.tvBtnLevel5 = tvBtnLevel5;
    this.tvBtnCancel = tvBtnCancel;
    this.tvBtnLevel2 = tvBtnLevel2;
    this.tvBtnLevel3 = tvBtnLevel3;
    this.tvBtnLevel1 = tvBtnLevel1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogArmyRequiredRankSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached but with parent's layout params. Attaching happens only
    // through the addView call.
    View root = inflater.inflate(2131493237, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogArmyRequiredRankSelectorBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run in field order, and id tracks the current one, so the exception names
    // the first missing rank view.
    missingId: {
      id = 2131302236;
      TextView tvBtnLevel4 = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnLevel4 == null) {
        break missingId;
      }

      id = 2131302240;
      TextView tvBtnLevel5 = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnLevel5 == null) {
        break missingId;
      }

      id = 2131302241;
      TextView tvBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnCancel == null) {
        break missingId;
      }

      id = 2131302242;
      TextView tvBtnLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnLevel2 == null) {
        break missingId;
      }

      id = 2131302243;
      TextView tvBtnLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnLevel3 == null) {
        break missingId;
      }

      id = 2131302244;
      TextView tvBtnLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnLevel1 == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the layout root is another type.
      return new DialogArmyRequiredRankSelectorBinding((LinearLayout) rootView, tvBtnLevel4, tvBtnLevel5,
          tvBtnCancel, tvBtnLevel2, tvBtnLevel3, tvBtnLevel1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
