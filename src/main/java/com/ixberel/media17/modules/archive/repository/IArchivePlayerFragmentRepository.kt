/*
 * Declares suspend calls for one archive, keyed by archive id: reading metadata and replay
 * messages, liking and unliking, deleting, checking and changing visibility, renaming and
 * recording a view. It also declares calls for fetching gift data and following a user.
 * Implementations run inside coroutines, and every result is nullable except the last three calls,
 * which return plain Boolean.
 */
package com.ixberel.media17.modules.archive.repository

import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.archive.model.ArchiveReplayMessages
import com.ixberel.media17.modules.archive.model.IpGiftsResponse
import com.ixberel.media17.modules.nonrealtimegift.model.NonRealtimeGiftSettingResponse
import retrofit2.Response

interface IArchivePlayerFragmentRepository {

    /**
     * Null is an allowed result here, so callers must handle a missing metadata object.
     */
    suspend fun getArchiveMetadata(archiveId: String): ArchiveMetadata?

    suspend fun likeArchive(archiveId: String, userId: String): Boolean?

    suspend fun unlikeArchive(archiveId: String, userId: String): Boolean?

    suspend fun deleteArchive(archiveId: String): Boolean?

    suspend fun isArchivePublic(archiveId: String): Boolean?

    suspend fun updateArchiveTitle(archiveId: String, title: String): Boolean?

    suspend fun getArchiveReplayMessages(
        archiveId: String,
        time: Long,
        reverse: Boolean,
        types: IntArray,
    ): ArchiveReplayMessages?

    suspend fun getIpGifts(): Response<IpGiftsResponse>?

    suspend fun getNonRealtimeGiftSetting(archiveId: String): NonRealtimeGiftSettingResponse?

    suspend fun followUser(userId: String, userToken: String): Boolean

    /**
     * Unlike most calls above, this returns a non-null Boolean, so implementations must produce
     * true or false rather than null.
     */
    suspend fun archiveViewed(archiveId: String): Boolean

    suspend fun updateArchiveVisibilityPrivate(archiveId: String): Boolean

}
