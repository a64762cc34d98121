/*
 * Forwards clicks on the notification toggle to presenter.toggleArmyOnly, so the fragment's init
 * must already have set presenter.
 */
package com.ixberel.media17.modules.streamerschedule.fragment

import android.view.View

class ToggleNotiClickListener(private val fragment: StreamerScheduleDialogFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        toggleNoti(v)
    }

    fun toggleNoti(v: View) {
        fragment.presenter.toggleArmyOnly()
    }
}
