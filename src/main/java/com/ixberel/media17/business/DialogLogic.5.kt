package com.ixberel.media17.business

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.extensions.ActivityExt
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.BaseRuleDialogFragment
import com.ixberel.media17.fragment.dialog.BaseRuleImageDialogFragment
import com.ixberel.media17.fragment.dialog.CannedMusicDialogFragment
import com.ixberel.media17.fragment.dialog.CheckInDialogFragment
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.dialog.NormalConfirmWithDimDialogFragment
import com.ixberel.media17.fragment.dialog.NormalImageConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.groupcall.GroupCallGiftTabFragment
import com.ixberel.media17.model.BaggageModels
import com.ixberel.media17.model.CheckInModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.audio.fragment.SelectAudioBackgroundBottomSheet
import com.ixberel.media17.modules.bottombar.args.MoreEntry
import com.ixberel.media17.modules.bottombar.model.BottomBarBtnViewModel
import com.ixberel.media17.modules.celebratenewyear.fragment.CelebrateRuleDialogFragment
import com.ixberel.media17.modules.celebratenewyear.model.CelebrateCollectionInfoModel
import com.ixberel.media17.modules.common.fragment.RuleFromBottomDialogFragment
import com.ixberel.media17.modules.gift.model.GiftTabFragmentData
import com.ixberel.media17.modules.groupcall.args.GroupCallInvitationPobnubArgs
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallMember
import com.ixberel.media17.modules.groupcall.ui.dialog.GroupCallInvitationDialogFragment
import com.ixberel.media17.modules.groupcall.ui.dialog.GroupCallYourTurnDialogFragment
import com.ixberel.media17.modules.groupcall.ui.fragment.GroupCallHostHangUpDialogFragment
import com.ixberel.media17.modules.groupcall.ui.fragment.GroupCallKickOutDialogFragment
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.live.component.menu.BottomMenuMoreDialogFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.CharacterFileTutorialDialogFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.CharacterMoveTutorialDialogFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.CharacterZoomTutorialDialogFragment
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import com.ixberel.media17.modules.note.fragment.NoteEditDialogFragment
import com.ixberel.media17.modules.note.fragment.NoteViewDialogFragment
import com.ixberel.media17.modules.pk.fragment.PKInvitationFragment
import com.ixberel.media17.modules.pk.fragment.PKRevengeDialogFragment
import com.ixberel.media17.modules.pk.interfaces.PKInvitationDialogListener
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.serverlist.dialogfragment.ServerListDialogfragment
import com.ixberel.media17.modules.streamerschedule.fragment.ScheduleSettingBottomDialogFragment
import com.ixberel.media17.modules.streamerschedule.fragment.StreamScheduleHelpDialogFragment
import com.ixberel.media17.modules.userstyle.dialog.NoteDialogFragment
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.Logs
import java.util.HashMap

/**
 * Every show method here returns the created fragment, or null when nothing was shown. Exceptions
 * are caught and logged instead of propagating, so callers must treat null as "not shown".
 */
@Deprecated("提供給既有大架構使用，之後DialogFragment統一收口")
object DialogLogic {

    /**
     * While true, the group-call gift tabs are still built and returned but never attached.
     * Callers then hold a fragment that is not shown.
     */
    private var isStopAllDialogShowing = false

    //----------------------------------------------------------------------------------------------

    /**
     * [Deprecated]
     *
     * 顯示預設兩個button的通用dialog
     */
    @Deprecated("使用顯示預設兩個button的通用dialog")
    @Nullable
    fun showNormalConfirmWithDimDialog(activity: FragmentActivity?, cancelable: Boolean, title: String?,
                                       content: String?, positive_text: String?, negative_text: String?, gravity: Int,
                                       listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?): NormalConfirmWithDimDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = NormalConfirmWithDimDialogFragment()
                    // A null or empty negative text selects the single-button layout, and
                    // positive_text becomes that single button's label.
                    if (TextUtils.isEmpty(negative_text)) {
                        dialogFragment.setDialogType(BaseNormalConfirmDialogFragment.DialogType.ONE_BUTTON)
                        dialogFragment.setSingleText(positive_text)
                    } else {
                        dialogFragment.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
                        dialogFragment.setPositiveText(positive_text)
                        dialogFragment.setNegativeText(negative_text)
                    }
                    // All properties are set before showDialog, so the fragment is fully
                    // configured when it is handed over for display.
                    dialogFragment.isCancelable = cancelable
                    dialogFragment.setTitleText(title)
                    dialogFragment.setContentText(content)
                    dialogFragment.setListener(listener)
                    dialogFragment.setGravity2(gravity)
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    @Nullable
    fun showRuleDialog(activity: FragmentActivity?, title: String?,
        ruleList: List<String>?, colorList: List<Int>?): BaseRuleDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    // A null or empty rule list returns null and shows nothing. colorList is not
                    // checked and is passed through as-is, including null.
                    if (!ArrayUtils.isCollectionEmpty(ruleList)) {
                        val dialogFragment = BaseRuleDialogFragment.newInstance(title, ruleList, colorList)
                        dialogFragment.isCancelable = true
                        showDialog(activity, dialogFragment)
                        return dialogFragment
                    }
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }


    fun showBottomMenuMoreDialog(fragment: Fragment?, buttonList: List<BottomBarBtnViewModel>?,
                                 moreEntry: MoreEntry?): BottomMenuMoreDialogFragment? {
        try {
            if (fragment != null) {
                if (ActivityExt.isActivityAlive(fragment.activity)) {
                    // An empty button list still opens the menu; only a null list returns null.
                    if (buttonList != null) {
                        val dialogFragment = BottomMenuMoreDialogFragment.newInstance(buttonList)
                        // A null moreEntry throws here after the fragment was created. The catch
                        // then records the exception and returns null, so the menu is not shown.
                        dialogFragment.setPage(moreEntry!!.label)
                        dialogFragment.isCancelable = true
                        // Unlike the activity-based dialogs, this one is attached under the given
                        // fragment.
                        showInChildFragment(fragment, dialogFragment)
                        return dialogFragment
                    }
                }
            }
        } catch (e: Exception) {
            Logs.recordException(e)
        }

        return null
    }


    /**
     * 禮物
     */
    fun showGroupCallGiftTab(fragment: Fragment?, tabModel: LiveGiftModelsTab?, isCancelable: Boolean,
                             showOverlay: Boolean, width: Int, heightPx: Int, gridColunNum: Int,
                             clickListener: GiftTabFragment.GiftTabFragmentClickListener?,
                             isNeedLeaderboard: Boolean, leaderboardIndex: Int,
                             giftMap: HashMap<String, GiftModel>?, sectionId: String?, baggageDb: BaggageModels?, pmSettingsSource: String?,
                             limitedGoodsGiftTabImpl: LimitedGoodsGiftTabImpl?,
                             tabData: GiftTabFragmentData? = null): GiftTabFragment? {
        try {
            // A null fragment throws here and lands in the catch, which returns null. A fragment
            // with no activity returns null directly. No tab is built in either case.
            val activity = fragment!!.activity ?: return null
            if (ActivityExt.isActivityAlive(activity)) {

                val giftTabBar = GroupCallGiftTabFragment()
                // The size is applied only when both dimensions are positive. With 0 or a negative
                // value, gridColunNum is ignored as well and the tab keeps its own sizing.
                if (width > 0 && heightPx > 0) {
                    giftTabBar.setViewSize(width, heightPx, gridColunNum)
                }
                giftTabBar.isCancelable = isCancelable
                giftTabBar.setLeaderboard(isNeedLeaderboard, leaderboardIndex)
                giftTabBar.setShowOverlay(showOverlay)
                giftTabBar.setClickListener(clickListener)
                giftTabBar.setTabModel(tabModel)
                giftTabBar.setGiftMap(giftMap)
                giftTabBar.setEventId(sectionId)
                giftTabBar.setBaggageModels(baggageDb)
                giftTabBar.setSourceKey(pmSettingsSource)
                giftTabBar.setGoodsPresenter(limitedGoodsGiftTabImpl)
                giftTabBar.setTabData(tabData)
                // PM is always disabled for group-call gift tabs, whatever pmSettingsSource says.
                giftTabBar.setPmDisabled(true)

                // With the stop flag set, the fully configured tab is returned without being
                // added, so the caller's reference is to a fragment that is not on screen.
                if (!isStopAllDialogShowing) {
                    // The tab goes through the host fragment's child manager, not the activity's.
                    // That ties it to the fragment's lifecycle and keeps it out of
                    // dismissUiDialogs, which only scans the activity's top-level fragments.
                    giftTabBar.show(fragment.childFragmentManager, "GroupCallGiftTabFragment")
                }
                return giftTabBar
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * [Deprecated]
     */
    @Deprecated("使用顯示預設button的通用dialog")
    fun showNormalImageConfirmDialog(
        activity: FragmentActivity?,
        cancelable: Boolean,
        title: String?,
        content: String?,
        positive_text: String?,
        negative_text: String?,
        imageResId: Int,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?
    ): NormalImageConfirmDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = NormalImageConfirmDialogFragment()
                    // This is the same null-or-empty rule as TextUtils.isEmpty, written out.
                    // Either way only the positive text is used for a one-button dialog.
                    if (negative_text == null || negative_text.isEmpty()) {
                        dialogFragment.setDialogType(BaseNormalConfirmDialogFragment.DialogType.ONE_BUTTON)
                        dialogFragment.setSingleText(positive_text)
                    } else {
                        dialogFragment.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
                        dialogFragment.setPositiveText(positive_text)
                        dialogFragment.setNegativeText(negative_text)
                    }
                    // The image is set the same way for one- and two-button layouts.
                    dialogFragment.setOneImage(imageResId)
                    dialogFragment.isCancelable = cancelable
                    dialogFragment.setTitleText(title)
                    dialogFragment.setContentText(content)
                    dialogFragment.setListener(listener)
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            // Failures go to both loggers here, while most other methods use only LogDog.
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }

        return null
    }

    fun showRuleFromBottomDialog(
        activity: FragmentActivity?,
        title: String?,
        ruleList: List<String>?
    ): RuleFromBottomDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    // There is no empty check here, unlike showRuleDialog. A null or empty
                    // ruleList still produces and shows the dialog.
                    val dialogFragment =
                        RuleFromBottomDialogFragment.newInstance(title, ruleList)
                    dialogFragment.isCancelable = true
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showCannedMusicDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        listener: CannedMusicDialogFragment.CannedMusicListener?
    ): CannedMusicDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = CannedMusicDialogFragment()
                    dialogFragment.isCancelable = isCancelable
                    dialogFragment.setListener(listener)
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showGroupCallGiftTabWithDismissListener(
        fragment: Fragment?,
        tabModel: LiveGiftModelsTab?,
        isCancelable: Boolean,
        showOverlay: Boolean,
        width: Int,
        heightPx: Int,
        gridColunNum: Int,
        isNeedLeaderboard: Boolean,
        giftMap: HashMap<String, GiftModel>?,
        sectionId: String?,
        clickListener: GiftTabFragment.GiftTabFragmentClickListener?,
        dismissListener: DialogInterface.OnDismissListener?,
        baggageDb: BaggageModels?,
        pmSettingsSource: String?,
        limitedGoodsGiftTabImpl: LimitedGoodsGiftTabImpl?,
        tabData: GiftTabFragmentData? = null
    ): GiftTabFragment? {
        try {
            // A null fragment throws on this line and is caught below, so the method returns null
            // without showing anything.
            val activity = fragment!!.activity
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val giftTabBar = GroupCallGiftTabFragment()
                    if (width > 0 && heightPx > 0) {
                        giftTabBar.setViewSize(width, heightPx, gridColunNum)
                    }
                    giftTabBar.isCancelable = isCancelable
                    giftTabBar.setShowOverlay(showOverlay)
                    // In this variant isNeedLeaderboard chooses the horizontal layout;
                    // setLeaderboard is not called. The same flag means something different in
                    // showGroupCallGiftTab.
                    giftTabBar.setUseHorizontalLayout(isNeedLeaderboard)
                    giftTabBar.setClickListener(clickListener)
                    giftTabBar.setTabModel(tabModel)
                    // The dismiss listener is the only difference from showGroupCallGiftTab
                    // besides the layout flag. It is set before show so it is in place for the
                    // first dismissal.
                    giftTabBar.setOnDismissListener(dismissListener)
                    giftTabBar.setGiftMap(giftMap)
                    giftTabBar.setEventId(sectionId)
                    giftTabBar.setBaggageModels(baggageDb)
                    giftTabBar.setSourceKey(pmSettingsSource)
                    giftTabBar.setGoodsPresenter(limitedGoodsGiftTabImpl)
                    giftTabBar.setTabData(tabData)
                    giftTabBar.setPmDisabled(true)

                    if (!isStopAllDialogShowing) {
                        // Same rule as the other gift tab: with the stop flag set, this returns a
                        // configured but unattached fragment.
                        giftTabBar.show(fragment.childFragmentManager, "GroupCallGiftTabFragment")
                    }
                    return giftTabBar
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showNoteDialog(activity: FragmentActivity?, title: String?,
        content: String?, page: String?): NoteDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = NoteDialogFragment.newInstance(title, content)
                    dialogFragment.setPage(page)
                    // Not cancelable: back press and outside touch do not dismiss this dialog, so
                    // it must be closed from its own UI.
                    dialogFragment.isCancelable = false
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showBaseRuleImageDialog(
        activity: FragmentActivity?,
        title: String?,
        ruleList: List<String>?,
        urlList: List<String>?
    ): BaseRuleImageDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    // Only ruleList decides whether the dialog opens. urlList may be null or
                    // shorter and is handed to newInstance unchanged.
                    if (!ArrayUtils.isCollectionEmpty(ruleList)) {
                        val dialogFragment =
                            BaseRuleImageDialogFragment.newInstance(title, ruleList, urlList)
                        dialogFragment.isCancelable = true
                        showDialog(activity, dialogFragment)
                        return dialogFragment
                    }
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    @Nullable
    fun showCelebrateRuleDialog(activity: FragmentActivity?, model: CelebrateCollectionInfoModel?): CelebrateRuleDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = CelebrateRuleDialogFragment.newInstance(model)
                    dialogFragment.isCancelable = true
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: RuntimeException) {
            // The exception's text is appended to the message so the crash log shows the cause
            // without the stack.
            Logs.logToCrashlytics(Log.ERROR, CelebrateRuleDialogFragment::class.java.simpleName, "failure to launch CelebrateRuleDialogFragment !!!$e")
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showGroupCallHostHangUpDialog(activity: FragmentActivity?, model: GroupCallInfo?, userId: String?): GroupCallHostHangUpDialogFragment? {
        try {
            // Unlike most methods here, there is no separate null check on activity;
            // isActivityAlive is the only guard before showDialog.
            if (ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = GroupCallHostHangUpDialogFragment.newInstance()
                val bundle = Bundle()
                // These argument keys are plain string literals. The dialog must read them under
                // exactly the same spelling, or it gets null.
                bundle.putParcelable("BUNDLE_KEY_GROUP_CALL_INFO", model)
                bundle.putString("BUNDLE_KEY_USER_ID", userId)
                dialogFragment.arguments = bundle

                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showNoteEditDialog(activity: FragmentActivity?, userId: String?, content: String?): NoteEditDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = NoteEditDialogFragment.newInstance(userId, content)
                    dialogFragment.isCancelable = true
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Returns nothing, so callers cannot keep or dismiss this sheet through a returned reference.
     * The listener is the only channel back.
     */
    fun showScheduleSettingDialog(activity: FragmentActivity?, startTime: String?, days: Int,
        listener: ScheduleSettingBottomDialogFragment.SettingDoneListener?) {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = ScheduleSettingBottomDialogFragment.newInstance(startTime, days)
                    dialogFragment.setSettingDoneListener(listener)
                    showDialog(activity, dialogFragment)
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

    }

    fun showCharacterFileTutorialDialog(activity: FragmentActivity?): CharacterFileTutorialDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = CharacterFileTutorialDialogFragment.newInstance()
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showNoteViewDialog(activity: FragmentActivity?, userId: String?, content: String?): NoteViewDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = NoteViewDialogFragment.newInstance(userId, content)
                    dialogFragment.isCancelable = true
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * There is no return value; the help dialog can only be dismissed from its own UI or by tag.
     */
    fun showStreamScheduleHelpDialog(activity: FragmentActivity?) {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = StreamScheduleHelpDialogFragment.newInstance()
                    showDialog(activity, dialogFragment)
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

    }

    fun showCharacterMoveTutorialDialog(activity: FragmentActivity?): CharacterMoveTutorialDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = CharacterMoveTutorialDialogFragment.newInstance()
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Both parameters are declared non-null, so there is no null check before the alive check.
     */
    fun showGroupCallInvitationDialog(@NonNull activity: FragmentActivity, @NonNull member: GroupCallMember): GroupCallInvitationDialogFragment? {
        try {
            if (!ActivityExt.isActivityAlive(activity)) return null

            val dialogFragment = GroupCallInvitationDialogFragment()
            val bundle = GroupCallInvitationPobnubArgs(member).toBundle()
            dialogFragment.arguments = bundle

            // This tag is one of the two that dismissUiDialogs looks for, so an open invitation is
            // closed by that call.
            showDialogWithTag(activity, dialogFragment, "UIDialogFragmentSupportPip")
            return dialogFragment
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showPKInvitationDialog(userId: String?, title: String?, content: String?, positive_text: String?,
        isCancelable: Boolean, activity: FragmentActivity?, listener: PKInvitationDialogListener?, timeLeft: Int,
        pobnubSeqId: String?, cancelPobnubSeqIdList: Set<String>?, startSequence: Int): PKInvitationFragment? {

        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    // Cancelability is handed to newInstance rather than set on the property
                    // afterwards, unlike most dialogs here.
                    val dialogFragment = PKInvitationFragment.newInstance(userId, title, content, positive_text, isCancelable,
                            listener, timeLeft, pobnubSeqId, cancelPobnubSeqIdList, startSequence)
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showSelectAudioBackgroundSheet(
        activity: FragmentActivity?,
        type: LiveBroadcastType?
    ): SelectAudioBackgroundBottomSheet? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = SelectAudioBackgroundBottomSheet()
                    // A null type throws and is caught, so no sheet is shown and null is returned.
                    // Types other than Single and Group show the sheet with no page set.
                    when (type!!) {
                        LiveBroadcastType.Single -> dialogFragment.setPage("AudioBackground")
                        LiveBroadcastType.Group -> dialogFragment.setPage("GroupStream_AudioBackground")
                        else -> {
                        }
                    }

                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Only the activity's top-level fragments are scanned, so dialogs shown through a child
     * fragment manager stay open. Matches need one of the two tags and must be DialogFragment
     * instances. Nothing is caught here, so a failing dismiss propagates.
     */
    fun dismissUiDialogs(activity: FragmentActivity) {
        activity.supportFragmentManager.fragments.forEach {
            // Tags are compared exactly; any other tag, including null, is left alone.
            if (it != null && (it.tag == "UIDialogFragment"
                        || it.tag == "UIDialogFragmentSupportPip")) {
                if (it is DialogFragment) {
                    it.dismiss()
                }
            }
        }
    }

    fun showCharacterZoomTutorialDialog(activity: FragmentActivity?): CharacterZoomTutorialDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = CharacterZoomTutorialDialogFragment.newInstance()
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showGroupCallKickOutDialog(activity: FragmentActivity?, groupCallId: String?, userId: String?,
        displayName: String?): GroupCallKickOutDialogFragment? {
        try {
            // A dead activity returns null before any fragment is created.
            if (!ActivityExt.isActivityAlive(activity)) return null

            val dialogFragment = GroupCallKickOutDialogFragment.newInstance()
            val bundle = Bundle()
            // The keys mix case ("GROUP_CALL_displayName"), and the reading side must use the
            // identical strings.
            bundle.putString("GROUP_CALL_ID", groupCallId)
            bundle.putString("GROUP_CALL_displayName", displayName)
            bundle.putString("GROUP_CALL_USER_ID", userId)
            dialogFragment.arguments = bundle

            showDialog(activity, dialogFragment)
            return dialogFragment
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showPKRevengeDialog(activity: FragmentActivity?, isCancelable: Boolean, needShowPreparingCallback: Boolean,
        @NonNull pkModel: PKModel): PKRevengeDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    // pkModel is declared non-null and goes straight into newInstance.
                    val dialogFragment = PKRevengeDialogFragment.newInstance(isCancelable, needShowPreparingCallback, pkModel)
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showServerListDialog(activity: FragmentActivity?): ServerListDialogfragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = ServerListDialogfragment()
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            // This is logged to both LogDog and Logs, like showNormalImageConfirmDialog.
            Logs.recordException(e)
        }

        return null
    }

    /**
     * Only fragments directly in the activity's manager are matched; child-manager dialogs with
     * the same tag are not reached.
     */
    fun dismissActivityDialogsByTag(activity: FragmentActivity, tag: String?) {
        dismissDialogsByTag(activity.supportFragmentManager.fragments, tag)
    }

    fun showCheckInDialog(activity: FragmentActivity?, model: CheckInModel?): CheckInDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = CheckInDialogFragment.newInstance(model)
                    dialogFragment.isCancelable = true
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showGroupCallYourTurnDialog(activity: FragmentActivity?, model: GroupCallInfo?, roomId: Int): GroupCallYourTurnDialogFragment? {
        try {
            if (!ActivityExt.isActivityAlive(activity)) return null

            val dialogFragment = GroupCallYourTurnDialogFragment.newInstance()
            val bundle = Bundle()
            // The key is shared with the hang-up dialog's group call info; the room id has a key
            // of its own.
            bundle.putParcelable("BUNDLE_KEY_GROUP_CALL_INFO", model)
            // roomId is stored as an Int, so the reader must use getInt. A missing key reads as 0.
            bundle.putInt("BUNDLE_KEY_GROUP_ROOM_ID", roomId)
            dialogFragment.arguments = bundle

            showDialog(activity, dialogFragment)
            return dialogFragment
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    //----------------------------------------------------------------------------------------------

}
