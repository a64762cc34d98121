/*
 * Declares the typed views and the bindable state of the subscribe fragment layout for data
 * binding. A generated subclass supplies setUiState and the rebind logic, and the bind methods ask
 * the data binding runtime to build that subclass for an existing view. Fields are set once in the
 * constructor from views the subclass has mapped.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.divider.MaterialDivider;
import com.ixberel.media17.R;
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubscribeUiState;
import com.ixberel.media17.modules.armysubs.ui.widget.ArmyInfoView;
import com.ixberel.media17.modules.armysubs.ui.widget.BulletedListTextView;
import com.ixberel.media17.modules.underage.ui.QuotaView;

public abstract class ArmySubscribeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ArmyInfoView infoView;

  @NonNull
  public final BulletedListTextView benefitsList;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final MaterialDivider firstDivider;

  @NonNull
  public final MaterialDivider secondDivider;

  @NonNull
  public final MaterialDivider thirdDivider;

  @NonNull
  public final QuotaView quotaView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button subscribeButton;

  /**
   * Bindable state set through the subclass's setUiState; the subclass reads it when it rebinds.
   */
  @Bindable
  protected ArmySubscribeUiState mUiState;

  /**
   * The argument order differs from the field declaration order, and the subclass passes views by
   * array slot in exactly this order, so the two must change together.
   */
  protected ArmySubscribeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ArmyInfoView infoView, MaterialDivider firstDivider, MaterialDivider secondDivider,
      MaterialDivider thirdDivider, RecyclerView recyclerView, QuotaView quotaView,
      Button subscribeButton, BulletedListTextView benefitsList, Button cancelButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoView = infoView;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
    this.recyclerView = recyclerView;
    this.quotaView = quotaView;
    this.subscribeButton = subscribeButton;
    this.benefitsList = benefitsList;
    this.cancelButton = cancelButton;
  }

  public abstract void setUiState(@Nullable ArmySubscribeUiState uiState);

  /**
   * Uses the application-wide default binding component that DataBindingUtil holds.
   */
  @NonNull
  public static ArmySubscribeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ArmySubscribeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ArmySubscribeFragmentBinding)ViewDataBinding.bind(component, view, R.layout.army_subscribe_fragment);
  }
}
