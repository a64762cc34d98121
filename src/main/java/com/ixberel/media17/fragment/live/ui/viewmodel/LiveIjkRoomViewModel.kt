/*
 * Exposes the gift processor's current gift map to the UI as LiveData and passes timeout changes
 * to it.
 */
package com.ixberel.media17.fragment.live.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.liveroom.gift.GiftMessageProcessor

import org.koin.core.component.KoinComponent

class LiveIjkRoomViewModel(
    private val giftProcessor: GiftMessageProcessor
) : BaseViewModel(), KoinComponent {

    // 暴露所有 gift 資訊
    val giftMapLiveData: LiveData<Map<String, GiftModel>> =
        giftProcessor.giftMapFlow.asLiveData()

    /**
     * Returns nothing; the UI sees the effect of the timeout only through giftMapLiveData.
     */
    fun setGiftTimeout(timeoutMilliseconds: Long) {
        giftProcessor.updateGiftMap(timeoutMilliseconds)
    }
}
