/*
 * Holds the gacha switch state, which starts on, and exposes switch changes and navigation
 * requests as single events posted from any thread. Opening more settings carries the current
 * switch state.
 */
package com.ixberel.media17.modules.livebroadcast.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

class LiveBroadcastGachaSettingViewModel:ViewModel(){
    private val switchStateEvent = SingleEventLiveData<Boolean>()
    val switchStateLiveData : LiveData<Boolean> = switchStateEvent

   private val navigationEvent = SingleEventLiveData<GachaSettingNavigation>()
    val navigationLiveData : LiveData<GachaSettingNavigation> = navigationEvent

    private var switchOn = true

    fun navigateToMoreSettings(){
        navigationEvent.postValue(GachaSettingNavigation.NavigateToMoreSettingPage(switchOn))
    }

    fun showInformationDialog(){
        navigationEvent.postValue(GachaSettingNavigation.ShowInformationDialog)
    }

    /**
     * The log tag names the new state and is derived from the value before the flip: when the
     * switch is on, it logs switch_gacha_to_off, then flips and posts false. Passing false flips
     * and posts without logging.
     */
    fun toggleSwitch(sendLogEvent: Boolean = true) {


        if(sendLogEvent) {
            val tag = if (switchOn) "switch_gacha_to_off" else "switch_gacha_to_on"
            val builder = GenericLogEventTag.TagBuilder(tag).prefix("Gacha_Event.Setting")
            GenericLogEventUtils.logEvent(builder.build())
        }

        switchOn = !switchOn
        switchStateEvent.postValue(switchOn)
    }
}
