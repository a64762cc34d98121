/*
 * A closed set of navigation targets for the more-settings screen. Each target is a stateless
 * object, so a when over them can be exhaustive without an else.
 */
package com.ixberel.media17.modules.livebroadcast.viewmodel

sealed class MoreSettingNavigation {
    object ShowPrivateMessageDialog : MoreSettingNavigation()
    object ShowFollowOnlyChatDialog : MoreSettingNavigation()
    object ShowGachaEventFragment : MoreSettingNavigation()
    object ShowArmyOnlyDialog : MoreSettingNavigation()
    object ShowCustomEventDialog : MoreSettingNavigation()
    object ShowNotificationFragment : MoreSettingNavigation()
    object BackToSettingFragment : MoreSettingNavigation()
}
