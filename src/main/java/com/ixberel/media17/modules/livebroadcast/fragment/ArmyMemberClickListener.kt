/*
 * Opens the host fragment's user dialog for a tapped rank-member row, using that member's user ID,
 * and does nothing when the ID is null or empty.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.text.TextUtils
import com.ixberel.media17.modules.army.adapter.RankMemberAdapter
import com.ixberel.media17.modules.army.model.ArmyInfoModel

class ArmyMemberClickListener internal constructor(val outer: ArmyListHost) : RankMemberAdapter.OnItemClickListener {
    override fun onItemClick(armyInfoModel: ArmyInfoModel) {
        if (!TextUtils.isEmpty(armyInfoModel.displayInfo.userID)) {
            outer.fragment.getLiveInteractionListener().showUserDialog(armyInfoModel.displayInfo.userID)
        }
    }
}
