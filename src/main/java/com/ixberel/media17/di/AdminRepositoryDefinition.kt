/*
 * Supplies Koin with an AdminRepository by building AdminRepositoryImpl, whose one dependency Koin
 * resolves from the scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.admin.repository.AdminRepository
import com.ixberel.media17.modules.admin.repository.AdminRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val AdminRepositoryDefinition: Scope.(ParametersHolder) -> AdminRepository = {
    AdminRepositoryImpl(get())
}
