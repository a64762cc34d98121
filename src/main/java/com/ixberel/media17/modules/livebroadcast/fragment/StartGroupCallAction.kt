/*
 * When invoked, asks the held fragment to start a group call.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

internal class StartGroupCallAction(
    private val fragment: LiveBroadcastSettingFragment
) : () -> Unit {
    override fun invoke() {
        fragment.startGroupCall()
    }
}
