/*
 * Builds an ArmySubsDetailsViewModel for Koin from a SavedStateHandle that the caller passes in
 * and a subscription record repository taken from the scope.
 */
package com.ixberel.media17.di

import androidx.lifecycle.SavedStateHandle
import com.ixberel.media17.modules.armysubs.data.repository.SubscriptionRecordIapRepository
import com.ixberel.media17.modules.armysubs.ui.records.ArmySubsDetailsViewModel
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object ArmySubsDetailsViewModelDefinition :
    Function2<Scope, ParametersHolder, ArmySubsDetailsViewModel> {

    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): ArmySubsDetailsViewModel = ArmySubsDetailsViewModel(
        p2.getOrNull<SavedStateHandle>(SavedStateHandle::class)
            ?: throw DefinitionParameterException(
                "No value found for type '" + SavedStateHandle::class.getFullName() + "'"
            ),
        p1.get<SubscriptionRecordIapRepository>(null, null),
    )
}
