/*
 * Immutable tutorial item with its type, width, height and x/y position as floats, passable
 * between Android components as Parcelable or Serializable.
 */
package com.ixberel.media17.modules.livebroadcast.model

import android.os.Parcelable
import com.ixberel.media17.modules.livebroadcast.viewmodel.TutorialItemName
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TutorialItemModel(
    val type: TutorialItemName,
    val itemWidth: Float,
    val itemHeight: Float,
    val itemPositionX: Float,
    val itemPositionY: Float
) : Parcelable, Serializable
