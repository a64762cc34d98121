/*
 * Resolves an ILogsManager from Koin on every call, with the stored qualifier and parameters, and
 * does no caching itself.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import android.content.ComponentCallbacks
import com.fenvolor.core.logs.interfaces.ILogsManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LogsManagerInjector(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val function: ParametersDefinition?) :
    Function0<ILogsManager> {
    override fun invoke(): ILogsManager {
        // The Koin instance is taken from the component, and get fails when no matching definition
        // is registered.
        val koin = callbacks.getKoin()
        return koin.get(ILogsManager::class, qualifier, function)
    }
}
