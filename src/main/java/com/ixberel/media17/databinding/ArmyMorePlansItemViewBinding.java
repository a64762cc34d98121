/*
 * Declares the data-binding base for a plan card with a title, a plans list and a subscribe
 * button, exposed as typed fields. It declares no bindable variables, so it only gives access to
 * views. inflate() returns what ViewDataBinding.inflateInternal produces for the fixed layout,
 * cast to this type.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public abstract class ArmyMorePlansItemViewBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView planCard;

  @NonNull
  public final Button subscribeButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView plansList;

  /**
   * Subclasses pass in the four views they found while mapping the inflated tree.
   */
  protected ArmyMorePlansItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView planCard, Button subscribeButton, TextView titleText,
      RecyclerView plansList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.planCard = planCard;
    this.subscribeButton = subscribeButton;
    this.titleText = titleText;
    this.plansList = plansList;
  }

  @NonNull
  public static ArmyMorePlansItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload, passing DataBindingUtil.getDefaultComponent() as component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ArmyMorePlansItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on inflateInternal producing a binding of this type for the fixed layout.
    return (ArmyMorePlansItemViewBinding) ViewDataBinding.inflateInternal(inflater, 2131493084, root, attachToRoot, component);
  }
}
