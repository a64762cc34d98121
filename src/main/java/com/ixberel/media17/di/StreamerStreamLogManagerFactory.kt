/*
 * Hands Koin a streamer stream-log manager by delegating its whole construction to
 * StreamerStreamLogFactory.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.streamlog.common.IstLogConfigUtils
import com.ixberel.media17.modules.streamlog.streamer.StreamerStreamLogFactory
import com.ixberel.media17.modules.streamlog.streamer.StreamerStreamLogManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StreamerStreamLogManagerFactory : (Scope, ParametersHolder) -> StreamerStreamLogManager {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): StreamerStreamLogManager {
        // Neither the Koin scope nor the parameters are used, and the only input the factory gets
        // is the IstLogConfigUtils object.
        return StreamerStreamLogFactory.createStreamLogManager(IstLogConfigUtils)
    }
}
