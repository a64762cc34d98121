/*
 * Declares suspending fetches for three kinds of liked content (posts, archives and clips), each
 * taking a cursor request and returning a RepoResult that wraps one cursor-paged response.
 */
package com.ixberel.media17.modules.likes.repository

import com.fenvolor.core.ui.view.pagination.SimpleCursorReq
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.likes.model.LikesArchiveResp
import com.ixberel.media17.modules.likes.model.LikesClipResp
import com.ixberel.media17.modules.likes.model.LikesPostResp

interface ILikesRepository {
    suspend fun getLikesPost(req: SimpleCursorReq): RepoResult<LikesPostResp>

    suspend fun getLikesArchive(req: SimpleCursorReq): RepoResult<LikesArchiveResp>

    suspend fun getLikesClip(req: SimpleCursorReq): RepoResult<LikesClipResp>
}
