/*
 * Declares the suspend contract for posting a live-stream comment and fetching a streamer's
 * barrage info, each reporting its outcome as an ApiResult.
 */
package com.ixberel.media17.modules.live.component.barrage

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.CommentResponseModel
import com.ixberel.media17.modules.barrage.model.BarrageInfosModel
import com.ixberel.media17.modules.comment.model.CommentStyle

interface BarrageRepository {

    /**
     * The type argument is expected to be one of the CommentStyle.CommentType constants, as the
     * annotation marks.
     */
    suspend fun postComment(
        streamerId: Int,
        commentText: String,
        liveStreamId: String,
        sessionId: String,
        fontId: Int,
        extraInfo: String,
        @CommentStyle.CommentType type: Int,
        seqNo: Int): ApiResult<CommentResponseModel>

    suspend fun getBarrageInfo(streamerId: Int): ApiResult<BarrageInfosModel>
}
