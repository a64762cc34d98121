/*
 * Declares the suspend operations the new feed relies on: paged feed loading, liking, unliking and
 * deleting clips, user lookup and streamer suggestions. Each one reports its outcome as a
 * RepoResult value.
 */
package com.ixberel.media17.modules.newfeedv2.repository

import com.fenvolor.core.ui.view.pagination.SimpleCursorReq
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.follow.model.SuggestionStreamer
import com.ixberel.media17.modules.newfeedv2.model.FeedListResult

interface INewFeedRepository {
    suspend fun fetchFeedList(req: SimpleCursorReq): RepoResult<FeedListResult>
    suspend fun unLikeClip(id: String): RepoResult<Boolean>
    /**
     * The payload type is nullable, so a Success may in principle carry null; implementations
     * decide whether they allow that.
     */
    suspend fun getUserInfo(id: String): RepoResult<UserModel?>
    suspend fun deleteClip(id: String): RepoResult<Boolean>
    suspend fun fetchSuggestionStreamer(): RepoResult<SuggestionStreamer?>
    suspend fun likeClip(id: String): RepoResult<Boolean>
}
