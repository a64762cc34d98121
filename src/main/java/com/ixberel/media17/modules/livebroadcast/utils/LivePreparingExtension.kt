package com.ixberel.media17.modules.livebroadcast.utils

import com.ixberel.media17.model.CampaignListModel

// Keeps events that carry a non-empty tag equal to the target.
fun List<CampaignListModel.Event>.filterByTag(target: String): List<CampaignListModel.Event> {
    // A null tag list drops the event. An empty target never matches, since the found tag counts
    // as empty.
    return this.filter { event ->
        !event.tagIDs?.firstOrNull { it == target }.isNullOrEmpty()
    }
}
