/*
 * Declares a keyboard visibility stream and a setter that feeds it.
 */
package com.ixberel.media17.modules.groupcall.keyboard.viewmodel

import androidx.lifecycle.LiveData

interface IKeyboardViewModel {
    val visibilityState: LiveData<Boolean>

    fun setKeyboardVisible(visible: Boolean)
}
