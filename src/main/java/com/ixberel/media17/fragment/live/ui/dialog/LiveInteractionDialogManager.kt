/*
 * Declares the operations a live interaction screen uses to open, close and refresh its dialogs.
 * These cover the user profile, picker, rock area list, army organization, pin comment user list
 * and group reminder dialogs. Callers open a dialog through a show method, close one kind or all
 * kinds, and update an open profile dialog with a new LiveModel.
 */
package com.ixberel.media17.fragment.live.ui.dialog

import androidx.fragment.app.FragmentActivity
import com.ixberel.media17.fragment.DialogPickerDialogListener
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.army.adapter.RankMemberAdapter
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.profile.interfaces.ProfileContract

/**
 * Every show method returns Unit, so callers keep no dialog references; the implementation owns
 * them.
 */
interface LiveInteractionDialogManager {
    // Dismiss Actions
    fun dismissAll()

    // Show Actions
    fun showProfileDialog(
        activity: FragmentActivity?,
        armyInfo: ArmyInfoModel?,
        liveModel: LiveModel?,
        isGetChatCustomText: Boolean,
        isViewingSelfProfile: Boolean,
        chatMsgId: String?,
        paramType: ProfileContract.ParamType?,
        param: Any?,
        owlCustomText: String?,
        finishRockTitle: String?,
        listener: ProfileContract.UserProfileDialogListener?,
        isPIPEnabled: Boolean
    )

    /**
     * Unlike showProfileDialog, this variant also takes the profile view type, the target user's
     * open ID, the broadcaster flag and whether to show the rock finish option.
     */
    fun showUserProfileDialog(
        activity: FragmentActivity?,
        @ProfileContract.ViewType type: String?,
        userOpenId: String?,
        armyInfo: ArmyInfoModel?,
        liveModel: LiveModel?,
        isGetChatCustomText: Boolean,
        isViewingSelfProfile: Boolean,
        chatMsgId: String?,
        paramType: ProfileContract.ParamType?,
        param: Any?,
        owlCustomText: String?,
        isBroadCaster: Boolean,
        finishRockTitle: String?,
        showRockFinish: Boolean,
        listener: ProfileContract.UserProfileDialogListener?,
        isPIPEnabled: Boolean
    )


    fun showPickerDialog(
        chatMsgOpenId: String?,
        isBroadCaster: Boolean,
        isViewer: Boolean,
        contentType: ContentType?,
        message: String?,
        listener: DialogPickerDialogListener?
    )

    /**
     * The rock area list is keyed by the live stream user's ID, and viewType is passed through
     * unchanged.
     */
    fun showRockAreaList(
        viewType: Int,
        liveStreamUserID: String,
        isViewerLiveInteractive: Boolean
    )

    fun showArmyOrganization(
        onItemClickListener: RankMemberAdapter.OnItemClickListener?,
        streamerUserModel: UserModel?,
        liveModel: LiveModel?,
        army: Army?
    )

    /**
     * Takes the open IDs of the users to list; an empty list is passed on as it is.
     */
    fun showPinCommentUsers(openIDs: List<String>)

    /**
     * Takes no arguments; the implementation builds its own content view.
     */
    fun showGroupReminderDialog()

    // Dismiss Actions
    fun dismissUserProfileDialog()

    /**
     * Closes the army organization and rock area dialogs together, leaving the other kinds open.
     */
    fun dismissArmyAndRockArea()

    // Update existing dialogs
    fun refreshUserProfile(
        liveModel: LiveModel?
    )

}
