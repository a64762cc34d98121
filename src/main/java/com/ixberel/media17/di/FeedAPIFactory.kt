/*
 * Produces the FeedAPI client by taking the Retrofit instance registered under the "API_SERVICE"
 * qualifier and letting Retrofit generate an implementation of the FeedAPI interface.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.feed.api.FeedAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object FeedAPIFactory : (Scope, ParametersHolder) -> FeedAPI? {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): FeedAPI? {
        return scope.get<Retrofit>(Retrofit::class, StringQualifier("API_SERVICE"), null).create(FeedAPI::class.java)
    }
}
