/*
 * Registers Koin bindings for the energy rank feature: one shared API client built from the
 * Retrofit instance qualified "API_SERVICE", a repository that wraps it, and view models created
 * fresh on each injection.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.incentive.energyrank.repo.EnergyRankAPI
import org.koin.dsl.module
import org.koin.core.qualifier.named
import retrofit2.Retrofit

private val energyRankModule = module {
    // Resolution fails unless a Retrofit is bound under this exact qualifier.
    single {
        get<Retrofit>(named("API_SERVICE"))
            .create(EnergyRankAPI::class.java)
    }

    factory<com.ixberel.media17.modules.incentive.energyrank.repo.IEnergyRankRepo> { com.ixberel.media17.modules.incentive.energyrank.repo.EnergyRankRepoImpl(get()) }

    // Each get() is resolved by its parameter type from the graph.
    factory { com.ixberel.media17.modules.incentive.energyrank.viewmodel.EnergyRankViewModel(get(), get(), get()) }
    factory { com.ixberel.media17.modules.incentive.superfan.viewmodel.SuperfanViewModel(get()) }

    factory { com.ixberel.media17.modules.incentive.energyrank.viewmodel.AboutEnergyRankViewModel(get(), get()) }
    factory { com.ixberel.media17.modules.incentive.energyrank.viewmodel.TodayListViewModel(get(), get()) }

}

/**
 * Exposes the private module so it can be loaded with the others.
 */
fun getEnergyRankModule() = energyRankModule
