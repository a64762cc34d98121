/*
 * Parcelable x and y position, both defaulting to 0f.
 */
package com.ixberel.media17.modules.decosticker.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class PosModel(
    var x: Float = 0f,
    var y: Float = 0f
) : Parcelable
