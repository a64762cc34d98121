/*
 * Room DAO for the comment-echo log table that inherits insert, update and upsert from BaseDao,
 * adds a lookup by commenter and text, and reads every row.
 */
package com.fenvolor.biz.messaging.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenvolor.biz.messaging.data.local.entity.CommentEchoStatsLogEntity
import com.fenvolor.biz.messaging.data.model.CommentEchoStatsLog

/**
 * A DAO for accessing and making changes to the [CommentEchoStatsLogEntity] table.
 *
 */
@Dao
internal abstract class CommentEchoStatsLogDao : BaseDao<CommentEchoStatsLogEntity>() {

    /**
     * Both commenter_user_id and text must match exactly; when no row matches, Room returns null.
     */
    @Query(
        "SELECT * FROM CommentEchoStatsLogEntity " +
            "WHERE commenter_user_id = :commenterUserId AND text = :text"
    )
    abstract suspend fun getByKeys(commenterUserId: String, text: String): CommentEchoStatsLogEntity?

    @Query("SELECT * FROM CommentEchoStatsLogEntity")
    abstract suspend fun getAllLogs(): List<CommentEchoStatsLog>
}
