/*
 * Builds a CampaignViewModel for Koin, resolving its one constructor dependency from the calling
 * scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.campaign.viewmodel.CampaignViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CampaignViewModelDefinition: Scope.(ParametersHolder) -> CampaignViewModel = {
    CampaignViewModel(get())
}
