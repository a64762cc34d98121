/*
 * Declares a single entry point that accepts one incoming live comment.
 */
package com.ixberel.media17.modules.groupcall.barrage.viewmodel

import com.ixberel.media17.model.pubnub.LiveCommentPubnub

interface IBarrageViewModel {
    fun addComment(newComment: LiveCommentPubnub)
}
