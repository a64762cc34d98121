/*
 * Adapter item that holds a gift's baggage entries, ID and state; every instance shares view type
 * 1000.
 */
package com.ixberel.media17.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.modules.gift.model.GiftState

class BaggageModel : AdapterData {
    var type: Int = 0
    var items = ArrayList<BaggageItem>()
    var point = 0
        /**
         * Outside code can read point, but only this class can assign it.
         */
        private set
    var giftID = ""
    var giftState : GiftState? = null

    override fun viewHolderType(): Int = BAGGAGE_ITEM_HOLDER_TYPE

    inner class BaggageItem {
        var itemID = ""
        var expireTime = 0
    }

    companion object {
        const val BAGGAGE_ITEM_HOLDER_TYPE = 1000
    }
}
