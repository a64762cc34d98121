/*
 * Wraps the archive endpoints of the API service, plus one follow action through ApiManager, as
 * suspend calls for the archive player. Most calls switch to Dispatchers.IO and reduce the
 * ApiResult either to the response data (null on failure) or to a Boolean that is true only on
 * ApiResult.Success. The failure detail is dropped, so callers learn only that a call failed.
 * Apart from the injected service, the class keeps no state of its own.
 */
package com.ixberel.media17.modules.archive.repository

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.archive.model.ArchiveReplayMessages
import com.ixberel.media17.modules.archive.model.IpGiftsResponse
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.nonrealtimegift.model.NonRealtimeGiftSettingResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ArchivePlayerFragmentRepository(
    private val apiService: ArchiveApiService
) : IArchivePlayerFragmentRepository {

    /**
     * Any ApiResult.Failure becomes null, so a network error and a server rejection look the same
     * to the caller.
     */
    override suspend fun getArchiveMetadata(archiveID: String): ArchiveMetadata? = withContext(Dispatchers.IO) {
        val result = apiService.getArchiveMetaData(archiveID)
        when (result) {
            is ApiResult.Success -> result.data
            is ApiResult.Failure -> null
        }
    }

    override suspend fun followUser(userId: String, userToken: String): Boolean {
        // Turns the callback-based ApiManager action into a suspension that waits until the
        // callback fires. Unlike the other calls, it does not switch to Dispatchers.IO.
        return suspendCoroutine {
            ApiManager.followUserAction(userId, userToken, object :
                ApiManager.FollowUserActionCallback {
                override fun onFollowUserActionResult(
                    success: Boolean,
                    userId: String?
                ) {
                    // Resuming twice throws, so a repeated callback is logged here instead of
                    // crashing. The userId passed back to the callback is not used.
                    try {
                        it.resume(success)
                    } catch (e: java.lang.Exception) {
                        LogDog.w(e.toString())
                    }
                }
            })
        }
    }

    override suspend fun likeArchive(archiveId: String, userId: String): Boolean = withContext(Dispatchers.IO) {
        // The userId parameter is sent in the body under the key "ownerID".
        val result = apiService.likeArchive(archiveId, mapOf("ownerID" to userId))
        result is ApiResult.Success
    }

    override suspend fun archiveViewed(archiveId: String): Boolean = withContext(Dispatchers.IO) {
        val result = apiService.viewArchive(archiveId)
        result is ApiResult.Success
    }

    override suspend fun updateArchiveVisibilityPrivate(archiveId: String): Boolean = withContext(Dispatchers.IO) {
        // Sets visibility to 2. Afterwards, isArchivePublic reports false, because it treats only
        // visibility 1 as public.
        val result = apiService.patchArchiveMetaData(archiveId, mapOf("visibility" to 2))
        result is ApiResult.Success
    }

    /**
     * The caption is the archive's title; visibility 1 is public (as publishing sets it).
     */
    override suspend fun updateArchiveTitle(archiveId: String, title: String): Boolean = withContext(Dispatchers.IO) {
        apiService.patchArchiveMetaData(archiveId, mapOf("caption" to title)) is ApiResult.Success
    }

    /**
     * Returns null when the metadata fetch fails; otherwise, for example, visibility 1 gives true
     * and visibility 2 gives false.
     */
    override suspend fun isArchivePublic(archiveId: String): Boolean? = getArchiveMetadata(archiveId)?.let { it.visibility == 1 }

    /**
     * The signed-in owner deletes their own archive, with no reason given.
     */
    override suspend fun deleteArchive(archiveId: String): Boolean {
        // The owner id is read from the user settings on each call, so it follows whichever
        // account is signed in at that moment.
        val ownerId = Setting.getUserSetting().getUserId()
        return deleteArchive(archiveId, ownerId, "")
    }

    override suspend fun unlikeArchive(archiveId: String, userId: String): Boolean = withContext(Dispatchers.IO) {
        val result = apiService.unlikeArchive(archiveId, mapOf("ownerID" to userId))
        result is ApiResult.Success
    }

    /**
     * A public overload outside the interface that lets callers supply every id; it returns false
     * on any failure.
     */
    suspend fun deleteArchive(archiveId: String, ownerId: String, userId: String): Boolean = withContext(Dispatchers.IO) {
        val result = apiService.deleteArchive(archiveId, ownerId, userId)
        result is ApiResult.Success
    }

    override suspend fun getArchiveReplayMessages(
        archiveID: String,
        millisecond: Long,
        isForward: Boolean,
        messageType: IntArray
    ): ArchiveReplayMessages? = withContext(Dispatchers.IO) {
        // The arguments are passed to the service unchanged, and a failure yields null rather than
        // an empty message list.
        when (val response = apiService.getArchiveReplayMessages(archiveID, millisecond, isForward, messageType)) {
            is ApiResult.Success -> response.data
            is ApiResult.Failure -> null
        }
    }

    /**
     * Returns the Retrofit Response without checking it and without a dispatcher switch, so
     * callers must check the status and body themselves.
     */
    override suspend fun getIpGifts(): Response<IpGiftsResponse> {
        return apiService.getIpGifts()
    }

    /**
     * As with the other fetches, any failure collapses to null.
     */
    override suspend fun getNonRealtimeGiftSetting(archiveId: String): NonRealtimeGiftSettingResponse? = withContext(Dispatchers.IO) {
        when (val response = apiService.getNonRealtimeGiftSetting(archiveId)) {
            is ApiResult.Success -> response.data
            is ApiResult.Failure -> null
        }
    }
}
