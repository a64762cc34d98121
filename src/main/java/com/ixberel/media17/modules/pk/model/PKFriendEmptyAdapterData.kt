/*
 * Stateless adapter item with no fields that only reports the empty holder type.
 */
package com.ixberel.media17.modules.pk.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData

class PKFriendEmptyAdapterData : AdapterData {

    override fun viewHolderType(): Int {
        return PK_FRIEND_EMPTY_HOLDER_TYPE
    }
}
