/*
 * Turns events from a UserNameCardViewModel into dialogs for a group call: a profile card for a
 * chosen user, a confirmation prompt, and closing the open card. bind takes a UserNameCardConfig,
 * stores its ids and context, then registers observers on three LiveData streams of the view
 * model. Only one profile dialog is kept in profileDialog; each new card, reply event, confirmed
 * prompt or release dismisses the current one. release also drops the activity, so later prompts
 * show nothing.
 */
package com.ixberel.media17.modules.groupcall.ui.view

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.R
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.groupcall.viewmodel.ArmyViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.UserNameCardViewModel
import com.ixberel.media17.modules.profile.fragment.UserProfileDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.ui.view.dialog.CustomUIDialog
import com.ixberel.ui.view.dialog.fragment.CustomUIDialogFragment

class UserNameCardElement : ViewElement() {
    /**
     * viewType, myUserId and myOpenId are set only in bind, so reading them before a successful
     * bind throws UninitializedPropertyAccessException.
     */
    private lateinit var viewType: String
    private lateinit var myUserId: String
    private lateinit var myOpenId: String
    private var activity: FragmentActivity? = null
    private var profileDialog: UserProfileDialogFragment? = null
    private var clanId: String? = null
    private var liveModel: LiveModel? = null
    private var groupCallViewModel: GroupCallViewModel? = null

    override fun bind(config: Config) {
        check(config is UserNameCardConfig) { "should be UserNameCardConfig!! config:$config" }
        // With no activity, bind returns before any field is set or observer registered, so the
        // element stays inert until release.
        if (config.activity == null) return
        viewType = config.viewType
        activity = config.activity
        myUserId = config.myUserId
        myOpenId = config.myOpenId
        clanId = config.clanId
        liveModel = config.liveModel
        groupCallViewModel = config.groupCallViewModel
        // Observers are tied to viewLifecycleOwner, so LiveData stops delivering to them once that
        // lifecycle is destroyed.
        observeData(config.viewLifecycleOwner, config.userNameCardViewModel, config.armyViewModel)
    }

    override fun release() {
        profileDialog?.dismiss()
        profileDialog = null
        activity = null
        super.release()
    }

    private fun observeData(viewLifecycleOwner: LifecycleOwner, viewModel: UserNameCardViewModel, armyViewModel: ArmyViewModel?) {
        with(viewModel) {
            // Params are [ParamType, value, content]; an empty content is passed as null
            dialogParams.observe(viewLifecycleOwner, Observer { params ->
                val type = params[0] as ProfileContract.ParamType
                val value = params[1]
                val content = params[2] as String
                showProfileDialog(viewModel, armyViewModel, type, value, content.takeIf { it.isNotEmpty() })
            })
            // Each blockade event carries a UserModel and opens a confirm prompt for that user.
            blockade.observe(viewLifecycleOwner, Observer { userModel ->
                showConfirmDialog(this, userModel)
            })
            // The reply value is not used; any emission just closes the current profile card.
            reply.observe(viewLifecycleOwner, Observer {
                profileDialog?.dismiss()
            })
        }
    }

    private fun showProfileDialog(
        viewModel: UserNameCardViewModel,
        armyViewModel: ArmyViewModel?,
        type: ProfileContract.ParamType,
        value: Any?,
        contentArg: String?
    ) {
        // Closing the earlier card first keeps at most one profile dialog on screen.
        profileDialog?.dismiss()
        // Army info is looked up only for someone other than the current user, and only when an
        // ArmyViewModel was supplied. MODEL and USER_ID match by userID through findArmyInfo, and
        // OPENID matches by openId through getArmyInfo. For example, USER_ID "a" with myUserId "a"
        // gives null.
        val user: ArmyInfoModel? = when (type) {
            ProfileContract.ParamType.MODEL -> {
                val userId = (value as UserModel).userID
                if (myUserId != userId && armyViewModel != null) armyViewModel.findArmyInfo(userId) else null
            }
            ProfileContract.ParamType.USER_ID -> {
                val userId = value as String
                if (myUserId != userId && armyViewModel != null) armyViewModel.findArmyInfo(userId) else null
            }
            ProfileContract.ParamType.OPENID -> {
                val openId = value as String
                if (myOpenId != openId && armyViewModel != null) armyViewModel.getArmyInfo(openId) else null
            }
        }
        val groupCallInfo = groupCallViewModel?.groupCallInfoLiveData?.value
        // Uses the stream id as text, or "" when there is no liveModel or its id is null.
        val liveId = liveModel?.liveStreamID?.toString() ?: ""
        // The returned dialog is kept so that reply events, the confirm prompt, the next card and
        // release can dismiss it.
        profileDialog = DialogLogic.getInstance().showUserProfileDialog(
            activity,
            viewType,
            clanId,
            user,
            liveModel,
            true,
            false,
            liveId,
            type,
            value,
            contentArg,
            groupCallInfo,
            viewModel.pressListener,
            false,
            false
        )
    }

    private fun showConfirmDialog(viewModel: UserNameCardViewModel, userModel: UserModel) {
        // Once release has cleared activity, no prompt is shown.
        activity?.let { act ->
            val msg = act.getString(R.string.live_check_send_gift_title, "")
            CustomUIDialog.getInstance().showCustomDialog(
                activity,
                "",
                msg,
                true,
                activity?.getString(R.string.confirm),
                act.getString(R.string.cancel),
                object : CustomUIDialogFragment.CustomUIDialogListener { override fun onButtonClick(customUIDialogOnClickType: CustomUIDialogFragment.CustomUIDialogOnClickType) {
                // Only a LEFT_BUTTON click closes the profile card and posts the user back to the
                // view model. Any other click just closes the prompt.
                if (customUIDialogOnClickType === CustomUIDialogFragment.CustomUIDialogOnClickType.LEFT_BUTTON) {
                    profileDialog?.dismiss()
                    viewModel.postUserModel(userModel)
                }
            } })
        }
    }

    /**
     * Holds everything bind needs. Only a null activity stops bind from going on.
     */
    data class UserNameCardConfig(
        @ProfileContract.ViewType val viewType: String,
        val activity: FragmentActivity?,
        val viewLifecycleOwner: LifecycleOwner,
        val userNameCardViewModel: UserNameCardViewModel,
        val myUserId: String,
        val myOpenId: String,
        val armyViewModel: ArmyViewModel?,
        val liveModel: LiveModel?,
        val clanId: String?,
        val groupCallViewModel: GroupCallViewModel?
    ) : Config()

    companion object {
        @JvmStatic
        fun create(
            @ProfileContract.ViewType viewType: String,
            activity: FragmentActivity?,
            viewLifecycleOwner: LifecycleOwner,
            userNameCardViewModel: UserNameCardViewModel,
            myUserId: String,
            myOpenId: String,
            armyViewModel: ArmyViewModel? = null,
            liveModel: LiveModel? = null,
            clanId: String? = null,
            groupCallViewModel: GroupCallViewModel?
        ): UserNameCardConfig {
            return UserNameCardConfig(
                viewType,
                activity,
                viewLifecycleOwner,
                userNameCardViewModel,
                myUserId,
                myOpenId,
                armyViewModel,
                liveModel,
                clanId,
                groupCallViewModel
            )
        }
    }
}
