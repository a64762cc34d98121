/*
 * A timer task whose run only reads the fragment's isAdded state and takes no further action.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import java.util.TimerTask

class FragmentCheckTask internal constructor(private val outer: LiveBroadcastInteractionFragment) :
    TimerTask() {
    override fun run() {
        outer.isAdded
    }
}
