/*
 * Declares a Koin module that builds Room databases once each and exposes their DAOs for
 * injection. The top-level builder functions receive the Android context resolved from Koin. The
 * shared encrypted database also pulls in the SQLCipher open-helper factory registered beside it.
 * Each database sets its own upgrade policy: explicit migrations, destructive fallback, or
 * neither. Koin resolves definitions when they are first requested, so their order inside the
 * module does not matter.
 */
package com.ixberel.media17.di

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.fenvolor.biz.danmaku.data.local.DanmakuDatabase
import com.fenvolor.biz.messaging.data.local.MessagingStatsLogsDatabase
import com.fenvolor.core.logevent.repository.EventPacketDatabase
import com.ixberel.media17.modules.armysubs.data.local.ArmyPurchaseDatabase
import com.ixberel.media17.modules.armysubs.di.module.migration1To2
import com.ixberel.media17.modules.armysubs.di.module.migration2To3
import com.ixberel.media17.modules.armysubs.di.module.migration3To4
import com.ixberel.media17.modules.common.model.repository.CommonDatabase
import com.ixberel.media17.modules.followcore.room.FollowStatusDatabase
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao.VLiverDatabase
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao.VLiverVRMDatabase
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val databaseModule = module {

    // Common database (sqlcipher)
    single { commonDatabase(get(), get()) }
    // Resolved by the second get() in commonDatabase, which Koin matches through the declared
    // SupportSQLiteOpenHelper.Factory return type.
    single { sqlCipherOpenHelperFactory() }

    // Stats Messaging
    single { messagingStatsLogsDatabase(get()) }

    // Danmakus
    single { danmakuDatabase(get()) }

    // Follow status
    single { followStatusDatabase(get()) }

    // VLiver databases
    single { vliverDatabase(get()) }
    single { vrmVliverDatabase(get()) }

    //VLiver daos
    single { get<VLiverDatabase>().backgroundDao() }
    // These DAOs are singles taken from the single database instance, so every injection shares
    // one DAO object.
    single { get<VLiverDatabase>().characterDao() }
    single { get<VLiverDatabase>().transformationDao() }
    single { get<VLiverVRMDatabase>().characterDao() }

    // Army purchase
    single {
        // The three migrations chain, so a file at version 1 runs 1→2, 2→3 and 3→4 in order. With
        // no destructive fallback, a version that has no path throws when the database is opened.
        Room.databaseBuilder(
            androidContext(),
            ArmyPurchaseDatabase::class.java,
            "army-purchase-db",
        ).addMigrations(migration1To2)
            .addMigrations(migration2To3)
            .addMigrations(migration3To4)
            .build()
    }
    // A factory fetches the DAO again on each injection, but every DAO comes from the same
    // singleton ArmyPurchaseDatabase.
    factory { get<ArmyPurchaseDatabase>().armyGiftRecipientDao() }
    factory { get<ArmyPurchaseDatabase>().armySubsPaymentDao() }
    factory { get<ArmyPurchaseDatabase>().armySubsProductDao() }
    factory { get<ArmyPurchaseDatabase>().armyGiftRecipientRemoteKeyDao() }
    factory { get<ArmyPurchaseDatabase>().armyStreamerDao() }
}

/**
 * VLiver migration from 1 to 2
 *
 * Adds columns to the vliver_background table
 */
private val vliverMigration = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite needs a non-null default to add a NOT NULL column, so existing rows get an empty
        // id and zero uploadTime and priority.
        database.execSQL("ALTER TABLE `vliver_background` ADD COLUMN `id` TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE `vliver_background` ADD COLUMN `uploadTime` INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE `vliver_background` ADD COLUMN `priority` INTEGER NOT NULL DEFAULT 0")
    }
}

/**
 * Room database (encrypted)
 */
fun commonDatabase(
    context: Context,
    factory: SupportSQLiteOpenHelper.Factory,
): CommonDatabase {
    return Room.databaseBuilder(
        context,
        CommonDatabase::class.java,
        "app_17.db"
    )
        .openHelperFactory(factory)
        .build()
}

/**
 * Database: danmakus, uses plaintext
 */
fun danmakuDatabase(context: Context): DanmakuDatabase {
    // If no migration path exists, Room drops and recreates the tables, so stored danmakus are
    // lost on a schema change.
    return Room.databaseBuilder(
        context,
        DanmakuDatabase::class.java,
        "danmakus"
    )
        .fallbackToDestructiveMigration()
        .build()
}

/**
 * SupportFactory for encrypting database
 */
fun sqlCipherOpenHelperFactory(): SupportSQLiteOpenHelper.Factory {
    // SupportFactory passes these bytes to SQLCipher as the key on every open, so they must stay
    // identical across releases or the existing file can no longer be read.
    val passphrase = SQLiteDatabase.getBytes("DB_PASSPHRASE_PLACEHOLDER".toCharArray())
    return SupportFactory(passphrase)
}

/**
 * The caller supplies the file name, and no migration or fallback is set, so a schema version
 * change fails when the database is opened.
 */
internal fun eventPacketDatabase(
    context: Context,
    databaseName: String
) = Room.databaseBuilder(
    context,
    EventPacketDatabase::class.java,
    databaseName
).build()

/**
 * Database: follow status
 */
fun followStatusDatabase(context: Context): FollowStatusDatabase {
    return Room.databaseBuilder(
        context,
        FollowStatusDatabase::class.java,
        "follow_status.db"
    )
        .fallbackToDestructiveMigration()
        .allowMainThreadQueries()
        .build()
}

/**
 * Database: messaging stats logs, uses plaintext
 */
internal fun messagingStatsLogsDatabase(context: Context): MessagingStatsLogsDatabase {
    return Room.databaseBuilder(
        context,
        MessagingStatsLogsDatabase::class.java,
        "messaging_stats_logs"
    ).fallbackToDestructiveMigration().build()
}

/**
 * VLiver database
 */
fun vliverDatabase(context: Context): VLiverDatabase {
    // The same vliverMigration object serves both VLiver databases. Only the 1→2 step is
    // registered, and there is no destructive fallback.
    return Room.databaseBuilder(
        context,
        VLiverDatabase::class.java,
        "vliver",
    ).addMigrations(vliverMigration).build()
}

/**
 * VLiver VRM database
 */
fun vrmVliverDatabase(context: Context): VLiverVRMDatabase {
    return Room.databaseBuilder(
        context,
        VLiverVRMDatabase::class.java,
        "vliver_vrm",
    ).addMigrations(vliverMigration).build()
}
