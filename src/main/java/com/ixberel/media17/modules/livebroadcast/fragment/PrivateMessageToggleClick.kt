/*
 * Click handler that flips the device-wide follower chat private message setting, then mirrors the
 * new value to the icon, the streamer setting view model and the focus-mode log.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.view.View
import com.ixberel.media17.databinding.PartialSettingFollowerChatPrivateMessageBinding
import com.ixberel.media17.modules.setting.Setting

internal class PrivateMessageToggleClick(
    private val binding: PartialSettingFollowerChatPrivateMessageBinding,
    private val fragment: LiveBroadcastMoreSettingsFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        // The flip comes first and every later step reads the setting again, so all see the new
        // state: a stored false becomes true, and true is what gets shown, sent and logged.
        Setting.deviceSetting.setFollowerChatPrivateMessageEnabled(!Setting.deviceSetting.isFollowerChatPrivateMessageEnabled())
        binding.icon1.isSelected = Setting.deviceSetting.isFollowerChatPrivateMessageEnabled()
        fragment.streamerSettingViewModel.updateFollowerChatPrivateMessage(Setting.deviceSetting.isFollowerChatPrivateMessageEnabled())
        fragment.logFocusModeEvent(Setting.deviceSetting.isFollowerChatPrivateMessageEnabled())
    }
}
