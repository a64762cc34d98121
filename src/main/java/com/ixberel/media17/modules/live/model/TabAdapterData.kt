/*
 * Adapter item for a rock area tab that maps a RockAreaType ordinal to the string resource used as
 * the tab title.
 */
package com.ixberel.media17.modules.live.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.R
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract

class TabAdapterData(
        val type: Int? = null
) : AdapterData {
    override fun viewHolderType(): Int {
        return 0
    }

    fun getTypeName(): Int? {
        // A null type, or any ordinal other than ALL or SUPERFAN, yields null, so callers must
        // handle a missing title.
        return when(type) {
            RockAreaContract.RockAreaType.ALL.ordinal -> R.string.rock_area_tab_name_all
            RockAreaContract.RockAreaType.SUPERFAN.ordinal -> R.string.rock_area_tab_name_superfan
            else -> null
        }
    }
}
