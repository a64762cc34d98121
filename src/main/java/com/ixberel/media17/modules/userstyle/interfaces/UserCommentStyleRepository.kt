/*
 * Declares the suspending operations that read, apply and remove comment decorations for a given
 * CommentStyleType, so each call must run inside a coroutine; every result is either nullable or a
 * Boolean.
 */
package com.ixberel.media17.modules.userstyle.interfaces

import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.userstyle.model.CommentDecoration
import com.ixberel.media17.modules.userstyle.model.CommentStyleType
import com.ixberel.media17.modules.userstyle.model.UserCommentStyle

interface UserCommentStyleRepository {
    suspend fun fetchUserCommentStyle(style: CommentStyleType): UserCommentStyle?
    suspend fun decorateLiveComment(comment: CommentDecoration, style: CommentStyleType): LiveCommentPubnub?
    suspend fun updateDecorations(badge: List<CommentDecoration>, style: CommentStyleType): Boolean
    /**
     * Takes the same arguments as decorateLiveComment and returns the same nullable comment type.
     */
    suspend fun removeDecorationFromComment(comment: CommentDecoration, style: CommentStyleType): LiveCommentPubnub?
}
