/*
 * Turns two callback-based network calls into suspend functions. Each one waits in
 * suspendCoroutine until its callback fires, then resumes with the result.
 */
package com.ixberel.media17.modules.livebroadcast.rejoin.repository

import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.ResStreamerConfigModel
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RejoinRepositoryImpl constructor(
    private val apiClient: ApiClient
) : RejoinRepository {

    /**
     * Null comes back both when the request fails and when it succeeds with no model. The callback
     * must fire only once, since a second resume throws IllegalStateException.
     */
    override suspend fun fetchStreamerConfig(): ResStreamerConfigModel? = suspendCoroutine { cor ->
        apiClient.getLiveStreamStreamerConfig(object : ResponseCallback<ResStreamerConfigModel> {
            override fun onSuccess(o: ResStreamerConfigModel?) {
                cor.resume(o)
            }

            override fun onFailure(e: ResponseError?) {
                cor.resume(null)
            }
        })
    }

    override suspend fun sendEndStream(streamId: Int): Boolean? = suspendCoroutine { cor ->
        ApiManager.deleteLiveStream(
            streamId,
            null,
            "",
            LiveBroadcastContract.EndStreamReasonType.NORMAL_END,
            "rejoin",
            object : ApiManager.DeleteLiveStreamCallback {

                // Resumes with the delete call's success flag and drops the message and model.
                override fun onLiveStreamDeleted(success: Boolean, message: String?, model: LiveModel?) {
                    cor.resume(success)
                }
            }
        )
    }
}
