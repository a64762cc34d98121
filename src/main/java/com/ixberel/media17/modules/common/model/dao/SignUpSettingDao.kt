/*
 * Room DAO over the SignUpSetting table, with the same five operations as the other setting DAOs:
 * insert one row, insert a list, get by key, read all, delete all.
 */
package com.ixberel.media17.modules.common.model.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.ixberel.media17.modules.common.model.dto.SignUpSetting

@Dao
interface SignUpSettingDao {

    /**
     * Uses the default abort strategy, so a row whose key is already present raises a constraint
     * error.
     */
    @Insert
    suspend fun insert(signUp: SignUpSetting)

    /**
     * Yields null if nothing matches.
     */
    @Query("SELECT * FROM `SignUpSetting` WHERE `key` = :key")
    suspend fun getSettingByKey(key: String): SignUpSetting?

    @Insert
    suspend fun insertAllSettings(list: List<SignUpSetting>)

    @Query("SELECT * FROM `SignUpSetting`")
    suspend fun getAllSetting(): List<SignUpSetting>

    @Query("DELETE FROM `SignUpSetting`")
    suspend fun deleteAll()
}
