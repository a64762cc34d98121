/*
 * Event payload for showing a user dialog: a profile parameter type, its untyped parameter and an
 * optional reply message.
 */
package com.ixberel.media17.modules.live.model

import com.ixberel.media17.modules.profile.interfaces.ProfileContract

data class ShowUserDialogEventData(
        val type: ProfileContract.ParamType,
        val param: Any?,
        val replyMsg: String?
)
