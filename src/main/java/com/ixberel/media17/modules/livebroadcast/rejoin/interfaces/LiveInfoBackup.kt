/*
 * Lets a component store a rejoin event as a live broadcast backup.
 */
package com.ixberel.media17.modules.livebroadcast.rejoin.interfaces

import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinEvent

interface LiveInfoBackup {

    fun saveLiveInfo(event: RejoinEvent)
}
