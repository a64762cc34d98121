package com.ixberel.media17.adapter.clan

import android.view.View
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.setting.Setting

/**
 * clanInfo is read from the adapter on each click, so the listener follows whichever clan the
 * adapter holds at that moment.
 */
class GoToCreatorProfileClickListener(private val adapter: ClanInfoAdapter) : View.OnClickListener {

    override fun onClick(v: View) {
        goToCreatorProfile()
    }

    private fun goToCreatorProfile() {
        // The creator's profile is only opened when the creator is someone other than the current user
        if (Setting.userSetting.getCurrentUserId() != adapter.clanInfo.creator.userID) {
            AppLogic.getInstance().openUserProfile(adapter.context, GoToUserProfileData(adapter.clanInfo.creator.userID, GoToUserProfileData.IdType.USERID))
        }
    }
}
