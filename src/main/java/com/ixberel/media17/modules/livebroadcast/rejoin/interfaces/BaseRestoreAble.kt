/*
 * Gives restore handlers for a RejoinEvent type a base where both restore callbacks do nothing, so
 * a subclass overrides only the ones it needs.
 */
package com.ixberel.media17.modules.livebroadcast.rejoin.interfaces

import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinEvent

abstract class BaseRestoreAble<T : RejoinEvent> : RestoreAble<T> {

    override fun onRestore(event: T?) {
        // do nothing.
    }

    override fun onRestoreFinished(event: T?) {
        // do nothing.
    }
}
