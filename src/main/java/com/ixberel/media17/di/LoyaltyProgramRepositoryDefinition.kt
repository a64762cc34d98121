/*
 * Creates the loyalty program repository implementation from the scope's loyalty API and the IO
 * dispatcher, exposing it under the repository interface type.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.LoyaltyAPI
import com.ixberel.media17.modules.loyaltyprogram.LoyaltyProgramRepository
import com.ixberel.media17.modules.loyaltyprogram.LoyaltyProgramRepositoryImpl
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoyaltyProgramRepositoryDefinition :
  Function2<Scope, ParametersHolder, LoyaltyProgramRepository> {
  /**
   * Dispatchers.IO is fixed here, not taken from the container.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): LoyaltyProgramRepository =
      LoyaltyProgramRepositoryImpl(
          scope.get<LoyaltyAPI>(),
          Dispatchers.IO,
      )
}
