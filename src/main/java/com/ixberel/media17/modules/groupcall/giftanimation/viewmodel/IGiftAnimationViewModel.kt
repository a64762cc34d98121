/*
 * Exposes part of the gift animation view model: supplying the gift map, relaying gift messages
 * and live gifts, and reading the sticker, local sticker, gift comment and message streams.
 */
package com.ixberel.media17.modules.groupcall.giftanimation.viewmodel

import androidx.lifecycle.LiveData
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.pubnub.GiftMsgPubnub

interface IGiftAnimationViewModel {

    fun setGiftMap(gifts: HashMap<String, GiftModel>)

    fun relayGiftMsgPubnub(use: GiftMsgPubnub?)

    fun relayLiveGift(liveGiftsModel: LiveGiftsModel?)

    val stickerLiveData: LiveData<StickerData?>
    val localStickerLiveData: LiveData<StickerData?>
    val giftCommentLiveData: LiveData<GiftCommentData?>
    val messageLiveData: LiveData<String?>

}
