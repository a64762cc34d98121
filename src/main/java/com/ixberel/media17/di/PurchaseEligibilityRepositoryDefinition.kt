/*
 * Provides the purchase eligibility repository, built only from the shared API client resolved
 * from the Koin scope; injection parameters are ignored.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.underage.repository.PurchaseEligibilityRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PurchaseEligibilityRepositoryDefinition :
  Function2<Scope, ParametersHolder, PurchaseEligibilityRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): PurchaseEligibilityRepository =
      PurchaseEligibilityRepository(scope.get<ApiClient>())
}
