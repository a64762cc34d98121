/*
 * Holds display state for the live room header: a setting flag read from the user settings, and a
 * closed set of display choices, one of which carries a rock area user.
 */
package com.ixberel.media17.modules.liveroom.viewmodel.header

import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.rockarea.model.RockAreaUser
import com.ixberel.media17.modules.setting.Setting

class LiveRoomHeaderViewModel: BaseViewModel() {
    /**
     * Read from the user settings once, on first access, and kept for the life of this view model.
     */
    private val isRockAreaEnableInTopContainer by lazy { Setting.userSetting.isRockAreaEnableInTopContainer() }

    /**
     * Four choices are singletons; only RockAreaUserDetail carries data, so two of them compare
     * equal when their users are equal.
     */
    sealed class DisplayType {
        object StreamerInfo : DisplayType()
        object Leaderboard : DisplayType()
        object VoteDetail : DisplayType()
        object StreamerGrowth : DisplayType()

        data class RockAreaUserDetail(val user: RockAreaUser) : DisplayType()
    }
}
