/*
 * Adapter row holding the gift banner list; viewHolderType returns the fixed type 199 for this
 * row.
 */
package com.ixberel.media17.modules.live.component.giftbox.adapter.holder

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.model.GiftBannerModel

data class GiftBannerHeaderModel(
    val banners: List<GiftBannerModel>
): AdapterData {

    override fun viewHolderType(): Int {
        return 199
    }
    companion object {}

}
