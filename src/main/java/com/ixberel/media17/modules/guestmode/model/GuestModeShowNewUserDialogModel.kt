/*
 * Holds an enable flag, two minute counts and nullable comeback days.
 */
package com.ixberel.media17.modules.guestmode.model

data class GuestModeShowNewUserDialogModel(
    val comebackDays: List<Int>?,
    val enabled: Boolean,
    val stayInAppMins: Int,
    val watchStreamMins: Int
)
