/*
 * Koin definition that answers IIAPRepository requests with a new IAPRepository built without
 * arguments, ignoring passed parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.iap.IAPRepository
import com.ixberel.media17.modules.live.component.iap.IIAPRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val IIAPRepositoryDefinition: Scope.(ParametersHolder) -> IIAPRepository = {
    IAPRepository()
}
