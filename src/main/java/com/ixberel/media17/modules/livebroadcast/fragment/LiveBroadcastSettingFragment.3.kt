package com.ixberel.media17.modules.livebroadcast.fragment

import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding
import com.ixberel.media17.modules.archive.dialog.ArchiveWarningDialog
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastSettingsArgs
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastVLiverSettingViewModel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

class LiveBroadcastSettingFragment : BaseBindingFragment<LiveBroadcastSettingFragmentBinding>(){
    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(liveBroadcastSettingsArgs: LiveBroadcastSettingsArgs): LiveBroadcastSettingFragment {
            // Arguments go into the fragment bundle and are read back through the arguments
            // delegate.
            val fragment = LiveBroadcastSettingFragment()
            fragment.setArgs(liveBroadcastSettingsArgs)
            return fragment
        }
    }

    private lateinit var activeJob: CompletableJob
    private val scopeJob: CompletableJob = Job()

    private var dialogShown = false

    private val archiveWarningDialog: ArchiveWarningDialog get() = archiveWarningDialogLazy.value

}
