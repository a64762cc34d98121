/*
 * Registers domain-layer use cases and stores with Koin, plus one application-wide CoroutineScope.
 * Each class is a factory, so every injection builds a new instance, and each get() pulls its
 * constructor arguments from the rest of the graph.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.army.store.ArmyInstructionStore
import com.ixberel.media17.modules.army.usecase.ArmyInstructionUseCase
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * 應用程式層級 CoroutineScope 的 qualifier
 */
fun getAppScopeQualifier(): Qualifier = named("app_scope")

/**
 * 獨立的 Domain Layer Module，提供 use case、store 與 app scope 的定義
 */
val domainLayerModule = module {
    factory { ArmyInstructionUseCase(get()) }
    factory { com.ixberel.media17.modules.live.component.rockarea.LiveRockAreaUseCase(get()) }
    factory { ArmyInstructionStore(get(), get()) }
    factory { com.ixberel.media17.modules.live.component.rockarea.LiveRockAreaStore(get(), get()) }
    // Dispatchers.IO and the DatabaseLogic instance are passed in directly rather than resolved
    // with get(), so other Koin definitions cannot replace them.
    factory { com.ixberel.media17.modules.underage.usecase.RefreshPurchaseQuotaUiStateUseCase(
        get(),
        Dispatchers.IO,
        DatabaseLogic.getInstance()
    ) }

    // A single scope shared under the qualifier; SupervisorJob keeps one failed child from
    // cancelling its siblings or the scope.
    single(getAppScopeQualifier()) { CoroutineScope(SupervisorJob()) }
    factory { com.ixberel.media17.modules.underage.usecase.VerifyPurchaseEligibilityUseCase(get()) }
    // Takes no injected dependencies.
    factory { com.ixberel.media17.modules.armysubs.domain.CheckUnderageUseCase() }
    factory { com.ixberel.media17.modules.armysubs.domain.GetPurchaseQuotaUseCase(get(), get()) }
}
