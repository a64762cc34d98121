/*
 * Builds the purchase quota repository from the scope's Android Context and API client plus the IO
 * dispatcher, passed in that positional order.
 */
package com.ixberel.media17.di

import android.content.Context
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.underage.repository.PurchaseQuotaRepository
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PurchaseQuotaRepositoryDefinition :
  Function2<Scope, ParametersHolder, PurchaseQuotaRepository> {
  /**
   * The Context resolved here is whatever the container registers for that type.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): PurchaseQuotaRepository =
      PurchaseQuotaRepository(
          scope.get<Context>(),
          scope.get<ApiClient>(),
          Dispatchers.IO,
      )
}
