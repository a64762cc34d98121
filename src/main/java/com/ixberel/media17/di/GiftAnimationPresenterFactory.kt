/*
 * Builds the gift animation presenter for Koin, taking the Android context from the scope and
 * taking the view, a flag and an integer from the caller's parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.gift.GiftAnimationPresenterImpl
import com.ixberel.media17.modules.gift.interfaces.GiftAnimationContract
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GiftAnimationPresenterFactory : Function2<Scope, ParametersHolder, GiftAnimationContract.GiftAnimationPresenter> {
    /**
     * Parameters are read by position, so callers must pass the view, then a Boolean, then an Int.
     * The fourth constructor argument is always false here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) : GiftAnimationContract.GiftAnimationPresenter =
        GiftAnimationPresenterImpl(
            scope.androidContext(),
            parameters.elementAt<GiftAnimationContract.GiftAnimationView>(0, GiftAnimationContract.GiftAnimationView::class),
            parameters.elementAt<Boolean>(1, Boolean::class),
            false,
            parameters.elementAt<Int>(2, Int::class))
}
