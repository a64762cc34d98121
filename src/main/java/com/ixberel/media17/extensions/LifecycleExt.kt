package com.ixberel.media17.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Wraps a lambda as an Observer whose type parameter is non-nullable.
 */
fun <T : Any> observerKt(block: (T) -> Unit): Observer<T> = object : Observer<T> {
    override fun onChanged(t: T) {
        block(t)
    }
}

/**
 * Observes this LiveData with the given owner.
 */
fun <T> LiveData<T>.observerKt(owner: LifecycleOwner, block: (T) -> Unit) = observe(owner, Observer { block(it) })

/**
 * Observes the LiveData for the life of this fragment's view.
 */
fun <T> Fragment.observerKt(liveData: LiveData<T>, block: (T) -> Unit) = liveData.observe(viewLifecycleOwner, Observer { block(it) })
