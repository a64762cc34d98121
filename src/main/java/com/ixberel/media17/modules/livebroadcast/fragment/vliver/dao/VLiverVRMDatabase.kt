/*
 * Room database holding the character, background and transformation tables at schema version 2.
 * exportSchema is off, so no schema file is written. It hands out the character and background
 * DAOs, both typed as nullable.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao

import androidx.room.Database
import androidx.room.RoomDatabase
import com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverTransformationModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverVRMCharacterModel

@Database(
    entities = [VLiverVRMCharacterModel::class, VLiverBgModel::class, VLiverTransformationModel::class],
    version = 2,
    exportSchema = false
)
abstract class VLiverVRMDatabase : RoomDatabase() {
    abstract fun characterDao(): VLiverVRMCharacterDao?
    abstract fun backgroundDao(): VLiverBackgroundDao?
}
