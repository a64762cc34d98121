package com.ixberel.media17.business

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.extensions.isActivityAlive
import com.ixberel.media17.fragment.TriviaGameQAFragment
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.LivePIPSearchDialogFragment
import com.ixberel.media17.fragment.dialog.LiveStreamerLeaderboardDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaGetMedalDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaLatencySynchronizeDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaReferralDialogFragment
import com.ixberel.media17.fragment.dialog.args.LiveStreamerLeaderboardDialogFragmentArgs
import com.ixberel.media17.fragment.register.OnEmailApprovalDialogButtonClickedListener
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TriviaGameModel
import com.ixberel.media17.model.pubnub.GetTriviaMedalPubnub
import com.ixberel.media17.modules.army.fragment.ArmyInvitationDialogFragment
import com.ixberel.media17.modules.army.fragment.ArmyLinePromotionDialogFragment
import com.ixberel.media17.modules.army.fragment.ArmyOnlyConfigDialogFragment
import com.ixberel.media17.modules.army.interfaces.ArmyOnlyConfigContract
import com.ixberel.media17.modules.army.model.ArmyInvitation
import com.ixberel.media17.modules.army.view.instruction.ArmyInstructionDialogFragment
import com.ixberel.media17.modules.event.dialogfragment.EventInfoDialogFragment
import com.ixberel.media17.modules.event.model.Event
import com.ixberel.media17.modules.follow.FollowInAppNotificationReminderDialogFragment
import com.ixberel.media17.modules.follow.FollowNotificationReminderDialogFragment
import com.ixberel.media17.modules.follow.FollowNotificationReminderSettingType
import com.ixberel.media17.modules.follow.viewmodel.FollowNotificationViewModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.incentive.energyrank.ui.EnergyRankUpDialogFragment
import com.ixberel.media17.modules.limitedgoods.dialogfragment.LimitedGoodsNormalConfirmDialogFragment
import com.ixberel.media17.modules.login.fragment.LoginOptionsDialogFragment
import com.ixberel.media17.modules.loyaltypoint.pointstore.fragment.PrizeOptionsFragment
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.Option
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeCustomDialogFragment
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeListDialogFragment
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeRecommendDialogFragment
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeResultDialogFragment
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeStartDialogFragment
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.ext.isDialogAdded

/**
 * Builds and shows dialog fragments. Each show method returns null and shows nothing when the
 * activity is null or no longer alive. An exception thrown while showing is logged and also yields
 * null.
 */
@Deprecated("")
object DialogLogic {
    /**
     * Dialogs with this tag are dismissed by hideOrDismissDialogs.
     */
    const val FragmentTag = "UIDialogFragment"

    /**
     * Dialogs with this tag are only hidden by hideOrDismissDialogs, never dismissed.
     */
    const val FragmentGameTag = "UIDialogFragmentGame"

    /**
     * Dialogs with this tag are only hidden by hideOrDismissDialogs, never dismissed.
     */
    const val FragmentSupportPipTag = "UIDialogFragmentSupportPip"

    private var isStopAllDialogShowing = false

    /**
     * With JvmStatic, Java callers can use DialogLogic.getInstance(), which returns the object
     * itself.
     */
    @JvmStatic
    val instance: DialogLogic
        get() = this

    // Dismisses every dialog with the given tag, searching nested child fragments as well.
    private fun dismissDialogsWithTag(fragments: List<Fragment>, tag: String) {
        for (fragment in fragments) {
            // The fragments of a DialogFragment's child manager are never searched, whatever its
            // tag.
            if (fragment is DialogFragment) {
                if (tag == fragment.tag) {
                    fragment.dismiss()
                }
                // The children of a DialogFragment are never searched. Recursion goes only through
                // ordinary fragments, so a dialog opened from inside another dialog's child
                // manager is missed.
                continue
            }
            dismissDialogsWithTag(fragment.childFragmentManager.fragments, tag)
        }
    }

    // Dismisses plain dialogs but only hides the game and picture-in-picture ones,
    // searching nested child fragments as well.
    private fun hideOrDismissDialogs(fragments: List<Fragment>) {
        for (fragment in fragments) {
            if (fragment is DialogFragment) {
                // Dialogs tagged for the game or picture-in-picture are only hidden, so they stay
                // added and can be shown again. Ones tagged FragmentTag are dismissed, and any
                // other tag is left untouched.
                if (FragmentSupportPipTag != fragment.tag && FragmentGameTag != fragment.tag) {
                    if (FragmentTag == fragment.tag) {
                        fragment.dismiss()
                    }
                    continue
                }
                // The dialog is null until the fragment has created it; in that case nothing is
                // hidden.
                fragment.dialog?.hide()
                continue
            }
            hideOrDismissDialogs(fragment.childFragmentManager.fragments)
        }
    }

    private fun onEmailOptInNoClicked(
        activity: FragmentActivity,
        listener: OnEmailApprovalDialogButtonClickedListener,
        view: View
    ): Unit {
        // The event is logged before the listener runs, so it is recorded even if the listener
        // throws.
        GenericLogEventUtils.logEventWithPage(
            activity,
            GenericLogEventTag.TagBuilder("button_no").keyword("dialog_email_opt_in.no").build()
        )
        // false tells the listener that the user declined the email opt-in.
        listener.onButtonClicked(false)
    }

    private fun onEmailOptInYesClicked(
        activity: FragmentActivity,
        listener: OnEmailApprovalDialogButtonClickedListener,
        view: View
    ): Unit {
        GenericLogEventUtils.logEventWithPage(
            activity,
            GenericLogEventTag.TagBuilder("button_yes").keyword("dialog_email_opt_in.yes").build()
        )
        // true tells the listener that the user accepted the email opt-in.
        listener.onButtonClicked(true)
    }

    /**
     * Puts the logging page back to the given page when a dialog closes, then flushes the queued
     * events.
     */
    private fun onPageDialogDismissed(activity: FragmentActivity, page: String, dialogInterface: DialogInterface) {
        GenericLogEventUtils.setPage(activity, page)
        GenericLogEventUtils.flush()
    }

    /**
     * Every event logged here gets the "Stream.regulation.Dialog" prefix.
     */
    internal fun logRegulationDialogEvent(name: String, keyword: String) {
        GenericLogEventUtils.logEvent(
            GenericLogEventTag.TagBuilder(name).keyword(keyword).prefix("Stream.regulation.Dialog").build()
        )
    }

    /**
     * Always opens at page 0.
     */
    fun showArmyInstructionDialog(manager: FragmentManager?): ArmyInstructionDialogFragment = createArmyInstructionDialog(manager, 0)

    /**
     * Returns null when the activity is null or not alive, when the fragment is null, when the
     * dialog is already added, or when showing throws a RuntimeException.
     */
    fun showEnergyRankUpDialog(activity: FragmentActivity?, fragment: Fragment?): EnergyRankUpDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive || fragment == null) {
                return null
            }
            val tag = EnergyRankUpDialogFragment.TAG
            // The dialog lives in the fragment's child manager, so the duplicate check looks there
            // too. A second call while one is added returns null instead of stacking another.
            if (fragment.childFragmentManager.isDialogAdded(tag)) {
                return null
            }
            val energyRankUpDialog = EnergyRankUpDialogFragment.newInstance()
            // Back and outside touches do not close it; only the dialog itself can dismiss it.
            energyRankUpDialog.isCancelable = false
            showInChildFragmentWithTag(fragment, energyRankUpDialog, tag)
            return energyRankUpDialog
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showLimitedGoodsConfirmDialog(
        activity: FragmentActivity?,
        cancelable: Boolean,
        title: String,
        positiveText: String?,
        negativeText: String?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener
    ): LimitedGoodsNormalConfirmDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = LimitedGoodsNormalConfirmDialogFragment()
            dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
            dialog.setPositiveText(positiveText)
            dialog.setNegativeText(negativeText)
            dialog.isCancelable = cancelable
            dialog.setTitleText(title)
            dialog.setListener(listener)
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showRedEnvelopeCustomDialog(
        activity: FragmentActivity?,
        presenter: RedEnvelopeContract.RedEnvelopePresenter,
        envelopeModel: RedEnvelopeModel
    ): RedEnvelopeCustomDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = RedEnvelopeCustomDialogFragment.newInstance(presenter, envelopeModel)
            dialog.isCancelable = true
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showTriviaGetMedalDialog(
        activity: FragmentActivity?,
        model: GetTriviaMedalPubnub,
        info: String?,
        listener: TriviaGetMedalDialogFragment.GetMedalListener
    ): TriviaGetMedalDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = TriviaGetMedalDialogFragment()
            // Not cancelable, so the user has to answer through the listener's buttons.
            dialog.isCancelable = false
            dialog.setInfo(info)
            dialog.setListener(listener)
            val args = Bundle()
            // The model travels in the Bundle as a JSON string under "bundle_model"; the dialog
            // has to read the same key and parse it back.
            val json = Gson().toJson(model)
            args.putString("bundle_model", json)
            dialog.arguments = args
            showDialog(activity, dialog)
            return dialog
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun createArmyInstructionDialog(
        fragmentManager: FragmentManager?,
        initPage: Int
    ): ArmyInstructionDialogFragment {
        // Shows the dialog at once and always returns the new instance, even when fragmentManager
        // is null.
        return ArmyInstructionDialogFragment()
            .also { it.showDialog(fragmentManager, initPage) }
    }

    fun showEventInfoDialog(activity: FragmentActivity, event: Event, source: String): EventInfoDialogFragment? {
        try {
            // The activity is non-null here, so only liveness is checked.
            if (!activity.isActivityAlive) return null

            val eventInfoDialogFragment = EventInfoDialogFragment.newInstance(event, source)
            showDialog(activity, eventInfoDialogFragment)

            return eventInfoDialogFragment
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showLivePipSearchDialog(
        activity: FragmentActivity?,
        accountIds: List<Int?>?,
        isPromoMode: Boolean,
        listener: LivePIPSearchDialogFragment.LivePIPSearchListener
    ): LivePIPSearchDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog =
                LivePIPSearchDialogFragment()
            dialog.isPromoMode = isPromoMode
            dialog.setListener(listener)
            dialog.setExcludedStreamIds(accountIds)
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showRedEnvelopeListDialog(
        activity: FragmentActivity?,
        presenter: RedEnvelopeContract.RedEnvelopePresenter,
        envelopeList: List<RedEnvelopeModel>,
        isCameraOn: Boolean
    ): RedEnvelopeListDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = RedEnvelopeListDialogFragment.newInstance(presenter, envelopeList, isCameraOn)
            dialog.isCancelable = true
            showDialog(activity, dialog)
            return dialog
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showTriviaLatencySynchronizeDialog(activity: FragmentActivity?): TriviaLatencySynchronizeDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = TriviaLatencySynchronizeDialogFragment()
            dialog.isCancelable = true
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showArmyInvitationDialog(activity: FragmentActivity?, invitation: ArmyInvitation?): ArmyInvitationDialogFragment? {
        try {
            // A null invitation returns null before anything is built.
            if (invitation == null || activity == null || !activity.isActivityAlive) {
                return null
            }

            val dialog = ArmyInvitationDialogFragment.newInstance(invitation)
            dialog.isCancelable = true
            showDialog(activity, dialog)
            return dialog
        } catch (e: RuntimeException) {
            // Failures are sent to Crashlytics as well as to LogDog.
            Logs.logToCrashlytics(Log.ERROR, "showArmyInvitationFragment", "DialogException) $e")
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showFollowInAppNotificationReminderDialog(activity: FragmentActivity?): FollowInAppNotificationReminderDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = FollowInAppNotificationReminderDialogFragment()
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showLiveStreamerLeaderboardDialog(
        activity: FragmentActivity?,
        liveModel: LiveModel,
        cancelable: Boolean,
        liveStreamType: Int,
        serialNo: String,
        isCameraOn: Boolean
    ): LiveStreamerLeaderboardDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = LiveStreamerLeaderboardDialogFragment()
            dialog.isCancelable = cancelable
            // Arguments go positionally into the args class, so this order must match its
            // constructor: stream type, serial number, camera flag, then model.
            dialog.arguments = LiveStreamerLeaderboardDialogFragmentArgs(
                liveStreamType,
                serialNo,
                isCameraOn,
                liveModel
            )
                .toBundle()
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return null
    }

    fun showRedEnvelopeRecommendDialog(
        activity: FragmentActivity?,
        presenter: RedEnvelopeContract.RedEnvelopePresenter,
        envelopeModel: RedEnvelopeModel
    ): RedEnvelopeRecommendDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = RedEnvelopeRecommendDialogFragment.newInstance(presenter, envelopeModel)
            dialog.isCancelable = true
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showTriviaNormalConfirmDialog(
        activity: FragmentActivity?,
        cancelable: Boolean,
        content: String?,
        title: String?,
        positiveText: String,
        negativeText: String?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener
    ): TriviaNormalConfirmDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = TriviaNormalConfirmDialogFragment()
            // A null or empty negativeText gives a one-button dialog whose single label is
            // positiveText. For example, negativeText "" shows one button, while "Cancel" shows
            // two.
            if (negativeText == null || negativeText.isEmpty()) {
                dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.ONE_BUTTON)
                dialog.setSingleText(positiveText)
            } else {
                dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
                dialog.setPositiveText(positiveText)
                dialog.setNegativeText(negativeText)
            }
            // Cancelability is set after the button setup and applies to both layouts.
            dialog.isCancelable = cancelable
            dialog.setContentText(content)
            dialog.setTitleText(title)
            dialog.setListener(listener)
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showArmyLinePromotionDialog(activity: FragmentActivity?): ArmyLinePromotionDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = ArmyLinePromotionDialogFragment.newInstance()
            dialog.isCancelable = true
            showDialog(activity, dialog)
            return dialog
        } catch (e: RuntimeException) {
            // Failures are sent to Crashlytics as well as to LogDog.
            Logs.logToCrashlytics(Log.ERROR, "ArmyLinePromotionFragment", "DialogException) $e")
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showFollowNotificationReminderDialog(
        activity: FragmentActivity?,
        settingType: FollowNotificationReminderSettingType
    ): FollowNotificationReminderDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog =
                FollowNotificationReminderDialogFragment.newInstance(settingType)
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showLoginOptionsDialog(activity: FragmentActivity?): LoginOptionsDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = LoginOptionsDialogFragment.newInstance()
            showDialog(activity, dialog)
            return dialog
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showRedEnvelopeResultDialog(
        activity: FragmentActivity?, state: RedEnvelopeContract.RedEnvelopeResultState?,
        envelopeInfo: RedEnvelopeInfoModel?, result: RedEnvelopeResultModel?
    ): RedEnvelopeResultDialogFragment? {
        try {
            // state may be null and is passed through as is, but envelopeInfo and result are both
            // required.
            if (activity == null
                || !activity.isActivityAlive
                || envelopeInfo == null
                || result == null
            ) {
                return null
            }
            val dialog = RedEnvelopeResultDialogFragment.newInstance(state, envelopeInfo, result)
            dialog.isCancelable = true
            showDialog(activity, dialog)
            return dialog
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showTriviaGameQADialog(
        activity: FragmentActivity?,
        role: LiveModel.TriviaGameRole?,
        answer: Int,
        isMedalAvailable: Boolean,
        liveTriviaModel: EnterLiveModel.TriviaInfo,
        triviaModel: TriviaGameModel,
        optionIds: ArrayList<Int>?,
        medalCount: Int,
        listener: TriviaGameQAFragment.TriviaQAListener
    ): TriviaGameQAFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = TriviaGameQAFragment()
            // Not cancelable, so back or outside touches cannot close the question mid-game.
            dialog.isCancelable = false
            dialog.setListener(listener)
            dialog.setRole(role)
            dialog.medalCount = medalCount
            dialog.setOptionIds(optionIds)
            val args = Bundle()
            // These key strings must match the ones the QA fragment reads, spelling included.
            val json = Gson().toJson(triviaModel).toString()
            val liveJson = Gson().toJson(liveTriviaModel).toString()
            args.putString("bundle_trivia_model", json)
            args.putString("bundle_live_trivia_model", liveJson)
            args.putInt("bundle_my_answer", answer)
            args.putBoolean("bundle_medal_avalable", isMedalAvailable)
            dialog.arguments = args
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Returns nothing, so callers cannot keep the instance. presenter may be null and is passed
     * through.
     */
    fun showArmyOnlyConfigDialog(activity: FragmentActivity?, presenter: ArmyOnlyConfigContract.ArmyOnlyConfigPresenter?) {
        try {
            if (activity == null || !activity.isActivityAlive) return

            val dialog: DialogFragment =
                ArmyOnlyConfigDialogFragment.newInstance(presenter)
            dialog.isCancelable = true
            showDialog(activity, dialog)
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    fun showFollowNotificationReminderForModel(
        activity: FragmentActivity?,
        model: FollowNotificationViewModel?
    ): FollowNotificationReminderDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog =
                FollowNotificationReminderDialogFragment.newInstance(FollowNotificationReminderSettingType.SystemSetting)
            dialog.setViewModel(model)
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return null
    }

    fun showPrizeOptionsFragment(
        activity: FragmentActivity?,
        list: ArrayList<Option?>,
        onClick: (option: Option?) -> Unit
    ): PrizeOptionsFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }

            val dialog = PrizeOptionsFragment.newInstance(list, onClick)
            showDialog(activity, dialog)
            return dialog
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }
        return null
    }

    fun showRedEnvelopeStartDialog(
        activity: FragmentActivity?,
        presenter: RedEnvelopeContract.RedEnvelopePresenter?,
        model: RedEnvelopeInfoModel?
    ): RedEnvelopeStartDialogFragment? {
        try {
            // Unlike the other red envelope dialogs, this one needs a non-null presenter and
            // model.
            if (activity == null || !activity.isActivityAlive
                || presenter == null || model == null
            ) {
                return null
            }
            val dialog = RedEnvelopeStartDialogFragment.newInstance(presenter, model)
            dialog.isCancelable = true
            showDialog(activity, dialog)
            return dialog
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }
        return null
    }

    fun showTriviaReferralDialog(
        activity: FragmentActivity?,
        type: TriviaReferralDialogFragment.ReferralDialogType?,
        profilePic: String?,
        quizNo: Int,
        listener: TriviaReferralDialogFragment.CodeVerifiedListener
    ) {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return
            }
            val dialog = TriviaReferralDialogFragment()
            dialog.setDialogType(type)
            // Not cancelable; only the dialog's own controls close it.
            dialog.isCancelable = false
            dialog.setCodeVerifiedListener(listener)
            // A null type makes this throw NullPointerException, which the RuntimeException catch
            // below logs, so no dialog is shown. By then setDialogType has already received the
            // null.
            when (type!!) {
                TriviaReferralDialogFragment.ReferralDialogType.INPUT,
                TriviaReferralDialogFragment.ReferralDialogType.MYCODE -> dialog.setPage("Profile_Trivia.ReferralCode")
                // The remaining types set no page at all.
                TriviaReferralDialogFragment.ReferralDialogType.MYLIFE -> dialog.setPage("Profile_Trivia.ExtraLife")
                else -> {}
            }

            // Arguments are attached after the listener and page setters, just before showing.
            val args = Bundle()
            args.putInt("bundle_trivia_quizno", quizNo)
            args.putString("bundle_profile_picture", profilePic)
            dialog.arguments = args
            showDialog(activity, dialog)
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }
    }
}
