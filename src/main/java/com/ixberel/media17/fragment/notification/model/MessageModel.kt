/*
 * Wraps a category or a chat message so one list can hold both.
 */
package com.ixberel.media17.fragment.notification.model

import com.ixberel.media17.model.pubnub.ChatMsgModel

data class MessageModel(
    val butlerCategory: ButlerCategory? = null,
    var chatMsgModel: ChatMsgModel? = null
) {
    /**
     * Leaves butlerCategory null.
     */
    constructor(_chatMsgModel: ChatMsgModel) : this() {
        chatMsgModel = _chatMsgModel
    }

}
