package com.fenvolor.core.apmsdk.managementservice

import com.fenvolor.core.apmsdk.managementservice.event.APMEvent
import java.lang.ref.WeakReference

// Matches references whose single-event observer has already been garbage-collected.
private object RecycledSingleObserverPredicate :
    (WeakReference<APMSingleEventObserver<APMEvent>>) -> Boolean {
    /**
     * Checks only reachability; the event type parameter plays no part in the match.
     */
    override fun invoke(ref: WeakReference<APMSingleEventObserver<APMEvent>>): Boolean {
        return ref.get() == null
    }
}
