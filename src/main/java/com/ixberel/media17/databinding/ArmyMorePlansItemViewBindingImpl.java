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
    // Maps each view id to its bindings slot; slot 0 is the root, and the constructor casts slots
    // 1 to 4.
    sViewsWithIds.put(2131296989, 1);
    sViewsWithIds.put(2131301834, 2);
    sViewsWithIds.put(2131302010, 3);
    sViewsWithIds.put(2131301255, 4);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public ArmyMorePlansItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Count 5 covers slots 0 to 4 mapped above.
    this(bindingComponent, root, ViewDataBinding.C(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ArmyMorePlansItemViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast must match the view type mapped to that slot, so slot 4 is taken as a Button.
    super(bindingComponent, root, 0
        , (MaterialCardView) bindings[1]
        , (Button) bindings[4]
        , (TextView) bindings[2]
        , (RecyclerView) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    T(root);
    z();
  }

  @Override
  public void z() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    J();
  }

  @Override
  public boolean x() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean D(int variableId, @Nullable Object variable, int fieldId) {
    return false;
  }

  /**
   * Only z() sets a bit, and this pass merely clears it, since nothing is bound.
   */
  @Override
  protected void n() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
