package com.ixberel.media17.business

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.extensions.ActivityExt
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.BaseRuleDialogFragment
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.dialog.NormalCheckboxDialogFragment
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.VoteHintDialogFragment
import com.ixberel.media17.fragment.dialog.VoteStopHintDialogFragment
import com.ixberel.media17.fragment.dialog.VoteStreamerResultDialog
import com.ixberel.media17.fragment.dialog.VoteViewerResultDialog
import com.ixberel.media17.model.BaggageModels
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.PollInfoModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveOpenDialogFragment
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveRepeatDialogFragment
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveSuccessStreamerDialogFragment
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveSuccessViewerDialogFragment
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxSendDialogFragment
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxSendDialogOnClick
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxSendSuccessDialogFragment
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxViewerReceiveOnClick
import com.ixberel.media17.modules.bottombar.args.MoreEntry
import com.ixberel.media17.modules.bottombar.fragement.BottomBarMoreDialogFragment
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.gift.model.GiftTabFragmentData
import com.ixberel.media17.modules.groupcall.args.GroupCallAcceptanceStatusArgs
import com.ixberel.media17.modules.groupcall.ui.fragment.GroupCallAcceptanceStatusDialogFragment
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.live.component.gokart.GoKartFaqDialogFragment
import com.ixberel.media17.modules.live.component.gokart.GoKartGiftBoxDialogFragment
import com.ixberel.media17.modules.live.component.rockarea.dialog.RockAreaFilterDialogFragment
import com.ixberel.media17.modules.live.component.rockarea.dialog.RockAreaListDialogFragmentV2
import com.ixberel.media17.modules.liveroom.ui.fragment.GoKartTutorialFragment
import com.ixberel.media17.modules.loyaltyprogram.dialogfragment.GloryRoadModeDialogFragment
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageViewerInfoModel
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeRankDialogFragment
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeEndModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel
import com.ixberel.media17.modules.rockarea.fragment.RockAreaListDialogFragment
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract
import com.ixberel.media17.utils.Logs
import java.util.HashMap

@Deprecated("")
enum class DialogLogic {
    INSTANCE;

    private var isStopAllDialogShowing = false


    fun showBonusBoxReceiveOpenDialog(activity: FragmentActivity?, parentFragment: Fragment?, presenter: RedEnvelopeContract.RedEnvelopePresenter?, bonusBoxId: String?): BonusBoxReceiveOpenDialogFragment? {
        try {
            // Liveness is checked on the activity, but the dialog is attached under
            // parentFragment. The parent's own state is not checked.
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = BonusBoxReceiveOpenDialogFragment.newInstance(presenter, bonusBoxId)

                showInChildFragment(parentFragment, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showGiftTabDialog(
        parentFragment: Fragment?,
        giftTabModel: LiveGiftModelsTab?,
        isCancelable: Boolean,
        isShowOverlay: Boolean,
        cardSize: Int,
        cardMargin: Int,
        boundarySize: Int,
        isHorizontalLayoutEnabled: Boolean,
        giftStore: HashMap<String, GiftModel>?,
        targetId: String?,
        actionListener: GiftTabFragment.GiftTabFragmentClickListener?,
        dismissListener: DialogInterface.OnDismissListener?,
        viewerInfo: PrivateMessageViewerInfoModel?,
        baggageInfo: BaggageModels?,
        sourceTag: String?,
        legacyLimitedGoodsImpl: LimitedGoodsGiftTabImpl?,
        tabDescriptor: GiftTabFragmentData?,
        isConcertModeEnabled: Boolean
    ): GiftTabFragment? {
        try {
            // Unlike most methods here, this one also requires the parent to be added. A detached
            // fragment has no usable child fragment manager for the show below.
            if (parentFragment == null || !parentFragment.isAdded() || !ActivityExt.isActivityAlive(parentFragment.getActivity())) {
                return null
            }

            val dialog = GiftTabFragment()
            // Custom sizing is applied only when both cardSize and cardMargin are positive. Zero
            // or negative values leave the fragment's own sizing, and boundarySize is then ignored
            // even if it is positive.
            if (cardSize > 0 && cardMargin > 0) {
                dialog.setViewSize(cardSize, cardMargin, boundarySize)
            }
            dialog.setCancelable(isCancelable)
            dialog.setShowOverlay(isShowOverlay)
            dialog.setUseHorizontalLayout(isHorizontalLayoutEnabled)
            dialog.setClickListener(actionListener)
            dialog.setTabModel(giftTabModel)
            dialog.setOnDismissListener(dismissListener)
            dialog.setGiftMap(giftStore)
            dialog.setEventId(targetId)
            dialog.setViewerInfo(viewerInfo)
            dialog.setBaggageModels(baggageInfo)
            dialog.setSourceKey(sourceTag)
            dialog.setGoodsPresenter(legacyLimitedGoodsImpl)

            dialog.setTabData(tabDescriptor)
            // The concert flag goes through the arguments bundle, not a setter, so the framework
            // restores it with the fragment. setArguments replaces any earlier bundle and throws
            // once the fragment's state is saved, so it must come before the show call.
            val bundle = Bundle()
            bundle.putBoolean("arg_concert_mode", isConcertModeEnabled)
            dialog.setArguments(bundle)

            showInChildFragment(parentFragment, dialog)

            return dialog
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }


    fun showNormalCheckboxDialog(
        activity: FragmentActivity?,
        showConfirmProgress: Boolean,
        title: String?,
        body: String?,
        negativeLabel: String?,
        positiveLabel: String?,
        callback: NormalCheckboxDialogFragment.NormalCheckboxListener?
    ): NormalCheckboxDialogFragment? {
        // The short form passes no neutral label, a glyph resource of 0 and no fixed height.
        return showNormalCheckboxDialogDetailed(
            activity,
            showConfirmProgress,
            title,
            body,
            negativeLabel,
            positiveLabel,
            null,
            0,
            false,
            callback
        )
    }

    @Nullable
    fun showRockAreaFilterDialog(fragment: Fragment?, listener: RockAreaFilterDialogFragment.ConfirmListener?): RockAreaFilterDialogFragment? {
        try {
            if (fragment != null && ActivityExt.isActivityAlive(fragment.getActivity())) {
                val dialog: RockAreaFilterDialogFragment = RockAreaFilterDialogFragment.Companion.create(listener)
                dialog.setCancelable(true)

                // Shown under a fixed tag so the child fragment manager can find this instance.
                showInChildFragmentWithTag(fragment, dialog, RockAreaFilterDialogFragment.Companion.getTag())


                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showVoteHintDialog(
        activity: FragmentActivity?,
        count: Int,
        listener: VoteHintDialogFragment.VoteHintDialogListener?
    ): VoteHintDialogFragment? {
        // This method has no try/catch, so any exception from building or showing the dialog
        // reaches the caller instead of turning into null.
        if (activity != null && ActivityExt.isActivityAlive(activity)) {
            val dialog = VoteHintDialogFragment()
            dialog.setVoteCount(count)
            dialog.setListener(listener)


            showDialog(activity, dialog)

            return dialog
        }

        return null
    }

    fun showBonusBoxReceiveRepeatDialog(
        activity: FragmentActivity?,
        fragment: Fragment?,
        packetInfo: RedEnvelopeInfoModel?,
        responseResult: RedEnvelopeResultModel?
    ): BonusBoxReceiveRepeatDialogFragment? {
        try {
            // The activity is checked, but the dialog is shown as a child of fragment, whose state
            // is not checked.
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = BonusBoxReceiveRepeatDialogFragment.newInstance(
                    packetInfo,
                    responseResult
                )

                showInChildFragment(fragment, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showGloryRoadModeDialog(
        activity: FragmentActivity?,
        currentMode: Int,
        listener: GloryRoadModeDialogFragment.onModeSelectedListener?
    ) {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = GloryRoadModeDialogFragment()
                dialog.setSelectedMode(currentMode)
                dialog.setOnModeSelectedListener(listener)


                showDialog(activity, dialog)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    fun showNormalCheckboxDialogDetailed(
        activity: FragmentActivity?,
        showConfirmProgress: Boolean,
        title: String?,
        body: String?,
        negativeLabel: String?,
        positiveLabel: String?,
        neutralLabel: String?,
        glyphRes: Int,
        isLongFormDisplay: Boolean,
        callback: NormalCheckboxDialogFragment.NormalCheckboxListener?
    ): NormalCheckboxDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = NormalCheckboxDialogFragment()

                // The checkbox dialog is never cancelable, so back and outside touches do not
                // dismiss it. The listener decides how it closes.
                dialog.setCancelable(false)
                dialog.setTitleText(title)
                dialog.setMessageText(body)
                // negativeLabel becomes the checkbox text and neutralLabel the cancel text.
                // showConfirmProgress controls confirm tinting, and isLongFormDisplay controls
                // fixed height.
                dialog.setCheckboxText(negativeLabel)
                dialog.setConfirmText(positiveLabel)
                dialog.setIconResId(glyphRes)
                dialog.setCancelText(neutralLabel)
                dialog.setConfirmTintEnabled(showConfirmProgress)
                dialog.setFixedHeight(isLongFormDisplay)
                dialog.setListener(callback)


                showDialog(activity, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }


    @Nullable
    fun showRockAreaListDialog(
        activity: FragmentActivity?,
        rockAreaType: Int,
        groupCallId: String?,
        isAnchor: Boolean,
        rockAreaPresenter: RockAreaContract.RockAreaPresenter?
    ): RockAreaListDialogFragment? {
        // Defaults are press 1, isOpen false and an empty title.
        return showRockAreaListDialogFull(
            activity,
            rockAreaType,
            groupCallId,
            isAnchor,
            rockAreaPresenter,
            1,
            false,
            ""
        )
    }

    fun showVoteStopHintDialog(
        activity: FragmentActivity?,
        listener: VoteStopHintDialogFragment.VoteStopListener?
    ): VoteStopHintDialogFragment? {
        // Like showVoteHintDialog, this method has no try/catch, so exceptions reach the caller.
        if (activity != null && ActivityExt.isActivityAlive(activity)) {
            val dialog = VoteStopHintDialogFragment()
            dialog.setCancelable(false)
            dialog.setListener(listener)


            showDialog(activity, dialog)

            return dialog
        }

        return null
    }

    fun showBonusBoxReceiveSuccessStreamerDialog(
        activity: FragmentActivity?,
        fragment: Fragment?,
        packetInfo: RedEnvelopeInfoModel?,
        responseResult: RedEnvelopeResultModel?,
        giftModel: GiftModel?
    ): BonusBoxReceiveSuccessStreamerDialogFragment? {
        try {
            // The activity is checked, but the dialog is shown as a child of fragment.
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = BonusBoxReceiveSuccessStreamerDialogFragment.newInstance(
                    packetInfo, responseResult, giftModel
                )

                showInChildFragment(fragment, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showGoKartFaqDialog(activity: FragmentActivity?): GoKartFaqDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = GoKartFaqDialogFragment.newInstance()
                dialog.setCancelable(true)

                showDialog(activity, dialog)

                return dialog
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(
                Log.ERROR,
                "GoKartFaqDialogFragment",
                "DialogException) " + e.toString()
            )
            LogDog.instance.logThrowable(e)
        }

        return null
    }


    @Deprecated("")
    fun showNormalConfirmDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        contentRes: String?,
        titleRes: String?,
        confirmRes: String?
    ): NormalConfirmDialogFragment? {
        // No cancel text means a one-button dialog. This overload passes true for
        // isCancelListenerInDismiss and an empty tag, so the show is untagged.
        return showNormalConfirmDialogFull(
            activity,
            isCancelable,
            contentRes,
            titleRes,
            confirmRes,
            null,
            null,
            true,
            ""
        )
    }

    @Nullable
    fun showRockAreaListDialogFull(
        activity: FragmentActivity?,
        rockAreaType: Int,
        groupCallId: String?,
        isAnchor: Boolean,
        rockAreaPresenter: RockAreaContract.RockAreaPresenter?,
        press: Int,
        isOpen: Boolean,
        titleRes: String?
    ): RockAreaListDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = RockAreaListDialogFragment.newInstance(
                    rockAreaType, groupCallId, isAnchor, rockAreaPresenter,
                    press, isOpen, titleRes
                )
                dialog.setCancelable(true)

                // A fixed tag is used so the fragment manager can find this instance by tag.
                showDialogWithTag(
                    activity,
                    dialog,
                    RockAreaListDialogFragment.Companion.getTag()
                )

                return dialog
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(
                Log.ERROR,
                RockAreaListDialogFragment::class.java.getSimpleName(),
                "failure to launch RockAreaListDialogFragment !!!$e"
            )
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showVoteStreamerResultDialog(
        activity: FragmentActivity?,
        info: PollInfoModel?,
        listener: VoteStreamerResultDialog.VoteStreamerResultListener?
    ): VoteStreamerResultDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = VoteStreamerResultDialog()
                dialog.setPollInfo(info)
                dialog.setResultListener(listener)
                dialog.setCancelable(true)


                showDialog(activity, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showBonusBoxReceiveSuccessViewerDialog(
        activity: FragmentActivity?,
        fragment: Fragment?,
        packetInfo: RedEnvelopeInfoModel?,
        responseResult: RedEnvelopeResultModel?,
        viewerReceiveOnClick: BonusBoxViewerReceiveOnClick?,
        giftModel: GiftModel?
    ): BonusBoxReceiveSuccessViewerDialogFragment? {
        try {
            // The activity is checked, but the dialog is shown as a child of fragment.
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = BonusBoxReceiveSuccessViewerDialogFragment.newInstance(
                    packetInfo, responseResult, viewerReceiveOnClick, giftModel
                )

                showInChildFragment(fragment, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }


    @Deprecated("")
    fun showNormalConfirmDialogWithListener(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        contentRes: String?,
        titleRes: String?,
        confirmRes: String?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?
    ): NormalConfirmDialogFragment? {
        // A null secondary text makes this a one-button dialog.
        return showNormalConfirmDialogWithSecondaryText(
            activity,
            isCancelable,
            contentRes,
            titleRes,
            confirmRes,
            null,
            listener
        )
    }

    @Nullable
    fun showRockAreaListDialogV2(
        fragment: Fragment?,
        rockAreaType: Int,
        groupCallId: String?,
        isAnchor: Boolean
    ): RockAreaListDialogFragmentV2? {
        // Uses the same defaults as the non-V2 list: press 1, isOpen false and an empty title.
        return showRockAreaListDialogV2Full(fragment, rockAreaType, groupCallId, isAnchor, 1, false, "")
    }

    fun showVoteViewerResultDialog(
        activity: FragmentActivity?,
        info: PollInfoModel?,
        listener: VoteViewerResultDialog.VoteViewerResultListener?
    ): VoteViewerResultDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = VoteViewerResultDialog()
                dialog.setPollInfo(info)
                dialog.setResultListener(listener)
                dialog.setCancelable(true)


                showDialog(activity, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showBonusBoxSendSuccessDialog(
        activity: FragmentActivity?,
        fragment: Fragment?,
        redEnvelopeInfo: RedEnvelopeInfoModel?,
        result: RedEnvelopeResultModel?
    ): BonusBoxSendSuccessDialogFragment? {
        try {
            // The activity is checked, but the dialog is shown as a child of fragment.
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = BonusBoxSendSuccessDialogFragment.newInstance(redEnvelopeInfo, result)

                showInChildFragment(fragment, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showGoKartGiftBoxDialog(parent: Fragment?): GoKartGiftBoxDialogFragment? {
        try {
            if (parent != null && ActivityExt.isActivityAlive(parent.getActivity())) {
                val dialog = GoKartGiftBoxDialogFragment.newInstance()
                dialog.setCancelable(true)

                showInChildFragment(parent, dialog)

                return dialog
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(
                Log.ERROR,
                GoKartGiftBoxDialogFragment::class.java.getSimpleName(),
                "failure to launch GoKartGiftBoxDialogFragment !!!$e"
            )
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    @Deprecated("")
    fun showNormalConfirmDialogWithSecondaryText(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        contentRes: String?,
        titleRes: String?,
        confirmRes: String?,
        extraLabelRes: String?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?
    ): NormalConfirmDialogFragment? {
        // This overload passes false for isCancelListenerInDismiss, while the five-argument
        // overload passes true. It always uses an empty tag.
        return showNormalConfirmDialogFull(
            activity,
            isCancelable,
            contentRes,
            titleRes,
            confirmRes,
            extraLabelRes,
            listener,
            false,
            ""
        )
    }

    @Nullable
    fun showRockAreaListDialogV2Full(
        fragment: Fragment?,
        rockAreaType: Int,
        groupCallId: String?,
        isAnchor: Boolean,
        press: Int,
        isOpen: Boolean,
        titleRes: String?
    ): RockAreaListDialogFragmentV2? {
        try {
            if (fragment != null && ActivityExt.isActivityAlive(fragment.getActivity())) {
                val dialog = RockAreaListDialogFragmentV2.newInstance(
                    rockAreaType, groupCallId, isAnchor,
                    press, isOpen, titleRes
                )
                dialog.setCancelable(true)

                // Unlike showRockAreaListDialogFull, V2 attaches to the given fragment's child
                // manager, not to the activity.
                showInChildFragment(fragment, dialog)

                return dialog
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(
                Log.ERROR,
                RockAreaListDialogFragment::class.java.getSimpleName(),
                "failure to launch RockAreaListDialogFragment !!!$e"
            )
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showRedEnvelopeRankDialog(
        activity: FragmentActivity?,
        model: RedEnvelopeEndModel?
    ): RedEnvelopeRankDialogFragment? {
        try {
            // The rank dialog needs both the model and its creator info. If either is null,
            // nothing is shown and null is returned.
            if (activity != null && ActivityExt.isActivityAlive(activity) && (model != null) && (model.getCreatorInfo() != null)) {
                val dialog = RedEnvelopeRankDialogFragment.newInstance(model)
                dialog.setCancelable(true)

                showDialog(activity, dialog)

                return dialog
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showBonusBoxSendDialog(
        activity: FragmentActivity?,
        fragment: Fragment?,
        info: RedEnvelopeModel?,
        gifts: List<GiftModel>?,
        listener: BonusBoxSendDialogOnClick?
    ): BonusBoxSendDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                // A null or empty gift list shows nothing and returns null, even when the activity
                // is alive.
                if (gifts != null && !gifts.isEmpty()) {
                    val dialog = BonusBoxSendDialogFragment.newInstance(info, gifts, listener)

                    showInChildFragment(fragment, dialog)

                    return dialog
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showGoKartTutorialDialog(activity: FragmentActivity?): GoKartTutorialFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = GoKartTutorialFragment.newInstance()
                dialog.setCancelable(true)

                showDialog(activity, dialog)

                return dialog
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(
                Log.ERROR,
                "GoKartTutorialFragment",
                "DialogException) " + e.toString()
            )
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    @Deprecated("")
    @Nullable
    fun showNormalConfirmDialogFull(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        contentRes: String?,
        titleRes: String?,
        confirmRes: String?,
        cancelRes: String?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?,
        isCancelListenerInDismiss: Boolean,
        tag: String?
    ): NormalConfirmDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = NormalConfirmDialogFragment()
                // A non-empty cancelRes selects two buttons, with confirmRes as the positive text.
                // Null or "" selects one button, with confirmRes as its only text.
                if ((cancelRes != null) && !cancelRes
                        .isEmpty()
                ) {
                    dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
                    dialog.setPositiveText(confirmRes)
                    dialog.setNegativeText(cancelRes)
                } else {
                    dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.ONE_BUTTON)
                    dialog.setSingleText(confirmRes)
                }

                dialog.setDismissAlways(isCancelListenerInDismiss)
                dialog.setCancelable(isCancelable)
                dialog.setContentText(contentRes)
                dialog.setTitleText(titleRes)
                dialog.setListener(listener)


                // A null or empty tag falls back to the untagged show.
                if ((tag != null) && !tag.equals("")) {
                    showDialogWithTag(activity, dialog, tag)
                } else {
                    showDialog(activity, dialog)
                }

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    @Nullable
    fun showRuleDialog(activity: FragmentActivity?, labelRes: String?, rulesList: List<String>?): BaseRuleDialogFragment? {
        // The short form passes a null fourth argument.
        return showRuleDialog(activity, labelRes, rulesList, null)
    }

    /**
     * Only sets the flag; no show method in this object reads it.
     */
    fun setStopAllDialogShowing(stopAllDialogShowing: Boolean) {
        isStopAllDialogShowing = stopAllDialogShowing
    }

    fun showBottomBarMoreDialog(
        activity: FragmentActivity?,
        presenter: BottomBarContract.BottomBarPresenter?,
        entry: MoreEntry?
    ): BottomBarMoreDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity) && presenter != null) {
                val dialog = BottomBarMoreDialogFragment.newInstance(presenter)
                // A null entry throws NullPointerException here, after the dialog is built but
                // before it is shown. The catch below logs it, so the caller gets null and no
                // dialog appears.
                dialog.setPage(entry!!.getLabel())
                dialog.setCancelable(true)
                showDialog(activity, dialog)
                return dialog
            }
        } catch (e: Exception) {
            Logs.logToCrashlytics(
                Log.ERROR,
                "showBottomBarMoreDialogFragment",
                "DialogException) " + e.toString()
            )
            // This path records the exception as well as logging it, unlike the other methods.
            Logs.recordException(e)
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * activity is non-null by contract, so only liveness is checked before showing.
     */
    fun showGroupCallAcceptanceStatusDialog(@NonNull activity: FragmentActivity, acceptType: Int): GroupCallAcceptanceStatusDialogFragment? {
        try {
            if (!ActivityExt.isActivityAlive(activity)) {
                return null
            }

            val dialog = GroupCallAcceptanceStatusDialogFragment()
            // acceptType travels in the arguments bundle, so the framework restores it with the
            // fragment.
            dialog.setArguments(GroupCallAcceptanceStatusArgs(acceptType).toBundle())
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }
}
