/*
 * Builds the marquee presenter for Koin from a single view parameter, with no other dependencies
 * taken from the scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.marquee.MarqueePresenterImpl
import com.ixberel.media17.modules.marquee.interfaces.MarqueeContract
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MarqueePresenterFactory : Function2<Scope, ParametersHolder, MarqueeContract.MarqueePresenter> {
    /**
     * The scope argument is unused, and only index 0 of the parameters is read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MarqueeContract.MarqueePresenter =
        MarqueePresenterImpl(parameters.elementAt<MarqueeContract.MarqueeView>(0, MarqueeContract.MarqueeView::class))
}
