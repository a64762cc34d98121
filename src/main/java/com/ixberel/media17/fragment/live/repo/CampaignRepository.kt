/*
 * Declares the contract for fetching a live event's info, which is delivered through a callback.
 */
package com.ixberel.media17.fragment.live.repo

import com.ixberel.media17.modules.campaign.model.LiveEventInfo

interface CampaignRepository {
    fun fetchLiveEventInfo(id: Int, block: (LiveEventInfo) -> Unit)
}
