/*
 * Fetches treasure slot info through ApiManager and publishes it on treasureMap as a map keyed by
 * gift id. treasureMap is backed by a LiveData that starts with an empty map. A failed call or a
 * null payload posts nothing, so observers keep the last map.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.treasure

import androidx.lifecycle.MutableLiveData
import com.ixberel.media17.ApiManager
import com.ixberel.media17.model.GiftSlotInfoModel
import com.ixberel.media17.modules.live.component.giftbox.BaseGiftPageViewModel
import com.ixberel.media17.modules.live.component.giftbox.component.GiftTreasureComponent

class TreasureGiftPageViewModel(private val apiManager: ApiManager) : BaseGiftPageViewModel(), GiftTreasureComponent {

    private val giftsData = MutableLiveData<HashMap<String, Any>>(HashMap())
    override var treasureIds: ArrayList<String> = ArrayList()

    fun loadSlotInfo() {
        apiManager.getTreasureInfo(this::onSlotInfoLoaded)
    }

    /**
     * The lucky draw entry goes in before the slots, so a slot with the same giftID replaces it.
     * postValue lets this callback run off the main thread.
     */
    private fun onSlotInfoLoaded(success: Boolean, data: GiftSlotInfoModel?) {
        if(success && data != null) {
            val dataMap = HashMap<String, Any>()
            val luckyDraw = data.luckyDraw
            dataMap.clear()

            if (luckyDraw != null) {
                dataMap[luckyDraw.giftID] = luckyDraw
            }

            for (slot in data.slots) {
                dataMap[slot.giftID] = slot
            }

           treasureMap.postValue(dataMap)
        }
    }

    override val treasureMap: MutableLiveData<HashMap<String, Any>>
        get() = giftsData
}
