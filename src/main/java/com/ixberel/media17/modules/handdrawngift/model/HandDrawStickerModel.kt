/*
 * Parcelable holder pairing a nullable list of Sticker points with a Long point total that starts
 * at zero.
 */
package com.ixberel.media17.modules.handdrawngift.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class HandDrawStickerModel(
    var stickerNodes: ArrayList<Sticker>? = null,
    var totalPoint: Long = 0L
) : Parcelable
