/*
 * Declares typed view fields and a bindable uiState variable for a data-binding layout, leaving
 * the copying of state into views to a subclass that implements setUiState. The constructor
 * receives child views the data-binding runtime has already resolved and stores them in field
 * order; two more views are found under the root by id. bind attaches a binding to a view that is
 * already inflated, using ViewDataBinding.bind with this layout's resource id and the default
 * component unless one is given. getUiState reads the state last stored by the subclass.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.divider.MaterialDivider;
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubsPaymentUiState;
import com.ixberel.media17.modules.armysubs.ui.widget.ArmySubsOriginTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.ArmyTierTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.AvatarImageView;
import com.ixberel.media17.modules.armysubs.ui.widget.BulletedListTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.PeriodTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.TimestampTextView;

/**
 * Abstract, so instances are only created as a subclass, through bind.
 */
public abstract class ArmySubsPaymentFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ArmyTierTextView tierText;

  @NonNull
  public final Button subscribeButton;

  @NonNull
  public final MaterialDivider divider1;

  @NonNull
  public final MaterialDivider divider2;

  @NonNull
  public final MaterialDivider divider3;

  @NonNull
  public final MaterialDivider divider4;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TimestampTextView timestamp1;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final PeriodTextView period;

  @NonNull
  public final ArmySubsOriginTextView origin;

  @NonNull
  public final AvatarImageView avatarImage1;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final BulletedListTextView bulletedList;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final AvatarImageView avatarImage2;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TimestampTextView timestamp2;

  @NonNull
  public final TimestampTextView timestamp3;

  @NonNull
  public final TextView textView17;

  /**
   * progressIndicator and warnings are not constructor arguments; they are set by findViewById on
   * the root, typed only as View.
   */
  @NonNull
  public final View progressIndicator;

  @NonNull
  public final View warnings;

  /**
   * Holds the state last passed to setUiState; it stays null until then, and the subclass is what
   * writes it.
   */
  @Bindable
  protected ArmySubsPaymentUiState mUiState;

  /**
   * _localFieldCount goes to ViewDataBinding to size its tracking of observable fields; the view
   * arguments must arrive in exactly this order, since each one is stored in the field of the same
   * position.
   */
  protected ArmySubsPaymentFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ArmyTierTextView tierText, Button subscribeButton, MaterialDivider divider1,
      MaterialDivider divider2, MaterialDivider divider3, MaterialDivider divider4,
      TextView textView1, TextView textView2, TextView textView3, TextView textView4,
      TextView textView5, TextView textView6, TextView textView7, TextView textView8,
      TextView textView9, TimestampTextView timestamp1, TextView textView10, ProgressBar progressBar,
      PeriodTextView period, ArmySubsOriginTextView origin, AvatarImageView avatarImage1,
      TextView textView11, BulletedListTextView bulletedList, TextView textView12,
      TextView textView13, TextView textView14, TextView textView15, AvatarImageView avatarImage2,
      TextView textView16, TimestampTextView timestamp2, TimestampTextView timestamp3,
      TextView textView17) {
    // super must run first, as Java requires, and it also sets the root that the findViewById
    // calls below search.
    super(_bindingComponent, _root, _localFieldCount);
    this.tierText = tierText;
    this.subscribeButton = subscribeButton;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.timestamp1 = timestamp1;
    this.textView10 = textView10;
    this.progressBar = progressBar;
    this.period = period;
    this.origin = origin;
    this.avatarImage1 = avatarImage1;
    this.textView11 = textView11;
    this.bulletedList = bulletedList;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.avatarImage2 = avatarImage2;
    this.textView16 = textView16;
    this.timestamp2 = timestamp2;
    this.timestamp3 = timestamp3;
    this.textView17 = textView17;
    // findViewById searches the whole tree under _root for these ids.
    this.progressIndicator = _root.findViewById(com.ixberel.media17.R.id.progress_indicator);
    this.warnings = _root.findViewById(com.ixberel.media17.R.id.warnings);
  }

  /**
   * Implemented by the subclass, which stores the state and schedules a rebind so the views pick
   * it up.
   */
  public abstract void setUiState(@Nullable ArmySubsPaymentUiState uiState);

  @Nullable
  public ArmySubsPaymentUiState getUiState() {
    // Returns null if no state has been set yet.
    return mUiState;
  }

  @NonNull
  public static ArmySubsPaymentFragmentBinding bind(@NonNull View view) {
    // Same as the two-argument bind, with the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ArmySubsPaymentFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The literal is this layout's resource id; the result is cast to this abstract type, so the
    // binding the runtime returns for that layout must be a subclass of it.
    return (ArmySubsPaymentFragmentBinding) ViewDataBinding.bind(component, view, 2131493091);
  }
}
