/*
 * Implements MissionRepository on top of ApiClient by turning each callback-based request into a
 * suspend function. Every method suspends with suspendCoroutine and hands the client an anonymous
 * callback. That callback resumes with the response body on success or with null on failure, so
 * callers get one nullable value and never see the ResponseError. Three requests use
 * HeaderResponseCallback and ignore the headers, while two use ResponseCallback. The coroutine
 * stays suspended until the client calls back, and resuming the same continuation a second time
 * throws.
 */
package com.ixberel.media17.fragment.live.repo

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.HeaderResponseCallback
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.fragment.live.model.mission.StreamingMission
import com.ixberel.media17.modules.mission.baggage.model.BaggageToastTokenModel
import com.ixberel.media17.modules.mission.referral.model.ReferralMissionAcuquisitionModel
import com.ixberel.media17.modules.newusertask.model.Task
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.Headers

class MissionRepositoryImpl(
    private val apiClient: ApiClient
) : MissionRepository {
    /**
     * Sends taskId to acquireReferralMissionGiftV2 and returns the Task.Reward body, so null means
     * either a failed request or a successful response with no body.
     */
    override suspend fun claimNewUserTaskReward(taskId: String): Task.Reward? {
        return suspendCoroutine { continuation ->
            apiClient.acquireReferralMissionGiftV2(taskId, object : HeaderResponseCallback<Task.Reward> {
                // Headers are discarded; only the body reaches the caller.
                override fun onSuccessWithHeaders(body: Task.Reward?, headers: Headers?) {
                    continuation.resume(body)
                }

                // The error is dropped, so failure looks the same to the caller as an empty
                // success.
                override fun onFailure(error: ResponseError?) {
                    continuation.resume(null)
                }

            })
        }
    }

    /**
     * 根據任務ID領取任務獎勵
     */
    override suspend fun acquireReferralMission(missionId: String): ReferralMissionAcuquisitionModel? {
        // Calls acquireReferralMissionGift with missionId and returns its body, or null when the
        // request fails or the body is null.
        return suspendCoroutine { continuation ->
            apiClient.acquireReferralMissionGift(missionId, object : HeaderResponseCallback<ReferralMissionAcuquisitionModel> {
                override fun onSuccessWithHeaders(
                    body: ReferralMissionAcuquisitionModel?,
                    headers: Headers?
                ) {
                    continuation.resume(body)
                }

                override fun onFailure(error: ResponseError?) {
                    continuation.resume(null)
                }
            })
        }
    }

    /**
     * 完成背包任務
     */
    override suspend fun fetchBaggageToken(missionId: Int, missionToken: String): BaggageToastTokenModel? {
        // Passes both missionId and missionToken to acquireBaggageMissionRewards and yields the
        // BaggageToastTokenModel body, or null on failure.
        return suspendCoroutine { continuation ->
            apiClient.acquireBaggageMissionRewards(missionId, missionToken, object : HeaderResponseCallback<BaggageToastTokenModel> {
                override fun onSuccessWithHeaders(
                    body: BaggageToastTokenModel?,
                    headers: Headers?
                ) {
                    continuation.resume(body)
                }

                override fun onFailure(error: ResponseError?) {
                    continuation.resume(null)
                }

            })
        }
    }


    /**
     * 以 Streaming Mission ID 取得 streamer mission 詳情
     */
    override suspend fun fetchStreamingMission(streamingId: Int): StreamingMission? {
        // Uses a plain ResponseCallback, so no headers are involved, and failure and an empty body
        // both come back as null.
        return suspendCoroutine { continuation ->
            apiClient.getMissionOverviewByStreaming(streamingId, object : ResponseCallback<StreamingMission> {
                override fun onFailure(error: ResponseError?) {
                    continuation.resume(null)
                }

                override fun onSuccess(body: StreamingMission?) {
                    continuation.resume(body)
                }

            }
            )
        }
    }


    /**
     * 每日任務：領取獎勵
     */
    override suspend fun fetchDailyQuestReward(missionId: Int): Task.Reward? {
        // Posts missionId to postRewardByTypeId and returns the reward body, or null if the call
        // fails or returns nothing.
        return suspendCoroutine { continuation ->
            apiClient.postRewardByTypeId(missionId, object : ResponseCallback<Task.Reward> {
                override fun onFailure(error: ResponseError?) {
                    continuation.resume(null)
                }

                override fun onSuccess(body: Task.Reward?) {
                    continuation.resume(body)
                }

            })
        }
    }


}
