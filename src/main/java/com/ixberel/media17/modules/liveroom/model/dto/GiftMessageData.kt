/*
 * Bundles one gift event as a live message: the gift model, the displaying user, five kind flags
 * and an optional combo model.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.pubnub.ComboGiftModel
import com.ixberel.media17.model.pubnub.DisplayUserPubnub

/**
 * The five flags are separate booleans that each caller sets; comboGiftModel defaults to null, so
 * callers without combo data can leave it out.
 */
data class GiftMessageData(val giftsModel: LiveGiftsModel,
                           val displayUser: DisplayUserPubnub,
                           val isPremiumLuckyBag: Boolean,
                           val isCombo: Boolean,
                           val isLuckyDraw: Boolean,
                           val isVote: Boolean,
                           val isGameGift: Boolean,
val comboGiftModel: ComboGiftModel? = null) : LiveMessageModel()
