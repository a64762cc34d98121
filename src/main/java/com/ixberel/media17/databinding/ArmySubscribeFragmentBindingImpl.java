/*
 * Binds the subscribe fragment layout to an ArmySubscribeUiState through the androidx data binding
 * runtime. The constructor maps the view tree into an 11-slot array, passes typed views to the
 * base class and schedules a first bind. setUiState or setVariable store the state, set a dirty
 * bit and request a rebind. executeBindings then copies streamer info, counts and user level into
 * infoView, purchase-quota fields into quotaView, and unsubscribe visibility onto two views. The
 * dirty flags are shared by these methods and are guarded by synchronizing on this binding.
 */
package com.ixberel.media17.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ArmySubscribeFragmentBindingImpl extends ArmySubscribeFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 10 hold views with ids but no binding expressions; slots 0 to 4 come from binding
     * tags and are the views updated in executeBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131297710, 5);
        sViewsWithIds.put(2131297717, 6);
        sViewsWithIds.put(2131300514, 7);
        sViewsWithIds.put(2131301830, 8);
        sViewsWithIds.put(2131301256, 9);
        sViewsWithIds.put(2131297718, 10);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * A second BulletedListTextView in slot 3, separate from benefitsList in slot 8; only this one
     * has its visibility bound.
     */
    @NonNull
    private final com.ixberel.media17.modules.armysubs.ui.widget.BulletedListTextView mboundView3;

    public ArmySubscribeFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 11 slots from the root; the slot indices cast in the
        // private constructor must match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ArmySubscribeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // subscribeButton, the three dividers, recyclerView and benefitsList come from id-only
        // slots, so executeBindings never touches them.
        super(bindingComponent, root, 0
            , (com.ixberel.media17.modules.armysubs.ui.widget.ArmyInfoView) bindings[1]
            , (com.google.android.material.divider.MaterialDivider) bindings[5]
            , (com.google.android.material.divider.MaterialDivider) bindings[6]
            , (com.google.android.material.divider.MaterialDivider) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.ixberel.media17.modules.underage.ui.QuotaView) bindings[2]
            , (android.widget.Button) bindings[9]
            , (com.ixberel.media17.modules.armysubs.ui.widget.BulletedListTextView) bindings[8]
            , (android.widget.Button) bindings[4]
            );
        this.infoView.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (com.ixberel.media17.modules.armysubs.ui.widget.BulletedListTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.quotaView.setTag(null);
        this.cancelButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x2 forces a full pass, because executeBindings tests 0x3.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the state, sets bit 0x1 under the lock and notifies id 7, the same id setVariable
     * routes here.
     */
    @Override
    public void setUiState(@Nullable com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubscribeUiState UiState) {
        this.mUiState = UiState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
  /**
   * Only id 7 is accepted; any other id is ignored and false is returned.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (7 == variableId) {
      setUiState((com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubscribeUiState) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

    /**
     * No observable fields are registered, so edits inside the state object are not seen until
     * setUiState is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock makes a setUiState during this pass schedule another
        // pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.net.Uri uiStateAvatarUrl = null;
        long androidDatabindingViewDataBindingSafeUnboxUiStateLikedCount = 0;
        java.lang.String quotaViewCurrencyCode = null;
        boolean quotaViewIsQuotaVisible = false;
        boolean uiStateCanUnsubscribe = false;
        java.lang.String uiStateStreamerName = null;
        java.lang.Long quotaViewResetDate = null;
        java.lang.Long uiStateLikedCountBoxedObj = null;
        java.lang.Long uiStateFollowerCountBoxedObj = null;
        java.lang.Integer uiStateNumberOfMembersNeededBoxedObj = null;
        com.ixberel.media17.modules.underage.ui.PurchaseQuotaUiState uiStateQuota = null;
        com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubscribeUiState uiState = mUiState;
        java.lang.Integer quotaViewBalance = null;
        int androidDatabindingViewDataBindingSafeUnboxUiStateNumberOfMembersNeeded = 0;
        long androidDatabindingViewDataBindingSafeUnboxUiStateFollowerCount = 0;
        java.lang.Integer uiStateUserLevel = null;
        java.lang.Integer quotaViewAmount = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null state skips all reads, leaving the boxed values and the quota null and
                // canUnsubscribe false.
                if (uiState != null) {
                    // read uiState.avatar
                    uiStateAvatarUrl = uiState.getAvatar();
                    // read uiState.purchaseQuota
                    uiStateQuota = uiState.getPurchaseQuota();
                    // read uiState.canUnsubscribe
                    uiStateCanUnsubscribe = uiState.getCanUnsubscribe();
                    // read uiState.userLevel
                    uiStateUserLevel = uiState.getUserLevel();
                    // read uiState.likedCount
                    uiStateLikedCountBoxedObj = uiState.getLikedCount();
                    // read uiState.followerCount
                    uiStateFollowerCountBoxedObj = uiState.getFollowerCount();
                    // read uiState.name
                    uiStateStreamerName = uiState.getName();
                    // read uiState.numberOfMembersNeeded
                    uiStateNumberOfMembersNeededBoxedObj = uiState.getNumberOfMembersNeeded();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(uiState.likedCount)
                androidDatabindingViewDataBindingSafeUnboxUiStateLikedCount = androidx.databinding.ViewDataBinding.safeUnbox(uiStateLikedCountBoxedObj);
                // read androidx.databinding.ViewDataBinding.safeUnbox(uiState.followerCount)
                androidDatabindingViewDataBindingSafeUnboxUiStateFollowerCount = androidx.databinding.ViewDataBinding.safeUnbox(uiStateFollowerCountBoxedObj);
                // read androidx.databinding.ViewDataBinding.safeUnbox(uiState.numberOfMembersNeeded)
                androidDatabindingViewDataBindingSafeUnboxUiStateNumberOfMembersNeeded = androidx.databinding.ViewDataBinding.safeUnbox(uiStateNumberOfMembersNeededBoxedObj);


                // With no purchase quota all five quota values stay null and visibility stays
                // false, and quotaView receives those defaults.
                if (uiStateQuota != null) {
                    // read uiState.purchaseQuota.balance
                    quotaViewBalance = uiStateQuota.getBalance();
                    // read uiState.purchaseQuota.amount
                    quotaViewAmount = uiStateQuota.getAmount();
                    // read uiState.purchaseQuota.isVisible
                    quotaViewIsQuotaVisible = uiStateQuota.isVisible();
                    // read uiState.purchaseQuota.currencyCode
                    quotaViewCurrencyCode = uiStateQuota.getCurrencyCode();
                    // read uiState.purchaseQuota.resetDate
                    quotaViewResetDate = uiStateQuota.getResetDate();
                }
        }
        // Applies all values in one block; the bulleted list in slot 3 and cancelButton are both
        // shown or hidden by canUnsubscribe.
        if ((dirtyFlags & 0x3L) != 0) {

            this.infoView.setFollowerCount(androidDatabindingViewDataBindingSafeUnboxUiStateFollowerCount);
            this.infoView.setLikedCount(androidDatabindingViewDataBindingSafeUnboxUiStateLikedCount);
            this.infoView.setNumberOfMembersNeeded(androidDatabindingViewDataBindingSafeUnboxUiStateNumberOfMembersNeeded);
            this.infoView.setStreamerAvatarUrl(uiStateAvatarUrl);
            this.infoView.setStreamerName(uiStateStreamerName);
            this.infoView.setUserLevel(uiStateUserLevel);
            com.ixberel.media17.modules.armysubs.ui.binding.BindingAdaptersKt.bindVisibility(this.mboundView3, uiStateCanUnsubscribe);
            this.quotaView.setAmount(quotaViewAmount);
            this.quotaView.setBalance(quotaViewBalance);
            this.quotaView.setCurrencyCode(quotaViewCurrencyCode);
            com.ixberel.media17.modules.armysubs.ui.binding.BindingAdaptersKt.bindVisibility(this.quotaView, quotaViewIsQuotaVisible);
            this.quotaView.setResetDate(quotaViewResetDate);
            com.ixberel.media17.modules.armysubs.ui.binding.BindingAdaptersKt.bindVisibility(this.cancelButton, uiStateCanUnsubscribe);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
