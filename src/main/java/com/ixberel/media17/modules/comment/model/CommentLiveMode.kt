/*
 * Maps a live room's group-call and PK flags to a comment mode, and each mode carries an integer
 * value.
 */
package com.ixberel.media17.modules.comment.model

enum class CommentLiveMode(val value: Int) {
    Normal(1),
    PkMode(2),
    GroupCallMode(4)
}


/**
 * Group call wins: when both flags are true, the result is GroupCallMode, not PkMode.
 */
fun getCommentLiveMode(isGroupCall: Boolean, isPkMode: Boolean): CommentLiveMode {
    return when {
        isGroupCall -> {
            CommentLiveMode.GroupCallMode
        }
        isPkMode -> {
            CommentLiveMode.PkMode
        }
        else -> {
            CommentLiveMode.Normal
        }
    }
}
