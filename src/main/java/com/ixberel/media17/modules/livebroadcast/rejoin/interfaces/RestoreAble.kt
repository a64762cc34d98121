package com.ixberel.media17.modules.livebroadcast.rejoin.interfaces

import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinEvent

/**
 * 要恢復直播的模組請實現這個Interface.
 */
interface RestoreAble<T : RejoinEvent> {

    /**
     * 交由各模組實作恢復直播的行為.
     */
    fun onRestore(event: T?)

    /**
     * 當直播回復後, 可以用來做一些後續動作.
     */
    fun onRestoreFinished(event: T?)
}
