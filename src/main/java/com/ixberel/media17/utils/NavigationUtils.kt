/*
 * Supplies a fixed activity class, GuestModeActivityV2, returned under the wider BaseActivity
 * bound.
 */
package com.ixberel.media17.utils

import com.ixberel.media17.activity.GuestModeActivityV2
import com.ixberel.media17.base.ui.activity.BaseActivity

object NavigationUtils {
    /** Activity class opened for guest mode. */
    fun getGuestModeActivityClass(): Class<out BaseActivity?> {
        return GuestModeActivityV2::class.java
    }
}
