/*
 * Parcelable pair of Float coordinates x and y, each defaulting to zero.
 */
package com.ixberel.media17.modules.handdrawngift.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class Sticker(
    var x: Float = 0f,
    var y: Float = 0f
) : Parcelable
