/*
 * Suspend API for clip actions and lookups, implemented by ClipRepository. Boolean results carry
 * the request's success flag.
 */
package com.ixberel.media17.modules.clip.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.model.CursorTabModel

interface IClipRepository {

    suspend fun followUserAction(userId: String, targetUserId: String): Boolean

    suspend fun deleteClip(clipId: String, deleteReason: String?): Boolean

    /**
     * In ClipRepository a failed request throws, and null comes only from a successful response
     * without a model.
     */
    suspend fun getCursorTabModel(clipId: String, userId: String): CursorTabModel?

    suspend fun clipViewed(clipId: String): Boolean

    /**
     * Null here covers both a failed request and a missing clip.
     */
    suspend fun getClipInfoById(clipId: String): ClipModel?

    suspend fun likeClip(clipId: String): ApiResult<ClipModel>
    suspend fun unlikeClip(clipId: String): ApiResult<ClipModel>
}
