/*
 * Declares the Koin dataModule, which maps each data-layer type to its factory object, and the
 * Room migrations that the database provider installs. Definitions marked single are created once
 * and cached, while factory definitions run on every request. Each lambda passes its Koin scope
 * and parameters to the factory object, which resolves further dependencies only when called, so
 * the order of declarations here does not matter.
 */
package com.ixberel.media17.modules.armysubs.di.module

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import org.koin.core.module.Module
import org.koin.dsl.module

val dataModule: Module = module {
    single { BillingRepositoryProvider.invoke(this, it) }

    factory { ArmySubsProductsRepositoryFactory.invoke(this, it) }
    factory { ArmySubsProductsLocalDataSourceFactory.invoke(this, it) }
    // Kept single so that all DAOs and data sources share one Room instance; a factory here would
    // build a new database object on every request.
    single { ArmyPurchaseDatabaseProvider.invoke(this, it) }
    factory { UserDaoFactory.invoke(this, it) }

    factory { ArmyRepositoryFactory.invoke(this, it) }
    single { SubscriptionRecordIapRepositoryProvider.invoke(this, it) }

    factory { ArmyGiftRecipientsRepositoryFactory.invoke(this, it) }
    factory { ArmyGiftRecipientsLocalDataSourceFactory.invoke(this, it) }
    factory { ArmyGiftRecipientsNetworkDataSourceFactory.invoke(this, it) }

    factory { ArmySubsPaymentsRepositoryFactory.invoke(this, it) }

    factory { UsersLocalDataSourceFactory.invoke(this, it) }
    factory { UsersNetworkDataSourceFactory.invoke(this, it) }
}

/**
 * 資料庫升級遷移：
 *   v1 → v2：刪除 pre_receipt 為 NULL 的支付紀錄
 *   v2 → v3：army_subs_product / army_subs_payment 新增 basePlanId
 */
val migration1To2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DELETE FROM army_subs_payment WHERE pre_receipt is NULL")
    }
}

val migration2To3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows get an empty basePlanId, because SQLite requires a default value when a
        // NOT NULL column is added to a table.
        database.execSQL("ALTER TABLE `army_subs_product` ADD COLUMN `basePlanId` TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE `army_subs_payment` ADD COLUMN `basePlanId` TEXT NOT NULL DEFAULT ''")
    }
}

/**
 * v3 → v4：移除 army_subs_record 表
 */
val migration3To4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE `army_subs_record`")
    }
}
