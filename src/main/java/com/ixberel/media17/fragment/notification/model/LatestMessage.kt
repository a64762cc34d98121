/*
 * Holds a category's most recent message text, timestamp and optional sender.
 */
package com.ixberel.media17.fragment.notification.model

data class LatestMessage(
        val text: String?,
        val timestamp: Long,
        val sender: Sender?
)
