/*
 * Builds the streamer promotion repository from two API services and exposes it through the
 * StreamerPromotionRepository interface instead of the implementation class.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.livepromote.StreamerPromotionRepositoryImpl
import com.ixberel.media17.modules.livepromote.interfaces.StreamerPromotionRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryDefinition35 : Function2<Scope, ParametersHolder, StreamerPromotionRepository> {
    override fun invoke(scope: Scope, ph: ParametersHolder): StreamerPromotionRepository {
        // Each scope.get() infers its requested type from the constructor parameter it fills, so
        // the user and live services are looked up independently; a missing definition for either
        // makes Koin throw.
        return StreamerPromotionRepositoryImpl(
            userApiService = scope.get(),
            liveApiService = scope.get()
        )
    }
}
