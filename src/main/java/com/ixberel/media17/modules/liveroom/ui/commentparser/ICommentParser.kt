/*
 * Contract for turning one kind of live-room message into a chat comment, with getMessageClass
 * naming the message type handled.
 */
package com.ixberel.media17.modules.liveroom.ui.commentparser

import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import kotlin.reflect.KClass

interface ICommentParser {

    fun parse(data: LiveMessageModel): LiveCommentPubnub?

    fun getMessageClass(): KClass<*>

}
