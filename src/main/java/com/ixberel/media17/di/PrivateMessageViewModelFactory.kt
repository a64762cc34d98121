/*
 * Returns a fresh PrivateMessageViewModel each time, built with no arguments, so neither the scope
 * nor the parameters affect it.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.privatemessage.PrivateMessageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PrivateMessageViewModelFactory : (Scope, ParametersHolder) -> PrivateMessageViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): PrivateMessageViewModel {
        return PrivateMessageViewModel()
    }
}
