/*
 * Loads a streamer's energy rank and superfan list and republishes them through
 * SingleEventLiveData holders for the live room UI to observe. Energy rank changes from the live
 * message flow, from direct fetches or from setEnergyRank all end in the same energyRank property
 * and rank LiveData. A refresh event is posted only when a fetched rank is above the rank last
 * stored by saveCurrentRank and within 80% of its required energy, so callers save the current
 * rank before later fetches to compare against it. A separate call checks whether a user is live
 * streaming.
 */
package com.ixberel.media17.modules.incentive.energyrank.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.api.retrofit2.service.UserApiService
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRank
import com.ixberel.media17.modules.incentive.energyrank.repo.IEnergyRankRepo
import com.ixberel.media17.modules.incentive.superfan.model.EmptySuperfan
import com.ixberel.media17.modules.incentive.superfan.model.MoreFan
import com.ixberel.media17.modules.incentive.superfan.model.Superfan
import com.ixberel.media17.modules.incentive.superfan.model.SuperfanList
import com.ixberel.media17.modules.incentive.superfan.model.SuperfanListError
import com.ixberel.media17.modules.incentive.superfan.repository.ISuperFanRepository
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.liveroom.model.dto.EnergyRankChange
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.onboarding.fragment.LiveBroadcastRoomDarkOnBoardingDialogFragment
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class EnergyRankViewModel(
    private val energyRankRepo: IEnergyRankRepo,
    private val superfanRepo: ISuperFanRepository,
    private val userRepo: UserApiService
) : BaseComponentViewModel() {

    /**
     * Latest rank from a fetch or from setEnergyRank; saveCurrentRank copies its rank into
     * savedRank.
     */
    var energyRank: EnergyRank? = null
        private set

    /**
     * Stays -1 until saveCurrentRank runs with a loaded rank, so before that any fetched rank
     * above -1 passes the rank check in fetchEnergyRank.
     */
    private var savedRank = -1

    private val _energyRankLiveData = SingleEventLiveData<EnergyRank>()
    val energyRankLiveData: LiveData<EnergyRank>
        get() = _energyRankLiveData

    /**
     * Typed Any because each posted list mixes the fetched superfan entries with a trailing
     * MoreFan marker.
     */
    private val _superfanListLiveData = SingleEventLiveData<List<Any>>()
    val superfanListLiveData: LiveData<List<Any>>
        get() = _superfanListLiveData

    private val _myInfoLiveData = SingleEventLiveData<Superfan>()
    val myInfoLiveData: LiveData<Superfan>
        get() = _myInfoLiveData

    private val _superfanEmptyLiveData = SingleEventLiveData<Boolean>()
    val superfanEmptyLiveData: LiveData<Boolean>
        get() = _superfanEmptyLiveData

    private val _refreshLiveData = SingleEventLiveData<Unit>()
    val refreshLiveData: LiveData<Unit>
        get() = _refreshLiveData

    private val _liveStreamingLiveData = SingleEventLiveData<Boolean>()
    val liveStreamingLiveData: LiveData<Boolean>
        get() = _liveStreamingLiveData

    /**
     * The base handling runs first, and the collector is launched in viewModelScope, so it is
     * cancelled when the view model is cleared.
     */
    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.handleLiveMessages(liveMessageFlow)
        liveMessageFlow.onEach {
            if (it is EnergyRankChange) {
                // Every EnergyRankChange message starts a new fetch for the stream owner (getUserId()).
                refreshEnergyRank()
            }
        }.launchIn(viewModelScope)
    }

    fun refreshEnergyRank() {
        // With no id from getUserId nothing is fetched.
        val userId = getUserId() ?: return
        fetchEnergyRank(userId)
    }

    fun fetchEnergyRank(userId2Param: String?) {
        userId2Param?: return
        viewModelScope.launch {
            // For another user's room the upgrade flag comes from the user setting; for the own
            // user it is always true.
            val hasUpgrade = if (myUserId != userId2Param) {
                Setting.userSetting.showEnergyRankUpgradeOnce
            } else {
                true
            }
            // The onboarding check only applies when the fetched id is the own user's; otherwise
            // it counts as already shown.
            val hasRefreshOnboardingShow = if (myUserId == userId2Param) {
                LiveBroadcastRoomDarkOnBoardingDialogFragment.hasRefreshOnboardingShown(DatabaseLogic.getInstance())
            } else {
                true
            }
            val response = energyRankRepo.getEnergyRank(userId2Param)
            response?.let {
                // Example: savedRank 2 and a response with rank 3, requiredEnergy 1000 and
                // currentEnergy 850 gives 850 ≥ 800 and 850 ≠ 1000, so the refresh event is
                // posted; with 700 it is not.
                if (savedRank < it.rank && !it.isMaxRank && hasRefreshOnboardingShow && hasUpgrade) {
                    // Close to the next rank (at least 80% of the required energy)
                    if (it.currentEnergy != it.requiredEnergy && it.currentEnergy >= it.requiredEnergy * 0.8f){
                        _refreshLiveData.postValue(Unit)
                    }
                }
                // The rank is stored and posted whether or not a refresh event fired; a null
                // response leaves both unchanged.
                energyRank = it
                _energyRankLiveData.postValue(it)
            }
        }
    }

    fun fetchSuperfan(userId2Param: String?) {
        userId2Param?: return
        viewModelScope.launch {
            // Asks the superfan repository for this user with 0 as the second argument.
            val response = superfanRepo.getSuperfan(userId2Param, 0)
            when(response) {
                is SuperfanList -> {
                    val superfanList = arrayListOf<Any>()
                    superfanList.addAll(response.list)
                    superfanList.add(MoreFan)
                    _superfanListLiveData.postValue(superfanList)
                    // The own user's entry is posted separately and only when the response has
                    // one.
                    response.myInfo?.let {
                        _myInfoLiveData.postValue(it)
                    }
                }
                is SuperfanListError, is EmptySuperfan -> {
                    _superfanEmptyLiveData.postValue(true)
                }
            }
        }
    }

    /** A rank handed in by the caller becomes the current one, as a fetched rank does. */
    fun setEnergyRank(rank: EnergyRank) {
        energyRank = rank
        _energyRankLiveData.postValue(rank)
    }

    /**
     * Without a loaded rank, savedRank keeps its previous value.
     */
    fun saveCurrentRank() {
        energyRank?.let { savedRank = it.rank }
    }

    fun syncUserIsLiveStreaming(userId: String) {
        viewModelScope.launch {
            val response = userRepo.getUserInfoByUserIdInLive(userId)
            val liveStreamID = response.body()?.onliveInfo?.liveStreamID
            // A missing body, missing live info or empty stream id all give false.
            val isLiveStreaming = liveStreamID?.isNotEmpty() == true
            _liveStreamingLiveData.postValue(isLiveStreaming)
        }
    }
}
