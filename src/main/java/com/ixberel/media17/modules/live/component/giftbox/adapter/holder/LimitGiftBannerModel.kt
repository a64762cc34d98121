/*
 * Marks the limited-gift banner row in an adapter list; viewHolderType returns the fixed 399 so
 * the adapter can tell this row apart by that number.
 */
package com.ixberel.media17.modules.live.component.giftbox.adapter.holder

import com.fenvolor.core.ui.view.recyclerview.AdapterData

class LimitGiftBannerModel : AdapterData {

    companion object {
        const val VIEW_HOLDER_TYPE = 399
    }

    override fun viewHolderType(): Int {
        return VIEW_HOLDER_TYPE
    }
}
