/*
 * Room database that holds the army subscription products, payments, users, gift recipients with
 * their remote keys, and streamers in one file, army_purchase.db. Each DAO is got from one
 * abstract accessor, and Room generates the implementations. The companion keeps a single lazily
 * built instance that every caller shares, guarded by double-checked locking.
 */
package com.ixberel.media17.modules.armysubs.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.ixberel.media17.modules.armysubs.data.local.dao.ArmyGiftRecipientDao
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmyGiftRecipientRemoteKeyDao
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmyStreamerDao
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmySubsPaymentDao
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmySubsProductDao
import com.ixberel.media17.modules.armysubs.data.local.dao.UserDao
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmyGiftRecipientEntity
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmyGiftRecipientRemoteKeyEntity
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmyStreamerEntity
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsPaymentEntity
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsProductEntity
import com.ixberel.media17.modules.armysubs.data.local.entity.UserEntity

/**
 * Schema version 1 with no exported schema and no migrations on the builder, so changing any
 * listed entity needs a version bump and a migration, or Room refuses to open the old file.
 */
@Database(
    entities = [
        ArmySubsProductEntity::class,
        ArmySubsPaymentEntity::class,
        UserEntity::class,
        ArmyGiftRecipientEntity::class,
        ArmyGiftRecipientRemoteKeyEntity::class,
        ArmyStreamerEntity::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * These converters apply to every entity and DAO here, turning Uri, Period, Instant and benefit
 * lists into column types that SQLite can store.
 */
@TypeConverters(
    UriTypeConverters::class,
    PeriodTypeConverters::class,
    InstantTypeConverters::class,
    ArmySubsBenefitListConverters::class
)
abstract class ArmyPurchaseDatabase : RoomDatabase() {

    abstract fun armySubsProductDao(): ArmySubsProductDao

    abstract fun armySubsPaymentDao(): ArmySubsPaymentDao

    abstract fun userDao(): UserDao

    abstract fun armyStreamerDao(): ArmyStreamerDao

    abstract fun armyGiftRecipientDao(): ArmyGiftRecipientDao

    abstract fun armyGiftRecipientRemoteKeyDao(): ArmyGiftRecipientRemoteKeyDao

    companion object {
        /**
         * Volatile makes a value written inside the lock visible to threads that read it on the
         * unlocked fast path.
         */
        @Volatile
        private var instance: ArmyPurchaseDatabase? = null

        /**
         * One database per process, built on first use with the application context.
         */
        fun getInstance(context: Context): ArmyPurchaseDatabase =
            instance ?: synchronized(this) {
                // Second null check inside the lock: two threads can both pass the first check,
                // and only the first to enter builds the database; the application context keeps
                // it from holding on to an Activity.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    ArmyPurchaseDatabase::class.java,
                    "army_purchase.db"
                ).build().also { instance = it }
            }
    }
}
