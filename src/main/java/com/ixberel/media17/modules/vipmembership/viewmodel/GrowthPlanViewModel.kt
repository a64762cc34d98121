/*
 * Loads growth plan data for a screen and exposes it together with one-shot events for loading,
 * load errors, refresh failures and a first visit on this device. Construction posts loading,
 * records the first visit and starts a sync. syncGrowthPlansInfo keeps at most one repository
 * request in flight, guarded by syncJob. When the request finishes, it posts loading false and
 * clears the guard so a later call can sync again.
 */
package com.ixberel.media17.modules.vipmembership.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.vipmembership.model.GrowthPlanApiError
import com.ixberel.media17.modules.vipmembership.model.GrowthPlanUiModel
import com.ixberel.media17.modules.vipmembership.repository.IVipMembershipRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GrowthPlanViewModel(
    val repository: IVipMembershipRepository,
) : BaseViewModel() {

    /**
     * Non-null while a sync coroutine is running; the coroutine clears it as its last step.
     */
    private var syncJob: Job? = null

    private val growthPlansLiveData: MutableLiveData<GrowthPlanUiModel> =
        MutableLiveData<GrowthPlanUiModel>()
    val growthPlans: LiveData<GrowthPlanUiModel> get() = growthPlansLiveData

    private val firstVisitEvent: SingleEventLiveData<Unit> = SingleEventLiveData<Unit>()
    val firstVisitEventLive: LiveData<Unit> get() = firstVisitEvent

    private val loadErrorState: SingleEventLiveData<Boolean> = SingleEventLiveData<Boolean>()
    val loadErrorStateLive: LiveData<Boolean> get() = loadErrorState

    private val refreshFailedEvent: SingleEventLiveData<Unit> = SingleEventLiveData<Unit>()
    val refreshFailedEventLive: LiveData<Unit> get() = refreshFailedEvent

    private val loadingState: SingleEventLiveData<Boolean> = SingleEventLiveData<Boolean>()
    val loadingStateLive: LiveData<Boolean> get() = loadingState

    /**
     * Loading true is posted before the sync starts, so the false value posted when the sync ends
     * comes after it.
     */
    init {
        loadingState.postValue(true)
        markFirstVisit()
        syncGrowthPlansInfo()
    }

    /**
     * A stored time of 0L means no visit has been recorded yet. The event fires only on the call
     * that records the time, so later instances on the same device see a nonzero value and post
     * nothing.
     */
    private fun markFirstVisit() {
        // 儲存首次訪問時間
        if (Setting.getDeviceSetting().firstVisitTime == 0L) {
            Setting.getDeviceSetting().firstVisitTime = System.currentTimeMillis()
            firstVisitEvent.postValue(Unit)
        }
    }

    fun syncGrowthPlansInfo() {
        if (syncJob != null) return // 避免重複呼叫 API

        syncJob = launch {
            val result = repository.getGrowthPlans()

            if (result is GrowthPlanApiError) {
                // Posts true when earlier plans are already held and false when none are. Only the
                // first case also gets a refresh-failed event.
                loadErrorState.postValue(growthPlans.value != null)

                if (growthPlans.value != null) {
                    refreshFailedEvent.postValue(Unit)
                }
            } else if (result is GrowthPlanUiModel) {
                loadErrorState.postValue(true)
                growthPlansLiveData.postValue(result)
            }

            // Reached on error, on success and on any other result, including null. In that last
            // case nothing else is posted.
            loadingState.postValue(false)
            syncJob = null
        }
    }
}
