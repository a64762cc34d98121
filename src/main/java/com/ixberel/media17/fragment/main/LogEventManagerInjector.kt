/*
 * Resolves a LogEventManager from Koin through the given ComponentCallbacks, with an optional
 * qualifier and parameters.
 */
package com.ixberel.media17.fragment.main

import android.content.ComponentCallbacks
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class LogEventManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> LogEventManager {
    override fun invoke(): LogEventManager {
        // Each invoke does a new lookup, so whether the same instance comes back depends on the
        // Koin definition.
        return callbacks.getKoin().get(qualifier, parameters)
    }
}
