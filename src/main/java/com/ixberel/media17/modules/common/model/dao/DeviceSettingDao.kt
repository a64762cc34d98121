/*
 * Room DAO for the DeviceSetting table, a copy of the AppSetting one: single and bulk inserts, a
 * lookup by primary key, a full read and a delete of all rows.
 */
package com.ixberel.media17.modules.common.model.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.ixberel.media17.modules.common.model.dto.DeviceSetting

@Dao
interface DeviceSettingDao {

    /**
     * With no onConflict given, inserting a key that is already stored fails rather than replacing
     * its value.
     */
    @Insert
    suspend fun insert(deviceSetting: DeviceSetting)

    /**
     * Gives null when the key is absent.
     */
    @Query("SELECT * FROM `DeviceSetting` WHERE `key` = :key")
    suspend fun getSettingByKey(key: String): DeviceSetting?

    @Insert
    suspend fun insertAllSettings(list: List<DeviceSetting>)

    @Query("SELECT * FROM `DeviceSetting`")
    suspend fun getAllSetting(): List<DeviceSetting>

    @Query("DELETE FROM `DeviceSetting`")
    suspend fun deleteAll()
}
