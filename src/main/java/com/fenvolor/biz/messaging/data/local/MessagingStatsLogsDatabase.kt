package com.fenvolor.biz.messaging.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.fenvolor.biz.messaging.data.local.dao.AblyChannelStateLogDao
import com.fenvolor.biz.messaging.data.local.dao.AblyConnectionStateLogDao
import com.fenvolor.biz.messaging.data.local.dao.CommentEchoStatsLogDao
import com.fenvolor.biz.messaging.data.local.dao.PubNubStatusLogDao
import com.fenvolor.biz.messaging.data.local.entity.AblyChannelStateLogEntity
import com.fenvolor.biz.messaging.data.local.entity.AblyConnectionStateLogEntity
import com.fenvolor.biz.messaging.data.local.entity.CommentEchoStatsLogEntity
import com.fenvolor.biz.messaging.data.local.entity.PubNubStatusLogEntity

/**
 * A Room database for storing messaging stats logs.
 *
 */
@Database(
    entities = [CommentEchoStatsLogEntity::class, AblyChannelStateLogEntity::class, AblyConnectionStateLogEntity::class, PubNubStatusLogEntity::class],
    version = 1,
    exportSchema = false
)
/**
 * The listed entities form schema version 1. Changing any of them needs a higher version and a
 * migration path, or Room refuses to open a database written by the old schema. No schema file is
 * exported to track these changes.
 */
@TypeConverters
internal abstract class MessagingStatsLogsDatabase : RoomDatabase() {

    /**
     * A DAO for adding logs to local DB.
     */
    abstract val commentEchoStatsLogDao: CommentEchoStatsLogDao

    /**
     * A DAO for adding logs to local DB.
     */
    abstract val ablyChannelStateLogDao: AblyChannelStateLogDao

    /**
     * A DAO for adding logs to local DB.
     */
    abstract val ablyConnectionStateLogDao: AblyConnectionStateLogDao

    /**
     * A DAO for adding logs to local DB.
     */
    abstract val pubNubStatusLogDao: PubNubStatusLogDao

}
