/*
 * Holds keyboard visibility as LiveData that starts false and emits only when the value actually
 * changes.
 */
package com.ixberel.media17.modules.groupcall.keyboard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class KeyboardViewModel : ViewModel(), IKeyboardViewModel{

    private var keyboardVisible = false
    private val mutableVisibility = MutableLiveData(keyboardVisible)
    val visibility: LiveData<Boolean> = mutableVisibility

    /**
     * Exposes the same LiveData instance as visibility, under the interface's name.
     */
    override val visibilityState: LiveData<Boolean> = visibility

    private fun setVisible(visible: Boolean) {
        // Repeated values are dropped, so observers never receive the same value twice in a row.
        if (keyboardVisible == visible) {
            return
        }
        keyboardVisible = visible
        mutableVisibility.value = visible
    }

    override fun setKeyboardVisible(visible: Boolean) {
        setVisible(visible)
    }
}
