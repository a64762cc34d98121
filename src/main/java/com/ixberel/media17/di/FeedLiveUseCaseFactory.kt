/*
 * Builds a FeedLiveUseCase by resolving FeedAPI from the Koin scope and passing it to
 * createFeedLiveUseCase. Definition parameters are not read.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.feed.FeedLiveUseCase
import com.ixberel.media17.modules.feed.api.FeedAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FeedLiveUseCaseFactory : (Scope, ParametersHolder) -> FeedLiveUseCase {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): FeedLiveUseCase {
        return createFeedLiveUseCase(
            feedAPI = scope.get(FeedAPI::class, null, null)
        )
    }
}
