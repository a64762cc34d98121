/*
 * Pairs a small gift with its optional comment for the gift comment stream.
 */
package com.ixberel.media17.modules.groupcall.giftanimation.viewmodel

import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub

data class GiftCommentData(val liveGiftsModel: LiveGiftsModel?, val liveCommentPubnub: LiveCommentPubnub?)
