/*
 * Wraps a gift message payload so it can travel as a live message.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.GiftMsgPubnub

data class GiftMsg(val giftMsgPubnub: GiftMsgPubnub): LiveMessageModel()
