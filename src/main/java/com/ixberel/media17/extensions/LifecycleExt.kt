/*
 * Wraps a lambda as a LiveData Observer that passes each value to it.
 */
package com.ixberel.media17.extensions

import androidx.lifecycle.Observer

fun <T> observerKt(block: (T) -> Unit): Observer<T> = object : Observer<T> {
    override fun onChanged(t: T) {
        block(t)
    }
}
