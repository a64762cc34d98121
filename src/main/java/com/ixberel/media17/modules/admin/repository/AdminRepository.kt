/*
 * Declares suspending moderation calls that each return a Boolean, so callers must invoke them
 * from a coroutine or another suspend function.
 */
package com.ixberel.media17.modules.admin.repository

interface AdminRepository {

    /**
     * Takes the stream id as an Int, while warnLiveStream takes it as a String, so callers holding
     * one form must convert it for the other call.
     */
    suspend fun killLiveStream(
        liveStreamId: Int,
        targetUserId: String,
        token: String
    ): Boolean

    suspend fun warnLiveStream(
        liveStreamId: String,
        token: String
    ): Boolean

    suspend fun clearBiography(
        userId: String,
        targetId: String
    ): Boolean

    suspend fun clearHighlight(
        userId: String,
        targetId: String
    ): Boolean

    suspend fun clearOpenId(
        userId: String,
        targetId: String
    ): Boolean

    suspend fun killProfilePhoto(
        userId: String,
        targetId: String
    ): Boolean

    suspend fun killStreamThumbnail(
        userId: String,
        targetId: String
    ): Boolean

    suspend fun killPost(
        userId: String,
        targetId: String
    ): Boolean

    suspend fun killClip(
        userId: String,
        targetId: String
    ): Boolean

    /**
     * The only call here with a third argument, a replacement video URL passed as a String.
     */
    suspend fun killArchiveVideo(
        userId: String,
        targetId: String,
        replacementVideoUrl: String
    ): Boolean
}
