/*
 * Data-less item whose view type is the description layout id, matched in
 * LevelUpCollectionMainAdapter.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.luckybag.levelupcollection

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.R

class LevelUpInfoDescriptionModel : AdapterData {
    override fun viewHolderType(): Int {
        return R.layout.item_lucky_bag_level_up_info_description
    }
}
