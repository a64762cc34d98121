package com.ixberel.media17.modules.livebroadcast.fragment

import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastSettingsArgs

class LiveBroadcastSettingFragment :
    BaseBindingFragment<LiveBroadcastSettingFragmentBinding>() {

    /* -------------------- ViewModels -------------------- */

    private val liveBroadcastSettingViewModel by
        registerFragmentViewModel<LiveBroadcastSettingViewModel>()
    private val streamerSettingViewModel by
        registerFragmentViewModel<StreamerSettingViewModel>()
    private val streamerSettingTutorialViewModel by
        registerFragmentViewModel<StreamerSettingTutorialViewModel>()

    private var isLoading = false
    private var isRendering = false

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(liveBroadcastSettingsArgs: LiveBroadcastSettingsArgs): LiveBroadcastSettingFragment =
            LiveBroadcastSettingFragment().apply { setArgs(liveBroadcastSettingsArgs) }
    }
}
