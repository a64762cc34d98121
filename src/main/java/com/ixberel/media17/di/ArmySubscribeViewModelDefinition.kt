/*
 * Builds an ArmySubscribeViewModel for Koin. It takes a SavedStateHandle from the caller, then
 * five dependencies from the scope: a purchase quota use case and the product, purchase
 * eligibility, user and army repositories.
 */
package com.ixberel.media17.di

import androidx.lifecycle.SavedStateHandle
import com.ixberel.media17.modules.army.model.repostory.IArmyRepository
import com.ixberel.media17.modules.armysubs.data.repository.ArmySubsProductsRepository
import com.ixberel.media17.modules.armysubs.domain.GetPurchaseQuotaUseCase
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubscribeViewModel
import com.ixberel.media17.modules.underage.repository.PurchaseEligibilityRepository
import com.ixberel.media17.modules.user.repository.IUserRepository
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object ArmySubscribeViewModelDefinition :
    Function2<Scope, ParametersHolder, ArmySubscribeViewModel> {

    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): ArmySubscribeViewModel = ArmySubscribeViewModel(
        p2.getOrNull<SavedStateHandle>(SavedStateHandle::class)
            ?: throw DefinitionParameterException(
                "No value found for type '" + SavedStateHandle::class.getFullName() + "'"
            ),
        p1.get<GetPurchaseQuotaUseCase>(null, null),
        p1.get<ArmySubsProductsRepository>(null, null),
        p1.get<PurchaseEligibilityRepository>(null, null),
        p1.get<IUserRepository>(null, null),
        p1.get<IArmyRepository>(null, null),
    )
}
