/*
 * Room queries over the logs table; reads keep rows whose priority is at least the given level,
 * oldest id first.
 */
package com.fenvolor.core.logs.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.fenvolor.core.logs.database.model.Log
import kotlinx.coroutines.flow.Flow

@Dao
interface LogDao {
    @Query("SELECT * from logs WHERE priority >= :priority ORDER BY id ASC")
    suspend fun getLogs(priority: Int): List<Log>

    @Query("SELECT * from logs WHERE priority >= :priority ORDER BY id ASC")
    fun observeLogs(priority: Int): Flow<Log>

    /**
     * REPLACE overwrites a row with the same id; a Log with id 0 gets a new one, returned here.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLog(log: Log): Long

    @Query("DELETE from logs WHERE id = :id")
    suspend fun deleteLog(id: Long)

    @Query("DELETE from logs WHERE id IN (:ids)")
    fun deleteLogs(ids: List<Long>)

    @Query("UPDATE logs set priority = :priority WHERE id = :id")
    suspend fun updateLogPriority(id: Long, priority: Int)
}
