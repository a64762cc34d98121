/*
 * Closes the blocked-users screen when the title bar's back image is tapped.
 */
package com.ixberel.media17

import android.view.View

internal class FinishButtonClickListener(private val activity: SettingBlockActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.activity.finish()
    }
}
