/*
 * Declares the Room database at schema version 1, with abstract DAO getters that Room implements
 * for each of the four settings groups.
 */
package com.ixberel.media17.modules.common.model.repository

import androidx.room.Database
import androidx.room.RoomDatabase
import com.ixberel.media17.modules.common.model.dao.AppSettingDao
import com.ixberel.media17.modules.common.model.dao.DeviceSettingDao
import com.ixberel.media17.modules.common.model.dao.SignUpSettingDao
import com.ixberel.media17.modules.common.model.dao.UserSettingDao
import com.ixberel.media17.modules.common.model.dto.AppSetting

/**
 * AppSetting is the only class listed in entities.
 */
@Database(entities = arrayOf(AppSetting::class), version = 1)
abstract class CommonDatabase : RoomDatabase() {
    /**
     * The DAO getters are declared with nullable return types, so callers must handle null.
     */
    abstract fun appDao(): AppSettingDao?
    abstract fun userDao(): UserSettingDao?
    abstract fun deviceDao(): DeviceSettingDao?
    abstract fun signUpDao(): SignUpSettingDao?
}
