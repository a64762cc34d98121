/*
 * Abstract binding for a subscription benefit item: it exposes a title and a description TextView
 * and keeps the ArmySubsBenefitUiState that a subclass writes into them. Callers get an instance
 * from inflate, which hands the layout resource to ViewDataBinding.inflateInternal, and then call
 * setUiState. getUiState returns the last state set, or null before any.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubsBenefitUiState;

public abstract class ArmySubsBenefitItemViewBinding extends ViewDataBinding {

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected ArmySubsBenefitUiState mUiState;

  protected ArmySubsBenefitItemViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView descriptionText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  /**
   * The subclass records the state and schedules a rebind, so texts and visibility update on the
   * next binding pass.
   */
  public abstract void setUiState(@Nullable ArmySubsBenefitUiState uiState);

  @Nullable
  public ArmySubsBenefitUiState getUiState() {
    return mUiState;
  }

  @NonNull
  public static ArmySubsBenefitItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ArmySubsBenefitItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.army_subs_benefit_item_view, root, attachToRoot, component);
  }
}
