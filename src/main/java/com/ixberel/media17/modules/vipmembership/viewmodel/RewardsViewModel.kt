/*
 * Loads VIP rewards for a screen, turns reward clicks into redeem or already-redeemed events, and
 * redeems rewards through the repository. Construction posts loading and starts syncRewardsInfo,
 * which keeps at most one fetch in flight via syncJob. Redeem calls have no such guard, so each
 * starts its own request. On success a redeem call marks the given reward REDEEMED in place before
 * posting it, and an API error posts redeemFailedEvent. Any other result, including null, posts
 * nothing.
 */
package com.ixberel.media17.modules.vipmembership.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.vipmembership.model.IVipRewardUiModel
import com.ixberel.media17.modules.vipmembership.model.RewardCallToActionInfo
import com.ixberel.media17.modules.vipmembership.model.RewardCallToActionType
import com.ixberel.media17.modules.vipmembership.model.VipRewardApiError
import com.ixberel.media17.modules.vipmembership.model.VipRewardApiSuccess
import com.ixberel.media17.modules.vipmembership.model.VipRewardInfo
import com.ixberel.media17.modules.vipmembership.model.VipRewardUiModel
import com.ixberel.media17.modules.vipmembership.model.VipStatusType
import com.ixberel.media17.modules.vipmembership.repository.IVipMembershipRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RewardsViewModel(
    val repository: IVipMembershipRepository,
) : BaseViewModel() {

    /**
     * Guard for syncRewardsInfo only. It is set while a fetch runs and reset when that fetch
     * finishes.
     */
    private var syncJob: Job? = null

    /**
     * Each internal mutable holder is paired with a read-only LiveData view, so observers outside
     * the module cannot post to it.
     */
    internal val rewardsLiveData: MutableLiveData<List<VipRewardInfo>> =
        MutableLiveData<List<VipRewardInfo>>()
    val rewards: LiveData<List<VipRewardInfo>> get() = rewardsLiveData

    internal val autoRedeemedEvent: SingleEventLiveData<VipRewardInfo> =
        SingleEventLiveData<VipRewardInfo>()
    val autoRedeemedEventLive: LiveData<VipRewardInfo> get() = autoRedeemedEvent

    internal val redeemFailedEvent: SingleEventLiveData<Unit> = SingleEventLiveData<Unit>()
    val redeemFailedEventLive: LiveData<Unit> get() = redeemFailedEvent

    internal val styleNavigationEvent: SingleEventLiveData<Unit> = SingleEventLiveData<Unit>()
    val styleNavigationEventLive: LiveData<Unit> get() = styleNavigationEvent

    internal val redeemRequestEvent: SingleEventLiveData<VipRewardInfo> =
        SingleEventLiveData<VipRewardInfo>()
    val redeemRequestEventLive: LiveData<VipRewardInfo> get() = redeemRequestEvent

    internal val redeemedRewardEvent: SingleEventLiveData<VipRewardInfo> =
        SingleEventLiveData<VipRewardInfo>()
    val redeemedRewardEventLive: LiveData<VipRewardInfo> get() = redeemedRewardEvent

    internal val errorBannerState: SingleEventLiveData<Boolean> = SingleEventLiveData<Boolean>()
    val errorBannerStateLive: LiveData<Boolean> get() = errorBannerState

    internal val refreshFailedEvent: SingleEventLiveData<Unit> = SingleEventLiveData<Unit>()
    val refreshFailedEventLive: LiveData<Unit> get() = refreshFailedEvent

    internal val loadingState: SingleEventLiveData<Boolean> = SingleEventLiveData<Boolean>()
    val loadingStateLive: LiveData<Boolean> get() = loadingState

    init {
        loadingState.postValue(true)
        syncRewardsInfo()
    }

    /**
     * Routes a click by status. A reward already REDEEMED goes to redeemedRewardEvent, and every
     * other status goes to redeemRequestEvent.
     */
    fun dispatchRewardClick(rewardInfo: VipRewardInfo) {
        if (rewardInfo.status == VipStatusType.REDEEMED) {
            redeemedRewardEvent.postValue(rewardInfo)
        } else {
            redeemRequestEvent.postValue(rewardInfo)
        }
    }

    /**
     * Success is reported on autoRedeemedEvent rather than redeemedRewardEvent, which is the only
     * difference from redeemedManualReward.
     */
    fun redeemedAutoReward(rewardInfo: VipRewardInfo) {
        launch {
            val result: IVipRewardUiModel? =
                repository.postVipMembershipRewards(rewardInfo.rewardID)

            if (result is VipRewardApiSuccess) {
                rewardInfo.status = VipStatusType.REDEEMED
                autoRedeemedEvent.postValue(rewardInfo)
            } else if (result is VipRewardApiError) {
                redeemFailedEvent.postValue(Unit)
            }
        }
    }

    /**
     * Only GO_TO_USER_STYLE_PAGE posts a navigation event; every other call-to-action type is
     * ignored.
     */
    fun handleCallToAction(callToAction: RewardCallToActionInfo) {
        when (callToAction.type) {
            RewardCallToActionType.GO_TO_USER_STYLE_PAGE -> {
                // 跳轉頁面
                styleNavigationEvent.postValue(Unit)
            }

            else -> {
            }
        }
    }

    /**
     * Success posts redeemedRewardEvent, the same event that a click on an already redeemed reward
     * produces, so both paths reach the same observer.
     */
    fun redeemedManualReward(rewardInfo: VipRewardInfo) {
        launch {
            val result: IVipRewardUiModel? =
                repository.postVipMembershipRewards(rewardInfo.rewardID)

            if (result is VipRewardApiSuccess) {
                rewardInfo.status = VipStatusType.REDEEMED
                redeemedRewardEvent.postValue(rewardInfo)
            } else if (result is VipRewardApiError) {
                redeemFailedEvent.postValue(Unit)
            }
        }
    }

    fun syncRewardsInfo() {
        if (syncJob != null) return // 避免重複呼叫 API

        syncJob = launch {
            val result: IVipRewardUiModel? = repository.getVipMembershipRewards()

            if (result is VipRewardApiError) {
                // If rewards were already loaded, this posts true and then a refresh-failed event.
                // If nothing has loaded yet, it posts false.
                errorBannerState.postValue(rewardsLiveData.value != null)

                if (rewardsLiveData.value != null) {
                    refreshFailedEvent.postValue(Unit)
                }
            } else if (result is VipRewardUiModel) {
                // Only the rewards list is kept from the result, and it replaces the whole
                // previous list.
                rewardsLiveData.postValue(result.rewards)
                errorBannerState.postValue(true)
            }

            // 移除 Loading
            loadingState.postValue(false)

            // Cleared last, so a call that arrives while results are still being posted is
            // skipped.
            syncJob = null
        }
    }
}
