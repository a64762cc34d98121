/*
 * Declares the data-binding base for a gift-recipient row: three typed child views plus a bindable
 * uiState variable. Callers get an instance from inflate(), which casts the result of
 * ViewDataBinding.inflateInternal for the fixed layout to this type. They then call setUiState;
 * the concrete subclass pushes that state into the views when bindings execute.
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

import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmyGiftRecipientUiState;
import com.ixberel.media17.modules.armysubs.ui.widget.AvatarImageView;
import com.ixberel.media17.modules.armysubs.ui.widget.SubscribeStatusTextView;

public abstract class ArmyGiftRecipientItemViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  @NonNull
  public final AvatarImageView avatarView;

  @NonNull
  public final SubscribeStatusTextView subscribeStatusView;

  /**
   * Holds the last value passed to setUiState. The subclass reads it each time bindings run.
   */
  @Bindable
  protected ArmyGiftRecipientUiState uiState;

  /**
   * The subclass passes in the three views it pulled from the mapped layout; _localFieldCount goes
   * straight through to ViewDataBinding.
   */
  protected ArmyGiftRecipientItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, AvatarImageView avatarView, SubscribeStatusTextView subscribeStatusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.avatarView = avatarView;
    this.subscribeStatusView = subscribeStatusView;
  }

  /**
   * Accepts null, which the binding pass treats as a state with all values at their defaults.
   */
  public abstract void setUiState(@Nullable ArmyGiftRecipientUiState uiState);

  @NonNull
  public static ArmyGiftRecipientItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with DataBindingUtil.getDefaultComponent() as component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ArmyGiftRecipientItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on inflateInternal producing a binding of this type for the fixed layout.
    return (ArmyGiftRecipientItemViewBinding) ViewDataBinding.inflateInternal(inflater, 2131493081, root, attachToRoot, component);
  }
}
