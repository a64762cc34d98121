/*
 * Koin definition lambda that builds a GiftAnimationViewModel from two values passed at resolution
 * time, read by position from the parameters holder.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupCallModuleLambda36 : Lambda<GiftAnimationViewModel>(2), Function2<Scope, ParametersHolder, GiftAnimationViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): GiftAnimationViewModel {
        // Position 0 must hold a Boolean and position 1 an Int, so callers pass them in that
        // order.
        val isPop = it.elementAt<Boolean>(0, Boolean::class)
        // A missing or wrongly typed value here makes the resolution fail.
        val clear = it.elementAt<Int>(1, Int::class)
        return GiftAnimationViewModel(isPop, clear)
    }
}
