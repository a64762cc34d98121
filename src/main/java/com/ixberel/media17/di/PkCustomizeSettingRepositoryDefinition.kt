/*
 * Builds the PK customize setting repository from the PKAPIService in the resolving scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.PKAPIService
import com.ixberel.media17.modules.pk.repository.PkCustomizeSettingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Callers get back the concrete PkCustomizeSettingRepository class, with no interface.
 */
val PkCustomizeSettingRepositoryDefinition: Scope.(ParametersHolder) -> PkCustomizeSettingRepository = {
    PkCustomizeSettingRepository(get<PKAPIService>())
}
