/*
 * Returns the AuthenticationViewModel stored for the given owner, creating it through Koin with
 * the given qualifier and parameters if the store has none yet.
 */
package com.ixberel.media17.modules.authentication.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.authentication.viewmodel.AuthenticationViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AuthenticationViewModelInitializer(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () ->ViewModel {

    override fun invoke(): AuthenticationViewModel {
        // The factory ignores modelClass and always resolves AuthenticationViewModel. The provider
        // stores the result in the owner's ViewModelStore, so later calls for the same owner reuse
        // that instance instead of calling Koin again.
        return ViewModelProvider(owner, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                GlobalContext.get().get<AuthenticationViewModel>(qualifier, function) as T
        })[AuthenticationViewModel::class.java]
    }
}
