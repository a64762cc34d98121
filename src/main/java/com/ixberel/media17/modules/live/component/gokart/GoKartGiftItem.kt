/*
 * Immutable gift row for the adapter, reporting view holder type 0 for every item.
 */
package com.ixberel.media17.modules.live.component.gokart

import com.fenvolor.core.ui.view.recyclerview.AdapterData

data class GoKartGiftItem(
    val id: String,
    val title: String,
    val icon: String,
    val point: Int
) : AdapterData {

    override fun viewHolderType(): Int = 0
}
