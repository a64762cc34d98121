/*
 * Backs the broadcast more-settings screen. It reads the private-mode and army-only settings once,
 * at construction, and keeps the last streamer event status it was given. Each user action becomes
 * either a one-shot navigation event or a message string resource. The custom event dialog depends
 * on the event status, and the follow-only chat dialog depends on private mode being off.
 * getLevelInfo turns an expiry time in seconds into remaining days and clock text.
 */
package com.ixberel.media17.modules.livebroadcast.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.ResStreamerConfigModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.livebroadcast.extension.formatClock
import com.ixberel.media17.modules.livebroadcast.extension.getDays
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerevent.model.StreamerEventModel

class LiveBroadcastMoreSettingsViewModel : ViewModel() {

    companion object {
    }

    /**
     * -1 stands for no event model; setStreamerEventStatus stores -1 for a null model or a null
     * status.
     */
    private var streamerEventStatus = -1

    /**
     * A snapshot taken at construction: "0" counts as off in isPrivateModeOff, and later changes
     * to the stored value are not seen.
     */
    private var privateMode: String = DatabaseLogic.instance.getAppValue("setting_private_mode", "0")

    /**
     * Also read only once; it must be a valid ordinal of ArmyOnlyType for getArmyOnlyType to index
     * it.
     */
    private var armyOnlyIndex: Int = Setting.getInstance().armyOnlyIndex

    private fun getArmyOnlyType(): ResStreamerConfigModel.ArmyOnlyType {
        return ResStreamerConfigModel.ArmyOnlyType.values()[armyOnlyIndex]
    }

    /**
     * Plain MutableLiveData, unlike the navigation event, so the latest message stays held and is
     * delivered again to each new observer.
     */
    private val messageResId = MutableLiveData<Int>()
    val messageResLiveData: LiveData<Int> = messageResId


    private val navigationEvent = SingleEventLiveData<MoreSettingNavigation>()
    val navigationLiveData: LiveData<MoreSettingNavigation> = navigationEvent


    fun isArmyOnlyEnabled() = getArmyOnlyType() == ResStreamerConfigModel.ArmyOnlyType.ENABLE

    fun isPrivateModeOff(): Boolean = privateMode == "0"


    fun showArmyOnlyDialog() {
        navigationEvent.postValue(MoreSettingNavigation.ShowArmyOnlyDialog)
    }

    fun showCustomEventDialog() {
        // Status 1 and status 2 each show their own message and block the dialog; any other value,
        // including -1, opens the dialog.
        when (streamerEventStatus) {
            1 -> {
                messageResId.value = R.string.streamer_event_under_going
            }

            2 -> {
                messageResId.value = R.string.streamer_event_status_2_toast
            }

            else -> {
                navigationEvent.postValue(MoreSettingNavigation.ShowCustomEventDialog)
            }
        }
    }

    fun backToSettingFragment() {
        navigationEvent.postValue(MoreSettingNavigation.BackToSettingFragment)
    }

    fun showFollowOnlyChatDialog() {
        // Follow-only chat can only be opened while private mode is off; otherwise a message is
        // shown instead.
        if (isPrivateModeOff()) {
            navigationEvent.postValue(MoreSettingNavigation.ShowFollowOnlyChatDialog)
        } else {
            // 私訊模式開啟無法使用
            messageResId.value = R.string.private_mode_cant_turn_on_broadcaster_only_2
        }
    }

    fun showGachaEventFragment() {
        navigationEvent.postValue(MoreSettingNavigation.ShowGachaEventFragment)
    }

    fun showNotificationFragment() {
        navigationEvent.postValue(MoreSettingNavigation.ShowNotificationFragment)
    }

    fun showPrivateMessageDialog() {
        navigationEvent.postValue(MoreSettingNavigation.ShowPrivateMessageDialog)
    }


    fun setStreamerEventStatus(model: StreamerEventModel?) {
        streamerEventStatus = model?.status ?: -1
    }


    /**
     * Remaining time is expireTime minus the current time, in seconds. An expireTime of 0 or less,
     * or one already past, gives 0 days and the clock text for 0. For example, an expiry 90000 s
     * ahead passes 90000 to getDays and formatClock.
     */
    fun getLevelInfo(expireTime: Int): Pair<Int, String> {
        val remainingTime = expireTime - Singleton.getCurrentTimeSeconds()
        val reservedLevelDays: Int
        val reservedLevelExpireTime: String
        if (expireTime <= 0 || remainingTime < 0) {
            reservedLevelDays = 0
            reservedLevelExpireTime = 0.formatClock()
        } else {
            reservedLevelDays = remainingTime.getDays()
            reservedLevelExpireTime = remainingTime.formatClock()
        }

        return Pair(reservedLevelDays, reservedLevelExpireTime)
    }

}
