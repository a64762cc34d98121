/*
 * Data-less item whose view type is the fixed number 499 rather than a layout id.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.luckybag.levelupcollection

import com.fenvolor.core.ui.view.recyclerview.AdapterData

class LuckyBagLevelUpInfoModel : AdapterData {
    override fun viewHolderType(): Int {
        return 499
    }

    companion object {}
}
