package com.fenvolor.core.apmsdk.managementservice

import java.lang.ref.WeakReference

// Matches references whose observer has already been garbage-collected.
private object RecycledObserverPredicate : (WeakReference<APMEventObserver>) -> Boolean {
    /**
     * A single object, so the same predicate instance is reused on every call.
     */
    override fun invoke(ref: WeakReference<APMEventObserver>): Boolean {
        return ref.get() == null
    }
}
