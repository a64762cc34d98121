/*
 * When invoked, marks the fragment's archive warning dialog so it is not shown again.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

internal class DontShowArchiveWarningAction(
    private val fragment: LiveBroadcastSettingFragment
) : () -> Unit {
    override fun invoke() {
        fragment.archiveWarningDialog.dontShowAgain = true
    }
}
