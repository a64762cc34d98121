/*
 * Supplies a Koin definition lambda that creates a MyPointPresenterImpl wired to the ApiClient
 * resolved from the calling scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.mycount.interfaces.MyPointPresenter
import com.ixberel.media17.modules.mycount.repo.MyPointPresenterImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MyPointPresenterProvider {
    /**
     * The explicit function type exposes the result as MyPointPresenter, which is the type
     * SettingsMyPointViewModelProvider later resolves with scope.get<MyPointPresenter>().
     */
    val instance: (Scope, ParametersHolder) -> MyPointPresenter = { scope: Scope, params: ParametersHolder ->
        MyPointPresenterImpl(scope.get<ApiClient>())
    }
}
