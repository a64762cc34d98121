package com.ixberel.media17.modules.livebroadcast.fragment

import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastSettingsArgs
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastSettingViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamerSettingTutorialViewModel
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import kotlinx.coroutines.CompletableJob

class LiveBroadcastSettingFragment:
    BaseBindingFragment<LiveBroadcastSettingFragmentBinding>() {
    
    //region param
    private val arguments by BundleArgsCreator(LiveBroadcastSettingsArgs::class.java)
    private var isRendering = false
    private var dialogShown = false
    //endregion
    
    //region View Model
    private val streamerSettingTutorialViewModel by viewModel<StreamerSettingTutorialViewModel>()
    private val liveBroadcastSettingViewModel by activityViewModel<LiveBroadcastSettingViewModel>()
    private val liveBroadcastViewModel by activityViewModel<LiveBroadcastViewModel>()
    private val streamerEffectViewModel by activityViewModel<StreamerEffectViewModel>()
    //endregion
    
    //region job
    private lateinit var activeJob: CompletableJob
}
