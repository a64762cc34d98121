package com.ixberel.media17.modules.authentication.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.authentication.viewmodel.AuthenticationViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AuthenticationViewModelInitializer(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () ->ViewModel {

    /**
     * Fetches AuthenticationViewModel through Koin, scoped to the owner's ViewModelStore, with the
     * optional qualifier and parameters passed as given.
     */
    override fun invoke(): AuthenticationViewModel {
        return owner.getViewModel(qualifier, AuthenticationViewModel::class, function)
    }
}
