/*
 * Concrete binding for the more-plans tier item. setUiState records a new state as a dirty bit and
 * requests a rebind. executeBindings later snapshots and clears the bits, reads tier and
 * numberOfMembersNeeded from the state, and writes them to tierView and durationText. The
 * constructor takes the three views out of the inflated layout by index, clears their tags and
 * calls invalidateAll so the first pass binds every view.
 */
package com.ixberel.media17.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsTier;
import com.ixberel.media17.modules.armysubs.ui.binding.BindingAdaptersKt;
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmyMorePlansItemUiState;
import com.ixberel.media17.modules.armysubs.ui.widget.ArmyTierTextView;

public class ArmyMorePlansTierItemViewBindingImpl extends ArmyMorePlansTierItemViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Every bit is set at start, so hasPendingBindings reports true until the first pass. Bit 0x1
   * marks a new uiState and 0x2 a full invalidation. The bits 0x4 and 0x8 are only ever set on the
   * local copy inside executeBindings.
   */
  private long mDirtyFlags = -1L;

  public ArmyMorePlansTierItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings collects three views: index 0 is the root ConstraintLayout, 1 is tierView and 2
    // is durationText, as the private constructor reads them.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  @Override
  public void setUiState(@Nullable ArmyMorePlansItemUiState uiState) {
    this.mUiState = uiState;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Notifies property listeners using the same variable id that setVariable matches.
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only the uiState variable is known here; any other id returns false so the caller can tell
    // the value was not taken, and a value of the wrong type fails the cast.
    if (5 == variableId) {
      setUiState((ArmyMorePlansItemUiState) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and reset in one locked step, so a setUiState arriving during this
      // pass sets a fresh bit and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ArmyMorePlansItemUiState uiState = mUiState;
    String durationTextText = null;
    ArmySubsTier uiStateTier = null;
    Integer uiStateNumberOfMembersNeeded = null;
    boolean hasNumberOfMembersNeeded = false;

    if ((dirtyFlags & 0x3L) != 0) {
        if (uiState != null) {
          // read uiState.tier
          uiStateTier = uiState.getTier();
          // read uiState.numberOfMembersNeeded
          uiStateNumberOfMembersNeeded = uiState.getNumberOfMembersNeeded();
        }

        // With no state the count stays null, so this is false and durationText gets null text.
        // Example: numberOfMembersNeeded 3 sets local bit 0x8, and the duration string resource is
        // then formatted with 3.
        hasNumberOfMembersNeeded = uiStateNumberOfMembersNeeded != null;
      if((dirtyFlags & 0x3L) != 0) {
        if(hasNumberOfMembersNeeded) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }
    }

    // the duration text is only formatted when a member count is present
    String durationString = ((dirtyFlags & 0x8L) != 0) ? durationText.getResources().getString(R.string.army_sub_more_plans_duration, uiStateNumberOfMembersNeeded) : null;

    if ((dirtyFlags & 0x3L) != 0 && hasNumberOfMembersNeeded) {
        durationTextText = durationString;
    }
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.durationText, durationTextText);
        // tierView is handed null whenever uiState is null; what that shows is decided inside
        // bindTier.
        BindingAdaptersKt.bindTier(this.tierView, uiStateTier);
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

  private ArmyMorePlansTierItemViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (ArmyTierTextView) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Tags are cleared once the views are mapped, so the binding's lookup tags no longer stay on
    // the views.
    this.mboundView0.setTag(null);
    this.durationText.setTag(null);
    this.tierView.setTag(null);
    setRootTag(root);
    // Forces a first pass that binds every view even before setUiState is ever called.
    invalidateAll();
  }
}
