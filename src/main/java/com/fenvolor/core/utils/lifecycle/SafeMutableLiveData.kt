/*
 * Lets setValue run from any thread: off the main thread it posts instead, so the value arrives
 * later and an immediate read may still see the old one.
 */
package com.fenvolor.core.utils.lifecycle

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SafeMutableLiveData<T : Any> : MutableLiveData<T> {
    constructor(value: T) : super(value)
    constructor() : super()

    override fun removeObserver(observer: Observer<in T>) {
        super.removeObserver(observer)
    }

    override fun setValue(value: T) {
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            super.postValue(value)
        } else {
            super.setValue(value)
        }
    }
}
