/*
 * Builds a standalone Koin application at app startup through AndroidX App Startup, registers the
 * module's data, domain, UI, network and main-project modules, and publishes it in koinApp for
 * ArmyPurchaseKoinComponent lookups.
 */
package com.ixberel.media17.modules.armysubs.di

import android.content.Context
import androidx.startup.Initializer
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication
import com.ixberel.media17.di.getEdModule
import com.ixberel.media17.modules.armysubs.di.module.DataModule
import com.ixberel.media17.modules.armysubs.di.module.dataModule
import com.ixberel.media17.modules.armysubs.di.module.domainModule
import com.ixberel.media17.modules.armysubs.di.module.mainProjectModule
import com.ixberel.media17.modules.armysubs.di.module.networkModule
import com.ixberel.media17.modules.armysubs.di.module.uiModule

/**
 *  註記: 等整個合併到主工程 再合併主工程既有的 Koin component
 */
@Deprecated(message = "should merge into main project")
class ArmyPurchaseKoinComponentInitializer : Initializer<KoinApplication> {
    /**
     * No prerequisite initializers, so App Startup runs this without ordering constraints.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    override fun create(context: Context): KoinApplication {
        // koinApplication creates an isolated instance, not started globally; koinApp must be
        // assigned here before any component resolves a dependency, or the lateinit access throws.
        koinApp = koinApplication {
            androidContext(context)

            modules(
                DataModule,
                dataModule,
                domainModule,
                uiModule,
                networkModule,
                getEdModule(), // the ApiClient that the purchase quota asks for
                mainProjectModule
            )
        }
        return koinApp
    }
}
