/*
 * Koin module that wires the VIP membership feature: one shared VipMembershipApi built from the
 * Retrofit instance registered as "API_SERVICE", mappers, and a repository that combines them and
 * is handed to each view model through IVipMembershipRepository. Only the API is a singleton;
 * every other definition is a factory, so each injection builds new objects.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.vipmembership.repository.IVipMembershipRepository
import com.ixberel.media17.modules.vipmembership.repository.VipMembershipApi
import com.ixberel.media17.modules.vipmembership.repository.VipMembershipRepository
import com.ixberel.media17.modules.vipmembership.util.GrowthPlanInfoMapper
import com.ixberel.media17.modules.vipmembership.util.VipMembershipMapper
import com.ixberel.media17.modules.vipmembership.util.VipRewardMapper
import com.ixberel.media17.modules.vipmembership.viewmodel.GrowthPlanViewModel
import com.ixberel.media17.modules.vipmembership.viewmodel.RewardsViewModel
import com.ixberel.media17.modules.vipmembership.viewmodel.VipMembershipViewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val vipModule = module {
    /**
     * API - 使用 API_SERVICE
     */
    single<VipMembershipApi> {
        // Resolving this fails if no Retrofit is registered under this exact qualifier name.
        get<Retrofit>(qualifier = named("API_SERVICE")).create(VipMembershipApi::class.java)
    }

    /**
     * Utils
     */
    factory {
        GrowthPlanInfoMapper()
    }

    factory {
        VipMembershipMapper()
    }

    factory {
        VipRewardMapper()
    }

    /**
     * Repositories
     */
    factory<IVipMembershipRepository> {
        // Each get() resolves by the parameter's type, so the mappers come from the factories
        // above.
        VipMembershipRepository(
            vipMembershipApi = get(),
            growthPlanInfoMapper = get(),
            vipMembershipMapper = get(),
            vipRewardMapper = get()
        )
    }

    /**
     * ViewModels
     */
    factory {
        // Because this is a plain factory, each request builds a new view model with its own new
        // repository.
        GrowthPlanViewModel(
            repository = get<IVipMembershipRepository>()
        )
    }

    factory {
        VipMembershipViewModel(
            repository = get<IVipMembershipRepository>()
        )
    }

    factory {
        RewardsViewModel(
            repository = get<IVipMembershipRepository>()
        )
    }
}
