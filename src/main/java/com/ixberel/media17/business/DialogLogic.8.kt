package com.ixberel.media17.business

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.extensions.ActivityExt
import com.ixberel.media17.fragment.DialogPickerDialogListener
import com.ixberel.media17.fragment.dialog.AnnouncementDialogFragment
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment
import com.ixberel.media17.fragment.dialog.RatingFiveDiaglogFragment
import com.ixberel.media17.fragment.dialog.RegionListDialogFragment
import com.ixberel.media17.fragment.dialog.RejoinStreamDialogFragment
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.fragment.dialog.StreamerProfileNewBieDialogFragment
import com.ixberel.media17.fragment.dialog.StreamerTransformDialogFragment
import com.ixberel.media17.fragment.dialog.SystemMsgDialogFragment
import com.ixberel.media17.fragment.register.OnEmailApprovalDialogButtonClickedListener
import com.ixberel.media17.model.AnnouncementModel
import com.ixberel.media17.model.ChatListModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.accountdeletion.ui.fragment.RestoreAccountDialogFragment
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.changethumbnail.StreamerSettingThumbnailNoticeDialog
import com.ixberel.media17.modules.guestmode.util.showGuestModeDialog
import com.ixberel.media17.modules.incentive.superfan.fragment.AboutSnackFragment
import com.ixberel.media17.modules.league.dialogfragment.LeagueInfoDialogFragment
import com.ixberel.media17.modules.league.dialogfragment.LeagueMemberDialogFragment
import com.ixberel.media17.modules.league.dialogfragment.LeaveLeagueConfirmDialogFragment
import com.ixberel.media17.modules.limitedgoods.dialogfragment.LimitGoodsRuleDialogFragment
import com.ixberel.media17.modules.limitedgoods.dialogfragment.LimitedGoodsHandleOrderDialogFragment
import com.ixberel.media17.modules.limitedgoods.fragment.LimitedGoodsCreateOrderFragment
import com.ixberel.media17.modules.limitedgoods.fragment.LimitedGoodsRecordFragment
import com.ixberel.media17.modules.limitedgoods.model.GoodRecordModel
import com.ixberel.media17.modules.live.component.giftbox.fragment.LimitGiftHelpDialogFragment
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.loyaltypoint.fragment.AboutLoyaltyPointDialogFragment
import com.ixberel.media17.modules.pk.fragment.PKStreamerDialogFragment
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeComingDialogFragment
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.referral.fragment.AboutReferralDialogFragment
import com.ixberel.media17.modules.streamerevent.fragment.StreamerPickGiftDialogFragment
import com.ixberel.media17.modules.streamerevent.interfaces.StreamerEventContract
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment
import com.ixberel.media17.modules.underage.ui.PurchaseQuotaUiState
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import java.util.Locale

// This part of the object holds the helpers that open dialog fragments, from the
// purchase and league dialogs to the region list and system message dialogs.
// Members used here but declared in other parts:
//   private fun onEmailOptInNoClicked(activity: FragmentActivity, listener: OnEmailApprovalDialogButtonClickedListener?, view: View): Unit
//   private fun onEmailOptInYesClicked(activity: FragmentActivity, listener: OnEmailApprovalDialogButtonClickedListener?, view: View): Unit
//   private fun logDialogDismiss(activity: FragmentActivity, s: String, di: DialogInterface)
//   fun showNormalConfirmDialogWithListener(activity: FragmentActivity, z: Boolean, s: String, s1: String, s2: String, listener: BaseNormalConfirmDialogFragment.NormalConfirmListener): NormalConfirmDialogFragment
//   fun showPurchaseDialog(activity: FragmentActivity?, z: Boolean, i: Int, type: ContentType?, s: String?, listener: PurchaseDialogFragment.PurchaseDialogListener?): PurchaseDialogFragment?
@Deprecated("")
object DialogLogic {

    /**
     * While true, showDialog, showDialogWithTag and both child-fragment helpers return without
     * showing anything. The show* helpers that wrap them still return the fragment they built,
     * even though it was never shown.
     */
    private var isStopAllDialogShowing = false

    /**
     * Returns null when the activity is null or no longer alive, or when creating or showing the
     * dialog throws; the exception is logged rather than rethrown.
     */
    fun showPkStreamerDialog(activity: FragmentActivity?, userId: String?, streamerModel: UserModel?, isStreamLive: Boolean): PKStreamerDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment =
                    PKStreamerDialogFragment.newInstance(userId, streamerModel, isStreamLive)
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.INSTANCE.logThrowable(e)
        }

        return null
    }

    fun showAboutLoyaltyPointDialog(
        activity: FragmentActivity?,
        isMyself: Boolean
    ): AboutLoyaltyPointDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = AboutLoyaltyPointDialogFragment.newInstance(isMyself)
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.INSTANCE.logThrowable(e)
        }

        return null
    }

    /**
     * Uses the fixed tag "UIDialogFragment", the same tag showDialog uses. Nothing is shown when
     * the fragment is not attached, because its child fragment manager is not usable then.
     */
    fun showInChildFragment(fragment: Fragment, dialogFragment: DialogFragment) {
        if (isStopAllDialogShowing) {
            return
        }

        if (fragment.isAdded) {
            dialogFragment.show(fragment.childFragmentManager, "UIDialogFragment")
        }
    }

    /**
     * Only RuntimeException is caught here; the other helpers catch Exception.
     */
    fun showLeagueInfoDialog(activity: FragmentActivity?): LeagueInfoDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = LeagueInfoDialogFragment.newInstance()
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: RuntimeException) {
            LogDog.INSTANCE.logThrowable(e)
        }

        return null
    }

    fun showPurchaseDialog(
        activity: FragmentActivity?,
        isMyself: Boolean,
        contentType: ContentType?,
        entryName: String?,
        listener: PurchaseDialogFragment.PurchaseDialogListener?
    ): PurchaseDialogFragment? {
        // Delegates with 0 for the Int argument of the full overload.
        return showPurchaseDialog(activity, isMyself, 0, contentType, entryName, listener)
    }

    fun showStreamerPickGiftDialog(
        activity: FragmentActivity?,
        presenter: StreamerEventContract.StreamerEventPresenter?
    ): StreamerPickGiftDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = StreamerPickGiftDialogFragment.newInstance(presenter)
                // Cancelable, so back press or an outside touch closes it.
                dialogFragment.isCancelable = true
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: RuntimeException) {
            LogDog.INSTANCE.logThrowable(e)
        }

        return null
    }

    fun showAboutReferralDialog(activity: FragmentActivity?): AboutReferralDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = AboutReferralDialogFragment.newInstance()
                // Not cancelable, so the dialog must close itself from its own UI.
                dialogFragment.isCancelable = false
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.INSTANCE.logThrowable(e)
        }

        return null
    }

    /**
     * Same as showInChildFragment but with a caller-chosen tag, which lets showTaggedDialogs find
     * the dialog later.
     */
    fun showInChildFragmentWithTag(fragment: Fragment, dialogFragment: DialogFragment, tag: String) {
        if (isStopAllDialogShowing) {
            return
        }

        if (fragment.isAdded) {
            dialogFragment.show(fragment.childFragmentManager, tag)
        }
    }

    fun showLeagueMemberDialog(
        activity: FragmentActivity?,
        info: UserModel.LeagueInfo.LeagueDisplayInfo?,
        listener: LeagueMemberDialogFragment.OnLiveClickedListener?
    ): LeagueMemberDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                // In guest mode this returns null and builds no member dialog; the check runs only
                // after the activity is known to be alive.
                if (showGuestModeDialog()) {
                    return null
                }
                val fragment = LeagueMemberDialogFragment.newInstance(info, listener)
                fragment.isCancelable = true
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.INSTANCE.logThrowable(e)
        }

        return null
    }

    fun showPurchaseQuotaDialog(
        @NonNull activity: FragmentActivity,
        @NonNull uiState: PurchaseQuotaUiState,
        @Nullable onDismissListener: DialogInterface.OnDismissListener?
    ) {
        val amount = uiState.amount ?: 0
        // Formats as the currency code, a dollar sign and the amount with grouping separators for
        // the default locale; for example, currency "TWD" and amount 1234567 give "TWD $1,234,567"
        // in an English locale. A null amount prints as "$0".
        val formattedAmount = String.format(
            Locale.getDefault(),
            "%s $%,d",
            uiState.currencyCode,
            amount
        )
        val fragment: BaseDialogFragment? = DialogLogic.showNormalConfirmDialogWithListener(
            activity,
            false,
            activity.getString(R.string.purchase_underage_quota_title),
            activity.getString(R.string.purchase_underage_quota_body, formattedAmount),
            activity.getString(R.string.knows),
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onSingleClick() = Unit
                override fun onPositiveClick() = Unit
                override fun onNegativeClick() = Unit
            }
        )
        // The listener callbacks above do nothing, so the caller learns of the dialog closing only
        // through this dismiss listener. If no fragment comes back, the listener is never
        // attached.
        fragment?.setOnDismissListener(onDismissListener)
    }

    fun showStreamerProfileNewBieDialog(
        activity: FragmentActivity?,
        @StreamerProfileNewBieDialogFragment.ViewType viewType: String?,
        openId: String?,
        armyInfoModel: ArmyInfoModel?,
        liveInfo: LiveModel?,
        isCancelable: Boolean,
        isVisible: Boolean,
        ownerName: String?,
        paramType: StreamerProfileNewBieDialogFragment.ParamType?,
        data: Any?,
        content: String?,
        cancelKeyword: String?,
        listener: StreamerProfileNewBieDialogFragment.PokeNewBieActionListener?
    ): StreamerProfileNewBieDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = StreamerProfileNewBieDialogFragment.newInstance(viewType, openId, armyInfoModel, liveInfo)
                // cancelKeyword is fixed to "button_close" here; the caller's cancelKeyword
                // argument goes only to the setter chosen below.
                dialog.isCancelable = isCancelable
                dialog.setCloseButtonVisible(isVisible)
                dialog.cancelKeyword = "button_close"
                // data is cast to match paramType: a UserModel for MODEL, and a String for USERID
                // or OPENID. A mismatched type throws ClassCastException, which is caught below
                // and gives null. Any other paramType, including null, sets no user data.
                if (paramType == StreamerProfileNewBieDialogFragment.ParamType.MODEL) {
                    dialog.setUserModel(data as UserModel?, ownerName, cancelKeyword)
                } else if (paramType == StreamerProfileNewBieDialogFragment.ParamType.USERID) {
                    dialog.setUserId(data as String?, ownerName, cancelKeyword)
                } else if (paramType == StreamerProfileNewBieDialogFragment.ParamType.OPENID) {
                    dialog.setOpenId(data as String?, ownerName, cancelKeyword)
                }
                dialog.setMessage(content)
                dialog.setListener(listener)
                showDialog(activity, dialog)
                return dialog
            }
        } catch (e: Exception) {
            LogDog.INSTANCE.logThrowable(e)
        }

        return null
    }

    fun showAboutSnackDialog(
        fragment: Fragment?,
        title: String?,
        subTitle: String?
    ): AboutSnackFragment? {
        try {
            // Liveness is checked on the host activity of the fragment. The dialog goes into the
            // child fragment manager, so it is skipped when the fragment is not added.
            if (fragment != null && ActivityExt.isActivityAlive(fragment.activity)) {
                val dialogFragment = AboutSnackFragment.newInstance(title, subTitle)
                dialogFragment.isCancelable = false
                showInChildFragmentWithTag(fragment, dialogFragment, AboutSnackFragment.getLogTag())
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.INSTANCE.logThrowable(e)
        }

        return null
    }

    /**
     * Every dialog shown through here shares the tag "UIDialogFragment", so a lookup by that tag
     * cannot tell two such dialogs apart.
     */
    fun showDialog(activity: FragmentActivity, dialogFragment: DialogFragment) {
        if (isStopAllDialogShowing) {
            return
        }

        val fm = activity.supportFragmentManager
        dialogFragment.show(fm, "UIDialogFragment")
    }

    fun showLeaveLeagueConfirmDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        leagueName: String?,
        title: String?,
        buttonLeft: String?,
        buttonRight: String?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?
    ): LeaveLeagueConfirmDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = LeaveLeagueConfirmDialogFragment()
                // A null or empty right label gives a one-button dialog that uses the left label;
                // otherwise the left label is the positive button and the right label is the
                // negative one.
                if (buttonRight.isNullOrEmpty()) {
                    fragment.setDialogType(BaseNormalConfirmDialogFragment.DialogType.ONE_BUTTON)
                    fragment.setSingleText(buttonLeft)
                } else {
                    fragment.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
                    fragment.setPositiveText(buttonLeft)
                    fragment.setNegativeText(buttonRight)
                }
                // Cancelability follows the caller's flag for both one- and two-button layouts.
                fragment.isCancelable = isCancelable
                fragment.setContentText(leagueName)
                fragment.setTitleText(title)
                fragment.setListener(listener)
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.INSTANCE.logThrowable(e)
        }
        return null
    }

    fun showRatingFiveDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean
    ): RatingFiveDiaglogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = RatingFiveDiaglogFragment()
                fragment.isCancelable = isCancelable
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.INSTANCE.logThrowable(e)
        }
        return null
    }

    fun showStreamerScheduleDialog(
        activity: FragmentActivity?,
        userId: String?,
        openId: String?,
        scheduleType: StreamerScheduleDialogFragment.ScheduleType?
    ): StreamerScheduleDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = StreamerScheduleDialogFragment()
                // NOTI_ADD and EDIT open as non-cancelable; every other type, including null, can
                // be dismissed by back press or an outside touch.
                val isNoti = scheduleType == StreamerScheduleDialogFragment.ScheduleType.NOTI_ADD
                val isEdit = scheduleType == StreamerScheduleDialogFragment.ScheduleType.EDIT
                if (isNoti || isEdit) {
                    fragment.isCancelable = false
                } else {
                    fragment.isCancelable = true
                }
                fragment.setScheduleType(scheduleType)
                // The user and open ids travel in the fragment arguments under "bundle_userid" and
                // "bundle_openid"; either may be null.
                val bundle = Bundle()
                bundle.putString("bundle_userid", userId)
                bundle.putString("bundle_openid", openId)
                fragment.setArguments(bundle)
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.INSTANCE.logThrowable(e)
        }

        return null
    }

    /**
     * Walks every fragment in the activity, descending through child managers, and re-shows the
     * Dialog of each one carrying a matching tag.
     */
    fun showAllTaggedDialogs(activity: FragmentActivity) {
        val fragments = activity.supportFragmentManager.fragments

        showTaggedDialogs(fragments)
    }

    /**
     * Use this instead of showDialog when the dialog must carry a distinct tag, for example one
     * that showTaggedDialogs matches.
     */
    fun showDialogWithTag(
        activity: FragmentActivity,
        dialogFragment: DialogFragment,
        tag: String
    ) {
        if (isStopAllDialogShowing) {
            return
        }

        val fm = activity.supportFragmentManager
        dialogFragment.show(fm, tag)
    }

    fun showLimitGiftHelpDialog(activity: FragmentActivity?): LimitGiftHelpDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = LimitGiftHelpDialogFragment.newInstance()
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: RuntimeException) {
            LogDog.INSTANCE.logThrowable(e)
        }

        return null
    }

    fun showRestoreAccountDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        isFullScreen: Boolean,
        deleteTime: Long,
        permanentDeleteTime: Long,
        openId: String?,
        from: String?,
        @Nullable pickerListener: DialogPickerDialogListener?
    ): RestoreAccountDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = RestoreAccountDialogFragment()

                // The page name is "Signin.reactivate" only when from is exactly "Signin"
                // (case-sensitive); every other value becomes "New.Signup.reactivate". A null from
                // throws here, is caught below, and the method returns null.
                val page = if (from!!.equals("Signin")) {
                    "Signin.reactivate"
                } else {
                    "New.Signup.reactivate"
                }
                val args = Bundle()
                // The restore state travels in the fragment arguments; both times are passed
                // through exactly as given.
                args.putBoolean("EXTRA_FULLSCREEN", isFullScreen)
                args.putLong("EXTRA_DELETE_TIME", deleteTime)
                args.putLong(
                    "EXTRA_PERMANENT_DELETE_TIME",
                    permanentDeleteTime
                )
                args.putString("EXTRA_OPEN_ID", openId)
                args.putString("EXTRA_LOGIN_FROM", from)
                fragment.arguments = args
                fragment.isCancelable = isCancelable
                fragment.setPickerListener(pickerListener)
                // The lambda captures page, so the dismiss is logged under the same page name that
                // is assigned to the fragment below.
                fragment.setOnDismissListener { logDialogDismiss(activity, page, it) }
                fragment.page = page
                // Runs after page is set so the refresh picks up the new page name.
                fragment.forceRefreshPageInfo()
                showDialog(activity, fragment)

                return fragment
            }
        } catch (e: Exception) {
            LogDog.INSTANCE.logThrowable(e)
        }

        return null
    }

    fun showStreamerThumbnailNoticeDialog(activity: FragmentActivity?): StreamerSettingThumbnailNoticeDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = StreamerSettingThumbnailNoticeDialog.newInstance()
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: RuntimeException) {
            LogDog.INSTANCE.logThrowable(e)
        }

        return null
    }

    fun showTaggedDialogs(fragments: List<Fragment>) {
        for (fragment in fragments) {
            // Only dialogs tagged "UIDialogFragmentSupportPip" or "UIDialogFragmentGame" are
            // re-shown, so anything opened through showDialog (tag "UIDialogFragment") is never
            // matched. A dialog whose Dialog is not yet created is skipped without error.
            if (fragment is DialogFragment && ("UIDialogFragmentSupportPip" == fragment.tag || "UIDialogFragmentGame" == fragment.tag)) {
                fragment.dialog?.show()
                // A matched dialog's own child fragments are not searched.
                continue
            }
            // Recurses through every nested child fragment manager, so tagged dialogs opened via
            // showInChildFragmentWithTag are found at any depth.
            showTaggedDialogs(fragment.childFragmentManager.fragments)

        }
    }

    /**
     * Returns nothing, so the caller cannot tell whether the dialog was shown; a failure is only
     * logged.
     */
    fun showRegionListDialog(
        activity: FragmentActivity?,
        region: String?,
        listType: RegionListDialogFragment.RegionListType?,
        boardId: Int,
        listener: RegionListDialogFragment.OnRegionSelectedListener?
    ) {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = RegionListDialogFragment()
                fragment.setSelectedRegion(region)
                fragment.setListener(listener)
                fragment.setListType(listType)
                fragment.setBoardId(boardId)
                showDialog(activity, fragment)
            }
        } catch (e: Exception) {
            LogDog.INSTANCE.logThrowable(e)
        }
    }

    fun showLimitGoodsRuleDialog(
        activity: FragmentActivity?,
        actionType: LimitedGoodsCreateOrderFragment.ActionType?
    ): LimitGoodsRuleDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = LimitGoodsRuleDialogFragment()
                dialogFragment.isCancelable = true
                dialogFragment.setActionType(actionType)
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.INSTANCE.logThrowable(e)
        }
        return null
    }

    fun showRejoinStreamDialog(
        activity: FragmentActivity?,
        streamId: Long,
        listener: RejoinStreamDialogFragment.RejoinStreamListener?
    ): RejoinStreamDialogFragment? {
        // The liveness check sits outside the try, so only the creation and showing of the
        // fragment are guarded.
        if (activity != null && ActivityExt.isActivityAlive(activity)) {
            try {
                val fragment = RejoinStreamDialogFragment.newInstance(streamId)
                fragment.setListener(listener)
                // Not cancelable, so the user has to answer through the dialog's own buttons.
                fragment.isCancelable = false
                showDialog(activity, fragment)
                return fragment
            } catch (e: Exception) {
                LogDog.INSTANCE.logThrowable(e)
                return null
            }
        }

        return null
    }

    @Nullable
    fun showStreamerTransformDialog(
        activity: FragmentActivity?,
        listener: StreamerTransformDialogFragment.StreamerTransformListener?
    ): StreamerTransformDialogFragment? {

        try {
            // A null listener also yields null, and no dialog is created.
            if (activity != null && ActivityExt.isActivityAlive(activity) && listener != null) {
                val fragment = StreamerTransformDialogFragment.newInstance(listener)
                fragment.isCancelable = true
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.INSTANCE.logThrowable(e)
        }

        return null
    }

    fun showAnnouncementDialog(
        activity: FragmentActivity?,
        announcementModel: AnnouncementModel?,
        listener: AnnouncementDialogFragment.ViewListener?
    ): AnnouncementDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = AnnouncementDialogFragment()
                fragment.isCancelable = true
                fragment.setViewListener(listener)
                val bundle = Bundle()
                // Gson writes a null model as the string "null", so the fragment always receives
                // an argument under this key.
                bundle.putString(
                    "BUNDLE_ANNOUNCEMENT",
                    Gson().toJson(announcementModel).toString()
                )
                fragment.arguments = bundle
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.INSTANCE.logThrowable(e)
        }
        return null
    }

    fun showEmailApprovalDialog(
        @Nullable activity: FragmentActivity?,
        @Nullable listener: OnEmailApprovalDialogButtonClickedListener?,
        @Nullable onDismissListener: DialogInterface.OnDismissListener?
    ) {
        // Only null is checked here; there is no liveness check.
        if (activity == null) {
            return
        }
        SimpleDialog().run {
            this.setTitle(activity.getString(R.string.email_opt_dialog_title))
            this.setContent(
                activity.getString(R.string.email_opt_dialog_content),
                activity.resources.getColor(R.color.text_video_purchase, null)
            )
            this.setLeftButton(
                activity.getString(R.string.email_opt_dialog_button_no),
                activity.resources.getColor(R.color.background_live_replay_primary_dark, null),
                null,
                true
            ) { _view: View -> onEmailOptInNoClicked(activity, listener, _view) }
            this.setRightButton(
                activity.getString(R.string.email_opt_dialog_button_yes),
                activity.resources.getColor(R.color.background_live_replay_primary, null),
                null,
                true
            ) { _view: View -> onEmailOptInYesClicked(activity, listener, _view) }
            // Not cancelable, so the dialog closes only through the yes or no button handlers.
            this.isCancelable = false
            // Goes through SimpleDialog's own showDialog rather than this object's, so
            // isStopAllDialogShowing does not suppress this dialog.
            this.showDialog(activity.supportFragmentManager)
            this.page = "Email_optin_dialog"
            this.forceRefreshPageInfo()
            // The dismiss listener is set only when one is given.
            onDismissListener?.let {
                this.setOnDismissListener(it)
            }
        }
    }

    fun showLimitedGoodsHandleOrderDialog(
        activity: FragmentActivity?,
        goodRecord: GoodRecordModel?,
        recordType: LimitedGoodsRecordFragment.RecordType?,
        listener: LimitedGoodsHandleOrderDialogFragment.ButtonClickListener?
    ): LimitedGoodsHandleOrderDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = LimitedGoodsHandleOrderDialogFragment()
                // Not cancelable, so the dialog closes only through its own buttons.
                dialogFragment.isCancelable = false
                dialogFragment.setRecordType(recordType)
                dialogFragment.setGoodRecord(goodRecord)
                dialogFragment.setButtonClickListener(listener)
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.INSTANCE.logThrowable(e)
        }
        return null
    }

    fun showRedEnvelopeComingDialog(
        activity: FragmentActivity?,
        redEnvelopeModel: RedEnvelopeInfoModel?
    ): RedEnvelopeComingDialogFragment? {
        try {
            // A null model yields null. Only RuntimeException is caught here.
            if (activity != null && ActivityExt.isActivityAlive(activity) && redEnvelopeModel != null) {
                val dialogFragment = RedEnvelopeComingDialogFragment.newInstance(redEnvelopeModel)
                dialogFragment.isCancelable = true
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: RuntimeException) {
            LogDog.INSTANCE.logThrowable(e)
        }
        return null
    }

    fun showSystemMsgDialog(
        activity: FragmentActivity?,
        chatListModel: ChatListModel?,
        listener: SystemMsgDialogFragment.SystemMsgListener?
    ): SystemMsgDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = SystemMsgDialogFragment()
                // Not cancelable, so the user has to act through the dialog itself.
                dialog.isCancelable = false
                dialog.setListener(listener)

                val bundle = Bundle()
                // Serialized with Gson for the same reason as the announcement dialog: a null
                // model becomes the string "null".
                bundle.putString(
                    "BUNDLE_SYSTEM_MSG",
                    Gson().toJson(chatListModel).toString()
                )
                dialog.arguments = bundle
                showDialog(activity, dialog)
                return dialog
            }
        } catch (e: Exception) {
            LogDog.INSTANCE.logThrowable(e)
        }
        return null
    }

}
