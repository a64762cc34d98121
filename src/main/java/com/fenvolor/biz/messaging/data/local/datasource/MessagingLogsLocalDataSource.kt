package com.fenvolor.biz.messaging.data.local.datasource

import androidx.room.withTransaction
import com.fenvolor.biz.messaging.data.local.MessagingStatsLogsDatabase
import com.fenvolor.biz.messaging.data.local.entity.CommentEchoStatsLogEntity
import com.fenvolor.biz.messaging.data.model.AblyChannelStateLog
import com.fenvolor.biz.messaging.data.model.AblyConnectionStateLog
import com.fenvolor.biz.messaging.data.model.CommentEchoStatsLog
import com.fenvolor.biz.messaging.data.model.CommentReceivedLog
import com.fenvolor.biz.messaging.data.model.CommentSentLog
import com.fenvolor.biz.messaging.data.model.PubNubStatusLog
import com.fenvolor.biz.messaging.data.model.toAblyChannelStateLog
import com.fenvolor.biz.messaging.data.model.toAblyConnectionStateLog
import com.fenvolor.biz.messaging.data.model.toChannelStateLogEntity
import com.fenvolor.biz.messaging.data.model.toConnectionStateLogEntity
import com.fenvolor.biz.messaging.data.model.toPubNubStatusLog
import com.fenvolor.biz.messaging.data.model.toPubNubStatusLogEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * @param db Messaging logs database instance.
 * @param ioDispatcher IO thread dispatcher.
 */
internal class MessagingLogsLocalDataSource(
    private val db: MessagingStatsLogsDatabase,
    private val ioDispatcher: CoroutineDispatcher,
) {

    /**
     * Delete all local data.
     */
    suspend fun clearAllData() = withContext(ioDispatcher) {
        // Room's clearAllTables blocks and may not run on the main thread, so it is moved to the
        // IO dispatcher.
        db.clearAllTables()
    }

    /**
     * Query for Ably channel state change logs.
     */
    suspend fun queryAllAblyChannelStateChangeLogs(): List<AblyChannelStateLog> {
        return db.ablyChannelStateLogDao.getAll().map { it.toAblyChannelStateLog() }
    }

    /**
     * Query for Ably connection state change logs.
     */
    suspend fun queryAllAblyConnectionStateChangeLogs(): List<AblyConnectionStateLog> {
        return db.ablyConnectionStateLogDao.getAll().map { it.toAblyConnectionStateLog() }
    }

    /**
     * Query for PubNub status change logs.
     */
    suspend fun queryAllPubNubStatusChangeLogs(): List<PubNubStatusLog> {
        return db.withTransaction {
            db.pubNubStatusLogDao.getAll().map { it.toPubNubStatusLog() }
        }
    }

    /**
     * Query for comment echo stats logs.
     */
    suspend fun queryAllCommentEchoStatsLogs(): List<CommentEchoStatsLog> {
        // This DAO call already returns model objects, so no mapping is needed.
        return db.commentEchoStatsLogDao.getAllLogs()
    }

    /**
     * Save Ably channel state change log.
     */
    suspend fun saveAblyChannelStateLog(log: AblyChannelStateLog) {
        db.ablyChannelStateLogDao.insert(log.toChannelStateLogEntity())
    }

    /**
     * Save Ably connection state change log.
     */
    suspend fun saveAblyConnectionStateLog(log: AblyConnectionStateLog) {
        db.ablyConnectionStateLogDao.insert(log.toConnectionStateLogEntity())
    }

    /**
     * Save a log of a comment received.
     */
    suspend fun saveCommentReceivedLog(log: CommentReceivedLog) {
        // The lookup and the update run in one transaction, so no other write can change the row
        // between reading it and saving the copy.
        db.withTransaction {
            val dao = db.commentEchoStatsLogDao
            // A row matches on both the commenter id and the exact comment text.
            val entry = dao.getByKeys(log.commenterUserId, log.text)
            // A received comment only updates a row that a sent log already created; with no
            // matching row, nothing is written.
            entry?.copy(
                platform = log.sourcePlatform,
                receiveTimestamp = log.timestamp,
            )?.also { dao.update(it) }
        }
    }

    /**
     * Save a log of a comment sent.
     */
    suspend fun saveCommentSentLog(log: CommentSentLog) {
        // Each sent comment starts a row with no platform and a receive time of
        // Date(Long.MAX_VALUE), which marks it as not yet received until a matching received log
        // updates it.
        db.commentEchoStatsLogDao.insert(
            CommentEchoStatsLogEntity(
                text = log.text,
                commenterUserId = log.commenterId,
                platform = null,
                sendTimestamp = log.timestamp,
                receiveTimestamp = Date(Long.MAX_VALUE)
            )
        )
    }

    /**
     * Save PubNub status change log.
     */
    suspend fun savePubNubStatusLog(log: PubNubStatusLog) {
        db.pubNubStatusLogDao.insert(log.toPubNubStatusLogEntity())
    }

}
