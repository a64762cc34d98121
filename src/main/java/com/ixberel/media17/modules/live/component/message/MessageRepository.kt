/*
 * Declares the suspend call that posts one comment to a live stream and yields an ApiResult, which
 * the nullable return type allows to be absent.
 */
package com.ixberel.media17.modules.live.component.message

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.CommentResponseModel
import com.ixberel.media17.modules.comment.model.CommentStyle

interface MessageRepository {
    suspend fun postComment(
        liveId: Int,
        userId: String,
        username: String,
        profile: String,
        level: Int,
        content: String,
        @CommentStyle.CommentType type: Int,
        isABTest: Int,
        emojis: String
    ): ApiResult<CommentResponseModel?>?
}
