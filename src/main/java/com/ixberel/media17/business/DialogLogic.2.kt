package com.ixberel.media17.business

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.extensions.ActivityExt
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.RegionListDialogFragment
import com.ixberel.media17.fragment.dialog.ShowMoreItemsDialog
import com.ixberel.media17.fragment.dialog.TriviaGameResultDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaVoteDialogFragment
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TriviaGameModel
import com.ixberel.media17.model.TriviaVoteInfo
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.army.adapter.RankMemberAdapter
import com.ixberel.media17.modules.army.fragment.ArmyOrganizationDialogFragment
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.bbfu.fragment.BbfuInfoDialogFragment
import com.ixberel.media17.modules.common.fragment.BaseResultDialogFragment
import com.ixberel.media17.modules.follow.fragment.FollowOnlyChatConfigDialogFragment
import com.ixberel.media17.modules.follow.fragment.FollowOnlyChatInfoDialogFragment
import com.ixberel.media17.modules.follow.interfaces.FollowOnlyChatConfigContract
import com.ixberel.media17.modules.followcore.enums.FollowApiName
import com.ixberel.media17.modules.followcore.ui.UnfollowConfirmListener
import com.ixberel.media17.modules.gacha.GachaInstructionArgs
import com.ixberel.media17.modules.gacha.GachaInstructionDialogFragment
import com.ixberel.media17.modules.gacha.args.GachaStreamerArgs
import com.ixberel.media17.modules.gacha.args.GachaViewerArgs
import com.ixberel.media17.modules.gacha.fragment.GachaSheetDialogFragment
import com.ixberel.media17.modules.gacha.fragment.GachaSheetViewerDialogFragment
import com.ixberel.media17.modules.gamecenter.fragment.GameCenterDialogFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.league.dialogfragment.RemoveLeagueConfirmDialogFragment
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo
import com.ixberel.media17.modules.live.component.giftbox.page.luckybag.levelupcollection.LevelUpCollectionInfoFragment
import com.ixberel.media17.modules.logevent.dialog.MatomoServiceSwitchDialogFragment
import com.ixberel.media17.modules.luckydraw.dialogfragment.LuckyDrawPointInsufficientDialogfragment
import com.ixberel.media17.modules.luckydraw.dialogfragment.LuckyDrawQADialogfragment
import com.ixberel.media17.modules.monster.fragment.MonsterResultDialogFragment
import com.ixberel.media17.modules.monster.fragment.MonsterRuleDialogFragment
import com.ixberel.media17.modules.monster.model.MonsterInfoModel
import com.ixberel.media17.modules.profile.fragment.UserProfileAdminDialogFragment
import com.ixberel.media17.modules.referral.fragment.ReferralInviteDialogFragment
import com.ixberel.media17.modules.referral.fragment.ReferralMissionCompleteDialogFragment
import com.ixberel.media17.modules.referral.fragment.ReferralRejectDialogFragment
import com.ixberel.media17.modules.referral.model.ReferralInviterModel
import com.ixberel.media17.modules.remotecontrol.dialog.RemoteControlLeaveDialog
import com.ixberel.media17.modules.streamerassistant.fragment.AssistantUserListDialogFragment
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract
import com.ixberel.media17.modules.trivia.dialogfragment.TriviaWinnerDialogfragment
import com.ixberel.media17.utils.Logs

/**
 * A single-value enum gives one shared INSTANCE. Every method shows its dialog only for a live
 * activity and returns the fragment, or null when nothing was shown or showing failed.
 */
@Deprecated("")
enum class DialogLogic {
    INSTANCE;

    fun showArmyOrganizationDialog(activity: FragmentActivity?,
                                   listener: RankMemberAdapter.OnItemClickListener?,
                                   user: UserModel?, liveModel: LiveModel?,
                                   isAllArmyUser: Boolean, army: Army?): ArmyOrganizationDialogFragment? {
        try {
            // A null army is treated like a dead activity: nothing is shown and null is returned.
            // The other arguments may be null.
            if (army != null && activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragO2OFeatureDialog = ArmyOrganizationDialogFragment.newInstance(user, army, liveModel, isAllArmyUser, listener)
                // Cancelable, so back press or an outside tap closes it without the listener being
                // called.
                fragO2OFeatureDialog.isCancelable = true
                showDialog(activity, fragO2OFeatureDialog)
                return fragO2OFeatureDialog
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(Log.ERROR, "Army_Organization_Dialog", "DialogException) " + e.toString())
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showFollowOnlyChatConfigDialog(activity: FragmentActivity?,
                                       presenter: FollowOnlyChatConfigContract.FollowOnlyChatConfigPresenter?) {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                // Returns nothing, so callers cannot reach the dialog after it is shown.
                val fragment: DialogFragment = FollowOnlyChatConfigDialogFragment.newInstance(presenter)
                fragment.isCancelable = true
                showDialog(activity, fragment)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    fun showLevelUpCollectionInfoDialog(activity: FragmentActivity?, list: ArrayList<AdapterData>?): LevelUpCollectionInfoFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = LevelUpCollectionInfoFragment.newInstance(list)
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showReferralInviteDialog(activity: FragmentActivity?, inviter: ReferralInviterModel?,
                                 function: (() -> Unit)?): ReferralInviteDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = ReferralInviteDialogFragment.newInstance(inviter, function)
                // Not cancelable, so back press and outside taps do not dismiss it. The dialog
                // must close through its own buttons, which is where the callback can run.
                fragment.isCancelable = false
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * 顯示資比次元結果視窗
     */
    fun showTriviaResultDialog(activity: FragmentActivity?,
                               win: Boolean, warning: Boolean, warningType: Int, maxAnswer: Boolean,
                               triviaGameModel: TriviaGameModel?,
                               listener: TriviaGameResultDialogFragment.TriviaResultListener?): TriviaGameResultDialogFragment? {
        // Same as the detailed variant with showTopImage fixed to false.
        return showTriviaResultDialogDetailed(activity, win, warning, false, warningType, maxAnswer, triviaGameModel, listener)
    }

    fun showAssistantUserListDialog(activity: FragmentActivity?,
                                    presenter: StreamerAssistantContract.StreamerAssistantPresenter?): AssistantUserListDialogFragment? {
        try {
            // A null presenter blocks the dialog, so the fragment never receives a null presenter.
            if (activity != null && ActivityExt.isActivityAlive(activity) && presenter != null) {
                val fragment = AssistantUserListDialogFragment.newInstance(presenter)
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showFollowOnlyChatInfoDialog(activity: FragmentActivity?, user: UserModel?,
                                     infoType: Int, sourceType: Int): FollowOnlyChatInfoDialogFragment? {
        try {
            // Unlike most methods here, the null check on activity is left to isActivityAlive. A
            // null that gets past it would fail at activity!! and end in the catch.
            if (!ActivityExt.isActivityAlive(activity)) {
                return null
            }
            // A null user makes user!! throw. The catch logs it and returns null, so callers see
            // the same result as for a dead activity.
            val fragment = FollowOnlyChatInfoDialogFragment.newInstance(user!!.displayName,
                    user.userID, infoType, sourceType)
            fragment.isCancelable = true
            showDialog(activity!!, fragment)
            return fragment
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            return null
        }
    }

    fun showLuckyDrawPointInsufficientDialog(activity: FragmentActivity?,
                                             listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?): LuckyDrawPointInsufficientDialogfragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = LuckyDrawPointInsufficientDialogfragment()
                // TWO_BUTTON is set first, since the dialog shows both a positive and a negative
                // label. All four texts are resolved from the activity's resources at show time.
                dialogFragment.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
                // Resolved with activity.getString, so a missing resource throws here and the
                // catch returns null.
                dialogFragment.setTitleText(activity.getString(2131890668))
                dialogFragment.setContentText(activity.getString(2131890669))
                dialogFragment.setPositiveText(activity.getString(2131890671))
                dialogFragment.setNegativeText(activity.getString(2131890670))
                dialogFragment.isCancelable = true
                dialogFragment.setListener(listener)
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showReferralMissionCompleteDialog(activity: FragmentActivity?): ReferralMissionCompleteDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = ReferralMissionCompleteDialogFragment.newInstance()
                fragment.isCancelable = true
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showTriviaResultDialogDetailed(activity: FragmentActivity?,
                                       win: Boolean, warning: Boolean, showTopImage: Boolean, warningType: Int, maxAnswer: Boolean,
                                       triviaGameModel: TriviaGameModel?,
                                       listener: TriviaGameResultDialogFragment.TriviaResultListener?): TriviaGameResultDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val frag = TriviaGameResultDialogFragment()
                // Not cancelable: back press and outside taps cannot dismiss the result, so it
                // closes only through its own controls.
                frag.setCancelable(false)
                frag.setResultListener(listener)
                val bundle = Bundle()
                // These keys are the contract with TriviaGameResultDialogFragment. Keys are
                // case-sensitive, so the upper-case "BUNDLE_SHOW_TOP_IMAGE" must be read back with
                // exactly that spelling.
                bundle.putBoolean("bundle_result", win)
                bundle.putBoolean("bundle_result_max_answer", maxAnswer)
                bundle.putBoolean("bundle_warning", warning)
                bundle.putBoolean("BUNDLE_SHOW_TOP_IMAGE", showTopImage)
                bundle.putInt("bundle_warning_type", warningType)
                // The model travels as a Gson JSON string. A null model leaves the key absent
                // instead of storing null, and only an info line records it.
                if (triviaGameModel != null) {
                    bundle.putString("bundle_trivia_model",
                        Gson().toJson(triviaGameModel).toString())
                } else {
                    LogDog.instance.info("trivia result dialog with null model, isWin :" + win +
                            ", isWarning :" + warning)
                }
                // Arguments are set before showDialog, so the fragment has them from its first
                // lifecycle callback. Only the Bundle values go into the arguments; the listener
                // is passed separately through setResultListener.
                frag.setArguments(bundle)
                showDialog(activity, frag)
                return frag
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Always returns null, even when the dialog is shown, because it is attached through the
     * fragment's child manager and not kept. The fragment must still be added, and its activity
     * alive, or nothing is shown.
     */
    fun showGachaInstructionDialog(fragment: Fragment?, args: GachaInstructionArgs?): GachaInstructionDialogFragment? {
        try {
            if (fragment != null && fragment.isAdded && ActivityExt.isActivityAlive(fragment.activity)) {
                showInChildFragment(fragment, GachaInstructionDialogFragment.newInstance(args))
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showLuckyDrawQADialog(activity: FragmentActivity?): LuckyDrawQADialogfragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = LuckyDrawQADialogfragment()
                dialogFragment.isCancelable = true
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showReferralRejectDialog(activity: FragmentActivity?, inviter: ReferralInviterModel?,
                                 function: (() -> Unit)?): ReferralRejectDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = ReferralRejectDialogFragment.newInstance(inviter, function)
                // Not cancelable, same as the invite dialog, so the reject flow cannot be skipped
                // by back press.
                fragment.isCancelable = false
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * 顯示資比次元投票視窗
     */
    fun showTriviaVoteDialog(activity: FragmentActivity?,
                             info: TriviaVoteInfo?,
                             listener: TriviaVoteDialogFragment.TriviaVoteListener?): TriviaVoteDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val frag = TriviaVoteDialogFragment()
                frag.setListener(listener)
                // The listener and vote info are set before the dialog is shown, so they are in
                // place before it appears.
                frag.setVoteInfo(info)
                // Not cancelable, so a vote cannot be dismissed by back press or an outside tap.
                frag.setCancelable(false)
                showDialog(activity, frag)
                return frag
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showGachaSheetDialog(activity: FragmentActivity?, args: GachaStreamerArgs?): GachaSheetDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = GachaSheetDialogFragment.newInstance(args)
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showMatomoServiceSwitchDialog(activity: FragmentActivity?): MatomoServiceSwitchDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = MatomoServiceSwitchDialogFragment.newInstance()
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Takes a non-null activity and has no try/catch here, unlike the other methods, so any
     * failure reaches the caller. All three button callbacks are empty, and the caller learns of
     * closing only through the dismiss listener.
     */
    fun showNoticeDialog(activity: FragmentActivity, listener: DialogInterface.OnDismissListener?) {
        val fragment = showNormalConfirmDialogWithListener(activity, false, null, activity.getString(2131888150),
                activity.getString(2131891064), object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onSingleClick() {
                    }

                    override fun onPositiveClick() {
                    }

                    override fun onNegativeClick() {
                    }
                })
        // The helper may return null, in which case no styling or dismiss listener is applied and
        // the listener is never called.
        if (fragment != null) {
            // Content gravity and text size override the helper's defaults for this notice only.
            fragment.setContentGravity(0)
            fragment.setContentTextSize(14.0f)
            fragment.setDismissListener(listener)
        }
    }

    fun showTriviaWinnerDialog(activity: FragmentActivity?, triviaGameModel: TriviaGameModel?): TriviaWinnerDialogfragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = TriviaWinnerDialogfragment()
                // The model may be null; it is passed through unchanged and shown with cancel
                // allowed.
                dialogFragment.setModel(triviaGameModel)
                dialogFragment.setCancelable(true)
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showResultDialog(activity: FragmentActivity?, isSuccess: Boolean, title: String?, content: String?): BaseResultDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = BaseResultDialogFragment.newInstance(isSuccess, title, content)
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            // The exception is logged and also recorded, so failures of this dialog are reported
            // as well as logged locally.
            Logs.recordException(e)
        }

        return null
    }

    /**
     * Always returns null, like showGachaInstructionDialog. A null fragment makes fragment!!
     * throw, and the RuntimeException catch turns that into a logged no-op.
     */
    fun showGachaSheetViewerDialog(activity: FragmentActivity?, fragment: Fragment?, args: GachaViewerArgs?): GachaSheetViewerDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                showInChildFragment(fragment!!, GachaSheetViewerDialogFragment.newInstance(activity, args))
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showMonsterResultDialog(activity: FragmentActivity?, monsterInfo: MonsterInfoModel?): MonsterResultDialogFragment? {
        try {
            // A dead activity returns null before the fragment is built. Failures are sent to
            // Crashlytics under the fragment's class name as well as logged.
            if (!ActivityExt.isActivityAlive(activity)) {
                return null
            }
            val fragment = MonsterResultDialogFragment.newInstance(monsterInfo)
            fragment.isCancelable = true
            showDialog(activity!!, fragment)
            return fragment
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(Log.ERROR, MonsterResultDialogFragment::class.java.simpleName,
                    "failure to launch MonsterResultDialogFragment !!!" + e.toString())
            LogDog.instance.logThrowable(e)
            return null
        }
    }

    /**
     * Returns nothing, like showFollowOnlyChatConfigDialog; any exception is logged and dropped.
     */
    fun showRegionListDialog(activity: FragmentActivity?, selectedRegion: String?,
                             type: RegionListDialogFragment.RegionListType?,
                             listener: RegionListDialogFragment.OnRegionSelectedListener?) {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = RegionListDialogFragment()
                // Selection, listener and list type are all set before showDialog, so the fragment
                // has them when it first draws.
                fragment.setSelectedRegion(selectedRegion)
                fragment.setOnRegionSelectedListener(listener)
                fragment.setRegionListType(type)
                showDialog(activity, fragment)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * The buttons are deliberately crossed. Positive logs "send_unfollow_cancle" and does nothing
     * else. Only Negative logs the confirm tag, with the API name, and then invokes the listener,
     * so the unfollow runs only from the negative button.
     */
    fun showUnfollowConfirmDialog(activity: FragmentActivity, apiName: FollowApiName, listener: UnfollowConfirmListener) {
        // Inflated with a null parent because the view is handed to the dialog as custom content
        // rather than attached here.
        val view = activity.layoutInflater.inflate(R.layout.dialog_generic_log_event, null)
        val normalDialog = getInstance().showCustomContentDialogWithButtons(
                activity,
                false,
                null,
                activity.getString(2131891658),
                activity.getString(2131891659),
                view,
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onPositiveClick() {
                        GenericLogEventUtils.sendTag(
                            GenericLogEventTag.TagBuilder("send_unfollow_cancle")
                                .prefix("current")
                                .build()
                        )
                    }

                    override fun onNegativeClick() {
                        GenericLogEventUtils.sendTag(
                            GenericLogEventTag.TagBuilder("send_unfollow_confirm")
                                .prefix("current")
                                .traceApiName(apiName.type)
                                .build()
                        )
                        listener.invoke()
                    }

                    override fun onSingleClick() {
                    }
                })

        // Runs only when a dialog came back. The refresh follows setPage so it uses the new page
        // name.
        normalDialog?.let {
            it.setPage("Follow_UnfollowConfirm.Dialog")
            it.forceRefreshPageInfo()
        }

    }

    fun showGameCenterDialog(activity: FragmentActivity?): GameCenterDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = GameCenterDialogFragment.newInstance()
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showMonsterRuleDialog(activity: FragmentActivity?, monsterInfo: MonsterInfoModel?): MonsterRuleDialogFragment? {
        try {
            // Same flow as showMonsterResultDialog: early null for a dead activity, Crashlytics
            // tag from the class simple name.
            if (!ActivityExt.isActivityAlive(activity)) {
                return null
            }
            val fragment = MonsterRuleDialogFragment.newInstance(monsterInfo)
            fragment.isCancelable = true
            showDialog(activity!!, fragment)
            return fragment
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(Log.ERROR, MonsterRuleDialogFragment::class.java.simpleName,
                    "failure to launch MonsterRuleDialogFragment !!!" + e.toString())
            LogDog.instance.logThrowable(e)
            return null
        }
    }

    fun showRemoteControlLeaveDialog(activity: FragmentActivity?,
                                     listener: RemoteControlLeaveDialog.RemoteControlLeaveDialogListener?): RemoteControlLeaveDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val d = RemoteControlLeaveDialog.newInstance(listener)
                showDialog(activity, d)
                return d
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            // Recorded as well as logged, as in showResultDialog.
            Logs.recordException(e)
        }

        return null
    }

    /**
     * 顯示使用者個人資料視窗
     */
    fun showUserProfileDialog(activity: FragmentActivity?, manageUser: Boolean,
                              user: UserModel?, liveId: String?, startFrom: String?): UserProfileAdminDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragUserProfile = UserProfileAdminDialogFragment.newInstance(manageUser, user, liveId, startFrom)
                fragUserProfile.setCancelable(true)
                showDialog(activity, fragUserProfile)
                return fragUserProfile
            }
        } catch (e: RuntimeException) {
            // The Crashlytics message embeds the exception text, so the failure cause stays
            // visible in the report.
            Logs.logToCrashlytics(Log.ERROR, UserProfileAdminDialogFragment::class.java.simpleName, "failure to launch UserProfileAdminDialogFragment !!!$e")
            LogDog.instance.logThrowable(e)
        }

        return null

    }

    /**
     * 顯示bbfu資訊
     */
    fun showBbfuInfoDialog(activity: FragmentActivity?): BbfuInfoDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragBbfuInfo = BbfuInfoDialogFragment.newInstance()
                showDialog(activity, fragBbfuInfo)
                return fragBbfuInfo

            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            // Recorded as well as logged, as in showResultDialog.
            Logs.recordException(e)
        }

        return null

    }

    fun showMoreItemsDialog(
      activity: FragmentActivity?,
      resource: Array<String>?,
      listener: ShowMoreItemsDialog.OnDialogItemClickListener?
    ): ShowMoreItemsDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                // The activity is passed to create as well as to showDialog. A null resource array
                // is passed through unchanged.
                val d = ShowMoreItemsDialog.create(activity, resource, listener)
                showDialog(activity, d)
                return d
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showRemoveLeagueConfirmDialog(activity: FragmentActivity?, cancelable: Boolean, info: LeagueDisplayInfo?,
                                      content: String?,
                                      listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?): RemoveLeagueConfirmDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = RemoveLeagueConfirmDialogFragment.newInstance(info, content)
                // Cancelability comes from the caller here instead of being fixed, so the same
                // confirm dialog can be made dismissable or not.
                fragment.isCancelable = cancelable
                fragment.setListener(listener)
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

}
