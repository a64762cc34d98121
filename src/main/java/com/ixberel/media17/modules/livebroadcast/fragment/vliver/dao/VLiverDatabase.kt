/*
 * Declares the Room database with its three entity tables at schema version 1, and gives out one
 * DAO per table. Each DAO accessor is declared nullable, so callers have to handle null.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao

import androidx.room.Database
import androidx.room.RoomDatabase
import com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverTransformationModel

@Database(entities = [VLiverCharacterModel::class, VLiverTransformationModel::class, VLiverBgModel::class], version = 1, exportSchema = false)
abstract class VLiverDatabase : RoomDatabase() {
    abstract fun characterDao(): VLiverCharacterDao?
    abstract fun backgroundDao(): VLiverBackgroundDao?
    abstract fun transformationDao(): VLiverTransformationDao?
}
