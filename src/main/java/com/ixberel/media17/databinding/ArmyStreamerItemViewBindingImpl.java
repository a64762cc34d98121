/*
 * Concrete binding that fills a streamer item from ArmyStreamerUiState. setUiState marks dirty bit
 * 0x1 and requests a rebind. executeBindings then takes and clears the bits under the lock, reads
 * six fields from the state, and pushes them into avatarView, nameText, userLevelView,
 * followStatusView and the two NumberTextView counters. The constructor maps the seven views,
 * clears their tags and calls invalidateAll so the first pass runs even with no state set.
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

import com.ixberel.media17.modules.armysubs.ui.binding.BindingAdaptersKt;
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmyStreamerUiState;
import com.ixberel.media17.modules.armysubs.ui.widget.AvatarImageView;
import com.ixberel.media17.modules.armysubs.ui.widget.FollowStatusTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.NumberTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.UserLevelTextView;

public class ArmyStreamerItemViewBindingImpl extends ArmyStreamerItemViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Every bit is set at construction, so pending bindings are reported until the first pass. Bit
   * 0x1 is a new state and 0x2 a full invalidation, and executeBindings acts when either is set.
   */
  private long mDirtyFlags = -1L;

  public ArmyStreamerItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots: index 0 is the root ConstraintLayout and 1 to 6 are the child views, matching
    // the casts in the private constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  @Override
  public void setUiState(@Nullable ArmyStreamerUiState uiState) {
    this.mUiState = uiState;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only the uiState id is accepted; other ids return false and leave the stored state
    // untouched.
    if (4 == variableId) {
      setUiState((ArmyStreamerUiState) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Reading and clearing under one lock means a state set while this pass runs marks a new bit
      // and gets its own pass.
      mDirtyFlags = 0;
    }
    Boolean uiStateFollowing = null;
    Integer uiStateLevel = null;
    String uiStateName = null;
    Long uiStateLikedCount = null;
    Uri uiStateAvatar = null;
    ArmyStreamerUiState uiState = mUiState;
    Long uiStateFollowerCount = null;
    // These start at zero, so a missing state shows 0 in both counters rather than failing on
    // unboxing.
    long safeUiStateLikedCount = 0;
    long safeUiStateFollowerCount = 0;

    if ((dirtyFlags & 0x3L) != 0) {
        if (uiState != null) {
          // read uiState.likedCount
          uiStateLikedCount = uiState.getLikedCount();
          // read uiState.isFollowing
          uiStateFollowing = uiState.isFollowing();
          // read uiState.name
          uiStateName = uiState.getName();
          // read uiState.followerCount
          uiStateFollowerCount = uiState.getFollowerCount();
          // read uiState.avatar
          uiStateAvatar = uiState.getAvatar();
          // read uiState.level
          uiStateLevel = uiState.getLevel();
        }

        // safeUnbox turns a null Long into 0, so a state whose likedCount is null still calls
        // setNumber with 0.
        safeUiStateLikedCount = ViewDataBinding.safeUnbox(uiStateLikedCount);
        safeUiStateFollowerCount = ViewDataBinding.safeUnbox(uiStateFollowerCount);
    }
    if ((dirtyFlags & 0x3L) != 0) {
        BindingAdaptersKt.bindImageUri(this.avatarView, uiStateAvatar);
        // The counts are passed as primitives, while following, level, name and avatar go on as
        // possibly null objects, leaving null handling to each view or adapter.
        this.followerCountView.setNumber(safeUiStateFollowerCount);
        this.followStatusView.setIsFollowing(uiStateFollowing);
        this.userLevelView.setUserLevel(uiStateLevel);
        // subscriberCountView is given likedCount; the state has no separate subscriber field read
        // here.
        this.subscriberCountView.setNumber(safeUiStateLikedCount);
        TextViewBindingAdapter.setText(this.nameText, uiStateName);
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  private ArmyStreamerItemViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (AvatarImageView) bindings[1]
        , (NumberTextView) bindings[4]
        , (FollowStatusTextView) bindings[6]
        , (UserLevelTextView) bindings[3]
        , (NumberTextView) bindings[5]
        , (TextView) bindings[2]
        );
    this.avatarView.setTag(null);
    this.followerCountView.setTag(null);
    this.followStatusView.setTag(null);
    this.userLevelView.setTag(null);
    this.subscriberCountView.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.nameText.setTag(null);
    setRootTag(root);
    // Binds once right after construction with whatever state is present, which at this point is
    // none.
    invalidateAll();
  }
}
