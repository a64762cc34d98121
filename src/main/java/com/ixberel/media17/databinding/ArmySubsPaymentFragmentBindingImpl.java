/*
 * Concrete data binding for the payment layout: it maps the inflated view tree into an array of
 * slots, hands those slots to the parent constructor in field order, and copies values from an
 * ArmySubsPaymentUiState into the views. State comes in through setUiState or setVariable, which
 * store it, set a dirty bit and request a rebind. When the runtime later calls executeBindings, it
 * takes and clears the dirty bits under the object lock and, if either defined bit was set, reads
 * each property of the state and pushes it to its view. mDirtyFlags is the one value shared
 * between these paths, always read or written under the lock.
 */
package com.ixberel.media17.databinding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.divider.MaterialDivider;
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsOrigin;
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsTier;
import com.ixberel.media17.modules.armysubs.data.model.PaymentStatus;
import com.ixberel.media17.modules.armysubs.ui.binding.BindingAdaptersKt;
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubsPaymentUiState;
import com.ixberel.media17.modules.armysubs.ui.widget.ArmySubsOriginTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.ArmyTierTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.AvatarImageView;
import com.ixberel.media17.modules.armysubs.ui.widget.BulletedListTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.PeriodTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.TimestampTextView;

import java.time.Instant;
import java.time.Period;

public class ArmySubsPaymentFragmentBindingImpl extends ArmySubsPaymentFragmentBinding {

  /**
   * Null because this layout maps no included layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps view resource ids to slots 14 through 32 of the bindings array; slots 0 through 13 are
   * filled by mapBindings from views that carry binding tags, and the constructor later clears
   * those tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131300675, 14);
    sViewsWithIds.put(2131301247, 15);
    sViewsWithIds.put(2131298042, 16);
    sViewsWithIds.put(2131298035, 17);
    sViewsWithIds.put(2131298038, 18);
    sViewsWithIds.put(2131297715, 19);
    sViewsWithIds.put(2131301249, 20);
    sViewsWithIds.put(2131298039, 21);
    sViewsWithIds.put(2131298041, 22);
    sViewsWithIds.put(2131298036, 23);
    sViewsWithIds.put(2131298037, 24);
    sViewsWithIds.put(2131297712, 25);
    sViewsWithIds.put(2131301246, 26);
    sViewsWithIds.put(2131298043, 27);
    sViewsWithIds.put(2131297714, 28);
    sViewsWithIds.put(2131301248, 29);
    sViewsWithIds.put(2131300954, 30);
    sViewsWithIds.put(2131303264, 31);
    sViewsWithIds.put(2131297711, 32);
  }

  /**
   * The root LinearLayout, taken from slot 0.
   */
  @NonNull
  private final LinearLayout mboundView0;

  public ArmySubsPaymentFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 33 is the slot count, one more than 32, the highest slot used.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
  }
  private ArmySubsPaymentFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 local fields means no observable fields are tracked, which matches onFieldChange always
    // returning false. Each cast takes the slot mapped for that view: divider1 reads slot 32,
    // which the static block assigns to id 2131297711.
    super(bindingComponent, root, 0
        , (ArmyTierTextView) bindings[6]
        , (Button) bindings[13]
        , (MaterialDivider) bindings[32]
        , (MaterialDivider) bindings[25]
        , (MaterialDivider) bindings[28]
        , (MaterialDivider) bindings[19]
        , (TextView) bindings[17]
        , (TextView) bindings[23]
        , (TextView) bindings[24]
        , (TextView) bindings[18]
        , (TextView) bindings[21]
        , (TextView) bindings[3]
        , (TextView) bindings[22]
        , (TextView) bindings[16]
        , (TextView) bindings[27]
        , (TimestampTextView) bindings[11]
        , (TextView) bindings[7]
        , (ProgressBar) bindings[14]
        , (PeriodTextView) bindings[8]
        , (ArmySubsOriginTextView) bindings[12]
        , (AvatarImageView) bindings[4]
        , (TextView) bindings[5]
        , (BulletedListTextView) bindings[30]
        , (TextView) bindings[26]
        , (TextView) bindings[15]
        , (TextView) bindings[29]
        , (TextView) bindings[20]
        , (AvatarImageView) bindings[1]
        , (TextView) bindings[2]
        , (TimestampTextView) bindings[10]
        , (TimestampTextView) bindings[9]
        , (TextView) bindings[31]
        );
    // Clears the binding tags on the fourteen views in slots 0 through 13, the ones mapBindings
    // found by tag.
    this.tierText.setTag(null);
    this.subscribeButton.setTag(null);
    this.textView6.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.timestamp1.setTag(null);
    this.textView10.setTag(null);
    this.period.setTag(null);
    this.origin.setTag(null);
    this.avatarImage1.setTag(null);
    this.textView11.setTag(null);
    this.avatarImage2.setTag(null);
    this.textView16.setTag(null);
    this.timestamp2.setTag(null);
    this.timestamp3.setTag(null);
    // Tags the root so the binding can later be found from its root view.
    setRootTag(root);
    // Requests a first pass so the views are bound even before any setUiState call.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets the full-refresh bit 0x2 and overwrites the all-ones starting value.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Reports a pending pass while any dirty bit is set.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setUiState(@Nullable ArmySubsPaymentUiState uiState) {
    // The field is written before the lock is taken; only the flag update is guarded.
    this.mUiState = uiState;
    synchronized(this) {
      // Bit 0x1 marks uiState as changed.
      mDirtyFlags |= 0x1L;
    }
    // 7 is the variable id for uiState, the same id setVariable checks; listeners for that
    // property are told it changed.
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // A non-null value of the wrong type throws ClassCastException on this cast; null is passed on
    // and clears the state.
    if (7 == variableId) {
      setUiState((ArmySubsPaymentUiState) variable);
    } else {
      // Returning false tells the caller this layout has no variable with that id.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no field change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags under the lock means a setUiState arriving after this point
    // sets its bit again and gets its own pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read after the lock is released, so a pass uses the latest stored state.
    ArmySubsPaymentUiState uiState = mUiState;
    String armySubsPaymentUiStateRecipientOpenId = null;
    ArmySubsOrigin armySubsPaymentUiStateOrigin = null;
    boolean armySubsPaymentUiStateRecipientOpenIdGetUiStateRecipientOpenIdNull = false;
    Instant armySubsPaymentUiStateStartTimestamp = null;
    String armySubsPaymentUiStateStreamerOpenId = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxUiStateStatusCREATEDUiStateStatusCREATEDInt113NullableIntValue1 = false;
    Instant armySubsPaymentUiStateEndTimestamp = null;
    ArmySubsTier armySubsPaymentUiStateTier = null;
    String formattedPrice = null;
    Period armySubsPaymentUiStatePeriod = null;
    PaymentStatus armySubsPaymentUiStateStatus = null;
    Instant armySubsPaymentUiStateNextBillingTimestamp = null;
    Uri armySubsPaymentUiStateRecipientAvatar = null;
    Uri armySubsPaymentUiStateStreamerAvatar = null;

    // Mask 0x3 covers both bits: after construction the flags are 0x2 and after setUiState they
    // include 0x1, and either case runs the pass.
    if ((dirtyFlags & 0x3L) != 0) {
      // With a null state every local stays null, so the views receive null values, subscribe ends
      // up disabled and the recipient visibility flag is false.
      if (uiState != null) {
        // read uiState.startTimestamp
        armySubsPaymentUiStateStartTimestamp = uiState.getStartTimestamp();
        // read uiState.recipientAvatar
        armySubsPaymentUiStateRecipientAvatar = uiState.getRecipientAvatar();
        // read uiState.billingPeriod
        armySubsPaymentUiStatePeriod = uiState.getBillingPeriod();
        // read uiState.paymentStatus
        armySubsPaymentUiStateStatus = uiState.getPaymentStatus();
        // read uiState.formattedPrice
        formattedPrice = uiState.getFormattedPrice();
        // read uiState.origin
        armySubsPaymentUiStateOrigin = uiState.getOrigin();
        // read uiState.endTimestamp
        armySubsPaymentUiStateEndTimestamp = uiState.getEndTimestamp();
        // read uiState.recipientOpenId
        armySubsPaymentUiStateRecipientOpenId = uiState.getRecipientOpenId();
        // read uiState.tier
        armySubsPaymentUiStateTier = uiState.getTier();
        // read uiState.streamerOpenId
        armySubsPaymentUiStateStreamerOpenId = uiState.getStreamerOpenId();
        // read uiState.nextBillingTimestamp
        armySubsPaymentUiStateNextBillingTimestamp = uiState.getNextBillingTimestamp();
        // read uiState.streamerAvatar
        armySubsPaymentUiStateStreamerAvatar = uiState.getStreamerAvatar();
      }

      // read uiState.status == PaymentStatus.CREATED
      androidxDatabindingViewDataBindingSafeUnboxUiStateStatusCREATEDUiStateStatusCREATEDInt113NullableIntValue1 =
          armySubsPaymentUiStateStatus == PaymentStatus.CREATED;
      // read uiState.recipientOpenId != null
      armySubsPaymentUiStateRecipientOpenIdGetUiStateRecipientOpenIdNull =
          armySubsPaymentUiStateRecipientOpenId != null;
    }
    // Same mask as above, so views are written only in a pass that also read the state.
    if ((dirtyFlags & 0x3L) != 0) {
      BindingAdaptersKt.bindTier(this.tierText, armySubsPaymentUiStateTier);
      // Enabled only when the status is CREATED; any other status, or a null state, disables the
      // button.
      this.subscribeButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxUiStateStatusCREATEDUiStateStatusCREATEDInt113NullableIntValue1);
      // textView6, avatarImage1 and textView11 all share the recipientOpenId != null flag, so they
      // change visibility together.
      BindingAdaptersKt.bindVisibility(this.textView6, armySubsPaymentUiStateRecipientOpenIdGetUiStateRecipientOpenIdNull);
      this.timestamp1.setTimestamp(armySubsPaymentUiStateNextBillingTimestamp);
      // TextViewBindingAdapter.setText leaves the view alone when the new text equals the current
      // text.
      TextViewBindingAdapter.setText(this.textView10, formattedPrice);
      this.period.setPeriod(armySubsPaymentUiStatePeriod);
      BindingAdaptersKt.bindOrigin(this.origin, armySubsPaymentUiStateOrigin);
      BindingAdaptersKt.bindImageUri(this.avatarImage1, armySubsPaymentUiStateRecipientAvatar);
      BindingAdaptersKt.bindVisibility(this.avatarImage1, armySubsPaymentUiStateRecipientOpenIdGetUiStateRecipientOpenIdNull);
      TextViewBindingAdapter.setText(this.textView11, armySubsPaymentUiStateRecipientOpenId);
      BindingAdaptersKt.bindVisibility(this.textView11, armySubsPaymentUiStateRecipientOpenIdGetUiStateRecipientOpenIdNull);
      BindingAdaptersKt.bindImageUri(this.avatarImage2, armySubsPaymentUiStateStreamerAvatar);
      TextViewBindingAdapter.setText(this.textView16, armySubsPaymentUiStateStreamerOpenId);
      this.timestamp2.setTimestamp(armySubsPaymentUiStateEndTimestamp);
      // The start timestamp goes to timestamp3 and the end timestamp to timestamp2.
      this.timestamp3.setTimestamp(armySubsPaymentUiStateStartTimestamp);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
