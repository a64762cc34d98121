/*
 * Turns the callback-based ApiClient request for labor reward info into a suspend function that
 * resumes once, with either the response or null.
 */
package com.ixberel.media17.modules.laborreward.repository

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.laborreward.model.LabRewardAllInfoModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LaborRewardRepositoryImpl(private val apiClient: ApiClient) : LaborRewardRepository {
    // Errors are skipped: a failed request resumes with null.
    override suspend fun fetchLaborRewardAllInfo(streamerUserID: Int): LabRewardAllInfoModel? =
        suspendCoroutine { cont ->
            apiClient.getLaborRewardAllInfo(streamerUserID, object : ResponseCallback<LabRewardAllInfoModel> {
                override fun onFailure(error: ResponseError?) {
                    cont.resume(null)
                }

                override fun onSuccess(response: LabRewardAllInfoModel?) {
                    // A successful response can itself be null, so callers cannot tell an empty
                    // success apart from a failure.
                    cont.resume(response)
                }
            })
        }
}
