package com.ixberel.media17.modules.live.component.giftbox.component

import androidx.lifecycle.MutableLiveData
import com.ixberel.media17.model.GiftModel

/**
 * The gift map keyed by gift id and the combo-time update, as GiftBoxViewModel gives them.
 */
interface GiftComboComponent {
    val giftModelMapLiveData: MutableLiveData<HashMap<String, GiftModel>>

    fun updateGiftModelComboTime(giftModels: GiftModel?)
}
