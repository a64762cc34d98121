/*
 * Wraps the JSON "enable" flag as isEnabled, defaulting to false, and is made Parcelable by
 * @Parcelize.
 */
package com.ixberel.media17.modules.gaming.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class GamingInfo(@SerializedName("enable") val isEnabled: Boolean = false) :
    Parcelable
