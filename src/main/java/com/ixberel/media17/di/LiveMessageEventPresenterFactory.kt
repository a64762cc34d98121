/*
 * Builds the live message event presenter for Koin from the application's context and a view
 * passed as the first parameter.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.livemessageevent.LiveMessageEventPresenterImpl
import com.ixberel.media17.modules.livemessageevent.interfaces.LiveMessageEventContract
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveMessageEventPresenterFactory : Function2<Scope, ParametersHolder, LiveMessageEventContract.LiveMessageEventPresenter> {
    /**
     * Only index 0 of the parameters is read. The context comes from the Koin application's
     * applicationContext, not from the scope's androidContext.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveMessageEventContract.LiveMessageEventPresenter = LiveMessageEventPresenterImpl(
        (scope.androidApplication().applicationContext),
        (parameters.elementAt<LiveMessageEventContract.LiveMessageEventView>(0, LiveMessageEventContract.LiveMessageEventView::class))
    )
}
