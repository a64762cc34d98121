/*
 * Converts red envelope records into GiftModel lists. Each converter copies the ID, image URL,
 * send time, points and type, and resolves the name through the i18n lookup. toGiftModel flags
 * each result as a red envelope, and bonusBoxToGiftModel flags each result as a bonus box.
 */
package com.ixberel.media17.fragment.live.utils

import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel

/**
 * The form callers use as RedEnvelopeExt.toGiftModel(list); same as the extension below.
 */
object RedEnvelopeExt {
    fun toGiftModel(list: List<RedEnvelopeModel>): ArrayList<GiftModel> = list.toGiftModel()
}

/**
 * Produces one GiftModel per record in input order, and an empty input gives an empty ArrayList.
 */
fun List<RedEnvelopeModel>.toGiftModel(): ArrayList<GiftModel> {
    val giftModels = arrayListOf<GiftModel>()
    val list = this.map {
        GiftModel().apply {
            redEnvelope = true
            giftID = it.redEnvelopeID
            leaderboardIcon = it.imgURL
            // When nameToken is null, both the key and the params passed to the lookup are null.
            name = AppLogic.getInstance().getI18nString(it.nameToken?.key, it.nameToken?.params)
            sentAt = it.sentAt
            point = it.point
            redEnvelopeType = it.type
        }
    }
    giftModels.addAll(list)
    return giftModels
}

fun List<RedEnvelopeModel>.bonusBoxToGiftModel(): ArrayList<GiftModel> {
    val giftModels = arrayListOf<GiftModel>()
    val list = this.map {
        GiftModel().apply {
            // Only this flag differs from toGiftModel, and redEnvelope is not set here.
            bonusBox = true
            giftID = it.redEnvelopeID
            leaderboardIcon = it.imgURL
            name = AppLogic.getInstance().getI18nString(it.nameToken?.key, it.nameToken?.params)
            sentAt = it.sentAt
            point = it.point
            redEnvelopeType = it.type
        }
    }
    giftModels.addAll(list)
    return giftModels
}
