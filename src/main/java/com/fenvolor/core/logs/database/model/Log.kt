package com.fenvolor.core.logs.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

/**
 * The DAO queries name this table directly, so renaming breaks them.
 */
@Entity(tableName = "logs")
@TypeConverters
data class Log(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo
    val log: String,
    @ColumnInfo
    val priority: Int,
)
