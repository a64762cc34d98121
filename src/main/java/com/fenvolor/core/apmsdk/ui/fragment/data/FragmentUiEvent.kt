/*
 * Fragment lifecycle event. Each setter passes its value to putValue under a fixed key and keeps a
 * private copy.
 */
package com.fenvolor.core.apmsdk.ui.fragment.data

import com.fenvolor.core.apmsdk.data.TrackingEvent

class FragmentUiEvent : TrackingEvent() {

    companion object {
    }

    private var fragmentRestore = false

    /**
     * Stays 0 when setElapseTime is never called, which happens whenever the strategy had no
     * earlier stamp to measure from.
     */
    private var elapseTime: Long = 0L

    private var attachActivity: String = ""

    private var state: String = ""

    private var uiFragment: String = ""

    fun setState(value: String) {
        putValue("state", value)
        state = value
    }

    fun setAttachActivity(value: String) {
        putValue("attachActivity", value)
        attachActivity = value
    }

    fun setElapseTime(value: Long) {
        putValue("elapseTime", value)
        elapseTime = value
    }

    fun setUiFragment(value: String) {
        putValue("uiFragment", value)
        uiFragment = value
    }

    fun setFragmentRestore(value: Boolean) {
        putValue("isFragmentRestore", value)
        fragmentRestore = value
    }
}
