package com.ixberel.media17.modules.groupcall.viewmodel

/**
 * A group-call step number; the response handlers set it and [value] holds the latest one.
 */
internal class GroupCallStepState {
    var value: Int = 0
        private set

    fun update(value: Int) {
        this.value = value
    }
}
