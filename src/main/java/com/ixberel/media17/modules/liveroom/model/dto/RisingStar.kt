/*
 * Pairs a LiveCommentPubnub with a RisingStarPubnubModel in one LiveMessageModel; either one may
 * be null, so readers must check both.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.streamergrowth.model.RisingStarPubnubModel

data class RisingStar(
    val liveCommentPubnub: LiveCommentPubnub?,
    val risingStarPubnubModel: RisingStarPubnubModel?): LiveMessageModel()
