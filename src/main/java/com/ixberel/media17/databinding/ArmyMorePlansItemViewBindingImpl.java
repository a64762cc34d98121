/*
 * Concrete binding for the plan-card layout that only wires up views. A static map assigns four
 * view ids to array slots 1 to 4. mapBindings fills a five-slot array from the inflated tree, and
 * the constructor casts those slots into the base-class fields, with slot 0 as the root. Nothing
 * is bound, so executeBindings only clears the dirty flags.
 */
package com.ixberel.media17.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public class ArmyMorePlansItemViewBindingImpl extends ArmyMorePlansItemViewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These slot numbers must match the indexes cast in the constructor: 1 is the card, 2 the
    // title, 3 the list and 4 the button.
    sViewsWithIds.put(2131296989, 1);
    sViewsWithIds.put(2131301834, 2);
    sViewsWithIds.put(2131302010, 3);
    sViewsWithIds.put(2131301255, 4);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Starts at -1 so a pending pass is reported until executeBindings first clears it.
   */
  private long mDirtyFlags = -1L;

  public ArmyMorePlansItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: slot 0 for the root plus the four mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ArmyMorePlansItemViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (MaterialCardView) bindings[1]
        , (Button) bindings[4]
        , (TextView) bindings[2]
        , (RecyclerView) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // The root comes from slot 0, the one slot not listed in sViewsWithIds.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any non-zero value keeps hasPendingBindings true until the next pass runs.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables, so there is nothing to set.
    return true;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observable fields, field changes are always ignored.
    return false;
  }

  /**
   * Only invalidateAll() sets a bit, and this pass merely clears it, since nothing is bound.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
