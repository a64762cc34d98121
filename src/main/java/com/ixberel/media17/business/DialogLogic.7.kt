package com.ixberel.media17.business

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.extensions.ActivityExt
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.CustomContentDialogFragment
import com.ixberel.media17.fragment.dialog.DailyRewardDialogFragment
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.ProducerGiftListDialog
import com.ixberel.media17.fragment.dialog.ProgressDialogFragment
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment
import com.ixberel.media17.fragment.live.ui.dialog.LeaderBoardSheetDialogFragment
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.accountdeletion.ui.fragment.DeleteAccountReconfirmDialogFragment
import com.ixberel.media17.modules.changethumbnail.StreamerSettingThumbnailNoticeDialog
import com.ixberel.media17.modules.dailypoker.dialog.DailyPokerCheckInDialogFragment
import com.ixberel.media17.modules.dailypoker.model.DailyPokerModel
import com.ixberel.media17.modules.decosticker.fragment.DecoStickerDialogFragment
import com.ixberel.media17.modules.decosticker.interfaces.DecoStickerContract
import com.ixberel.media17.modules.hashtag.StreamerHashtagLivebaseImpl
import com.ixberel.media17.modules.hashtag.ui.dialogfragment.StreamerHashtagDialogFragment
import com.ixberel.media17.modules.incentive.energyrank.ui.AboutEnergyRankDialog
import com.ixberel.media17.modules.incentive.superfan.model.AboutEnergyRankArgs
import com.ixberel.media17.modules.laborreward.dialogfragment.LaborRewardLeaderboardDialogfragment
import com.ixberel.media17.modules.laborreward.dialogfragment.LaborRewardRuleFragment
import com.ixberel.media17.modules.leaderboard.fragment.LeaderBoardInvisibleExplanationDialogFragment
import com.ixberel.media17.modules.league.dialogfragment.DeleteLeagueConfirmDialogFragment
import com.ixberel.media17.modules.league.dialogfragment.LeagueCreateSuccessDialogfragment
import com.ixberel.media17.modules.livebroadcast.privatemessage.PrivateMessageInfoDialog
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.privatemessage.fragment.PrivateMessageDialogFragment
import com.ixberel.media17.modules.privatemessage.fragment.StreamerPMConfigDialog
import com.ixberel.media17.modules.privatemessage.interfaces.PrivateMessageContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamergrowth.adapter.LiveBroadcastDailyTaskAdapter
import com.ixberel.media17.modules.streamergrowth.fragment.StreamerGrowthDialogFragment
import com.ixberel.media17.modules.streamergrowth.fragment.StreamerGrowthRankUpDialog
import com.ixberel.media17.modules.streamermenu.dialog.StreamerMenuSheetDialogFragment
import com.ixberel.media17.modules.streamermenu.fragment.StreamerMenuFragment
import com.ixberel.media17.modules.streamermenu.fragment.StreamerMenuInfoDialogFragment
import com.ixberel.media17.modules.streamermenu.interfaces.StreamerMenuItemType
import com.ixberel.media17.utils.Logs
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

@Deprecated("")
enum class DialogLogic {
    INSTANCE;

    private var isStopAllDialogShowing = false

    /**
     * The dialog is cancelable, with null passed in the position where
     * showNotCancelableConfirmDialog passes a third string.
     */
    fun showDefaultConfirmDialog(activity: FragmentActivity): NormalConfirmDialogFragment? {
        return showNormalConfirmDialog(
            activity,
            true,
            null,
            activity.getString(2131889779),
            activity.getString(2131889790)
        )
    }

    fun showStreamerPmConfigDialog(
        activity: FragmentActivity?,
        presenter: PrivateMessageContract.PrivateMessagePresenter?
    ) {
        // Any exception while building or showing is logged and swallowed. Nothing is shown when
        // the activity is null or not alive.
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog: DialogFragment = StreamerPMConfigDialog.newInstance(presenter)
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

    }

    fun showStreamerGrowthDialog(
        activity: FragmentActivity?,
        liveId: String?,
        listener: LiveBroadcastDailyTaskAdapter.LiveBroadcastDailyTaskAdapterListener?,
        adapter: LiveBroadcastDailyTaskAdapter?,
        rank: String?,
        leagueName: String?
    ): StreamerGrowthDialogFragment? {
        // Returns null when the activity is null or not alive, or when showing throws. Callers
        // must handle null.
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = StreamerGrowthDialogFragment.newInstance(liveId, rank, leagueName)
                // The listener and adapter are attached before showDialog, so they are present
                // when the fragment starts.
                modalDialog.setDailyTaskAdapterListener(listener)
                modalDialog.setDailyTaskAdapter(adapter)
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * The same call as showDefaultConfirmDialog, but not cancelable and with a third string filled
     * in.
     */
    fun showNotCancelableConfirmDialog(activity: FragmentActivity): NormalConfirmDialogFragment? {
        return getInstance().showNormalConfirmDialog(
            activity,
            false,
            activity.getString(2131886122),
            activity.getString(2131889855),
            activity.getString(2131890915)
        )
    }

    fun showPrivateMessageDialog(
        activity: FragmentActivity?,
        liveId: String?
    ): PrivateMessageDialogFragment? {
        // Returns null when the activity is gone or showing fails.
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = PrivateMessageDialogFragment.newInstance(liveId)
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showStreamerGrowthRankUpDialog(activity: FragmentActivity?) {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = StreamerGrowthRankUpDialog()
                showDialog(activity, modalDialog)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

    }

    fun isStopAllDialogShowing(): Boolean {
        return isStopAllDialogShowing
    }

    /**
     * @param singleText if null or empty, the dialog has no button
     */
    @Deprecated("")
    fun showCustomContentDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        contentText: String?,
        singleText: String?,
        contentView: View?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?
    ): CustomContentDialogFragment? {
        // Passes null as negativeText, so this variant never produces two buttons.
        return showCustomContentDialogWithButtons(
            activity,
            isCancelable,
            contentText,
            singleText,
            null,
            contentView,
            listener
        )
    }

    /**
     * @param negativeText if null or empty, the dialog has one button, or none when positiveText is empty too
     */
    @Deprecated("")
    fun showCustomContentDialogWithButtons(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        contentText: String?,
        positiveText: String?,
        negativeText: String?,
        contentView: View?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?
    ): CustomContentDialogFragment? {
        // Returns null when the activity is gone or showing fails. The caller gets no dialog to
        // dismiss.
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = CustomContentDialogFragment()
                // Button layout follows the texts. Both null or empty gives NO_BUTTON. Only
                // negativeText empty gives ONE_BUTTON using positiveText. A non-empty negativeText
                // always gives TWO_BUTTON, even if positiveText is empty. For example, positive
                // "OK" with negative "" gives one "OK" button.
                if (negativeText == null || negativeText.isEmpty()) {
                    if (positiveText == null || positiveText.isEmpty()) {
                        modalDialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.NO_BUTTON)
                    } else {
                        modalDialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.ONE_BUTTON)
                        modalDialog.setSingleText(positiveText)
                    }
                } else {
                    modalDialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
                    modalDialog.setPositiveText(positiveText)
                    modalDialog.setNegativeText(negativeText)
                }
                // Cancelability, texts, listener and content view are all set before showDialog.
                modalDialog.isCancelable = isCancelable
                modalDialog.setContentText(contentText)
                modalDialog.setListener(listener)
                modalDialog.setContentView(contentView)
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showLaborRewardLeaderboardDialog(
        activity: FragmentActivity?,
        selfRank: Int,
        promotionId: String?,
        promotionTitle: String?
    ): LaborRewardLeaderboardDialogfragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = LaborRewardLeaderboardDialogfragment()
                // The streamer info is set before showing, so it is available when the dialog's
                // view is created.
                modalDialog.setStreamerInfo(selfRank, promotionId, promotionTitle)
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showPrivateMessageInfoDialog(
        activity: FragmentActivity,
        liveId: String?,
        titlePrivacy: Boolean,
        allowFreeUnlockTimes: Int,
        everyLimitCount: Int
    ) {
        // activity is non-null by type here, so only liveness is checked. The catch covers
        // RuntimeException only, so any other Throwable propagates to the caller.
        try {
            if (ActivityExt.isActivityAlive(activity)) {
                showDialog(
                    activity, PrivateMessageInfoDialog.newInstance(
                        liveId,
                        titlePrivacy,
                        allowFreeUnlockTimes,
                        everyLimitCount
                    )
                )
            }
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

    }

    fun showStreamerHashtagDialog(
        activity: FragmentActivity?,
        livebase: StreamerHashtagLivebaseImpl?
    ): StreamerHashtagDialogFragment? {
        // Only RuntimeException is caught here. Other exceptions reach the caller.
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = StreamerHashtagDialogFragment.newInstance(livebase)
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showDailyPokerCheckInDialog(
        activity: FragmentActivity?,
        checkInModel: DailyPokerModel?,
        stealedCount: Int
    ): DailyPokerCheckInDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = DailyPokerCheckInDialogFragment.newInstance(checkInModel, stealedCount)
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showLaborRewardRuleDialog(
        activity: FragmentActivity?,
        rewardType: Int,
        promoId: String?,
        keeperId: String?,
        promoStart: Int,
        promoEnd: Int,
        isPremium: Boolean,
        listener: LaborRewardRuleFragment.LaborRewardFragmentListener?
    ): LaborRewardRuleFragment? {
        try {
            // Returns null when the activity is gone or showing fails. The catch and the final
            // return yield the same null.
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = LaborRewardRuleFragment.newInstance(
                    rewardType,
                    promoId,
                    keeperId,
                    promoStart,
                    promoEnd,
                    isPremium,
                    listener
                )
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            return null
        }

        return null
    }

    fun showProducerGiftListDialog(
        activity: FragmentActivity?,
        producerId: String?,
        producerName: String?,
        listener: ProducerGiftListDialog.ProducerGiftListListener?
    ): ProducerGiftListDialog? {
        try {
            // TextUtils.isEmpty treats null as empty. A null or empty producer id or name shows
            // nothing and returns null.
            if ((activity != null
                        && ActivityExt.isActivityAlive(activity)
                        && !TextUtils.isEmpty(producerId)
                        && !TextUtils.isEmpty(producerName))
            ) {
                val modalDialog =
                    ProducerGiftListDialog.newInstance(producerId, producerName, listener)
                // Not cancelable, so back presses and outside touches do not close it. It must be
                // dismissed from its own UI.
                modalDialog.isCancelable = false
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showStreamRegulationHint(f: Fragment?) {
        showStreamRegulationHintWithListener(f, null)
    }

    fun showDailyRewardDialog(activity: FragmentActivity): DailyRewardDialogFragment? {
        // There is no null or liveness check on activity. A dead activity is handled only by the
        // catch, which returns null.
        try {
            val modalDialog = DailyRewardDialogFragment.newInstance()
            // Not cancelable, so back and outside touch leave it open.
            modalDialog.isCancelable = false
            showDialog(activity, modalDialog)
            return modalDialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showLeaderBoardInvisibleExplanationDialog(activity: FragmentActivity?): LeaderBoardInvisibleExplanationDialogFragment? {
        // Only RuntimeException is caught. The failure is reported through Logs.logToCrashlytics
        // with the exception's string, not through LogDog.
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = LeaderBoardInvisibleExplanationDialogFragment.newInstance()
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(
                Log.ERROR,
                "LeaderBoardInvisibleExplanationDialogFragment",
                "DialogException) $e"
            )
        }

        return null
    }

    fun showProgressDialog(activity: FragmentActivity?): ProgressDialogFragment? {
        // Only RuntimeException is caught and reported to Crashlytics. The caller receives null.
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = ProgressDialogFragment.newInstance()
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(Log.ERROR, "ProgressDialogFragment", "DialogException) $e")
        }

        return null
    }

    fun showStreamRegulationHintWithListener(f: Fragment?, listener: DialogInterface.OnDismissListener?) {
        // Every early return still calls onDismiss, with a null dialog, so a caller that chains
        // work on dismissal continues even when no hint is shown.
        if (f == null || !ActivityExt.isActivityAlive(f.activity)) {
            if (listener != null) {
                listener.onDismiss(null)
            }
            return
        }
        // The gates run in a fixed order: a live host fragment, then the feature flag, then the
        // per-user setting. The first one that fails ends the call.
        if (!AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.SHOW_STREAM_REGULATION_HINT)) {
            if (listener != null) {
                listener.onDismiss(null)
            }
            return
        }
        if (!Setting.getInstance().shouldShowStreamRegulationHint()) {
            if (listener != null) {
                listener.onDismiss(null)
            }
            return
        }
        // Inflating with a null root means the layout params on the layout's root view are not
        // applied until the dialog attaches the view.
        val dialogView = f.layoutInflater.inflate(2131493264, null)
        val closeIcon = dialogView.findViewById<ImageView>(2131297088)
        // The close icon dismisses f itself, and only when f is a DialogFragment. For any other
        // host fragment the click does nothing.
        closeIcon.setOnClickListener {
            (f as? DialogFragment)?.dismiss()
        }
        // Shown not cancelable, with no content text, a single confirm button and the inflated
        // view as content.
        val dialog =
            getInstance().showCustomContentDialog(
                f.activity,
                false,
                null,
                f.getString(2131891133),
                dialogView,
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onPositiveClick() {
                        // Do nothing
                    }

                    override fun onNegativeClick() {
                        // Do nothing
                    }

                    override fun onSingleClick() {
                        logRegulationEvent(
                            "stream_regulation_button_confirm",
                            "stream_regulation_button_confirm"
                        )
                    }
                })
        // dialog is null when showing failed inside showCustomContentDialog. The page info is then
        // skipped and the dismiss listener is never attached or called.
        dialog?.setPage("Stream.regulation.Dialog")
        dialog?.forceRefreshPageInfo()
        // The dismiss listener is attached only after showDialog has run.
        if (listener != null && dialog != null) {
            dialog.setOnDismissListener(listener)
        }
    }

    fun showDecoStickerDialog(
        activity: FragmentActivity?,
        presenter: DecoStickerContract.DecoStickerPresenter?
    ): DecoStickerDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = DecoStickerDialogFragment.newInstance(presenter)
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showLeaderBoardSheetDialog(
        activity: FragmentActivity?,
        liveModel: LiveModel?,
        tabTitles: Array<String>?,
        region: String?,
        showLiveLeaderboardTopFansOverlay: Boolean,
        showLiveLeaderboardTopFansOverlaySnack: Boolean,
        streamerMenuItemType: StreamerMenuItemType?,
        listener: LeaderBoardSheetDialogFragment.LeaderBoardSheetListener?
    ): LeaderBoardSheetDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = LeaderBoardSheetDialogFragment.newInstance(liveModel, tabTitles)
                modalDialog.setListener(listener)
                val bundle = Bundle()
                // The default tab is stored as the enum ordinal, so reordering
                // StreamerMenuItemType changes which tab opens. When the type is null the key is
                // left out entirely.
                if (streamerMenuItemType != null) {
                    bundle.putInt("bundle_default_tab", streamerMenuItemType.ordinal)
                }
                bundle.putString("bundle_region", region)
                bundle.putBoolean(
                    "bundle_is_show_live_leaderboard",
                    showLiveLeaderboardTopFansOverlay
                )
                bundle.putBoolean(
                    "bundle_is_show_snack",
                    showLiveLeaderboardTopFansOverlaySnack
                )
                // This bundle becomes the fragment's whole arguments. Nothing is merged with any
                // arguments that newInstance may have set.
                modalDialog.arguments = bundle
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showPurchaseDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        upperHeightPx: Int,
        type: ContentType?,
        id: String?,
        listener: PurchaseDialogFragment.PurchaseDialogListener?
    ): PurchaseDialogFragment? {
        // Opens on the DEPOSIT tab.
        return showPurchaseDialogForTab(activity, isCancelable, upperHeightPx, type, id, PurchaseDialogFragment.SelectedTab.DEPOSIT, listener)
    }

    fun showPurchaseDialogForTab(activity: FragmentActivity?, isCancelable: Boolean, upperHeightPx: Int, type: ContentType?, id: String?, tab: PurchaseDialogFragment.SelectedTab, listener: PurchaseDialogFragment.PurchaseDialogListener?): PurchaseDialogFragment? {
        // No streamer, stream or promotion ids, and not from the archive.
        return showPurchaseDialogWithOptions(activity, isCancelable, upperHeightPx, type, id, null, null, false, null, tab, listener)
    }

    fun showPurchaseDialogWithOptions(activity: FragmentActivity?, isCancelable: Boolean, upperHeightPx: Int, type: ContentType?, id: String?, streamerId: String?, streamId: String?, isFromArchive: Boolean, promotionId: String?, tab: PurchaseDialogFragment.SelectedTab, listener: PurchaseDialogFragment.PurchaseDialogListener?): PurchaseDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = PurchaseDialogFragment()
                modalDialog.isCancelable = isCancelable
                if (listener != null) {
                    modalDialog.setPurchaseListener(listener)
                }
                val bundle = Bundle()
                // The bundle keys are a contract with PurchaseDialogFragment's argument reading,
                // so renaming a key here silently drops that value.
                bundle.putInt("BUNDLE_UPPER_PADDING", upperHeightPx)
                // type may be null. putSerializable stores null, and the reader must handle a
                // missing content type.
                bundle.putSerializable("BUNDLE_CONTENT_TYPE", type)
                bundle.putString("BUNDLE_CONTENT_ID", id)
                // The selected tab is passed by ordinal, so reordering SelectedTab shifts which
                // tab opens. For example, the first constant is 0.
                bundle.putInt("BUNDLE_DEFAULT_SELECTED_TAB", tab.ordinal)
                bundle.putBoolean("BUNDLE_IS_FROM_ARCHIVE", isFromArchive)
                bundle.putString("BUNDLE_PROMOTION_ID", promotionId)
                bundle.putString("BUNDLE_STREAMER_ID", streamerId)
                bundle.putString("BUNDLE_STREAM_ID", streamId)
                modalDialog.setArguments(bundle)
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            // Failures here go both to LogDog and to Logs.recordException.
            Logs.recordException(e)
        }

        return null
    }

    fun showStreamerMenuInfoDialog(
        activity: FragmentActivity?,
        f: Fragment?,
        featureList: List<StreamerMenuItemType>?
    ): StreamerMenuInfoDialogFragment? {
        try {
            // f must be non-null because the info dialog is added to f's child fragments under
            // StreamerMenuInfoDialogFragment.tag.
            if ((activity != null && ActivityExt.isActivityAlive(activity)) && (f != null)) {
                val infoDialog = StreamerMenuInfoDialogFragment.newInstance(featureList)
                showInChildFragmentWithTag(f, infoDialog, StreamerMenuInfoDialogFragment.tag)
                return infoDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showStreamerMenuSheetDialog(
        activity: FragmentActivity?,
        f: Fragment?,
        listener: StreamerMenuFragment.StreamerMenuListener
    ): StreamerMenuSheetDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                LogDog.logMessage(" find fragment StreamerMenuSheetDialogFragment")
                val sheetDialog = StreamerMenuSheetDialogFragment.newInstance(listener)
                // The sheet gets a fresh, empty Bundle as its arguments, which replaces whatever
                // newInstance left there.
                sheetDialog.arguments = Bundle()
                // The sheet is added to f's child fragments instead of the activity's, so its
                // lifetime follows f.
                showInChildFragment(f, sheetDialog)
                return sheetDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showDeleteAccountReconfirmDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        contentText: String?,
        titleText: String?,
        positiveText: String?,
        negativeText: String?,
        reasonType: Int,
        extraFeedback: String?
    ): DeleteAccountReconfirmDialogFragment? {
        try {
            // Returns null when the activity is gone or showing fails.
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = DeleteAccountReconfirmDialogFragment()
                // The reason and feedback travel in the arguments bundle under EXTRA_REASON and
                // EXTRA_FEEDBACK. The readers of the fragment depend on these exact keys.
                val bundle = Bundle()
                bundle.putInt("EXTRA_REASON", reasonType)
                bundle.putString("EXTRA_FEEDBACK", extraFeedback)
                modalDialog.arguments = bundle
                // Unlike showCustomContentDialogWithButtons, there is no NO_BUTTON case. Empty
                // texts on both sides still give ONE_BUTTON, with positiveText as its label.
                if (negativeText == null || negativeText.isEmpty()) {
                    modalDialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.ONE_BUTTON)
                    modalDialog.setSingleText(positiveText)
                } else {
                    modalDialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
                    modalDialog.setPositiveText(positiveText)
                    modalDialog.setNegativeText(negativeText)
                }
                modalDialog.setButtonTextColor(activity.resources.getColor(2131100870))
                modalDialog.isCancelable = isCancelable
                modalDialog.setContentText(contentText)
                modalDialog.setTitleText(titleText)
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showStreamerSettingThumbnailNoticeDialog(
        activity: FragmentActivity?,
        mainContent: String?,
        subContent: StringBuilder?
    ): StreamerSettingThumbnailNoticeDialog? {
        // Only RuntimeException is caught here.
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = StreamerSettingThumbnailNoticeDialog.newInstance()
                modalDialog.setMainText(mainContent)
                modalDialog.setSubText(subContent)
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Not cancelable. Returns null when the activity is gone or showing fails.
     */
    fun showLeagueCreateSuccessDialog(activity: FragmentActivity?): BaseDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = LeagueCreateSuccessDialogfragment()
                modalDialog.isCancelable = false
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showDeleteLeagueConfirmDialog(
        activity: FragmentActivity?,
        leagueId: String?,
        confirmListener: BaseNormalConfirmDialogFragment.NormalConfirmListener?
    ): DeleteLeagueConfirmDialogFragment? {
        // The confirm listener is set before showing. Returns null on a dead activity or a
        // failure.
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = DeleteLeagueConfirmDialogFragment.newInstance(leagueId)
                modalDialog.setListener(confirmListener)
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun showAboutEnergyRankDialog(
        activity: FragmentActivity?,
        args: AboutEnergyRankArgs?
    ): AboutEnergyRankDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = AboutEnergyRankDialog.newInstance(args)
                // The tag is the runtime class's simple name, for example "AboutEnergyRankDialog",
                // so lookups by that tag find this dialog.
                showDialogWithTag(activity, dialog, dialog.javaClass.simpleName)
                return dialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }
}
