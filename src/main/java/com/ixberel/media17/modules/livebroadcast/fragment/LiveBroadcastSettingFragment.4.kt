package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastSettingsArgs
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastSettingViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamerSettingTutorialViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamerSettingViewModel
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class LiveBroadcastSettingFragment : BaseBindingFragment<LiveBroadcastSettingFragmentBinding>() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(liveBroadcastSettingsArgs: LiveBroadcastSettingsArgs): LiveBroadcastSettingFragment {
            val fragment = LiveBroadcastSettingFragment()
            fragment.setArgs(liveBroadcastSettingsArgs)
            return fragment
        }
    }

    /**
     * Activity-scoped models are shared with the activity's other fragments; the fragment-scoped
     * ones below are discarded with this fragment.
     */
    private val liveBroadcastViewModel by activityViewModels<LiveBroadcastViewModel>()
    private val liveBroadcastSettingViewModel by activityViewModels<LiveBroadcastSettingViewModel>()

    private val streamerSettingViewModel by viewModels<StreamerSettingViewModel>()
    private val streamerSettingTutorialViewModel by viewModels<StreamerSettingTutorialViewModel>()

    private var isRendering = false

    private var isLoading = false

    private var dialogShown = false

    private val vLiverSettingViewModel by viewModels<LiveBroadcastVLiverSettingViewModel>()

}
