/*
 * Handles a tap on a blocked-user row's avatar by reading the UserModel at its fixed position in
 * the activity's userList and, unless it is the current user, asking AppLogic to open that
 * profile.
 */
package com.ixberel.media17

import android.view.View

import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.setting.Setting

internal class AvatarClickListener(private val activity: SettingBlockActivity, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // Opens the profile unless the entry is the current user.
        if (activity.userList[position].userID.compareTo(Setting.getUserSetting().getCurrentUserID()) != 0) {
            AppLogic.getInstance().openUserProfile(activity.activity, GoToUserProfileData(activity.userList[position]))
        }
    }
}
