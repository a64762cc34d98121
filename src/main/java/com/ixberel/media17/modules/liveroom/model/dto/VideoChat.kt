/*
 * Wraps one VideoChatMsgModel as a LiveMessageModel, with equality and copy derived from that
 * model.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.videochat.model.VideoChatMsgModel

data class VideoChat(
    val videoChatMsgModel: VideoChatMsgModel
) : LiveMessageModel()
