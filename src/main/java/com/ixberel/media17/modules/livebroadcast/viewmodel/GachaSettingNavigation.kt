/*
 * Gacha setting navigation events: open more settings with the switch state, or show information.
 */
package com.ixberel.media17.modules.livebroadcast.viewmodel

sealed class GachaSettingNavigation {
    data class NavigateToMoreSettingPage(val isOn: Boolean): GachaSettingNavigation()

    object ShowInformationDialog: GachaSettingNavigation()

}
