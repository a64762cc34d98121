package com.ixberel.media17.modules.livebroadcast.fragment

import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastSettingsArgs

@Suppress("TooManyFunctions")
class LiveBroadcastSettingFragment : BaseBindingFragment<LiveBroadcastSettingFragmentBinding>() {
    private val arguments: LiveBroadcastSettingsArgs
            by argsCreator

}
