/*
 * Resolves an IApiResultManager from Koin on every call, with the stored qualifier and parameters,
 * and does no caching of its own.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import android.content.ComponentCallbacks
import com.fenvolor.core.api.utils.IApiResultManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ApiResultManagerInjector(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val function: ParametersDefinition?) :
    Function0<IApiResultManager> {
    override fun invoke(): IApiResultManager {
        // The Koin instance comes from the component, and get fails if no matching definition is
        // registered.
        val koin = callbacks.getKoin()
        return koin.get(IApiResultManager::class, qualifier, function)
    }
}
