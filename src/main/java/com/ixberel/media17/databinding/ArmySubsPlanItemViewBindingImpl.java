/*
 * Binds one subscription-plan item layout to an ArmySubsPlanUiState through the androidx data
 * binding runtime. The constructor maps the inflated views into an array, passes the typed views
 * to the base class and calls invalidateAll. setUiState and setVariable store the state, set a
 * dirty bit and request a rebind. The runtime later calls executeBindings, which reads the state
 * once and pushes stroke colour, texts, visibility, enabled state, icon, timestamps and tier onto
 * the views. The dirty-flag field is shared by all of these methods and is guarded by
 * synchronizing on this binding.
 */
package com.ixberel.media17.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ArmySubsPlanItemViewBindingImpl extends ArmySubsPlanItemViewBinding {

    /**
     * Null because this layout pulls in no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 6 to 9 of the bindings array, for views that have ids but carry no
     * binding expressions; slots 0 to 5 are filled from the layout's binding tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131302011, 6);
        sViewsWithIds.put(2131301717, 7);
        sViewsWithIds.put(2131297708, 8);
        sViewsWithIds.put(2131296724, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the inflated tree into a 10-slot array, one slot per tagged or id-listed
     * view, and the private constructor below unpacks it.
     */
    public ArmySubsPlanItemViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ArmySubsPlanItemViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which matches onFieldChange never
        // reacting; each cast pulls a fixed slot, so slot numbers here must match the layout's
        // tags and sViewsWithIds.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (com.google.android.material.divider.MaterialDivider) bindings[8]
            , (android.widget.Button) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.ixberel.media17.modules.armysubs.ui.widget.TimestampIntervalTextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (com.ixberel.media17.modules.armysubs.ui.widget.ArmyTierTextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            );
        // Clears the data binding tags on bound views once their slots are taken, so the tags do
        // not linger on the live views.
        this.cardView.setTag(null);
        this.button.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.materialButton.setTag(null);
        this.timestampInterval.setTag(null);
        this.tierText.setTag(null);
        // The root tag is set before invalidateAll so the runtime can find this binding from the
        // root view when the first rebind runs.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x2 stands for "everything invalid"; executeBindings tests 0x3, so this bit alone forces
     * a full pass even when no state has been set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is still set, meaning a rebind has been requested but
     * executeBindings has not yet cleared the flags.
     */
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
     * Stores the state first and then sets bit 0x1 under the lock, so the next executeBindings
     * sees the new reference; notifyPropertyChanged(2) uses the same variable id that setVariable
     * accepts.
     */
    @Override
    public void setUiState(@Nullable com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubsPlanUiState UiState) {
        this.mUiState = UiState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
  /**
   * Generic entry used by the runtime: id 2 is routed to setUiState with a cast, and any other id
   * leaves the binding untouched and returns false.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (2 == variableId) {
      setUiState((com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubsPlanUiState) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

    /**
     * Always false because no observable fields are registered, so changes inside the state object
     * are not picked up until setUiState is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * One rebind pass: every view property is recomputed from the current state and applied only
     * if bit 0x1 or 0x2 was set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setUiState that lands during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String uiStateHintText = null;
        int javaLangIntegerZeroCardViewStrokeColorColorPrimaryCardViewStrokeColorColorOnSurfaceInt0 = 0;
        java.time.Instant uiStateStartTime = null;
        android.graphics.drawable.Drawable ctaCompatGetDrawableCtaContextMipmapJoinIconCtaDrawableNull = null;
        boolean uiStateIsTierVisible = false;
        boolean uiStateIsCtaEnabled = false;
        java.lang.String uiStateDescription = null;
        boolean uiStateIsSelected = false;
        com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubsPlanUiState uiState = mUiState;
        boolean uiStateIsCtaVisible = false;
        java.time.Instant uiStateEndTime = null;
        boolean uiStateIsTierHidden = false;
        java.lang.String oneTimeCtaText = null;
        java.lang.String shownHintText = null;
        java.lang.String ctaGroupText = null;
        com.ixberel.media17.modules.armysubs.data.model.ArmySubsTier uiStateTier = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null state every read is skipped, so the booleans stay false and the
                // times and tier stay null; those defaults are what the views receive.
                if (uiState != null) {
                    // read uiState.startTimestamp
                    uiStateStartTime = uiState.getStartTimestamp();
                    // read uiState.isSubscribable
                    uiStateIsTierVisible = uiState.isSubscribable();
                    // read uiState.isGiftable
                    uiStateIsCtaVisible = uiState.isGiftable();
                    // read uiState.subscribeEnabled
                    uiStateIsCtaEnabled = uiState.getSubscribeEnabled();
                    // read uiState.tier
                    uiStateTier = uiState.getTier();
                    // read uiState.endTimestamp
                    uiStateEndTime = uiState.getEndTimestamp();
                    // read uiState.isSubscribed
                    uiStateIsSelected = uiState.isSubscribed();
                }
            // Records which branch of each conditional will be used: 0x8, 0x20 and 0x200 for a
            // subscribed state, 0x4, 0x10 and 0x100 otherwise. Later blocks test these bits so
            // that only the needed price text is read.
            if((dirtyFlags & 0x3L) != 0) {
                if(uiStateIsSelected) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
            }


                // read !uiState.isSubscribable
                uiStateIsTierHidden = !uiStateIsTierVisible;
                // Chooses between two colour resources for the card stroke, depending only on
                // isSubscribed.
                javaLangIntegerZeroCardViewStrokeColorColorPrimaryCardViewStrokeColorColorOnSurfaceInt0 = ((uiStateIsSelected) ? (androidx.databinding.ViewDataBinding.getColorFromResource(cardView, 2131100900)) : (androidx.databinding.ViewDataBinding.getColorFromResource(cardView, 2131100829)));
                // A subscribed state gets a drawable for the materialButton icon; any other state
                // passes null to bindIcon.
                ctaCompatGetDrawableCtaContextMipmapJoinIconCtaDrawableNull = ((uiStateIsSelected) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(materialButton.getContext(), 2131231770)) : (null));
            // Bit 0x80 is set when isSubscribable is false and bit 0x40 when it is true; only 0x80
            // is read below, to fetch the gifting price.
            if((dirtyFlags & 0x3L) != 0) {
                if(uiStateIsTierHidden) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
            // The gifting price is read only when the state is not subscribable, because only then
            // is it shown as the button text.
            if((dirtyFlags & 0x80L) != 0) {
                if(uiState != null) {
                    // read uiState.formattedPriceForGifting
                    uiStateHintText = uiState.getFormattedPriceForGifting();
                }
            }
            // Runs only for a state that is not subscribed: its self-subscription price becomes
            // the format argument of a string resource. For a null state the argument is null and
            // the string is still formatted.
            if((dirtyFlags & 0x100L) != 0) {
                if(uiState != null) {
                    // read uiState.formattedPriceForSelfSubscription
                    uiStateDescription = uiState.getFormattedPriceForSelfSubscription();
                }
                oneTimeCtaText = materialButton.getResources().getString(2131887623, uiStateDescription);
            }

        if ((dirtyFlags & 0x3L) != 0) {
                // Worked case: a subscribed, subscribable state leaves bit 0x100 clear, so
                // oneTimeCtaText stays null and ctaGroupText is the fixed string resource; an
                // unsubscribed state uses the formatted price text. shownHintText is non-null only
                // when isSubscribable is false.
                shownHintText = ((uiStateIsTierHidden) ? (uiStateHintText) : (null));
                ctaGroupText = ((uiStateIsSelected) ? (materialButton.getResources().getString(2131887618)) : (oneTimeCtaText));
        }
        // Pushes every computed value in one block. Visibility of button follows isGiftable and
        // visibility of materialButton follows isSubscribable; materialButton is enabled from
        // subscribeEnabled.
        if ((dirtyFlags & 0x3L) != 0) {
            this.cardView.setStrokeColor(javaLangIntegerZeroCardViewStrokeColorColorPrimaryCardViewStrokeColorColorOnSurfaceInt0);
            com.ixberel.media17.modules.armysubs.ui.binding.BindingAdaptersKt.bindVisibility(this.button, uiStateIsCtaVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.button, shownHintText);
            com.ixberel.media17.modules.armysubs.ui.binding.BindingAdaptersKt.bindVisibility(this.materialButton, uiStateIsTierVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.materialButton, ctaGroupText);
            this.materialButton.setEnabled(uiStateIsCtaEnabled);
            com.ixberel.media17.modules.armysubs.ui.binding.BindingAdaptersKt.bindIcon(this.materialButton, ctaCompatGetDrawableCtaContextMipmapJoinIconCtaDrawableNull);
                this.timestampInterval.setStartTimestamp(uiStateStartTime);
                this.timestampInterval.setEndTimestamp(uiStateEndTime);
            com.ixberel.media17.modules.armysubs.ui.binding.BindingAdaptersKt.bindTier(this.tierText, uiStateTier);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
