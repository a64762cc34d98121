/*
 * Stateless adapter item with no fields that only reports the hint holder type.
 */
package com.ixberel.media17.modules.pk.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData

class PKFriendHintAdapterData : AdapterData {

    override fun viewHolderType(): Int {
        return PK_FRIEND_HINT_HOLDER_TYPE
    }
}
