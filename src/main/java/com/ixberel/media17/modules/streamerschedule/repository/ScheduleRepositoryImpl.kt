package com.ixberel.media17.modules.streamerschedule.repository

import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * apiClient defaults to null. With no client, neither method sends a request and the callback is
 * never invoked.
 */
class ScheduleRepositoryImpl(
    private val apiClient: ApiClient? = null
) : ScheduleRepository {
    override suspend fun getSchedules(
        userId: String,
        callback: ResponseCallback<ArrayList<ScheduleModel>>
    ): ArrayList<ScheduleModel>? {
        // Results are delivered through the callback; the continuation resumes once the request is sent.
        return suspendCoroutine { continuation ->
            apiClient?.getStreamerSchedules(userId, callback)
            continuation.resume(null)
        }
    }

    /**
     * The userId and schedules list are passed straight to updateStreamerSchedules.
     */
    override suspend fun saveSchedules(
        userId: String,
        schedules: ArrayList<ScheduleModel>,
        callback: ResponseCallback<Any?>
    ) {
        // Results are delivered through the callback; the continuation resumes once the request is sent.
        suspendCoroutine<Unit> { continuation ->
            apiClient?.updateStreamerSchedules(userId, schedules, callback)
            continuation.resume(Unit)
        }
    }
}
