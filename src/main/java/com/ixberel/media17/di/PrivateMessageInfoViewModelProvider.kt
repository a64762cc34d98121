/*
 * Builds a PrivateMessageInfoViewModel for Koin from a PrivateMessageInfoArgs supplied by the
 * caller, plus an IPrivateMessageUnlockListRepository resolved in the scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.livebroadcast.privatemessage.IPrivateMessageUnlockListRepository
import com.ixberel.media17.modules.livebroadcast.privatemessage.PrivateMessageInfoViewModel
import com.ixberel.media17.modules.livebroadcast.privatemessage.args.PrivateMessageInfoArgs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Unlike the other providers here, this one needs callers to pass the args when injecting, for
 * example with parametersOf(args); without that first parameter the lambda cannot build the view
 * model.
 */
object PrivateMessageInfoViewModelProvider {
    // The args are taken from the first injected parameter
    val instance = { scope: Scope, (args: PrivateMessageInfoArgs): ParametersHolder ->
        PrivateMessageInfoViewModel(
            args,
            scope.get<IPrivateMessageUnlockListRepository>()
        )
    }
}
