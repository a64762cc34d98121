/*
 * Builds the non-real-time gift setting repository for Koin from the NonRealtimeGiftService in the
 * resolving scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.NonRealtimeGiftService
import com.ixberel.media17.modules.nonrealtimegift.repository.INonRealTimeGiftSettingRepository
import com.ixberel.media17.modules.nonrealtimegift.repository.NonRealTimeGiftSettingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Callers get back only the INonRealTimeGiftSettingRepository interface.
 */
val NonRealTimeGiftSettingRepositoryDefinition: Scope.(ParametersHolder) -> INonRealTimeGiftSettingRepository = {
    NonRealTimeGiftSettingRepository(get<NonRealtimeGiftService>())
}
