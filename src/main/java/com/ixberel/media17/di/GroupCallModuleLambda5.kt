/*
 * Koin definition lambda that builds an ArmyPresenterImpl from a view and a GetArmyOverview, both
 * passed as parameters, plus an ApiClient resolved from the scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.army.ArmyPresenterImpl
import com.ixberel.media17.modules.army.interfaces.ArmyContract
import com.ixberel.media17.modules.army.interfaces.GetArmyOverview
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupCallModuleLambda5 : Lambda<ArmyContract.ArmyPresenter>(2), Function2<Scope, ParametersHolder, ArmyContract.ArmyPresenter> {
    override fun invoke(scope: Scope, params: ParametersHolder): ArmyContract.ArmyPresenter {
        // The view must be the first parameter; a missing or mistyped value fails the resolution.
        val view: ArmyContract.ArmyView = params.elementAt(0, ArmyContract.ArmyView::class)
        // GetArmyOverview must come second, so parametersOf(view, getArmyOverview) is the required
        // order.
        val getArmyOverview: GetArmyOverview = params.elementAt(1, GetArmyOverview::class)
        return ArmyPresenterImpl(view, getArmyOverview, scope.get<ApiClient>())
    }
}
