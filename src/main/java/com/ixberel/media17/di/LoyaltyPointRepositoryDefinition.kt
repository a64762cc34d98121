/*
 * Builds the loyalty point repository from the LoyaltyAPI service in the resolving scope, plus the
 * IO dispatcher.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.LoyaltyAPI
import com.ixberel.media17.modules.loyaltypoint.repo.LoyaltyPointRepository
import com.ixberel.media17.modules.loyaltypoint.repo.LoyaltyPointRepositoryImpl
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The dispatcher is a constructor argument, so the implementation does not pick its own.
 */
val LoyaltyPointRepositoryDefinition: Scope.(ParametersHolder) -> LoyaltyPointRepository = {
    LoyaltyPointRepositoryImpl(
        get<LoyaltyAPI>(),
        Dispatchers.IO
    )
}
