/*
 * Abstract data binding for a plan list item layout, holding typed references to its child views
 * and a bindable ArmySubsPlanUiState that a subclass applies through setUiState. inflate builds
 * the view tree and its binding together through the data-binding runtime, using the default
 * binding component unless one is passed.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubsPlanUiState;
import com.ixberel.media17.modules.armysubs.ui.widget.ArmyTierTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.TimestampIntervalTextView;

/**
 * Abstract, so instances are only created as a subclass, through inflate.
 */
public abstract class ArmySubsPlanItemViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final Button button;

  @NonNull
  public final MaterialButton materialButton;

  @NonNull
  public final TimestampIntervalTextView timestampInterval;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ArmyTierTextView tierText;

  @NonNull
  public final ImageView imageView;

  /**
   * Holds the state last passed to setUiState; it stays null until then.
   */
  @Bindable
  protected ArmySubsPlanUiState mUiState;

  /**
   * Only stores the views it is given, in parameter order; it looks nothing up itself.
   */
  protected ArmySubsPlanItemViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, MaterialCardView cardView,
      MaterialDivider divider, Button button, MaterialButton materialButton,
      TimestampIntervalTextView timestampInterval, TextView textView, ArmyTierTextView tierText,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.cardView = cardView;
    this.divider = divider;
    this.button = button;
    this.materialButton = materialButton;
    this.timestampInterval = timestampInterval;
    this.textView = textView;
    this.tierText = tierText;
    this.imageView = imageView;
  }

  /**
   * Implemented by the subclass, which stores the state and schedules a rebind.
   */
  public abstract void setUiState(@Nullable ArmySubsPlanUiState uiState);

  @Nullable
  public ArmySubsPlanUiState getUiState() {
    // Returns null if no state has been set yet.
    return mUiState;
  }

  @NonNull
  public static ArmySubsPlanItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument inflate, with the default binding component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ArmySubsPlanItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // attachToParent is passed straight to the runtime, which handles adding to parent; the
    // literal is the layout resource id, and the generic return type is inferred as this binding
    // type.
    return ViewDataBinding.inflateInternal(inflater, 2131493092, parent, attachToParent, component);
  }
}
