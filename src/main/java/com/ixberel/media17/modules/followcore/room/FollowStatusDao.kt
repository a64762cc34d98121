/*
 * Room data-access interface for FollowStatusEntity rows. One query streams matching rows as a
 * Flow that emits again when the table changes, and suspend calls upsert, delete one row by id, or
 * clear the table.
 */
package com.ixberel.media17.modules.followcore.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface FollowStatusDao {

    @Query("SELECT * FROM FollowStatusEntity WHERE userId in (:userId)")
    fun observeStatuses(userId: Long): Flow<List<FollowStatusEntity>>

    /**
     * REPLACE overwrites a row whose userId already exists, so insertAll works as an upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(users: List<FollowStatusEntity>)

    @Query("DELETE FROM FollowStatusEntity WHERE userId = :userId")
    suspend fun deleteById(userId: Long)

    @Query("DELETE FROM FollowStatusEntity")
    suspend fun deleteAll()
}
