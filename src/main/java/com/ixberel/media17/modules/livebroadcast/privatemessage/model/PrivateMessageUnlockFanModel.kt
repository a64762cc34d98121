/*
 * Holds one fan's id, picture and display name as adapter data, always reporting view holder type
 * 0.
 */
package com.ixberel.media17.modules.livebroadcast.privatemessage.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData

data class PrivateMessageUnlockFanModel(
        val userId: String = "",
        val picture: String,
        val displayName: String
) : AdapterData {

    override fun viewHolderType(): Int {
        return 0
    }
}
