package com.ixberel.media17.modules.livebroadcast.fragment

import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding
import com.ixberel.media17.modules.archive.dialog.ArchiveWarningDialog
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastSettingsArgs

/**
 * Pre-broadcast setup screen. It wires the broadcast-type tabs, the collapsible setting labels,
 * the bottom feature bar and the start button. Most clicks check the view models before acting.
 */
class LiveBroadcastSettingFragment : BaseBindingFragment<LiveBroadcastSettingFragmentBinding>() {

    private val arguments: LiveBroadcastSettingsArgs by argsCreator

    private val archiveWarningDialog: ArchiveWarningDialog by lazy { ArchiveWarningDialog() }

}
