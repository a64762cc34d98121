/*
 * Registers the game center's Koin bindings: the config manager is one shared object, each
 * injection of the repository builds a new one over it, and the view model receives that
 * repository.
 */
package com.ixberel.media17.modules.gamecenter.di

import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.gamecenter.model.UnityGameConfigManager
import com.ixberel.media17.modules.gamecenter.model.repository.GameCenterRepository
import com.ixberel.media17.modules.gamecenter.model.repository.IGameCenterRepository
import com.ixberel.media17.modules.gamecenter.viewmodel.GameCenterViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

private val gameCenterModule = module {
    // Shared across the graph, and it wraps the manager's own static instance.
    single { provideUnityGameConfigManager() }

    // Factory scope means each resolution gets a new repository, but all of them share the single
    // config manager.
    factory<IGameCenterRepository> {
        GameCenterRepository(
            applicationContext = get(),
            appLogic = AppLogic.getInstance(),
            databaseLogic = DatabaseLogic.getInstance(),
            unityGameConfigManager = get()
        )
    }

    viewModel {
        GameCenterViewModel(
            repository = get(),
            gameApi = get()
        )
    }
}


fun getGameCenterModule(): Module {
    return gameCenterModule
}

fun provideUnityGameConfigManager(): UnityGameConfigManager {
    return UnityGameConfigManager.instance
}
