/*
 * Forwards the id and title picked in the glory road mode dialog to outer's activity via
 * setGloryRoadMode, dropping any pick with an empty title.
 */
package com.ixberel.media17

import android.text.TextUtils

import com.ixberel.media17.modules.loyaltyprogram.dialogfragment.GloryRoadModeDialogFragment

internal class GloryRoadModeSelectedListener(val outer: SettingActivity30) : GloryRoadModeDialogFragment.onModeSelectedListener {
    override fun onModeSelected(chooseId: Int, chooseTitle: String) {
        if(!TextUtils.isEmpty(chooseTitle)){
            outer.activity.setGloryRoadMode(chooseId, chooseTitle)
        }
    }

}
