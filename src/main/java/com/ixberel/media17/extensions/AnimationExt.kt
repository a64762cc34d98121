/*
 * Wraps a string as the animation ID of a new gift inside a new LiveGiftsModel.
 */
package com.ixberel.media17.extensions

import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveGiftsModel

fun String.toLiveGiftsModel() = LiveGiftsModel().apply {
    giftInfo = GiftModel().apply {
        animationID = this@toLiveGiftsModel
    }
}
