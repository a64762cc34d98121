/*
 * Room DAO for the AppSetting table, where each row is found by its string key: it inserts one row
 * or a list, reads one key or every row, and deletes everything.
 */
package com.ixberel.media17.modules.common.model.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.ixberel.media17.modules.common.model.dto.AppSetting

@Dao
interface AppSettingDao {

    /**
     * Room's default conflict strategy aborts, so inserting a key that already exists throws
     * instead of overwriting it.
     */
    @Insert
    suspend fun insert(appSetting: AppSetting)

    /**
     * Returns null when no row has this key.
     */
    @Query("SELECT * FROM `AppSetting` WHERE `key` = :key")
    suspend fun getSettingByKey(key: String): AppSetting?

    @Insert
    suspend fun insertAllSettings(list: List<AppSetting>)

    @Query("SELECT * FROM `AppSetting`")
    suspend fun getAllSetting(): List<AppSetting>

    @Query("DELETE FROM `AppSetting`")
    suspend fun deleteAll()
}
