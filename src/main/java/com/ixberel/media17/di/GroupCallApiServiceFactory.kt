/*
 * Produces the group call API service by asking the Retrofit instance held in the scope to
 * generate an implementation of the GroupCallApiService interface.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.GroupCallApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

public object GroupCallApiServiceFactory {
   public fun invoke(scope: Scope, holder: ParametersHolder): GroupCallApiService {
    return scope.get<Retrofit>().create<GroupCallApiService>(GroupCallApiService::class.java)
  }
}
