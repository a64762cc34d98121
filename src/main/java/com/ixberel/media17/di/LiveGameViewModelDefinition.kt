package com.ixberel.media17.di

import com.ixberel.media17.fragment.live.ui.viewmodel.LiveGameViewModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import org.koin.core.definition.Definition

/**
 * Only the two repositories resolve from the container, so both need bindings for creation to
 * succeed.
 */
internal val LiveGameViewModelDefinition: Definition<LiveGameViewModel> = {
    // The database handle comes from DatabaseLogic's companion, not from the container.
    LiveGameViewModel(
        databaseLogic = DatabaseLogic.getInstance(),
        gameUrlRepository = get(),
        logsRepository = get()
    )
}
