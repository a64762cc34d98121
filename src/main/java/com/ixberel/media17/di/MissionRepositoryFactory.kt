/*
 * Supplies Koin with the live mission repository, built from the scope's ApiClient.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.fragment.live.repo.MissionRepository
import com.ixberel.media17.fragment.live.repo.MissionRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [MissionRepositoryFactory] - 直播任務 Repository 工廠
 */
internal object MissionRepositoryFactory : Function2<Scope, ParametersHolder, MissionRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MissionRepository {
        // Resolved before construction, so a missing ApiClient definition throws here and
        // MissionRepositoryImpl is never created; the parameters are not read.
        val apiClient: ApiClient = scope.get()
        return MissionRepositoryImpl(apiClient)
    }
}
