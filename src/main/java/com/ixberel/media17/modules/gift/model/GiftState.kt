/*
 * Parcelable download status of a gift: waiting, downloading with integer progress, complete,
 * failed with a message, or not downloaded.
 */
package com.ixberel.media17.modules.gift.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class GiftState : Parcelable {
    @Parcelize
    object Waiting : GiftState()

    @Parcelize
    data class Downloading(val progress: Int = 0) : GiftState()

    @Parcelize
    object Complete : GiftState()

    @Parcelize
    data class Failure(val msg: String = "") : GiftState()

    @Parcelize
    object UnDownload : GiftState()
}
