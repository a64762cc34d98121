/*
 * Concrete binding that copies an ArmyGiftRecipientUiState into the row's views. setUiState stores
 * the state, sets a dirty bit and requests a rebind. executeBindings later snapshots and clears
 * the dirty flags under the object's lock. If any bit in 0x3 was set, it reads every value from
 * the state and writes the root, level, name, avatar and subscribe-status views in one pass.
 * Construction maps five views from the inflated tree and starts with every flag set, so the first
 * pass binds everything.
 */
package com.ixberel.media17.databinding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixberel.media17.modules.armysubs.data.model.AvatarFrameStyle;
import com.ixberel.media17.modules.armysubs.ui.binding.BindingAdaptersKt;
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmyGiftRecipientUiState;
import com.ixberel.media17.modules.armysubs.ui.widget.AvatarImageView;
import com.ixberel.media17.modules.armysubs.ui.widget.SubscribeStatusTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.UserLevelTextView;

public class ArmyGiftRecipientItemViewBindingImpl extends ArmyGiftRecipientItemViewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Kept in this class rather than the base class, so only this binding can reach it.
   */
  @NonNull
  private final UserLevelTextView userLevelView;

  /**
   * Bit 0x1 means uiState changed and bit 0x2 is set by invalidateAll(); starting at -1 marks everything
   * pending.
   */
  private long mDirtyFlags = -1L;

  /**
   * mapBindings fills a five-slot array from the tree; the private constructor below casts those
   * slots by index.
   */
  public ArmyGiftRecipientItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ArmyGiftRecipientItemViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 3 is the name text, slot 1 the avatar and slot 4 the status view. Slot 0 (root) and
    // slot 2 (level view) are taken just below.
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (AvatarImageView) bindings[1]
        , (SubscribeStatusTextView) bindings[4]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.userLevelView = (UserLevelTextView) bindings[2];
    this.userLevelView.setTag(null);
    this.nameText.setTag(null);
    this.avatarView.setTag(null);
    this.subscribeStatusView.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first executeBindings pass writes every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces rather than ORs; a pending 0x1 is lost harmlessly since executeBindings() rebinds on either
      // bit.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction until a bindings pass clears the flags, and true again after every
      // setUiState or invalidateAll.
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so a field change never
    // triggers a rebind.
    return false;
  }

  @Override
  public void setUiState(@Nullable ArmyGiftRecipientUiState UiState) {
    // The field is written outside the lock; only the flag update is synchronized.
    this.uiState = UiState;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Property id 3 is the same id that setVariable maps to uiState.
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only id 3 is recognised. Any other id returns false without touching state, and a value of
    // the wrong type fails the cast with a ClassCastException.
    if (3 == variableId) {
      setUiState((ArmyGiftRecipientUiState) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Reading and clearing under the lock means a setUiState that lands during this pass sets a
      // fresh bit and causes another rebind, instead of its change being dropped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ArmyGiftRecipientUiState state = uiState;
    // Either bit leads to a full rebind. For example, after setUiState alone dirtyFlags is 0x1,
    // which gives 0x1 here.
    long changedFlags = dirtyFlags & 0x3L;
    boolean subscribed = false;
    boolean activated = false;
    AvatarFrameStyle avatarFrameStyle = null;
    Integer armyRank = null;
    Uri avatarUri = null;
    int userLevel = 0;
    String displayName = null;

    if (changedFlags != 0L) {
      // A null state keeps the defaults: level 0, a null name, rank, avatar and frame, and not
      // subscribed, which makes the row activated.
      if (state != null) {
        avatarFrameStyle = state.getAvatarFrameStyle();
        subscribed = state.isSubscribed();
        armyRank = state.getArmyRank();
        avatarUri = state.getAvatar();
        userLevel = state.getLevel();
        displayName = state.getDisplayName();
      }
      // The row is shown as activated while the recipient is not subscribed.
      activated = !subscribed;
    }
    if (changedFlags != 0L) {
      // setActivated is only available from API 11.
      if (ViewDataBinding.getBuildSdkInt() >= 11) {
        this.rootLayout.setActivated(activated);
      }
      // Every view is rewritten on each pass. For example, a subscribed state leaves the root not
      // activated and calls setSubscribed(true).
      this.userLevelView.setUserLevel(userLevel);
      TextViewBindingAdapter.setText(this.nameText, displayName);
      this.avatarView.setArmyRank(armyRank);
      BindingAdaptersKt.bindAvatarFrame(this.avatarView, avatarFrameStyle);
      BindingAdaptersKt.bindImageUri(this.avatarView, avatarUri);
      this.subscribeStatusView.setSubscribed(subscribed);
    }
  }
}
