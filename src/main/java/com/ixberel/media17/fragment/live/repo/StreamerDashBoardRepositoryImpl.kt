/*
 * Fetches a streamer dashboard through the shared ApiClient instance and passes a non-null result
 * to the given block. Failures and null bodies are ignored, so the block may never run and the
 * caller gets no signal.
 */
package com.ixberel.media17.fragment.live.repo

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.fragment.live.model.StreamerDashboard

class StreamerDashBoardRepositoryImpl : StreamerDashboardRepository {

    fun getStreamerDashBoard(
        openID: Int,
        block: (StreamerDashboard)-> Unit
    ) {
        ApiClient.getInstance().getStreamerDashboard(openID, object : ResponseCallback<StreamerDashboard>{
            override fun onFailure(error: ResponseError?) {

            }

            override fun onSuccess(t: StreamerDashboard?) {
                // The block runs only for a non-null body.
                t?.let { block(it) }
            }

        })
    }
}
