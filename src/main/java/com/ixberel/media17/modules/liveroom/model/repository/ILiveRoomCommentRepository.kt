/*
 * Contract for sending a live-room comment, whose response may be null.
 */
package com.ixberel.media17.modules.liveroom.model.repository

import com.ixberel.media17.model.CommentResponseModel

interface ILiveRoomCommentRepository {
  suspend fun sendCommentToServer(messageData: MessageData): CommentResponseModel?
}
