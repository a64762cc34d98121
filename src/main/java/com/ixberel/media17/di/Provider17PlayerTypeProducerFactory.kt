/*
 * Builds a new Provider17PlayerTypeProducer on each call. It is made from a fixed referrer id, the
 * scope's Gson and the DatabaseLogic singleton.
 */
package com.ixberel.media17.di

import com.google.gson.Gson
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.liveroom.stream.Provider17PlayerTypeProducer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class Provider17PlayerTypeProducerFactory
private constructor() : Function2<Scope, ParametersHolder, Provider17PlayerTypeProducer> {

    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): Provider17PlayerTypeProducer {
        // The same literal is passed to M3U8PullUrlProcessor in UrlProcessorChainFactory. It is
        // hard-coded, not read from params or the scope.
        val referrerId = 17013124

        // DatabaseLogic comes from its own getInstance accessor rather than from Koin, so the
        // scope cannot supply a different instance.
        return Provider17PlayerTypeProducer(
            referrerId,
            scope.get<Gson>(),
            DatabaseLogic.getInstance()
        )
    }

    companion object {
        val instance = Provider17PlayerTypeProducerFactory()
    }
}
