/*
 * Room DAO over the UserSetting table: one-row and list inserts, lookup of a row by its key,
 * reading all rows, and clearing the table.
 */
package com.ixberel.media17.modules.common.model.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.ixberel.media17.modules.common.model.dto.UserSetting

@Dao
interface UserSettingDao {

    /**
     * A second insert with the same key fails under Room's default abort strategy.
     */
    @Insert
    suspend fun insert(userSetting: UserSetting)

    /**
     * Null result means the key is missing.
     */
    @Query("SELECT * FROM `UserSetting` WHERE `key` = :key")
    suspend fun getSettingByKey(key: String): UserSetting?

    @Insert
    suspend fun insertAllSettings(list: List<UserSetting>)

    @Query("SELECT * FROM `UserSetting`")
    suspend fun getAllSetting(): List<UserSetting>

    @Query("DELETE FROM `UserSetting`")
    suspend fun deleteAll()
}
