/*
 * Holds the stream's army data and answers membership and member-lookup queries against it.
 * fetchArmyData posts the fetched Army to armyLiveData, which LiveArmyJoin observes, or posts
 * false to availableEvent on failure. fetchArmyIsAvailable reports only success or failure through
 * availableEvent. onArmySubscription passes the current user's subscription animation token to the
 * repository. consumeAnimationToken lets callers tell a token's first appearance from repeats.
 */
package com.ixberel.media17.modules.live.component.army

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.pubnub.ArmySubscriptionPubnub
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import kotlinx.coroutines.launch

class LiveArmyViewModel(
    val armyRepository: ArmyRepository,
) : ViewModel() {

    private val animationTokenSet: MutableSet<String> by lazy {
        mutableSetOf()
    }
    val armyLiveData: MutableLiveData<Army> =
        MutableLiveData<Army>()

    /**
     * Starts as false until a fetch posts a result.
     */
    val availableEvent: SingleEventLiveData<Boolean> = SingleEventLiveData(false)

    fun getArmy(): Army? {
        return armyLiveData.getValue()
    }

    /**
     * When false, isArmyMember and isNotArmyMember both return false, so neither is the negation
     * of the other.
     */
    var memberCheckEnabled = true

    fun isNotArmyMember(): Boolean {
        return memberCheckEnabled && findMyArmyInfo(getArmy()) == null
    }

    fun isArmyMember(): Boolean {
        return memberCheckEnabled && findMyArmyInfo(getArmy()) != null
    }

    /**
     * Searches rank groups in list order and returns the first match. An empty ID, no army or an
     * empty rank list gives null.
     */
    fun findArmyMemberByUserId(userId: String): ArmyInfoModel? {
        val members = getArmy()?.rankMemberList
        if (members == null
            || TextUtils.isEmpty(userId)
            || ArrayUtils.isCollectionEmpty(members)
        ) {
            return null
        }
        for (rankMember in members) {
            for (armyMember in rankMember.memberList) {
                if (armyMember.displayInfo?.userID == userId) {
                    return armyMember
                }
            }
        }
        return null
    }

    /**
     * Compares openId against each member's displayName and returns the first match.
     */
    fun findArmyMemberByName(openId: String): ArmyInfoModel? {
        val members = getArmy()?.rankMemberList
        if (members == null
            || TextUtils.isEmpty(openId)
            || ArrayUtils.isCollectionEmpty(members)
        ) {
            return null
        }
        for (rankMember in members) {
            for (armyMember in rankMember.memberList) {
                if (armyMember.displayInfo?.displayName == openId) {
                    return armyMember
                }
            }
        }
        return null
    }

    fun fetchArmyData(armyId: String?) {
        viewModelScope.launch {
            // A failed fetch leaves armyLiveData unchanged, so the previous army stays in place.
            // postValue allows the update from a background thread.
            when(val apiResult = armyRepository.fetchArmyData(armyId) ) {
                is ApiResult.Success -> {
                    armyLiveData.postValue(apiResult.data)
                }

                else -> {
                    availableEvent.postValue(false)
                }
            }

        }
    }

    fun fetchArmyIsAvailable(userId: String) {
        viewModelScope.launch {
            // The response data is not read; only success or failure is posted.
            when(armyRepository.fetchArmyIsAvailable(userId)) {
                is ApiResult.Success -> {
                    availableEvent.postValue(true)
                }

                else -> {
                    availableEvent.postValue(false)
                }
            }
        }
    }

    fun onArmySubscription(armySubscriptionPubnub: ArmySubscriptionPubnub) {
        // Events with no user, or for any user other than the signed-in one, are dropped.
        val userId = armySubscriptionPubnub.displayUser?.userID ?: return
        if (userId != Setting.getUserSetting().getUserID()) {
            return
        }
        val animationToken = armySubscriptionPubnub.asyncAnimationInfo?.animationToken ?: return
        viewModelScope.launch {
            // A failing call is logged instead of being propagated out of the coroutine.
            try {
                armyRepository.receiveSubscriptionAnimation(animationToken)
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }

    private fun findMyArmyInfo(army: Army?): ArmyInfoModel? {
        val rankMemberList = army?.rankMemberList
        if (rankMemberList != null) {
            // The lookup is done by Army.findRankMember using the signed-in user's ID.
            return Army.findRankMember(rankMemberList, Setting.getUserSetting().getUserID())
        }
        return null
    }

    /**
     * Returns whether the token had been seen, then records it. The first call with token "a"
     * returns false, and every later call with "a" returns true.
     */
    fun consumeAnimationToken(token: String): Boolean {
        return animationTokenSet.contains(token).also {
            animationTokenSet += token
        }
    }

    companion object {}
}
