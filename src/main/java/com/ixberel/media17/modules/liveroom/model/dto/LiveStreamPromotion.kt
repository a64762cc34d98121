/*
 * LiveMessageModel subtype wrapping one required LivePromoteModel; equality compares that wrapped
 * model.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.LivePromoteModel

data class LiveStreamPromotion(
    val livePromoteModel: LivePromoteModel
): LiveMessageModel()
