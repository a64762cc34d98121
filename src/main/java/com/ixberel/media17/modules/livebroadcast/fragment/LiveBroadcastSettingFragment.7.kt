package com.ixberel.media17.modules.livebroadcast.fragment

import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.putArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding
import com.ixberel.media17.fragment.dialog.CustomContentDialogFragment
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastSettingsArgs
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

class LiveBroadcastSettingFragment :
    BaseBindingFragment<LiveBroadcastSettingFragmentBinding>(R.layout.live_broadcast_setting_fragment) {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            liveBroadcastSettingsArgs: LiveBroadcastSettingsArgs
        ): LiveBroadcastSettingFragment = LiveBroadcastSettingFragment().apply {
            putArgs(liveBroadcastSettingsArgs)
        }
    }

    /**
     * Reads back the args that newInstance stores with putArgs, so the fragment relies on being
     * created through it.
     */
    private val arguments by BundleArgsCreator(LiveBroadcastSettingsArgs::class.java)

    private var dialogShown = false
    private var isRendering = false
    private var archiveWarningDialog: CustomContentDialogFragment? = null
    /**
     * activeJob is a var so it can be swapped for a fresh Job, while scopeJob stays fixed for the
     * fragment's life.
     */
    private var activeJob: CompletableJob = Job()
    private val scopeJob: CompletableJob = Job()
}
