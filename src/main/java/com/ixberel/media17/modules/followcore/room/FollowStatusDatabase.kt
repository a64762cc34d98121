/*
 * Room database holding the single FollowStatusEntity table at schema version 1, with its DAO
 * exposed through getFollowStatusDao.
 */
package com.ixberel.media17.modules.followcore.room

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [FollowStatusEntity::class],
    version = 1
)
abstract class FollowStatusDatabase : RoomDatabase() {
    abstract fun getFollowStatusDao(): FollowStatusDao
}
