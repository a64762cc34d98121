/*
 * Forwards clicks on rank member items to the interaction fragment's user dialog, skipping items
 * whose display info carries an empty user ID.
 */
package com.ixberel.media17.modules.remotecontrol.fragment

import android.text.TextUtils
import com.ixberel.media17.modules.army.adapter.RankMemberAdapter
import com.ixberel.media17.modules.army.model.ArmyInfoModel

class RemoteControlInteractionFragment12Listener(private val self: RemoteControlInteractionFragment) : RankMemberAdapter.OnItemClickListener {

    override fun onItemClick(model: ArmyInfoModel) {
        if (!TextUtils.isEmpty(model.displayInfo.userID))
            self.showUserDialog(model.displayInfo.userID)
    }

}
