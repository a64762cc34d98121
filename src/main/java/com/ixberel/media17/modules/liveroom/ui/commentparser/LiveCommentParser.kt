/*
 * Handles LiveComment messages by returning the LiveCommentPubnub they already carry; any other
 * message type yields null.
 */
package com.ixberel.media17.modules.liveroom.ui.commentparser

import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.liveroom.model.dto.LiveComment
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel

class LiveCommentParser : ICommentParser {

    private val giftCommentParser = GiftCommentParser()

    override fun parse(data: LiveMessageModel): LiveCommentPubnub? {
        if (data !is LiveComment) {
            return null
        }


        // No conversion happens; the comment object carried by the message is returned directly.
        return data.liveCommentPubnub;
    }

    override fun getMessageClass() = LiveComment::class

    companion object {}
}
