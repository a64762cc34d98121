/*
 * Saves messaging state logs (Ably channel and connection states, PubNub statuses, sent and
 * received comments) through a local data source, and later pushes stored logs to a remote data
 * source. Building an instance may also queue a periodic background upload job. Each public method
 * runs its work in the coroutine context taken from the injected external scope. Failures from the
 * data sources are rethrown wrapped in a delete, save or upload exception, so callers see one
 * exception type per kind of operation. uploadLogs does not clear what it sent; clearing happens
 * only through clearAllData.
 */
package com.fenvolor.biz.messaging.data.repository

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.multiprocess.RemoteWorkManager
import com.google.gson.Gson
import com.fenvolor.biz.messaging.data.error.MessagingLogDeleteException
import com.fenvolor.biz.messaging.data.error.MessagingLogSaveException
import com.fenvolor.biz.messaging.data.error.MessagingLogUploadException
import com.fenvolor.biz.messaging.data.local.datasource.MessagingLogsLocalDataSource
import com.fenvolor.biz.messaging.data.model.AblyChannelStateLog
import com.fenvolor.biz.messaging.data.model.AblyConnectionStateLog
import com.fenvolor.biz.messaging.data.model.CommentEchoStatsLog
import com.fenvolor.biz.messaging.data.model.CommentReceivedLog
import com.fenvolor.biz.messaging.data.model.CommentSentLog
import com.fenvolor.biz.messaging.data.model.MessagingPlatform
import com.fenvolor.biz.messaging.data.model.PubNubStatusLog
import com.fenvolor.biz.messaging.data.network.datasource.MessagingLogsRemoteDataSource
import com.fenvolor.biz.messaging.data.network.model.RemoteComment
import com.fenvolor.biz.messaging.data.worker.MessagingStatsLogUploadWorker
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * An object responsible for storing messaging related states locally, and triggering scheduled batch upload when necessary.
 */
class MessageLoggingRepository internal constructor(
  private val localDataSource: MessagingLogsLocalDataSource,
  private val remoteDataSource: MessagingLogsRemoteDataSource,
  private val externalScope: CoroutineScope,
  private val gson: Gson,
  private val workManager: RemoteWorkManager
) {

  /**
   * Both flags are read once, when the instance is built, and default to false, so a missing
   * setting schedules nothing. A flag switched on later has no effect until a new instance is
   * built.
   */
  init {
    val enabledPubNub =
      DatabaseLogic.getInstance().getAppValue(
        "MATOMO_MESSAGING_LOG_ENABLE_PUBNUB", false
      )
    val enabledAbly =
      DatabaseLogic.getInstance().getAppValue(
        "MATOMO_MESSAGING_LOG_ENABLE_ABLY", false
      )
    if (enabledPubNub || enabledAbly) {
      schedulePeriodicUpload()
    }
  }

  private fun schedulePeriodicUpload() {
    // Runs every 15 minutes, which is the shortest repeat interval WorkManager allows for periodic
    // work.
    val uploadWork =
      PeriodicWorkRequestBuilder<MessagingStatsLogUploadWorker>(
        repeatInterval = 15,
        repeatIntervalTimeUnit = TimeUnit.MINUTES
      ).run {
        // Both constraints must hold at once: the job waits until the device is on an unmetered
        // network and charging.
        setConstraints(
          Constraints.Builder().apply {
            setRequiredNetworkType(NetworkType.UNMETERED)
            setRequiresCharging(true)
          }.build()
        )
        build()
      }
    // With KEEP, an upload job already queued under this unique name stays as it is. Building a
    // second repository therefore neither duplicates the job nor restarts its timer.
    workManager.enqueueUniquePeriodicWork(
      messagingLogsUploadWorkName,
      ExistingPeriodicWorkPolicy.KEEP,
      uploadWork
    )
  }

  suspend fun clearAllData() {
    // Any throwable from the local source, cancellation included, reaches the caller as
    // MessagingLogDeleteException with the original as its cause.
    withContext(externalScope.coroutineContext) {
      try {
        localDataSource.clearAllData()
      }
      catch (tr: Throwable) {
        throw MessagingLogDeleteException(tr)
      }
    }
  }

  /**
   * The five log methods below share one shape: save a single log locally and wrap any throwable
   * in MessagingLogSaveException.
   */
  suspend fun logAblyChannelState(log: AblyChannelStateLog) {
    withContext(externalScope.coroutineContext) {
      try {
        localDataSource.saveAblyChannelStateLog(log)
      }
      catch (tr: Throwable) {
        throw MessagingLogSaveException(tr)
      }
    }
  }

  suspend fun logAblyConnectionState(log: AblyConnectionStateLog) {
    withContext(externalScope.coroutineContext) {
      try {
        localDataSource.saveAblyConnectionStateLog(log)
      }
      catch (tr: Throwable) {
        throw MessagingLogSaveException(tr)
      }
    }
  }

  suspend fun logCommentReceived(log: CommentReceivedLog) {
    withContext(externalScope.coroutineContext) {
      try {
        localDataSource.saveCommentReceivedLog(log)
      }
      catch (tr: Throwable) {
        throw MessagingLogSaveException(tr)
      }
    }
  }

  suspend fun logCommentSent(log: CommentSentLog) {
    withContext(externalScope.coroutineContext) {
      try {
        localDataSource.saveCommentSentLog(log)
      }
      catch (tr: Throwable) {
        throw MessagingLogSaveException(tr)
      }
    }
  }

  suspend fun logPubNubStatus(log: PubNubStatusLog) {
    withContext(externalScope.coroutineContext) {
      try {
        localDataSource.savePubNubStatusLog(log)
      }
      catch (tr: Throwable) {
        throw MessagingLogSaveException(tr)
      }
    }
  }

  suspend fun logReceivedComment(
    platform: MessagingPlatform,
    data: JSONObject?,
    server: Date,
  ): Unit? =
    withContext(externalScope.coroutineContext) {
      try {
        // A null payload, or one with no "commentMsg" object, returns null and logs nothing. A
        // logged comment returns Unit, so callers can tell the two cases apart.
        val commentMsg = data?.optJSONObject("commentMsg") ?: return@withContext null
        // The JSON object is turned into a string so that Gson can map it onto RemoteComment. A
        // null result also skips logging.
        val remoteComment =
          gson.fromJson(commentMsg.toString(), RemoteComment::class.java) ?: return@withContext null
        logCommentReceived(
          CommentReceivedLog(
            remoteComment.commenter.userId,
            remoteComment.text,
            platform,
            server
          )
        )
      }
      catch (tr: Throwable) {
        throw MessagingLogSaveException(tr)
      }
    }

  suspend fun uploadLogs() {
    withContext(externalScope.coroutineContext) {
      try {
        // Four log kinds are sent, one call per log, in this order: connection states, channel
        // states, PubNub statuses, then comment echo stats. The first failure stops the rest and
        // surfaces as MessagingLogUploadException. Logs sent before it stay sent.
        localDataSource.queryAllAblyConnectionStateChangeLogs().forEach { log ->
          remoteDataSource.logAblyConnectionState(log)
        }
        localDataSource.queryAllAblyChannelStateChangeLogs().forEach { log ->
          remoteDataSource.logAblyChannelState(log)
        }
        localDataSource.queryAllPubNubStatusChangeLogs().forEach { log ->
          remoteDataSource.logPubNubStatus(log)
        }
        localDataSource.queryAllCommentEchoStatsLogs().forEach { log ->
          remoteDataSource.logCommentEchoStats(log)
        }
      }
      catch (tr: Throwable) {
        throw MessagingLogUploadException(tr)
      }
    }
  }
}
