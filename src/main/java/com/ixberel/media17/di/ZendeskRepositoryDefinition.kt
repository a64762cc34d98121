package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.ZendeskApi
import com.ixberel.media17.modules.zendesk.repo.ZendeskRepository
import com.ixberel.media17.modules.zendesk.repo.ZendeskRepositoryImpl
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The dispatcher from Dispatchers.IO is handed in; the implementation does not choose its own.
 */
val ZendeskRepositoryDefinition: Scope.(ParametersHolder) -> ZendeskRepository = {
    ZendeskRepositoryImpl(
        get<ZendeskApi>(),
        Dispatchers.IO
    )
}
