package com.ixberel.media17.modules.live.interaction

import androidx.fragment.app.viewModels
import com.ixberel.media17.modules.incentive.energyrank.viewmodel.EnergyRankViewModel
import com.ixberel.media17.modules.live.component.campaign.viewmodel.CampaignViewModel
import com.ixberel.media17.modules.live.module.bottom.BottomViewModel

abstract class LiveInteractionModuleFragment : LiveInteractionBaseModuleFragment() {

    protected val energyRankViewModel : EnergyRankViewModel by viewModels()
    protected val campaignViewModel : CampaignViewModel by viewModels()
    protected val bottomViewModel : BottomViewModel by viewModels()

}
