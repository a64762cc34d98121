/*
 * Opens the Room database file "army-purchase-db" with the Android context held by Koin, and
 * installs the three schema migrations declared in DataModuleKt.
 */
package com.ixberel.media17.modules.armysubs.di.module

import androidx.room.Room
import com.ixberel.media17.modules.armysubs.data.local.ArmyPurchaseDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 建立 Room 資料庫（含升級遷移）。
 * 須由 android.content.Context 初始化。
 */
internal object ArmyPurchaseDatabaseProvider :
    (Scope, ParametersHolder) -> ArmyPurchaseDatabase {
    /**
     * Each migration covers one version step, so Room can chain 1→2→3→4 from any older schema; an
     * upgrade path with no migration makes opening the database fail.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ArmyPurchaseDatabase =
        Room.databaseBuilder(
            scope.androidContext(),
            ArmyPurchaseDatabase::class.java,
            "army-purchase-db"
        )
            .addMigrations(migration1To2)
            .addMigrations(migration2To3)
            .addMigrations(migration3To4)
            .build()
}
