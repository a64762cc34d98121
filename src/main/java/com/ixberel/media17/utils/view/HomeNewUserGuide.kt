package com.ixberel.media17.utils.view

import android.widget.PopupWindow

/**
 * The two new-user guide popups of the home page (the first and the V2 layout). The main screen
 * dismisses both once the guide is finished and when it is destroyed.
 */
object HomeNewUserGuide {

    class Guide {
        var popup: PopupWindow? = null

        fun dismiss() {
            popup?.takeIf { it.isShowing }?.dismiss()
            popup = null
        }
    }

    private val guide = Guide()
    private val guideV2 = Guide()

    @JvmStatic
    fun getGuide(): Guide = guide

    @JvmStatic
    fun getGuideV2(): Guide = guideV2
}
