/*
 * Builds the private message unlock list repository for live broadcasts from the
 * PrivateMessageService in the resolving scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.PrivateMessageService
import com.ixberel.media17.modules.livebroadcast.privatemessage.IPrivateMessageUnlockListRepository
import com.ixberel.media17.modules.livebroadcast.privatemessage.PrivateMessageUnlockListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Callers get back only the IPrivateMessageUnlockListRepository interface, not the concrete class.
 */
val PrivateMessageUnlockListRepositoryDefinition: Scope.(ParametersHolder) -> IPrivateMessageUnlockListRepository = {
    PrivateMessageUnlockListRepository(get<PrivateMessageService>())
}
