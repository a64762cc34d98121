package com.ixberel.media17.modules.common.model

import com.ixberel.media17.model.GiftMetaModel

/**
 * The gifts a sent goods item or baggage item hands on: their ids and their metas.
 */
data class GiftResend(
    val giftIDs: ArrayList<String> = ArrayList(),
    val giftMetas: ArrayList<GiftMetaModel>? = null
)
