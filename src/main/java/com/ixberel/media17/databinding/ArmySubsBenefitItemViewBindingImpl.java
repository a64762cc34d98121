/*
 * Concrete binding that shows one benefit item. setUiState stores the state, sets dirty bit 0x1
 * and requests a rebind, and executeBindings later reads tag and title from the state. The tag
 * goes to descriptionText and the title to titleText. Through bindVisibility, each view's
 * visibility follows whether its text is non-null and non-empty. The constructor maps the root and
 * two text views, clears their tags and invalidates so the first pass runs.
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

import com.ixberel.media17.modules.armysubs.ui.binding.BindingAdaptersKt;
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubsBenefitUiState;

public class ArmySubsBenefitItemViewBindingImpl extends ArmySubsBenefitItemViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * All bits are set until construction ends; invalidateAll then leaves only 0x2, and setUiState
   * adds 0x1, either of which makes executeBindings act.
   */
  private long mDirtyFlags = -1L;

  public ArmySubsBenefitItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  @Override
  public void setUiState(@Nullable ArmySubsBenefitUiState uiState) {
    this.mUiState = uiState;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only the uiState id is matched; any other id returns false and changes nothing.
    if (1 == variableId) {
      setUiState((ArmySubsBenefitUiState) variable);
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
      // The bits are read and cleared in one locked step, so a state set during this pass
      // schedules another pass.
      mDirtyFlags = 0;
    }
    ArmySubsBenefitUiState uiState = mUiState;
    String uiStateTag = null;
    String uiStateTitle = null;
    boolean uiStateTagNotNull = false;
    boolean uiStateTitleNotNull = false;
    boolean descriptionTextVisible = false;
    boolean titleTextVisible = false;

    if ((dirtyFlags & 0x3L) != 0) {
        if (uiState != null) {
          // read uiState.tag
          uiStateTag = uiState.getTag();
          // read uiState.title
          uiStateTitle = uiState.getTitle();
        }

        // Both flags are false when there is no state. The local bits 0x8 and 0x20 mark a non-null
        // tag and a non-null title, and they gate the emptiness checks below.
        uiStateTagNotNull = uiStateTag != null;
        uiStateTitleNotNull = uiStateTitle != null;
      if((dirtyFlags & 0x3L) != 0) {
        if(uiStateTagNotNull) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(uiStateTitleNotNull) {
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x10L;
        }
      }
    }

    // a text is only shown when it is neither null nor empty
    boolean uiStateTagNotEmpty = ((dirtyFlags & 0x8L) != 0) ? !(uiStateTag != null ? uiStateTag.equals("") : false) : false;
    boolean uiStateTitleNotEmpty = ((dirtyFlags & 0x20L) != 0) ? !(uiStateTitle != null ? uiStateTitle.equals("") : false) : false;

    if ((dirtyFlags & 0x3L) != 0) {
        // Worked cases: tag "abc" gives true, tag "" gives false and tag null gives false; the
        // title follows the same rule on its own.
        descriptionTextVisible = uiStateTagNotNull ? uiStateTagNotEmpty : false;
        titleTextVisible = uiStateTitleNotNull ? uiStateTitleNotEmpty : false;
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // Text is set even when the view is about to be hidden, so a null or empty value replaces
        // any earlier text.
        TextViewBindingAdapter.setText(this.descriptionText, uiStateTag);
        BindingAdaptersKt.bindVisibility(this.descriptionText, descriptionTextVisible);
        TextViewBindingAdapter.setText(this.titleText, uiStateTitle);
        BindingAdaptersKt.bindVisibility(this.titleText, titleTextVisible);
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

  private ArmySubsBenefitItemViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.descriptionText.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    // Runs the first binding pass with no state, which passes null text and false visibility for
    // both texts.
    invalidateAll();
  }
}
