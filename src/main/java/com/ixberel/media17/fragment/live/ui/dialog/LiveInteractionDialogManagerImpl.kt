/*
 * Implements the dialog manager by keeping one reference for each dialog kind. Each show method
 * first dismisses the previous dialog of its kind if it is still showing, then stores the new
 * instance that DialogLogic returns. Dialogs are created against the host fragment's activity; the
 * rock area list is the exception and uses the fragment itself. Because of this, the activity
 * argument of both profile methods is never read. dismissAll clears every reference, while the
 * targeted dismiss methods keep theirs, and refreshUserProfile relies on the stored profile
 * reference.
 */
package com.ixberel.media17.fragment.live.ui.dialog

import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixberel.media17.R
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.LayoutGroupCallReminderDialogBinding
import com.ixberel.media17.fragment.DialogPickerDialogListener
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.CustomContentDialogFragment
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.army.adapter.RankMemberAdapter
import com.ixberel.media17.modules.army.fragment.ArmyOrganizationDialogFragment
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.comment.dialog.PinCommentUserListDialogFragment
import com.ixberel.media17.modules.live.component.rockarea.dialog.RockAreaListDialogFragmentV2
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.profile.fragment.UserProfileDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

/**
 * The fragment is read at each call for its activity, layout inflater and strings. getString needs
 * the fragment to be attached.
 */
class LiveInteractionDialogManagerImpl(
    private val fragment: Fragment
) : LiveInteractionDialogManager {
    /**
     * Each field holds the last dialog of its kind; it is null before the first show and after
     * dismissAll. After a targeted dismiss it may still point to a closed dialog.
     */
    private var pinCommentDialog: PinCommentUserListDialogFragment? = null
    private var armyDialog: ArmyOrganizationDialogFragment? = null
    private var rockAreaDialog: RockAreaListDialogFragmentV2? = null
    private var pickerDialog: BaseDialogFragment? = null
    private var userProfileDialog: UserProfileDialogFragment? = null
    private var reminderDialog: CustomContentDialogFragment? = null


    /**
     * A null dialog, or one that is no longer showing, is left alone; the stored reference is
     * never changed here.
     */
    private fun dismissIfShowing(dialog: BaseDialogFragment?) {
        dialog?.takeIf { it.isDialogShowing() }?.dismiss()
    }

    /**
     * Each stored dialog is dismissed without the showing check, then every field is nulled. Later
     * refresh and targeted dismiss calls do nothing until a dialog is shown again.
     */
    override fun dismissAll() {
        pinCommentDialog?.dismiss()
        armyDialog?.dismiss()
        rockAreaDialog?.dismiss()
        pickerDialog?.dismiss()
        userProfileDialog?.dismiss()
        reminderDialog?.dismiss()

        pinCommentDialog = null
        armyDialog = null
        rockAreaDialog = null
        pickerDialog = null
        userProfileDialog = null
        reminderDialog = null
    }

    override fun showUserProfileDialog(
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
    ) {
        // Closing the old dialog before the reference is replaced keeps it from staying on screen
        // with nothing left to close it. showProfileDialog shares this field, so opening either
        // profile dialog replaces the other.
        dismissIfShowing(userProfileDialog)
        // fragment.activity is passed here, not the activity parameter.
        userProfileDialog = DialogLogic.getInstance().showUserProfileDialogFull(
            fragment.activity,
            type,
            userOpenId,
            armyInfo,
            liveModel,
            isGetChatCustomText,
            isViewingSelfProfile,
            chatMsgId,
            paramType,
            param,
            owlCustomText,
            isBroadCaster,
            finishRockTitle,
            showRockFinish,
            null,
            listener,
            false,
            isPIPEnabled
        )
    }

    override fun showPickerDialog(
        chatMsgOpenId: String?,
        isBroadCaster: Boolean,
        isViewer: Boolean,
        contentType: ContentType?,
        message: String?,
        listener: DialogPickerDialogListener?
    ) {
        dismissIfShowing(pickerDialog)
        // The returned guardian dialog is stored as the generic BaseDialogFragment, which is all
        // that dismissIfShowing needs.
        pickerDialog = DialogLogic.getInstance()
            .showGuardianDialog(
                fragment.activity,
                chatMsgOpenId,
                isBroadCaster,
                isViewer,
                contentType,
                message,
                listener
            )
    }

    /**
     * The reference is kept, so a later refreshUserProfile still reaches this instance.
     */
    override fun dismissUserProfileDialog() {
        dismissIfShowing(userProfileDialog)
    }

    override fun refreshUserProfile(
        liveModel: LiveModel?,
    ) {
        // The model is set before refreshAssistants runs; with no stored profile dialog, both
        // calls are skipped.
        userProfileDialog?.setLiveModel(liveModel)
        userProfileDialog?.refreshAssistants()
    }

    override fun dismissArmyAndRockArea() {
        dismissIfShowing(armyDialog)
        dismissIfShowing(rockAreaDialog)
    }

    override fun showRockAreaList(
        viewType: Int,
        liveStreamUserID: String,
        isViewerLiveInteractive: Boolean
    ) {
        dismissIfShowing(rockAreaDialog)
        // This is the only dialog created from the fragment itself rather than its activity.
        rockAreaDialog = DialogLogic.getInstance()
            .showRockAreaListDialogV2(
                fragment,
                viewType,
                liveStreamUserID,
                isViewerLiveInteractive
            )
    }

    override fun showProfileDialog(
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
    ) {
        dismissIfShowing(userProfileDialog)
        // This variant calls showViewerProfileDialog and passes no user open ID, view type or rock
        // finish flag.
        userProfileDialog = DialogLogic.getInstance()
            .showViewerProfileDialog(
                fragment.activity,
                armyInfo,
                liveModel,
                isGetChatCustomText,
                isViewingSelfProfile,
                chatMsgId,
                paramType,
                param,
                owlCustomText,
                finishRockTitle,
                listener,
                false,
                isPIPEnabled
            )
    }

    override fun showPinCommentUsers(openIDs: List<String>) {
        dismissIfShowing(pinCommentDialog)
        pinCommentDialog = DialogLogic.getInstance()
            .showPinCommentUserListDialog(
                fragment.activity,
                openIDs
            )
    }

    override fun showArmyOrganization(
        onItemClickListener: RankMemberAdapter.OnItemClickListener?,
        streamerUserModel: UserModel?,
        liveModel: LiveModel?,
        army: Army?
    ) {
        dismissIfShowing(armyDialog)
        // The value is true only when premiumType equals 2. A null liveModel or premiumContent
        // gives false, and so does a premiumType of 1.
        val isPremium =
            liveModel?.premiumContent?.premiumType == 2
        armyDialog = DialogLogic.getInstance().showArmyOrganizationDialog(
            fragment.activity,
            onItemClickListener,
            streamerUserModel,
            liveModel,
            isPremium,
            army
        )
    }

    override fun showGroupReminderDialog() {
        dismissIfShowing(reminderDialog)
        // The layout is inflated with no parent and is not attached, so the custom content dialog
        // can take the root view as its content.
        val binding = LayoutGroupCallReminderDialogBinding .inflate(
            fragment.layoutInflater,
            null,
            false
        )
        val v = binding.root.apply {
            this.findViewById<Button>(R.id.button_live_enter).apply {
                text = fragment.getString(R.string.groupcall_lobby_msg_knowmore)
                // The click reads reminderDialog when it happens, after the assignment below has
                // run, so it closes this dialog.
                setOnClickListener {
                    reminderDialog?.dismiss()
                }
            }
        }
        // All three listener methods are empty, so the content button's dismiss is the only action
        // wired up here.
        reminderDialog = DialogLogic.showCustomContentDialog(
            fragment.activity,
            true,
            null,
            null,
            v,
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onPositiveClick() {}
                override fun onNegativeClick() {}
                override fun onSingleClick() {}
            }
        )
    }
}
