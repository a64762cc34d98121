package com.ixberel.media17.modules.guestmode.listener

import android.view.View

import com.ixberel.media17.modules.guestmode.util.showGuestModeDialog

interface GuestModeOnClickListener : View.OnClickListener {
    override fun onClick(p0: View?) {
        checkGuestModeLogin(p0)
    }

    /**
     * inner function for checkGuestModeLogin, don't call it in client.
     */
    fun normalClick(view: View?)

    /**
     * to determine whether the click event should be processed or not.
     */
    fun onPreClick(view: View?): Boolean {
        return false
    }

    /**
     * check guest user click event.
     */
    fun checkGuestModeLogin(view: View?) {
        // normalClick runs only when onPreClick returns false and no guest-mode dialog was shown;
        // onPreClick returning true swallows the click.
        if (!onPreClick(view) && !showGuestModeDialog()) {
            normalClick(view)
        }
    }
}
