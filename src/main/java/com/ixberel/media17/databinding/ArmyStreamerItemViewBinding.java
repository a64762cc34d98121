/*
 * Abstract binding for a streamer list item: it exposes the avatar, name, level, follower count,
 * subscriber count and follow status views of that layout. It also keeps the ArmyStreamerUiState
 * that a subclass copies into them. inflate resolves the layout through
 * ViewDataBinding.inflateInternal, with the three-argument form using the default binding
 * component. The caller then passes a state to setUiState to fill all six views.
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
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmyStreamerUiState;
import com.ixberel.media17.modules.armysubs.ui.widget.AvatarImageView;
import com.ixberel.media17.modules.armysubs.ui.widget.FollowStatusTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.NumberTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.UserLevelTextView;

public abstract class ArmyStreamerItemViewBinding extends ViewDataBinding {

  @NonNull
  public final AvatarImageView avatarView;

  @NonNull
  public final NumberTextView followerCountView;

  @NonNull
  public final FollowStatusTextView followStatusView;

  @NonNull
  public final UserLevelTextView userLevelView;

  @NonNull
  public final NumberTextView subscriberCountView;

  @NonNull
  public final TextView nameText;

  /**
   * Written by setUiState in the subclass and read back through getUiState; it is null until a
   * state is set.
   */
  @Bindable
  protected ArmyStreamerUiState mUiState;

  protected ArmyStreamerItemViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AvatarImageView avatarView, NumberTextView followerCountView,
      FollowStatusTextView followStatusView, UserLevelTextView userLevelView,
      NumberTextView subscriberCountView, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.followerCountView = followerCountView;
    this.followStatusView = followStatusView;
    this.userLevelView = userLevelView;
    this.subscriberCountView = subscriberCountView;
    this.nameText = nameText;
  }

  /**
   * The subclass stores the state and schedules a rebind, so the views change on the next binding
   * pass, not during this call.
   */
  public abstract void setUiState(@Nullable ArmyStreamerUiState uiState);

  @Nullable
  public ArmyStreamerUiState getUiState() {
    return mUiState;
  }

  @NonNull
  public static ArmyStreamerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component; that form is marked
    // deprecated but still does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ArmyStreamerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.army_streamer_item_view, root, attachToRoot, component);
  }
}
