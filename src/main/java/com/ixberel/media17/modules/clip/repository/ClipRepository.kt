/*
 * Implements IClipRepository by turning ApiManager callback requests into suspend functions with
 * suspendCoroutine. Like and unlike instead call ClipAPI on the injected dispatcher. Each callback
 * method stays suspended until its callback fires, so a callback that never fires leaves the
 * caller suspended. Some methods also turn an exception thrown while starting the request into a
 * failed resumption.
 */
package com.ixberel.media17.modules.clip.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.ApiManager
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.model.CursorTabModel
import com.ixberel.media17.modules.clip.api.ClipAPI
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ClipRepository(
    private val apiManager: ApiManager,
    private val clipApiService: ClipAPI,
    private val coroutineDispatcher: CoroutineDispatcher,
) : IClipRepository {

    /**
     * The callback's message is ignored, and only the success flag is returned.
     */
    override suspend fun followUserAction(userId: String, targetUserId: String): Boolean =
        suspendCoroutine {
            ApiManager.followUserAction(
                userId,
                targetUserId,
                object : ApiManager.FollowUserActionCallback {
                    override fun onFollowUserActionResult(isSuccess: Boolean, message: String?) {
                        try {
                            // Resuming a continuation twice throws IllegalStateException, so a
                            // repeated callback is logged here instead of crashing.
                            it.resume(isSuccess)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            )
        }

    override suspend fun deleteClip(clipId: String, deleteReason: String?): Boolean =
        suspendCoroutine {
            // An exception thrown before the callback runs resumes the caller with that exception
            // rather than a false result.
            try {
                ApiManager.deleteClipWithReason(
                    clipId,
                    deleteReason,
                    object : ApiManager.RequestCallback {
                        override fun onResult(isSuccess: Boolean) {
                            it.resume(isSuccess)
                        }
                    }
                )
            } catch (e: Exception) {
                it.resumeWithException(e)
            }
        }

    override suspend fun getCursorTabModel(clipId: String, userId: String): CursorTabModel? =
        suspendCoroutine {
            try {
                // Only userId and clipId vary between calls; the other arguments are fixed values.
                apiManager.getHomeTabDatasByUserEvent(
                    "",
                    userId,
                    "20",
                    0,
                    "clip",
                    clipId,
                    "",
                    0,
                    object : ApiManager.GetTabDatasCallback {
                        override fun onResult(isSuccess: Boolean, model: CursorTabModel?, code: Int) {
                            // A successful response can still carry a null model, so a null result
                            // does not mean failure.
                            if (isSuccess) {
                                it.resume(model)
                            } else {
                                // Failure surfaces as a thrown exception carrying the server code,
                                // for example "Server error code = 500", so callers must catch it.
                                it.resumeWithException(
                                    Exception("Server error code = $code")
                                )
                            }
                        }
                    }
                )
            } catch (e: Exception) {
                it.resumeWithException(e)
            }
        }

    override suspend fun clipViewed(clipId: String): Boolean =
        suspendCoroutine<Boolean> {
            try {
                ApiManager.viewClip(
                    clipId,
                    object : ApiManager.RequestCallback {
                        override fun onResult(isSuccess: Boolean) {
                            // A failed view report returns false rather than throwing.
                            it.resume(isSuccess)
                        }
                    }
                )
            } catch (e: Exception) {
                it.resumeWithException(e)
            }
        }

    /**
     * There is no try here, so an exception thrown by getClipInfo propagates straight to the
     * caller.
     */
    override suspend fun getClipInfoById(clipId: String): ClipModel? = suspendCoroutine {
        apiManager.getClipInfo(
            clipId,
            object : ApiManager.GetClipInfoCallback {
                override fun onClipInfo(isSuccess: Boolean, model: ClipModel?) {
                    // A failed request and a successful one without a model both resolve to null.
                    if (isSuccess && model != null) {
                        it.resume(model)
                    } else {
                        it.resume(null)
                    }
                }
            }
        )
    }

    /**
     * withContext runs the ClipAPI call on coroutineDispatcher and returns its ApiResult
     * unchanged.
     */
    override suspend fun likeClip(clipId: String): ApiResult<ClipModel> =
        withContext(coroutineDispatcher) { clipApiService.likeClip(clipId) }

    override suspend fun unlikeClip(clipId: String): ApiResult<ClipModel> =
        withContext(coroutineDispatcher) { clipApiService.unlikeClip(clipId) }

    companion object
}
