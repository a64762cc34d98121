/*
 * Runs as a CoroutineWorker that takes its repository from the factory instead of WorkManager's
 * default construction. Two stored app settings decide whether the upload step runs.
 */
package com.fenvolor.biz.messaging.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.fenvolor.biz.messaging.data.repository.MessageLoggingRepository
import com.ixberel.media17.modules.database.loogic.DatabaseLogic

/**
 * Uploads the collected messaging stats logs when logging is enabled, then discards them.
 */

internal class MessagingStatsLogUploadWorker(
    appContext: Context,
    params: WorkerParameters,
    private val messageLoggingRepository: MessageLoggingRepository
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        return try {
            // Both flags default to false, so without stored settings nothing is uploaded but the
            // logs are still cleared.
            val enablePubNub = DatabaseLogic.getInstance().getAppValue("MATOMO_MESSAGING_LOG_ENABLE_PUBNUB", false)
            val enableAbly = DatabaseLogic.getInstance().getAppValue("MATOMO_MESSAGING_LOG_ENABLE_ABLY", false)

            // upload logs ...
            if (enablePubNub || enableAbly) {
                // If this throws, clearAllData is skipped, and the logs remain for a later run.
                messageLoggingRepository.uploadLogs()
            }

            // discard all logs
            messageLoggingRepository.clearAllData()

            Result.success()
        } catch (throwable: Throwable) {
            // Every error becomes a permanent failure rather than a retry. The throwable's
            // message, possibly null, is stored under ERROR_MESSAGE.
            Result.failure(Data.Builder().put("ERROR_MESSAGE", throwable.message).build())
        }
    }

    companion object
}
