/*
 * Supplies the viewer stream log manager to Koin by handing two config utility objects to the
 * viewer stream log factory.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.utils.PullStreamLogConfigUtils
import com.ixberel.media17.modules.streamlog.common.IstLogConfigUtils
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogFactory
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin factory definition that builds the viewer's [ViewerStreamLogManager]. */
internal object ViewerStreamLogManagerFactory : Function2<Scope, ParametersHolder, ViewerStreamLogManager> {
    /**
     * The Koin scope and parameters are ignored; every call passes the same two config objects to
     * createManager and returns its result.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewerStreamLogManager =
        ViewerStreamLogFactory.createManager(PullStreamLogConfigUtils, IstLogConfigUtils)
}
