/*
 * Combines three LiveData sources: each source callback stores its value and recombines it with
 * the other two cached values, emitting only non-null results. For example, if source1 changes
 * while source3 has never emitted, combine receives null for source3 and decides whether anything
 * is emitted.
 */
package com.fenvolor.core.utils.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class CombinedTripleLiveData<T1 : Any, T2 : Any, T3 : Any, R : Any>(
    source1: LiveData<out T1?>,
    source2: LiveData<out T2?>,
    source3: LiveData<out T3?>,
    private val combine: (T1?, T2?, T3?) -> R?
): MediatorLiveData<R>() {
    private var value1: T1? = source1.value
    private var value2: T2? = source2.value
    private var value3: T3? = source3.value
    init {
        // These super calls are the only way sources get attached, since the overrides below
        // throw.
        super.addSource(source1, Observer { onSource1Changed(it) })
        super.addSource(source2, Observer { onSource2Changed(it) })
        super.addSource(source3, Observer { onSource3Changed(it) })
    }

    private fun onSource1Changed(n: T1?) {
        value1 = n
        combine(n, value2, value3)?.let(::setValue)
    }
    private fun onSource2Changed(o: T2?) {
        value2 = o
        combine(value1, o, value3)?.let(::setValue)
    }
    private fun onSource3Changed(p: T3?) {
        value3 = p
        combine(value1, value2, p)?.let(::setValue)
    }

    override fun <T> addSource(source: LiveData<T>, onChanged: Observer<in T>) {
        throw UnsupportedOperationException()
    }
    override fun <T> removeSource(toRemote: LiveData<T>) {
        throw UnsupportedOperationException()
    }
}
