/*
 * Runs moderation actions against a streaming service. Each method passes the caller's token and
 * target identifiers to one AdminAPI call, runs it on the injected dispatcher, and returns only
 * the response's isSuccess flag. The class keeps no state, and its calls need no order.
 */
package com.ixberel.media17.modules.admin.repository

import com.ixberel.media17.modules.admin.api.AdminAPI
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to Dispatchers.IO but can be swapped, for example for a test dispatcher,
 * which keeps the network work off the caller's thread.
 */
class AdminRepositoryImpl(
    private val adminService: AdminAPI,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : AdminRepository {

    /**
     * The stream id goes into a request body map under the key liveStreamID instead of being
     * passed as its own argument.
     */
    override suspend fun warnLiveStream(liveStreamId: String, token: String): Boolean = withContext(dispatcher) {
        adminService.warnStream(token, mapOf("liveStreamID" to liveStreamId)).isSuccess
    }

    /**
     * This body map holds an Int stream id and a String user id, under liveStreamID and
     * targetUserID.
     */
    override suspend fun killLiveStream(liveStreamId: Int, targetUserId: String, token: String): Boolean = withContext(dispatcher) {
        adminService.killLiveStream(token, mapOf("liveStreamID" to liveStreamId, "targetUserID" to targetUserId)).isSuccess
    }

    override suspend fun clearBiography(token: String, targetId: String): Boolean = withContext(dispatcher) {
        adminService.clearBiography(token, targetId).isSuccess
    }

    override suspend fun clearHighlight(token: String, targetId: String): Boolean = withContext(dispatcher) {
        adminService.clearHighlight(token, targetId).isSuccess
    }

    override suspend fun clearOpenId(token: String, targetId: String): Boolean = withContext(dispatcher) {
        adminService.clearOpenId(token, targetId).isSuccess
    }

    /**
     * Here the token comes first, unlike in the two stream methods above, and both ids are passed
     * through unchanged.
     */
    override suspend fun killArchiveVideo(token: String, streamId: String, videoId: String): Boolean = withContext(dispatcher) {
        adminService.killArchiveVideo(token, streamId, videoId).isSuccess
    }

    override suspend fun killClip(token: String, clipId: String): Boolean = withContext(dispatcher) {
        adminService.killClip(token, clipId).isSuccess
    }

    override suspend fun killPost(token: String, postId: String): Boolean = withContext(dispatcher) {
        adminService.killPost(token, postId).isSuccess
    }

    override suspend fun killProfilePhoto(token: String, userId: String): Boolean = withContext(dispatcher) {
        adminService.killProfilePhoto(token, userId).isSuccess
    }

    override suspend fun killStreamThumbnail(token: String, streamId: String): Boolean = withContext(dispatcher) {
        adminService.killStreamThumbnail(token, streamId).isSuccess
    }
}
