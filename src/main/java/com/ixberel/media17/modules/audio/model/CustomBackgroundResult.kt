/*
 * Parcelable holder for a custom background image URL; Parcelize generates the parcel code.
 */
package com.ixberel.media17.modules.audio.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomBackgroundResult(val imageURL: String = "") : Parcelable
