/*
 * Carries only the text of a clip comment to send.
 */
package com.ixberel.media17.modules.comment2.model

data class SendClipComment(
    val comment: String = ""
)
