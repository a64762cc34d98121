/*
 * Parcelable pair of a texture type number and a hand-gesture type, so it can be passed through
 * Android Bundles or Intents.
 */
package com.ixberel.media17.modules.livebroadcast.model

import android.os.Parcelable

import com.ixberel.media17.modules.livebroadcast.utils.GestureType

import kotlinx.parcelize.Parcelize

@Parcelize
data class TextureModel(
    var type: Int = 0,
    var handGestureType: GestureType = GestureType.UNKNOWN
): Parcelable
