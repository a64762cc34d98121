/*
 * Builds the stream URL processor as a UrlProcessorChain of M3U8PullUrlProcessor followed by
 * WebRTCUrlProcessor, returned as a single IUrlProcessor. Each call creates a new chain and new
 * processors.
 */
package com.ixberel.media17.di

import com.google.gson.Gson
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.liveroom.stream.processor.IUrlProcessor
import com.ixberel.media17.modules.liveroom.stream.processor.M3U8PullUrlProcessor
import com.ixberel.media17.modules.liveroom.stream.processor.UrlProcessorChain
import com.ixberel.media17.modules.liveroom.stream.processor.WebRTCUrlProcessor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class UrlProcessorChainFactory
private constructor() : Function2<Scope, ParametersHolder, IUrlProcessor> {

    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): IUrlProcessor {
        // This is the same literal as in Provider17PlayerTypeProducerFactory. Here it goes only to
        // the M3U8 processor.
        val referrerId = 17013124

        // Only the M3U8 processor takes dependencies: the referrer id, the scope's Gson and the
        // DatabaseLogic singleton. The processors are handed to UrlProcessorChain in the order
        // written here.
        return UrlProcessorChain(
            M3U8PullUrlProcessor(referrerId, scope.get<Gson>(), DatabaseLogic.getInstance()),
            WebRTCUrlProcessor()
        )
    }

    companion object {
        val instance = UrlProcessorChainFactory()
    }
}
