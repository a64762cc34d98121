/*
 * Delivers each set or posted value once per observer: observers are wrapped, every write marks
 * all wrappers pending, and a wrapper forwards a value only while pending, then clears its flag.
 * Re-delivery on lifecycle restart is therefore dropped, and an observer added after a write does
 * not receive that earlier value.
 */
package com.fenvolor.core.utils.lifecycle

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

class SingleEventLiveData<T: Any?> : MutableLiveData<T> {
    /**
     * A concurrent set, because postValue may iterate it off the main thread while observe changes
     * it.
     */
    private val observerWrappers = CopyOnWriteArraySet<ObserverWrapper<T>>()

    constructor() : super()
    constructor(value: T) : super(value)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val observerWrapper = ObserverWrapper(observer)
        observerWrappers += observerWrapper
        super.observe(owner, observerWrapper)
    }

    override fun postValue(value: T?) {
        // Flags are set at post time, before delivery reaches the main thread.
        observerWrappers.forEach(ObserverWrapper<T>::markPending)
        super.postValue(value)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // Callers may pass either the original observer or its wrapper; the lookup matches the
        // original by identity.
        val unwrappedObserver = if (observer is SingleEventLiveData.ObserverWrapper<*>) observer.observer
        else observer
        observerWrappers.find { it.observer === unwrappedObserver }
            ?.let {
                observerWrappers.remove(it)
                super.removeObserver(it)
            }
    }

    override fun removeObservers(owner: LifecycleOwner) {
        // super calls removeObserver for each of owner's wrappers, which drops it from the set.
        super.removeObservers(owner)
    }

    @MainThread override fun setValue(value: T?) {
        observerWrappers.forEach(ObserverWrapper<T>::markPending)
        super.setValue(value)
    }

    /**
     * Fires the event without a value: every active observer receives null once.
     */
    @MainThread
    fun call() {
        value = null
    }

    @MainThread
    fun clearValue() {
        // Same write as call(), so it also counts as an event for active observers.
        value = null
    }

    private class ObserverWrapper<T: Any?>(val observer: Observer<in T>,) : Observer<T> {
        private val pending = AtomicBoolean(false)

        override fun onChanged(t: T) {
            if (pending.compareAndSet(true, false)) observer.onChanged(t)
        }

        fun markPending() {
            pending.set(true)
        }
    }
}
