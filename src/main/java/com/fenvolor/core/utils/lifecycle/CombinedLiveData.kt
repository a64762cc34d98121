/*
 * Merges two LiveData sources into one value computed by combine, caching each source's latest
 * value so a change on either side is recombined with the other's last known value. A null result
 * from combine suppresses emission and keeps the previous value.
 */
package com.fenvolor.core.utils.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class CombinedLiveData<T1 : Any, T2 : Any, R : Any>(
    source1: LiveData<out T1?>,
    source2: LiveData<out T2?>,
    private val combine: (T1?, T2?) -> R?
) : MediatorLiveData<R>() {
    /**
     * Seeded from the sources' current values so the first callback already sees the other side.
     */
    private var value1: T1? = source1.value
    private var value2: T2? = source2.value
    init {
        super.addSource(source1) { onSource1Changed(it) }
        super.addSource(source2) { onSource2Changed(it) }
    }

    private fun onSource1Changed(n: T1?) {
        value1 = n
        combine(n, value2)?.let { value = it }
    }

    private fun onSource2Changed(o: T2?) {
        value2 = o
        combine(value1, o)?.let(::setValue)
    }

    /**
     * Sources are fixed at construction; init calls super.addSource to bypass this override.
     */
    override fun <T> addSource(source: LiveData<T>, onChanged: Observer<in T>) {
        throw UnsupportedOperationException()
    }

    override fun <T> removeSource(toRemote: LiveData<T>) {
        throw UnsupportedOperationException()
    }
}

fun <T1 : Any, T2 : Any> pairCombinedLiveData(
    source1: LiveData<out T1?>,
    source2: LiveData<T2?>
): MediatorLiveData<Pair<T1, T2>> = CombinedLiveData(source1, source2) { first, second ->
    // Emits only once both sources hold a value
    if (first != null && second != null) Pair(first, second) else null
}
