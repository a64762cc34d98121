/*
 * One live room toast: its kind, optional plain text and optional token model.
 */
package com.ixberel.media17.fragment.live.model

import com.ixberel.media17.model.I18TokenModel

data class LiveRoomToastItem(
    val type: LiveRoomToastType = LiveRoomToastType.TOAST,
    val toastText: String? = null,
    val i18TokenModel: I18TokenModel? = null
)
