/*
 * Filters live-room promotion messages down to those aimed at the current user and emits them to
 * observers. Two lock states, one for red envelopes and one for games, gate delivery. While either
 * lock state is not active, the newest promotion is held instead. Unlocking only changes state, so
 * a caller must call flushPendingPromotion afterwards to release a held promotion.
 */
package com.ixberel.media17.modules.live.component.redenvelope.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.iappromotion.interfaces.IAPPromotionLockAction
import com.ixberel.media17.modules.iappromotion.interfaces.IAPPromotionState
import com.ixberel.media17.modules.iappromotion.model.PromotionIAPInfoModel
import com.ixberel.media17.modules.iappromotion.utils.IAPPromotionLockType
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.dto.PromotionInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class IAPPromotionViewModel : BaseComponentViewModel() {

    /**
     * Written only by onPromotionReceived and flushPendingPromotion, and exposed read-only through
     * promotionEvent.
     */
    private val _promotionEvent = SingleEventLiveData<PromotionIAPInfoModel>()
    val promotionEvent: LiveData<PromotionIAPInfoModel> = _promotionEvent

    // Held back while a lock is on, until both lock states are active again.
    private var pendingPromotion: PromotionIAPInfoModel? = null

    /**
     * Both lock states start active, so promotions are emitted at once until a transition leaves
     * one of them in another state.
     */
    private var redEnvelopeLockState: IAPPromotionState = IAPPromotionState.IAPPromotionActive
    private var gameLockState: IAPPromotionState = IAPPromotionState.IAPPromotionActive

    /**
     * Recomputed on every read, so it reflects the lock states at the moment a promotion arrives
     * or is flushed.
     */
    private val areBothStatesActive: Boolean
        get() = redEnvelopeLockState is IAPPromotionState.IAPPromotionActive &&
                gameLockState is IAPPromotionState.IAPPromotionActive

    private fun isSameTargetUser(targetUserId: String?, currentUserId: String?): Boolean {
        // A null or empty ID on either side counts as a mismatch, so two missing IDs never match
        // and the promotion is dropped.
        if (targetUserId.isNullOrEmpty() || currentUserId.isNullOrEmpty()) return false
        return targetUserId == currentUserId
    }

    /**
     * Collects the flow in viewModelScope after the base handling, and acts only on PromotionInfo
     * messages.
     */
    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.handleLiveMessages(liveMessageFlow)
        liveMessageFlow.onEach { model ->
            when (model) {
                is PromotionInfo ->
                    onPromotionReceived(model.promotionIAPInfoModel, myUserId)
                else -> {}
            }
        }.launchIn(viewModelScope)
    }

    fun onPromotionReceived(promotionIAPInfoModel: PromotionIAPInfoModel, myUserId: String?) {
        if (!isSameTargetUser(promotionIAPInfoModel.targetUserID, myUserId)) return

        if (areBothStatesActive) {
            _promotionEvent.value = promotionIAPInfoModel
        } else {
            // Overwrites any promotion already held, so only the latest one survives a lock
            // period.
            pendingPromotion = promotionIAPInfoModel
        }
    }

    fun flushPendingPromotion() {
        // Returns early when nothing is held; if a lock is still on, the held promotion stays in
        // place for a later call.
        val model = pendingPromotion?.copy() ?: return
        if (!areBothStatesActive) return
        _promotionEvent.value = model
        pendingPromotion = null
    }

    /**
     * Lock types other than RED_ENVELOPE and GAME leave both states unchanged.
     */
    fun applyLock(type: IAPPromotionLockType) {
        when (type) {
            IAPPromotionLockType.RED_ENVELOPE ->
                redEnvelopeLockState =
                    redEnvelopeLockState.transition(IAPPromotionLockAction.On)
            IAPPromotionLockType.GAME ->
                gameLockState =
                    gameLockState.transition(IAPPromotionLockAction.On)
            else -> return
        }
    }

    fun applyUnlock(type: IAPPromotionLockType) {
        when (type) {
            IAPPromotionLockType.RED_ENVELOPE ->
                redEnvelopeLockState =
                    redEnvelopeLockState.transition(IAPPromotionLockAction.Off)
            IAPPromotionLockType.GAME ->
                gameLockState =
                    gameLockState.transition(IAPPromotionLockAction.Off)
            else -> return
        }
    }

}
