/*
 * Abstract binding for the more-plans tier item layout: it holds the duration TextView and the
 * ArmyTierTextView found in that layout, plus the ArmyMorePlansItemUiState that a subclass pushes
 * into them. Callers create it through inflate, which hands the layout resource to
 * ViewDataBinding.inflateInternal and gets the concrete subclass back. They then call setUiState
 * to fill both views.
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
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmyMorePlansItemUiState;
import com.ixberel.media17.modules.armysubs.ui.widget.ArmyTierTextView;

public abstract class ArmyMorePlansTierItemViewBinding extends ViewDataBinding {

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ArmyTierTextView tierView;

  @Bindable
  protected ArmyMorePlansItemUiState mUiState;

  protected ArmyMorePlansTierItemViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView durationText, ArmyTierTextView tierView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.durationText = durationText;
    this.tierView = tierView;
  }

  /**
   * The concrete subclass stores the state, marks it dirty and schedules a rebind rather than
   * writing to the views during this call.
   */
  public abstract void setUiState(@Nullable ArmyMorePlansItemUiState uiState);

  @NonNull
  public static ArmyMorePlansTierItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component, so both entry points
    // inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ArmyMorePlansTierItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.army_more_plans_tier_item_view, root, attachToRoot, component);
  }
}
