/*
 * Holds weakly referenced event observers and a lazily created concurrent map whose keys are
 * classes and whose values are lists.
 */
package com.fenvolor.core.apmsdk.managementservice

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

internal class APMClientObservable {

    private val observers = mutableListOf<WeakReference<APMEventObserver>>()

    private val eventMap by lazy {
        ConcurrentHashMap<Class<*>, List<*>>()
    }

}
