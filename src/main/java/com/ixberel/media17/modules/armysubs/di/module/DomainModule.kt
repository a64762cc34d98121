package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.domain.CheckUnderageUseCase
import com.ixberel.media17.modules.armysubs.domain.GetPurchaseQuotaUseCase
import com.ixberel.media17.modules.armysubs.domain.PurchaseArmySubsUseCase
import org.koin.dsl.module

/**
 * Beans for domain layer: the use cases the army subscription screens inject.
 */
val domainModule = module {
    factory { CheckUnderageUseCase() }
    factory { GetPurchaseQuotaUseCase(get(), get()) }
    factory { PurchaseArmySubsUseCase(get()) }
}
