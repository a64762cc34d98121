/*
 * Ties each hand-gesture code to its message string and icon drawable; Gson maps a JSON value such
 * as "3" to FINGER_HEART through the SerializedName on each constant.
 */
package com.ixberel.media17.modules.livebroadcast.utils

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.R

enum class GestureType(val type: Int, @StringRes val stringRes: Int?, @DrawableRes val iconRes: Int?) {

    /**
     * UNKNOWN has neither text nor icon, so readers of stringRes and iconRes must handle null.
     */
    @SerializedName("0")
    UNKNOWN(0, null, null),

    @SerializedName("1")
    PALM(1, R.string.livepreparingview_message_texteffect_palm, R.drawable.ic_palm_gesture),

    @SerializedName("2")
    HOLD_UP(2, R.string.livepreparingview_message_texteffect_holdup, R.drawable.ic_fist_ups),

    @SerializedName("3")
    FINGER_HEART(3, R.string.livepreparingview_message_texteffect_fingerheart, R.drawable.ic_finger_heart),

    @SerializedName("4")
    FINGER_INDEX(4, R.string.livepreparingview_message_texteffect_fingerindex, R.drawable.ic_fist_index),

    @SerializedName("5")
    I_LOVE_U(5, R.string.livepreparingview_message_texteffect_iloveu, R.drawable.ic_i_love_you_sign);

}
