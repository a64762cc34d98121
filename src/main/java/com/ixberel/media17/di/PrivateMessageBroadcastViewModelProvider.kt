/*
 * Builds a PrivateMessageBroadcastViewModel for Koin from an IPrivateMessageUnlockListRepository
 * resolved in the calling scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.livebroadcast.privatemessage.IPrivateMessageUnlockListRepository
import com.ixberel.media17.modules.livebroadcast.privatemessage.PrivateMessageBroadcastViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PrivateMessageBroadcastViewModelProvider {
    /**
     * PrivateMessageInfoViewModelProvider resolves the same repository type; call-time parameters
     * are ignored here.
     */
    val instance = { scope: Scope, params: ParametersHolder ->
        PrivateMessageBroadcastViewModel(
            repository = scope.get<IPrivateMessageUnlockListRepository>()
        )
    }
}
