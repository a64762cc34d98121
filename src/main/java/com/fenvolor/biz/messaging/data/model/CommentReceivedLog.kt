/*
 * Received comment with its sender, text, source platform and time.
 */
package com.fenvolor.biz.messaging.data.model

import java.util.Date

data class CommentReceivedLog(
    val commenterUserId: String,
    val text: String,
    val sourcePlatform: MessagingPlatform,
    val timestamp: Date,
)
