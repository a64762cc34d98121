/*
 * Configures gift tipping for a game: an enable flag, the gift to send and an integer trigger
 * point.
 */
package com.ixberel.media17.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The defaults for enable and triggerPoint apply to Kotlin constructor calls, while giftInfo has
 * none and must always be supplied.
 */
@Parcelize
data class GameTippingModel(
    @SerializedName("enable")
    var enable: Boolean = false,
    @SerializedName("giftInfo")
    var giftInfo: TippingGiftModel,
    @SerializedName("triggerPoint")
    var triggerPoint: Int = 0
) : Parcelable
