/*
 * A title row of view type 2, apart from person rows (3).
 */
package com.ixberel.media17.modules.pk.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData

data class PKFriendTitleAdapterData(
    val title:String
): AdapterData{
    override fun viewHolderType(): Int {
        return 2
    }
}
