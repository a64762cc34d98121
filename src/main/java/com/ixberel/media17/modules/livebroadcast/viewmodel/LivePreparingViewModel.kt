/*
 * Holds the campaign event picked while preparing a stream. The setter uses postValue, so reading
 * currentEvent right after setting it can still return the old value until the main thread applies
 * the post.
 */
package com.ixberel.media17.modules.livebroadcast.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixberel.media17.model.CampaignListModel

class LivePreparingViewModel : ViewModel() {

    private val eventData = MutableLiveData<CampaignListModel.Event>()

    var currentEvent: CampaignListModel.Event?
        get() = eventLive.value
        set(value) {
            eventData.postValue(value)
        }

    private val eventLive: LiveData<CampaignListModel.Event> = eventData

    val currentEventLive get() = eventLive
}
