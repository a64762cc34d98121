/*
 * Creates a MessageViewModel around the MessageRepository resolved from the Koin scope, returning
 * a new instance per call.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.message.MessageRepository
import com.ixberel.media17.modules.live.component.message.MessageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessageViewModelFactory : (Scope, ParametersHolder) -> MessageViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): MessageViewModel {
        // Nothing is read from the passed parameters.
        return MessageViewModel(
            scope.get<MessageRepository>()
        )
    }
}
