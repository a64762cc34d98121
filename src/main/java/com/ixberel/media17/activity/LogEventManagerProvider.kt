/*
 * Resolves a LogEventManager from the Koin container reachable through the given component,
 * passing the optional qualifier and parameter supplier. Each invocation does a fresh lookup.
 */
package com.ixberel.media17.activity

import android.content.ComponentCallbacks
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LogEventManagerProvider(private val callbacks: ComponentCallbacks, private val qualifier:
Qualifier?, private val `function`: Function0<ParametersHolder>?) : Function0<LogEventManager> {
    override fun invoke(): LogEventManager {
        return callbacks.getKoin().get(
            LogEventManager::class,
            qualifier, function
        )
    }
}
