/*
 * Room database holding only the logs table, exposing its DAO through an abstract property Room
 * implements.
 */
package com.fenvolor.core.logs.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.fenvolor.core.logs.database.dao.LogDao
import com.fenvolor.core.logs.database.model.Log

@Database(entities = [Log::class], version = 2)
abstract class LogDatabase : RoomDatabase() {
    abstract val logDao: LogDao

    companion object
}
