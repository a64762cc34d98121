/*
 * Parcelable VIP event entry that can be used as a membership UI model.
 */
package com.ixberel.media17.modules.vipmembership.model

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so VipEventInfo() is an empty NONE entry.
 */
@Parcelize
data class VipEventInfo(

    @StringRes
    val title : Int = 0,

    val image: String = "",

    val link: String = "",

    val type: VipEventType = VipEventType.NONE

):Parcelable, IVipMembershipUiModel
