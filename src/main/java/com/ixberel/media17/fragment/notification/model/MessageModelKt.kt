/*
 * Wraps each chat message or category of a mixed list in a MessageModel, keeping their order.
 */
@file:JvmName("MessageModelKt")

package com.ixberel.media17.fragment.notification.model

import com.ixberel.media17.model.pubnub.ChatMsgModel

fun <T : Any?> List<T>.toMessageModelList(): List<MessageModel> {
    val result = mutableListOf<MessageModel>()
    this.forEach {
        // Elements of other types, and nulls, are skipped.
        when (it) {
            is ChatMsgModel -> result.add(MessageModel(null, it))
            is ButlerCategory -> result.add(MessageModel(it, null))
        }
    }
    return result;
}
