/*
 * Turns two callback-based ApiManager calls into suspend functions running on ioDispatcher, which
 * defaults to Dispatchers.IO. Each one suspends until its callback resumes the continuation. Both
 * methods always resume with RepoResult.Success, never a failure result.
 */
package com.ixberel.media17.modules.liveroom.model.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.ApiManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LiveRoomShareRepository(private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) : ILiveRoomShareRepository {

    override suspend fun checkRestreamedLiveStream(userId: String, liveStreamId: Int): RepoResult<Boolean> {
        return withContext(ioDispatcher) {
            // The coroutine stays suspended until onResult fires. A second resume on the same
            // continuation would throw IllegalStateException.
            suspendCoroutine { continuation ->
                ApiManager.isLiveStreamRestreamed(userId, liveStreamId, object : ApiManager.HasRestreamedLiveStreamCallback {
                    override fun onResult(success: Boolean, msg: String, status: Int) {
                        if (success) {
                            // A successful request means restreamed only when status equals 0. msg
                            // is ignored.
                            continuation.resume(RepoResult.Success(status == 0))
                        } else {
                            // A failed request is reported as "not restreamed"
                            continuation.resume(RepoResult.Success(false))
                        }
                    }
                })
            }
        }
    }

    override suspend fun reactMsg(liveStreamId: Int, typeInt: Int): RepoResult<Boolean> {
        return withContext(ioDispatcher) {
            suspendCoroutine { continuation ->
                ApiManager.reactToLiveStream(liveStreamId, typeInt, object : ApiManager.promoteTopLiveStreamCallback {
                    // The success flag is passed straight through, so false stands for a failed
                    // reaction.
                    override fun onResult(success: Boolean) {
                        continuation.resume(RepoResult.Success(success))
                    }
                })
            }
        }
    }


}
