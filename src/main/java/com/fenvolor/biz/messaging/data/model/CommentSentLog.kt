/*
 * Sent comment record; unlike received logs, it names no platform.
 */
package com.fenvolor.biz.messaging.data.model

import java.util.Date

data class CommentSentLog(
    val commenterId: String,
    val text: String,
    val timestamp: Date,
)
