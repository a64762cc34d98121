/*
 * Makes implementers resolve injections from the module-local koinApp instead of the global Koin
 * context.
 */
package com.ixberel.media17.modules.armysubs.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 *  註記: 等整個合併到主工程 再合併主工程既有的 Koin component
 */
@Deprecated(message = "should use the koin in main project")
interface ArmyPurchaseKoinComponent : KoinComponent {
    override fun getKoin(): Koin = koinApp.koin
}
