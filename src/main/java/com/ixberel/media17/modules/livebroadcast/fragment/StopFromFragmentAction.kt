/*
 * When invoked, calls stop on the fragment it was built with.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

internal class StopFromFragmentAction(
    private val fragment: LiveBroadcastSettingFragment
) : () -> Unit {
    override fun invoke() {
        fragment.stop()
    }
}
