package com.ixberel.media17.fragment.live

import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.Toast
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.MultiPartServiceCallback
import com.ixberel.media17.business.ABTestLogic
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.extensions.sendGenericLogEvent
import com.ixberel.media17.extensions.toLiveGiftsModel
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.SendAllGiftResponseModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.army.model.ArmyInvitation
import com.ixberel.media17.modules.common.utils.Media17ThreadPool
import com.ixberel.media17.modules.generic.extensions.logViewWithContext
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.gift.model.GiftState
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.guestmode.util.consumeBooleanFlag
import com.ixberel.media17.modules.handdrawngift.fragment.HandDrawCreateGiftDialogFragment
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel
import com.ixberel.media17.modules.live.component.privatemessage.PrivateMessageViewModel
import com.ixberel.media17.modules.livebroadcast.interfaces.OneTimeAnimationEndAction
import com.ixberel.media17.modules.livemessageevent.interfaces.LiveMessageEventContract
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.proto.Gift
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.protobuf.GiftProtobufExt
import java.util.ArrayList
import java.util.HashMap
import kotlin.Lazy
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener, ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {

    private var mIsScrollOnTutorialView = false

    protected var mEnterLiveModel: EnterLiveModel? = null

    protected val logEventManager: Lazy<LogEventManager> = KoinJavaComponent.inject(LogEventManager::class.java)

    protected var giftAnimationViewModel: GiftAnimationViewModel? = null

    protected var mLiveModel: LiveModel? = null
    protected var mStreamUserID = ""
    protected var mStreamID = ""

    protected val privateMessageModel: Lazy<PrivateMessageViewModel> =
        ViewModelCompat.viewModel(this, PrivateMessageViewModel::class.java)
    protected var giftModelTab: LiveGiftModelsTab? = null
    protected var giftModelTabFilterByRegion: LiveGiftModelsTab? = null
    /* 抽獎 */
    private var luckyDrawExtraPoint: Int = 0
    protected var giftTabFragment: GiftTabFragment? = null

    protected var isTVShow = false

    protected var myUserId: String? = null

    //     直播的多執行緒
    private var mLogicPool: Media17ThreadPool? = null
    private var mRenderPool: Media17ThreadPool? = null
    private var mAnimationPool: Media17ThreadPool? = null

    protected var mLiveMessageEventPresenter: LiveMessageEventContract.LiveMessageEventPresenterV2? = null

    protected val mLiveInteractionViewModel: Lazy<LiveInteractionViewModel> =
        ViewModelCompat.viewModel(this, LiveInteractionViewModel::class.java)

    /**
     * The presenter is destroyed and cleared, so calling this again does nothing.
     */
    private fun releaseLiveMessageEventModule() {
        mLiveMessageEventPresenter?.also {
            it.onDestroy()
            mLiveMessageEventPresenter = null
        }
    }

    /**
     * Each pool is paused, then shut down, then cleared, so a second call does nothing.
     */
    private fun releaseLiveStreamPool() {
        mLogicPool?.also {
            it.pause()
            it.shutdown()
            mLogicPool = null
        }
        mRenderPool?.also {
            it.pause()
            it.shutdown()
            mRenderPool = null
        }
        mAnimationPool?.also {
            it.pause()
            it.shutdown()
            mAnimationPool = null
        }
    }

    private fun removeEmptyGoodTab() {
        try {
            // Only the first GOODS tab is removed. Returning right after removeAt means no index
            // is used after the list shifts. A tab that is not Gifts fails the cast, and that is
            // logged here.
            for (i in 0 until giftModelTab!!.tabs.size) {
                if ((giftModelTab!!.tabs[i] as LiveGiftModelsTab.Gifts).type == LiveGiftModelsTab.GiftModelsTabType.GOODS) {
                    giftModelTab!!.tabs.removeAt(i)
                    return
                }
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    private fun removeEmptyRecentTab() {
        try {
            var i = 0
            // The loop is bounded by giftModelTab, but the checks and removals act on
            // giftModelTabFilterByRegion. The i < size guard keeps the index inside the filtered
            // list as it shrinks.
            while (i < giftModelTab!!.tabs.size) {
                if (i < giftModelTabFilterByRegion!!.tabs.size && (giftModelTabFilterByRegion!!.tabs[i] as LiveGiftModelsTab.Gifts).type == LiveGiftModelsTab.GiftModelsTabType.RECENT) {
                    giftModelTabFilterByRegion!!.tabs.removeAt(i)
                    // Stepping back after a removal makes the next pass re-check the tab that
                    // shifted into slot i, so neighbouring RECENT tabs are all removed.
                    i--
                }
                i++
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    private var mHandDrawCreateGiftDialogFragment: HandDrawCreateGiftDialogFragment? = null
    private val personalEventMap = HashMap<String, CountDownTimer>()

    /**
     * Each timer is cancelled and started again, so it counts its full duration from now. A
     * failure on one key is logged and does not stop the others.
     */
    private fun restartPersonalEventCountDown() {
        if (personalEventMap.size > 0) {
            for (key in personalEventMap.keys) {
                try {
                    personalEventMap[key]!!.cancel()
                    personalEventMap[key]!!.start()
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                }
            }
        }
    }

    private fun sendAllGiftByModel(giftModel: GiftModel, handDrawModel: HandDrawStickerModel?, comboNumber: Int) {
        val isLuckyDrawEnable = isLuckyDrawEnable(giftModel, handDrawModel)
        val giftPoint = Setting.getUserSetting().giftPoint
        if (checkUserHasSufficientGiftPointForSendAll(giftModel, handDrawModel, isLuckyDrawEnable, giftPoint, comboNumber)) {
            if (giftModel!!.isGiftFileExist) {
                // Without a live model, no request is sent and no points are deducted.
                if (mLiveModel == null) {
                    ToastCompat.makeFromText(activity, getString(R.string.can_not_found_live_stream), Toast.LENGTH_SHORT).show()
                    return
                }

                // The group call id is turned into a String for the request.
                apiClient.sendAllGift("" + mLiveModel!!.groupCallInfo.id, giftModel.giftID, object : MultiPartServiceCallback.CallbackWithTraceID<Gift.ResSendAll, SendAllGiftResponseModel> () {
                    override fun onJsonResultWithTraceId(model: SendAllGiftResponseModel?, traceId: String?) {
                        if (model == null) {
                            LogDog.info("send all gift response null data")
                            return
                        }
                        if (!TextUtils.isEmpty(model.senderSysFailedMsg)) {
                            ToastCompat.makeFromText(activity, model.senderSysFailedMsg, Toast.LENGTH_SHORT).show()
                        }

                        var giftMetaModel = model.giftMetaModel
                        // If two entries share a targetGiftID, the later one replaces the earlier
                        // one.
                        var metaMap = HashMap<String, GiftMetaModel>()
                        if (giftMetaModel != null) {
                            for (i in 0 until giftMetaModel!!.size) {
                                var metaModel = giftMetaModel!!.get(i)
                                metaMap[metaModel.targetGiftID] = metaModel
                            }
                        }
                        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GIFT_SEND_MATOMO)) {
                            val tag = GenericLogEventTag.TagBuilder("gift_api_success").prefix("none").keyword("5044c5f5-222a-44b0-89bb-8e42fdc389ad").component(ComponentType.GIFT_ID_TRACE.componentName(), giftModel!!.giftID + "," + traceId).build()
                            GenericLogEventUtils.sendTag(tag)
                        }
                        logEventManager.value!!.logEvent(if (isTVShow) ContentType.SHOW else ContentType.STREAM, mStreamID, giftModel.giftID, mStreamUserID, giftModel.point.toString(), "sendAllStreamerGift")
                        // Cost per send is the gift price plus luckyDrawExtraPoint when the lucky
                        // draw applies, or the hand-drawn sticker's totalPoint when one is given.
                        // It is multiplied by comboNumber. For example, price 10, extra 5 and
                        // combo 3 deduct 45, so a balance of 100 becomes 55.
                        val cost = if (handDrawModel == null) (if (isLuckyDrawEnable) giftModel.point + luckyDrawExtraPoint else giftModel.point) else handDrawModel.totalPoint
                        // The balance is read again here instead of reusing giftPoint from before
                        // the request, so any change made while the call was in flight is kept.
                        // The deduction is local and does not use the response total.
                        val newPoint = Setting.getUserSetting().giftPoint - cost * comboNumber
                        Setting.getUserSetting().setGiftPoint(newPoint)
                        // The gift tab is updated only while it is attached. onPointChanged runs
                        // either way.
                        giftTabFragment?.takeIf { it.isAdded }?.changeGiftPoint(newPoint)
                        onPointChanged(newPoint)
                        this@LiveInteractionFragment.privateMessageModel.value.onPmNotify(model.pmNotif)
                        // Only the JSON path passes the response totalPoint on to
                        // handleGiftResponse.
                        handleGiftResponse(giftModel, ArrayList(model.giftIDs), metaMap, false, traceId, model.totalPoint.toLong())
                        // The drawing board is re-enabled only after a successful response.
                        // onError disables it.
                        mHandDrawCreateGiftDialogFragment?.takeIf { it.isShowing() }?.setBoardEnabled(true)
                    }

                    override fun onProtoResultWithTraceId(response: Gift.ResSendAll?, traceId: String?) {
                        if (response === null) {
                            LogDog.info("send all gift response null data")
                            return
                        }
                        if (!TextUtils.isEmpty(response.senderSysFailedMsg)) {
                            ToastCompat.makeFromTextStyled(activity, response.senderSysFailedMsg, Toast.LENGTH_SHORT, 0).show()
                        }

                        var metaMap = HashMap<String, GiftMetaModel>()
                        for (meta in response.giftMetasList) {
                            val model = GiftProtobufExt.toGiftMetaModel(meta)
                            metaMap[meta.targetGiftID] = model
                        }

                        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GIFT_SEND_MATOMO)) {
                            val tag = GenericLogEventTag.TagBuilder("gift_api_success").prefix("none").keyword("5044c5f5-222a-44b0-89bb-8e42fdc389ad").component(ComponentType.GIFT_ID_TRACE.componentName(), giftModel!!.giftID + "," + traceId).build()
                            GenericLogEventUtils.sendTag(tag)
                        }
                        logEventManager.value!!.logEvent(if (isTVShow) ContentType.SHOW else ContentType.STREAM, mStreamID, giftModel.giftID, mStreamUserID, giftModel.point.toString(), "sendAllStreamerGift")
                        // Same cost rule as the JSON path: price, plus the lucky-draw extra when
                        // enabled, or the hand-drawn totalPoint, times comboNumber.
                        val cost = if (handDrawModel == null) (if (isLuckyDrawEnable) giftModel.point + luckyDrawExtraPoint else giftModel.point) else handDrawModel.totalPoint
                        val newPoint = Setting.getUserSetting().giftPoint - cost * comboNumber
                        Setting.getUserSetting().setGiftPoint(newPoint)
                        giftTabFragment?.takeIf { it.isAdded }?.changeGiftPoint(newPoint)
                        onPointChanged(newPoint)
                        privateMessageModel.value.onPmNotify(response.pmNotif)
                        // The proto path calls handleGiftResponse without a total point value.
                        handleGiftResponse(giftModel, ArrayList(response.giftIDsList), metaMap, false, traceId)
                        mHandDrawCreateGiftDialogFragment?.takeIf { it.isShowing() }?.setBoardEnabled(true)
                    }

                    override fun onError(t: Throwable?, errorResponse: ResponseError?) {
                        // Server error codes are mapped to toasts only while the activity is
                        // alive. Codes not listed show nothing. Without an error body, the
                        // throwable message is shown, or empty text if it has none.
                        if (errorResponse?.errorResponse !== null && activity != null && !activity!!.isFinishing) {
                            if (errorResponse.errorResponse!!.errorCode == 16) {
                                // Code 16 shows the locally stored balance, not a value from the
                                // response.
                                val point: Long = Setting.getUserSetting().getGiftPoint()
                                ToastCompat.makeFromTextStyled(activity, getString(R.string.gift_point_not_enough, "" + point), Toast.LENGTH_SHORT, 0).show()
                            } else if (errorResponse.errorResponse!!.errorCode == 32) {
                                ToastCompat.makeFromTextStyled(activity, getString(R.string.error_server_unknown), Toast.LENGTH_SHORT, 0).show()
                            } else if (errorResponse.errorResponse!!.errorCode == 10000) {
                                ToastCompat.makeFromTextStyled(activity, getString(R.string.no_sender_meta_in_gift_response), Toast.LENGTH_SHORT, 0).show()
                            } else if (errorResponse.errorResponse!!.errorCode == 25000) {
                                ToastCompat.makeFromTextStyled(activity, getString(R.string.no_gift_in_server), Toast.LENGTH_SHORT, 0).show()
                            }
                        } else if (t !== null) {
                            val str = t.message
                            ToastCompat.makeFromTextStyled(activity, str ?: "", Toast.LENGTH_SHORT, 0).show()
                        }
                        mHandDrawCreateGiftDialogFragment?.takeIf { it.isShowing() }?.setBoardEnabled(false)
                    }
                })
            } else {
                // If the gift file is missing, a download starts and nothing is sent or charged.
                // Any failure here is swallowed.
                try {
                    LogDog.info("[sendgift] file not success")
                    AppLogic.getInstance().downloadGift(giftModel)
                    ToastCompat.makeFromTextStyled(activity, getString(R.string.download_gift_begin), Toast.LENGTH_SHORT, 0).show()
                } catch (ex: Exception) {
                }
            }
        } else {
            // The drawing board is disabled whenever the point check fails, before any dialog is
            // shown.
            mHandDrawCreateGiftDialogFragment?.takeIf { it.isShowing() }?.setBoardEnabled(false)
            // With the lucky draw on, a price above the balance leads to the purchase flow. If the
            // base price is affordable and only the extra point is not, the lucky-draw dialog is
            // shown instead.
            if (isLuckyDrawEnable) {
                if (giftModel.point > giftPoint!!) {
                    checkBlacklistBeforeShowGiftPurchaseDialog()
                } else {
                    showLuckyDrawInsufficientPointDialog()
                }
            } else {
                checkBlacklistBeforeShowGiftPurchaseDialog()
            }
        }
    }

    private fun sendGiftButtonMatomoEvent() {
        // Group calls and plain live streams log the gift button under different prefixes. Only
        // the live-stream branch also calls LogEventUtil.
        mLiveModel?.takeIf { it.groupCallInfo != null }?.run {
            logViewWithContext(context, "iv_btn_gift", "giftButton")
            val tag = GenericLogEventTag.TagBuilder("iv_btn_gift").prefix("GroupStream_GroupScreen").keyword("button_giftbox").build()
            GenericLogEventUtils.sendClickTag(tag)
        } ?: run {
            val tag = GenericLogEventTag.TagBuilder("iv_btn_gift").prefix("Livestream_LiveScreen").keyword("button_giftbox").build()
            GenericLogEventUtils.sendClickTag(tag)
            LogEventUtil.logGiftButtonClick()
        }
    }

    private fun sendGiftStatusGenericLogEvent(giftState: GiftState?, giftId: String?) {
        when (giftState) {
            is GiftState.Waiting,
            is GiftState.Downloading -> {
                GenericLogEventUtils.sendClickTag(GenericLogEventTag.TagBuilder("gift_while_download_or_waiting").keyword("button_tab.gift.while.download").prefix("current").component(ComponentType.GIFT.componentName(), giftId).build())
            }
            is GiftState.UnDownload -> {
                GenericLogEventUtils.sendClickTag(GenericLogEventTag.TagBuilder("gift_manual_download").keyword("button_tab.gift.download").prefix("current").component(ComponentType.GIFT.componentName(), giftId).build())
            }
        }
    }

    private fun setActivityCloseListener() {
        val listener = object : ILiveStreamActivityCloseListener {

            override fun onCloseComplete() {
                // Set elsewhere in this class. The tutorial slide is logged only after a close
                // while it is true.
                if (mIsScrollOnTutorialView) {
                    sendGenericLogEvent(
                        context, GenericLogEventTag.TagBuilder("switchTutorial_next_stream_slide")
                            .prefix("LiveScreen_tutorial_switch_mask")
                            .build()
                    )
                }
            }

            override fun onClose(): Boolean {
                try {
                    // This flag is read on every close, before the prompt check, so the || cannot
                    // skip it.
                    val showGuide = consumeBooleanFlag("guest_user_show_live_stream_new_user_guidance")
                    // Returning false follows showing loading and turning off the enter-other-live
                    // prompt. True is returned otherwise, and also on any exception.
                    if (isEnterOtherLivePromptEnable() || showGuide) {
                        mLiveInteractionViewModel.value.showLoading()
                        mEnterLiveModel?.onboard?.apply { enterOtherLivePrompt.setEnable(false) }
                        return false
                    } else if (isEnterOtherLivePromptEnable() && !Setting.getDeviceSetting().isTutorialShown) {
                        mLiveInteractionViewModel.value.showLoading()
                        GenericLogEventUtils.logWithKey(this, "LiveScreen_tutorial_switch_mask")
                        GenericLogEventUtils.clearLogEvents()
                        Setting.getDeviceSetting().isTutorialShown = true
                        mEnterLiveModel?.onboard?.apply { enterOtherLivePrompt.setEnable(false) }
                        return false
                    } else {
                        return true
                    }
                } catch (ex: Exception) {
                    LogDog.logThrowable(ex)
                    return true
                }
            }
        }
        (activity as? LiveStreamBaseInterface)?.addCloseListener(listener)
    }

    private fun showABFocusHint() {
        // The hint is queued at most once per device. The shown flag is set right after queuing,
        // not after it renders.
        if (!Setting.getDeviceSetting().isAbFocusHintShown && ABTestLogic.getInstance().isEnabled) {
            addRenderPool(Runnable { onAbFocusHintRender() })
            Setting.getDeviceSetting().isAbFocusHintShown = true
        }
    }

    private fun showAnimationById(id: String) {
        showAnimationById(id, null)
    }

    private fun showArmySubscriptionAnimationById(id: String, action: OneTimeAnimationEndAction?) {
        // A local copy keeps the null check valid inside the lambda below. Nothing happens when
        // there is no view model.
        val giftAnimationViewModel = giftAnimationViewModel ?: return
        val liveGiftsModel = id.toLiveGiftsModel().also { it.isArmySubscription = true }
        giftAnimationViewModel.enqueueGift(liveGiftsModel)
        // The end action is keyed by the same id and registered after the gift is queued.
        action?.run { giftAnimationViewModel.registerOneTimeAnimationEnd(id, this) }
    }

    private fun showArmyInvitationDialog(invitation: ArmyInvitation) {
        // Returns early when the invited list is empty.
        if (ArrayUtils.isCollectionEmpty(invitation.invitedUserList)) return

        for (info in invitation.invitedUserList) {
            // The dialog is shown at most once, and only if the current user is among the invited
            // users.
            if (myUserId == info.userID) {
                DialogLogic.getInstance().showArmyInvitationDialog(activity, invitation)
                break
            }
        }
    }
}
