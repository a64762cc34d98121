/*
 * Keeps re-sending an end-stream request, stored as JSON in user settings, until it succeeds, the
 * server says the stream already ended, or a timeout passes. save writes the backup with the
 * current time. start reads the backup, picks an interval by location and launches a background
 * loop. The loop checks the timeout and whether the backup still exists, waits, then retries only
 * while the app is in the foreground. clear empties the backup, which also ends a running loop at
 * its next check. stopRetry cancels the loop.
 */
package com.ixberel.media17.modules.common.usecase

import com.google.gson.Gson
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Story17Application
import com.ixberel.media17.api.error.handlers.StreamAlreadyEndedErrorImpl
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.common.repository.RetryApiRepository
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.preference.Preference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * A use case class that handles retry logic for end live stream after the app had returned.
 *
 * */
class RetryEndStreamUseCase(
    private val retryApiRepo: RetryApiRepository
) {

    private val gsonLazy = lazy { Gson() }
    private val gson get() = gsonLazy.value

    /**
     * The running retry loop, or null when none has started or after cancelJob.
     */
    private var job: Job? = null

    /**
     * Sends the end stream request to Server.
     */
    suspend fun deleteLiveStream(
        roomID: String,
        streamID: String,
        nextRoomID: String?,
        reason: String
    ): ApiResult<LiveModel?> = withContext(Dispatchers.IO) {
        retryApiRepo.retryDeleteLiveStream(roomID, streamID, nextRoomID, reason)
    }

    /**
     * It should be called when an end stream request has been made.
     *
     * This function will keep trying request to Server if it is not successful.
     *
     * @param location Where the retry is called from.
     */
    fun start(location: Location) {
        if (!Preference.enableEndStreamRetry) return

        val savedEndStreamModelJson = Setting.userSetting.getEndLiveBackup()
        // An empty backup means nothing is pending, because it was never saved or has been
        // cleared.
        if (savedEndStreamModelJson.isEmpty()) return

        // Stops a second call from starting a second loop on the same instance.
        if (job?.isActive == true) {
            return
        }

        // Only exceptions thrown before launch are caught here, such as malformed JSON from
        // fromJson. In that case no loop starts.
        try {

            val savedEndStreamModel = gson.fromJson(
                savedEndStreamModelJson,
                EndStreamModel::class.java
            )

            // The preference values are seconds. For example, 5 becomes 5000 ms.
            val intervalTime = when(location) {
                Location.IN_STREAM_ROOM -> Preference.endStreamRetryInStreamInterval
                Location.OUT_OF_STREAM_ROOM -> Preference.endStreamRetryOutStreamInterval
            } * 1000L

            job = CoroutineExecutor.launchIO {

                while (true) {

                    // The timeout counts from the time of save, not from start. With a timeout of
                    // 600, a backup saved at T is dropped once 600000 ms have passed.
                    val isTimeOut = (System.currentTimeMillis() - savedEndStreamModel.timestamp) > Preference.endStreamRetryTimeout * 1000L
                    if (isTimeOut) {
                        clear()
                        cancelJob()
                        break
                    }

                    // Another caller clearing the backup ends this loop without a request.
                    if (Setting.userSetting.getEndLiveBackup().isEmpty()) {
                        cancelJob()
                        break
                    }

                    // The wait comes before the request, so the first retry happens one interval
                    // after start.
                    delay(intervalTime)

                    // In the background this pass sends nothing, but the loop keeps checking the
                    // timeout.
                    if (Story17Application.isForeground) {

                        val result = deleteLiveStream(
                            savedEndStreamModel.roomID,
                            savedEndStreamModel.streamID,
                            savedEndStreamModel.nextRoomID,
                            savedEndStreamModel.reason
                        )

                        // An already-ended stream counts as done. Any other failure keeps the loop
                        // going.
                        if (result is ApiResult.Success || (result is ApiResult.Failure && result.error is StreamAlreadyEndedErrorImpl.StreamAlreadyEndedError)) {
                            clear()
                            cancelJob()
                            break
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
        }
    }

    fun stopRetry() {
        cancelJob()
    }

    /** The screens' name for [start]. */
    fun retry(location: Location) = start(location)

    /** The screens' name for [stopRetry], called when they go away. */
    fun release() = stopRetry()

    /**
     * Resetting job to null lets a later start launch a new loop.
     */
    private fun cancelJob() {
        job?.cancel()
        job = null
    }

    enum class Location {
        IN_STREAM_ROOM,
        OUT_OF_STREAM_ROOM
    }

    data class EndStreamModel(
        val timestamp: Long,
        val roomID: String,
        val streamID: String,
        val nextRoomID: String?,
        val reason: String
    )

    companion object {

        @JvmStatic
        fun clear() {
            Setting.userSetting.setEndLiveBackup("")
        }

        @JvmStatic
        fun save(roomID: String?, streamID: String?, nextRoomID: String?, reason: String?) {

            // nextRoomID may be null. If any other field is missing, nothing is saved.
            if (!roomID.isNullOrEmpty() &&
                !streamID.isNullOrEmpty() &&
                !reason.isNullOrEmpty()
            ) {

                val model = EndStreamModel(
                    timestamp = System.currentTimeMillis(),
                    roomID = roomID,
                    streamID = streamID,
                    nextRoomID = nextRoomID,
                    reason = reason
                )

                try {
                    // Replaces any earlier backup, so its new timestamp restarts the timeout.
                    Setting.userSetting.setEndLiveBackup(Gson().toJson(model))
                } catch (exception: Exception) {
                    LogDog.logThrowable(exception)
                }
            }
        }
    }
}
