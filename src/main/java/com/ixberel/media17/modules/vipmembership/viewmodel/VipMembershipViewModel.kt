/*
 * Loads VIP membership data from the repository and spreads it over separate LiveData streams for
 * VIP status, current info paired with the openID, renewal info, next-level rewards and limited
 * events. Construction posts a loading flag and starts the first sync, and a call made while a
 * sync is running returns at once. The last successful model is kept and reused by the event
 * expand/collapse toggles and the FAQ and channel link getters. One-shot SingleEventLiveData
 * streams report level-ups, membership presence, a failure with cached data and the end of
 * loading.
 */
package com.ixberel.media17.modules.vipmembership.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.vipmembership.model.VipCurrentInfo
import com.ixberel.media17.modules.vipmembership.model.VipEventInfo
import com.ixberel.media17.modules.vipmembership.model.VipEventType
import com.ixberel.media17.modules.vipmembership.model.VipMembershipApiError
import com.ixberel.media17.modules.vipmembership.model.VipMembershipUiModel
import com.ixberel.media17.modules.vipmembership.model.VipRenewalInfo
import com.ixberel.media17.modules.vipmembership.model.VipRewardInfo
import com.ixberel.media17.modules.vipmembership.repository.IVipMembershipRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VipMembershipViewModel(val repository: IVipMembershipRepository) : BaseViewModel() {

    /**
     * Last successful model; a failed sync leaves it untouched, so the getters and toggles keep
     * using older data.
     */
    private var membershipUiModel : VipMembershipUiModel? = null
    /**
     * Non-null only while a sync coroutine is running; syncVipMembershipInfo uses it to refuse
     * overlapping syncs.
     */
    private var syncJob: Job? = null
    /**
     * VIP 是否開啟
     */
    private val mutableVip : MutableLiveData<Boolean> = MutableLiveData()
    val isVip : LiveData<Boolean> = mutableVip

    /**
     * 當前 VIP 資訊 pair : openID , VipCurrentInfo
     */
    private val mutableCurrentInfo : MutableLiveData<Pair<String?, VipCurrentInfo>> = MutableLiveData()
    val currentInfo : LiveData<Pair<String?,VipCurrentInfo>> = mutableCurrentInfo

    /**
     * 續訂資訊
     */
    private val mutableRenewalInfo : MutableLiveData<VipRenewalInfo> = MutableLiveData()
    val renewalInfo : LiveData<VipRenewalInfo> = mutableRenewalInfo

    /**
     * 顯示獎勵內容
     */
    private val mutableRewards : MutableLiveData<List<VipRewardInfo>> = MutableLiveData()
    val rewards : LiveData<List<VipRewardInfo>> = mutableRewards

    /**
     * 顯示專屬活動資訊
     */
    private val mutableEvents : MutableLiveData<List<VipEventInfo>> = MutableLiveData()
    val events : LiveData<List<VipEventInfo>> = mutableEvents

    private val mutableLevelUp : SingleEventLiveData<Int> = SingleEventLiveData()
    val levelUp : LiveData<Int> = mutableLevelUp

    /**
     * 取得 Vip 資訊失敗時會根據本地資料回傳，只丟事件而以
     */
    private val mutableUnitEvent : SingleEventLiveData<Unit> = SingleEventLiveData()
    val unitEvent : LiveData<Unit> = mutableUnitEvent

    private val mutableHasMembership : SingleEventLiveData<Boolean> = SingleEventLiveData()
    val hasMembership : LiveData<Boolean> = mutableHasMembership

    private val mutableLoadingState : SingleEventLiveData<Boolean> = SingleEventLiveData()
    val loadingState : LiveData<Boolean> = mutableLoadingState

    // Emits the level only once per newer renewal timestamp
    private fun recordLevelUp(timestamp :Long,level : Int){
        // Example: with 100 stored, a renewal timestamp of 150 at level 2 stores 150 and emits 2,
        // and a later sync with 150 again emits nothing; level 0 never emits.
        if (level>0 && timestamp > Setting.getUserSetting().getLastVipRenewalTimestamp()){
            Setting.getUserSetting().setLastVipRenewalTimestamp(timestamp)
            mutableLevelUp.postValue(level)
        }
    }

    /**
     * How many events the collapsed list shows before the SEE_MORE item.
     */
    private val previewCount = 2

    private fun showExpandedEvents(list: List<VipEventInfo>) {
        // The copy gets the SEE_LESS item, so the cached model's list is not changed; three or
        // more events are needed for the toggle to appear.
        if (list.size > previewCount) {
            val moreEventEnd = list.toMutableList()
            moreEventEnd.add(VipEventInfo(type = VipEventType.SEE_LESS))
            mutableEvents.postValue(moreEventEnd)
        } else {
            mutableEvents.postValue(list)
        }
    }

    private fun showCollapsedEvents(list: List<VipEventInfo>) {
        if (list.size > previewCount) {
            val lessEventUi = mutableListOf<VipEventInfo>()
            // Example: five events give the first two plus SEE_MORE, three items in all; zero to
            // two events are posted unchanged with no toggle.
            for (i in 0 until previewCount) {
                lessEventUi.add(list[i])
            }
            lessEventUi.add(VipEventInfo(type = VipEventType.SEE_MORE))
            mutableEvents.postValue(lessEventUi)
        } else {
            mutableEvents.postValue(list)
        }
    }

    fun collapseLimitedEvents() {
        // Before any successful sync there is no model, so an empty list is posted.
        val list = membershipUiModel?.currentInfo?.currentLevel?.limitedEvents ?: emptyList()
        showCollapsedEvents(list)
    }

    fun expandLimitedEvents(){
        val list = membershipUiModel?.currentInfo?.currentLevel?.limitedEvents ?: emptyList()
        showExpandedEvents(list)
    }

    /**
     * Null when no model is cached or it has no renewal info.
     */
    fun getFaqInfo(): Pair<Int, String>? {
        return membershipUiModel?.let {  model->
            model.renewalInfo?.let { it.faqTitle to it.faqLink }
        }
    }

    fun getChannelLink(): String? {
        return membershipUiModel?.currentInfo?.currentLevel?.channelLink
    }

    init {
        // Posted before the sync starts so observers see loading first; the sync sets it back to
        // false when done.
        mutableLoadingState.postValue(true)
        syncVipMembershipInfo()
    }

    fun syncVipMembershipInfo(){

        // Calls made during a running sync are dropped, not queued.
        if (syncJob != null){
            return
        }
        syncJob = launch {
            when (val model = repository.getVipMembershipInfo()) {
                is VipMembershipUiModel -> {
                    mutableHasMembership.postValue(true)
                    membershipUiModel = model
                    // A level above 0 counts as VIP.
                    mutableVip.postValue(model.currentInfo.currentLevel.level > 0)
                    // No next level gives an empty rewards list.
                    val rewardsResult = model.renewalInfo.nextLevel?.rewards ?: emptyList()
                    mutableRewards.postValue(rewardsResult)
                    mutableCurrentInfo.postValue(model.openID to model.currentInfo)
                    mutableRenewalInfo.postValue(model.renewalInfo)
                    recordLevelUp(model.currentInfo.renewalTimestamp, model.currentInfo.currentLevel.level)
                    showCollapsedEvents(model.currentInfo.currentLevel.limitedEvents)
                }
                is VipMembershipApiError -> {
                    // After a failure, membership counts as present only if an earlier sync
                    // succeeded, and unitEvent then tells the UI that the cached data is being
                    // shown.
                    mutableHasMembership.postValue(membershipUiModel!=null)
                    //是否需要在有本地資料的情況下丟出錯誤提示
                    if (membershipUiModel!=null){
                        mutableUnitEvent.postValue(Unit)
                    }
                }
            }
            // Runs after either branch; clearing syncJob lets the next call start a new sync.
            mutableLoadingState.postValue(false)
            syncJob = null
        }
    }
}
