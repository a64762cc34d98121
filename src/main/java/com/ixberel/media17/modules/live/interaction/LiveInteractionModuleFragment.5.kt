package com.ixberel.media17.modules.live.interaction

import android.view.View
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.main.dialog.UserGuideMaskDialog
import com.ixberel.media17.model.GeneralCommentModel
import com.ixberel.media17.modules.laborreward.interfaces.LaborRewardContract
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxFragment
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftCommentActionParameter
import com.ixberel.media17.modules.live.component.snack.SnackState
import com.ixberel.media17.modules.live.viewmodel.registerBaseLiveParameterAndMessage
import com.ixberel.media17.modules.live.viewmodel.registerLiveParameterAndMessage
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.monster.utils.HitPointUtil
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.RegionUtils
import com.ixberel.media17.view.LinearSlideLayout
import kotlinx.coroutines.delay

abstract class LiveInteractionModuleFragment : LiveInteractionBaseModuleFragment() {

    private var tutorialDialog: UserGuideMaskDialog? = null
    private var giftBoxFragment: GiftBoxFragment? = null

    // Binds the component view models to the shared live interaction view model and
    // subscribes to their live data, routing each event to the matching fragment action.
    override fun initViewModel() {
        super.initViewModel()

        // With no live model, neither the stream id nor the model is set on the shared view model.
        mLiveModel?.let {
            liveInteractionViewModel.value.setLiveStreamId(it.liveStreamID)
            liveInteractionViewModel.value.setLiveModel(it)
        }
        // Every component view model is registered before any observer below is attached. The
        // limited-goods view model uses the base registration and is passed directly rather than
        // through value.
        registerLiveParameterAndMessage(liveInteractionViewModel.value, getRockAreaViewModel())
        registerLiveParameterAndMessage(liveInteractionViewModel.value, getEnergyRankViewModel())
        registerLiveParameterAndMessage(liveInteractionViewModel.value, getLiveStreamerGrowthViewModelV2())
        registerLiveParameterAndMessage(liveInteractionViewModel.value, getCampaignViewModel())
        registerLiveParameterAndMessage(liveInteractionViewModel.value, getPurchaseEventViewModel())
        registerLiveParameterAndMessage(liveInteractionViewModel.value, getMarqueeViewModel())
        registerLiveParameterAndMessage(liveInteractionViewModel.value, getRedEnvelopeViewModel())
        registerLiveParameterAndMessage(liveInteractionViewModel.value, getIapPromotionViewModel())
        registerLiveParameterAndMessage(liveInteractionViewModel.value, getShareViewModel())
        registerLiveParameterAndMessage(liveInteractionViewModel.value, getBottomViewModel())
        registerLiveParameterAndMessage(liveInteractionViewModel.value, getMessageViewModel())
        registerLiveParameterAndMessage(liveInteractionViewModel.value, getSnackViewModel())
        registerLiveParameterAndMessage(liveInteractionViewModel.value, barrageViewModel.value)
        registerLiveParameterAndMessage(liveInteractionViewModel.value, giftViewModel.value)
        registerLiveParameterAndMessage(liveInteractionViewModel.value, muteViewModel.value)
        registerLiveParameterAndMessage(liveInteractionViewModel.value, baggageViewModel.value)
        registerLiveParameterAndMessage(liveInteractionViewModel.value, getMonsterViewModel())
        registerLiveParameterAndMessage(liveInteractionViewModel.value, getPkViewModel())
        registerLiveParameterAndMessage(liveInteractionViewModel.value, getLeaderBoardViewModel())
        registerLiveParameterAndMessage(liveInteractionViewModel.value, privateMessageModel.value)
        registerLiveParameterAndMessage(liveInteractionViewModel.value, followNotificationViewModel.value)
        // Unlike the others, this view model goes through the base registration function.
        registerBaseLiveParameterAndMessage(liveInteractionViewModel.value, limitedGoodsGiftViewModel)

        // In guest mode no observer is attached, so purchase-event stickers are never refreshed
        // from live model updates.
        if(!isGuestMode) {
            liveInteractionViewModel.value.getLiveModelEvent().observe(viewLifecycleOwner, observerKt { liveModel->
                getPurchaseEventViewModel().setPurchaseEventStickers(liveModel.getPurchaseEventStickerList())
            })
        }

        getLiveGameViewModel().getSendTippingGiftEvent().observe(viewLifecycleOwner, observerKt { gift ->
            sendTippingGift(gift)
        })

        liveInteractionViewModel.value.getSendGiftByIdEvent().observe(viewLifecycleOwner, observerKt { giftId ->
            giftViewModel.value.findGiftById(giftId)?.let {
                sendGiftByModel(it)
            }
        })

        getLiveGameViewModel().getSendGiftByIdEvent().observe(viewLifecycleOwner, observerKt { giftId ->
            giftViewModel.value.findGiftById(giftId)?.let {
                sendGiftByModel(it)
            }
        })

        // Only the most recent listener is kept; each emission overwrites the previous one.
        getLiveGameViewModel().getSendGiftResultListenerEvent().observe(viewLifecycleOwner, observerKt { listener ->
            sendGiftResultListener = listener
        })

        liveInteractionViewModel.value.getEnterLiveSuccessEvent().observe(viewLifecycleOwner, observerKt {
            activityViewModel.value.setEnterLiveResult(it)

            handleSyncEnterLiveStreamSuccess(it.liveStreamId, it.colorCode, it.streamerRegion, it.enterLiveModel)
            // 重整monster info
            it.enterLiveModel?.let { enterLiveModel ->
                enterLiveModel.monsterInfo?.let { mInfo->
                    getMonsterViewModel().updateMonsterInfo(mInfo)
                }
            }
            // The chat CTA view is updated only when the setting enables it.
            if(Setting.getInstance().isChatCtaEnabled()){
                updateChatCTAView()
            }
        })
        liveInteractionViewModel.value.getEnterLiveErrorEvent().observe(viewLifecycleOwner, observerKt {
            handleEnterLiveError(it)
        })
        liveInteractionViewModel.value.getFetchKeepAliveEvent().observe(viewLifecycleOwner, observerKt {
            onFetchKeepAlive()
        })
        liveInteractionViewModel.value.getKeepAliveSuccessEvent().observe(viewLifecycleOwner, observerKt {
            // The pair is passed in reverse order: second, then first. Keep this order if the
            // event's pair type changes.
            handleSyncKeepAliveSuccess(it.second, it.first)
        })
        liveInteractionViewModel.value.getKeepAliveFailEvent().observe(viewLifecycleOwner, observerKt {
            handleSyncKeepAliveFail(it)
        })
        liveInteractionViewModel.value.getLiveStreamInfoSuccessEvent().observe(viewLifecycleOwner, observerKt {
            handleSyncLveStreamInfoSuccess(it.first.liveStreamID, it.first, it.second)
        })
        liveInteractionViewModel.value.getLiveUserInfoSuccessEvent().observe(viewLifecycleOwner, observerKt {
            handleSyncLiveUserInfoSuccss(it)
        })

        liveInteractionViewModel.value.getOpenPipViewEvent().observe(viewLifecycleOwner, observerKt {
            openPIPView(it)
        })

        liveInteractionViewModel.value.getShowArmyOrganizationEvent().observe(viewLifecycleOwner, observerKt {
            showArmyOrganizationDialogFragment()
        })

        liveInteractionViewModel.value.getShowGuardianDialogEvent().observe(viewLifecycleOwner, observerKt {
            showGuardianDialog(it)
        })

        liveInteractionViewModel.value.getShowUserDialogEvent().observe(viewLifecycleOwner, observerKt {
            showUserDialog(it.type, it.param, it.replyMsg)
        })

        liveInteractionViewModel.value.getShowStreamerInfoEvent().observe(viewLifecycleOwner, observerKt {
            showStreamerInfoDialog(it)
        })

        liveInteractionViewModel.value.getShowGuardianCommentEvent().observe(viewLifecycleOwner, observerKt {
            RockAreaPresenterImplshowGuardianComment(it)
        })

        liveInteractionViewModel.value.getShowArmyInstructionEvent().observe(viewLifecycleOwner, observerKt {
            showArmyInstructionDialogFragment()
        })

        liveInteractionViewModel.value.getShowGiftDialogEvent().observe(viewLifecycleOwner, observerKt {
            showGiftDialog()
        })

        liveInteractionViewModel.value.getSnackClickEvent().observe(viewLifecycleOwner, observerKt {
            // The comparison is against false, so a null value does not dismiss. The countdown
            // check below runs in every case, including right after a dismiss.
            if (it == false) {
                getSnackViewModel().dismissSnack()
            }
            if(getSnackViewModel().getSnackState() == SnackState.COUNTDOWN) {
                getSnackViewModel().showToast(LaborRewardContract.ToastType.FIRST_CLICK)
            }

        })

        liveInteractionViewModel.value.getShowPendingDialogsEvent().observe(viewLifecycleOwner, observerKt {
            // Pending dialogs are prepared and shown only while a context is attached and the flag
            // is true. Prepare must run before show.
            if (context != null && it ) {
                DialogLogic.getInstance().prepareDialogs(activity)
                DialogLogic.getInstance().showDialogs(activity)
            }
        })

        getRockAreaViewModel().getShowArmyOrganizationEvent().observe(viewLifecycleOwner, observerKt {
            showArmyOrganizationDialogFragment()
        })
        getRockAreaViewModel().getShowGuardianDialogEvent().observe(viewLifecycleOwner, observerKt {
            showGuardianDialog(it)
        })
        getRockAreaViewModel().getShowUserDialogEvent().observe(viewLifecycleOwner, observerKt {
            showUserDialog(it)
        })

        getSnackViewModel().getShowGiftPurchaseEvent().observe(viewLifecycleOwner, observerKt {
            showGiftPurchaseDialog()
        })

        getSnackViewModel().getSuperFanLevelUpEvent().observe(viewLifecycleOwner, observerKt { newLevel ->
            val upLevelTxt = requireContext().getString(2131893144, newLevel.toString())
            getMessageViewModel().addComment(GeneralCommentModel.createSuperFanLevelUpMessage(requireContext(), upLevelTxt))
        })

        getSnackViewModel().getSuperFanAnimationEvent().observe(viewLifecycleOwner, observerKt { animationID ->
            showSuperFanLevelUpAnimation(animationID)
            // The same animation id drives both the level-up view and the gift animation. The
            // snack view model is told when playback ends.
            giftAnimationViewModel.playAnimation(animationID){
                getSnackViewModel().onSuperFanAnimationEnd()
            }
        })
        getMessageViewModel().getShowPinCommentUsersEvent().observe(viewLifecycleOwner, observerKt { uidList ->
            showPinCommentUserListDialog(uidList)
        })

        // This is passed as a lambda, so the parameters are read each time the view model invokes
        // it, not once at registration.
        liveInteractionViewModel.value.setKeepAliveParameterUpdater { updateKeepAliveParameter() }
        liveInteractionViewModel.value.getProgressVisibleEvent().observe(viewLifecycleOwner, observerKt {
            mProgressV?.run {
                visibility = if(it) View.VISIBLE else View.GONE
            }
        })

        getMessageViewModel().getCommentNotificationEvent().observe(viewLifecycleOwner, observerKt {
            getMessageViewModel().addNotificationComment(requireContext().getString(2131890233, it), resources.getColor(2131100822), resources.getDimensionPixelOffset(2131165625))
        })
        getMessageViewModel().getMissionHighlightEvent().observe(viewLifecycleOwner, observerKt {
            getMessageViewModel().addHighlightComment(requireContext().getString(2131888052), resources.getColor(2131099701), resources.getDimensionPixelOffset(2131165625))
        })
        getMessageViewModel().getFollowStreamerEvent().observe(viewLifecycleOwner, observerKt {
            // When the streamer model is null, the string is formatted with an empty open ID.
            getMessageViewModel().addFollowComment(requireContext().getString(2131889577, mStreamerUserModel?.openID ?: ""), resources.getColor(2131100018), resources.getDimensionPixelOffset(2131165625))
        })
        getMessageViewModel().getGuestModeEndEvent().observe(viewLifecycleOwner, observerKt {
            mGuestModeEnhancementPresenter?.onDestroy()
        })
        getMessageViewModel().getShowVoiceMessageEvent().observe(viewLifecycleOwner, observerKt {
            showVoiceMessage()
        })

        getMessageViewModel().getFollowOnlyCommentErrorEvent().observe(viewLifecycleOwner, observerKt {
            handleFollowOnlyCommentError(it.first, it.second)
        })
        barrageViewModel.value.getCommentErrorEvent().observe(viewLifecycleOwner, observerKt {
            // Error code 52001 is passed on as false and every other code as true, so this shares
            // the follow-only handler with a different first argument.
            handleFollowOnlyCommentError(it.first != 52001, it.second)
        })

        liveInteractionViewModel.value.getKeyboardVisibleEvent().observe(viewLifecycleOwner, observerKt {
            getBottomModule()?.binding?.root?.let { rootV->
                rootV.postDelayed({
                    if (it) showKeyboard() else hideKeyboard()
                }, 50)
            }
        })

        liveInteractionViewModel.value.getEditCommentVisibleEvent().observe(viewLifecycleOwner, observerKt {
            if(it){
                showEditCommentLayout()
            }else{
                hideEditCommentLayout()
            }
        })
        liveInteractionViewModel.value.getPressToWriteCommentEvent().observe(viewLifecycleOwner, observerKt {
            pressToWriteComment()
        })
        getMessageViewModel().getPendingMessageEvents().observe(viewLifecycleOwner, observerKt {
            it.forEach { mode->
                mLiveMessageEventPresenter?.handleMessageEvent(mode)
            }
            // The list is cleared after the loop even when the presenter is null, so a batch is
            // handled at most once and is otherwise dropped.
            getMessageViewModel().clearPendingMessageEvents()
        })
        liveInteractionViewModel.value.getHitPointEvent().observe(viewLifecycleOwner, observerKt {
            // The hit point is skipped only when all three hold at once: landscape, video-only
            // view and modified density. Any one of them being false is enough to show it.
            if ((!isScreenLandscape || !isShowVideoViewOnly || !isDensityModified()))
                HitPointUtil.showHitPoint(activity, it.first, it.second)
        })
        subscribeMonsterViewModel()

        liveInteractionViewModel.value.getFilterEmptyGiftTabEvent().observe(viewLifecycleOwner, observerKt {
            filterEmptyGiftTab()
        })
        liveInteractionViewModel.value.getShowGiftDialogByBaggageEvent().observe(viewLifecycleOwner, observerKt {
            showGiftDialogByBaggageContainerClicked()
        })

        liveInteractionViewModel.value.getGoToBaggageMissionEvent().observe(viewLifecycleOwner, observerKt {
            goToBaggageMission()
            // The gift box is dismissed after navigating to the baggage mission. Nothing happens
            // if it is null.
            getGiftBoxFragment()?.dismiss()
        })

        liveInteractionViewModel.value.getRefreshGiftTabEvent().observe(viewLifecycleOwner, observerKt {
            giftTabFragment?.refreshTabs()
        })

        liveInteractionViewModel.value.getLiveStreamUpdateEvent().observe(viewLifecycleOwner, observerKt {
            mLiveStreamViewModel.onLiveStreamUpdate(it)
        })

        liveInteractionViewModel.value.getBindSlideGestureEvent().observe(viewLifecycleOwner, observerKt {

            getCommentsLayout()?.setSlideGestureListener(object : LinearSlideLayout.SlideGestureListener {
                override fun onSlide(dis: Float, toRight: Boolean) {

                }
                override fun onDidSlide(isShow: Boolean, toRight: Boolean) {
                    if (isShow && toRight) {
                        // Runs only for a slide that ends shown and toward the right. The
                        // hit-point end call waits 30 ms on the main dispatcher.
                        main {
                            delay(30)
                            HitPointUtil.hiEnd(binding.root.rootView)
                        }
                    }
                }
                override fun onWillSlide(isShow: Boolean) {

                }
            })
        })

        getMessageViewModel().getForceNoticeCommentEvent().observe(viewLifecycleOwner, observerKt {
            getMessageViewModel().setShowForceNoticeComment(isShowForceNoticeComment)
        })

        // The pair is destructured as name, then id. The name fills the comment text and the id
        // goes to both the log tag and the comment action.
        giftViewModel.value.getLimitGiftPromotionEvent().observe(viewLifecycleOwner, observerKt { (giftName, giftID) ->
            sendLogEvent(GenericLogEventTag.TagBuilder("system.comment_view_limited.gift.promotion")
                .keyword("a7d4cb31-3a97-411b-bb2f-43f4ba8a0b72")
                .component(ComponentType.GIFT.value, giftID)
                .prefix("none")
                .build())
            val promotionTxt = getString(2131890284, giftName)
            getMessageViewModel().addLimitGiftComment(promotionTxt, LimitGiftCommentActionParameter.LimitGiftPromotionCommentActionParameter(giftID))
        })

        giftViewModel.value.getLimitGiftLaunchEvent().observe(viewLifecycleOwner, observerKt { limitGiftPubnubFirst->
            limitGiftPubnubFirst.limitGifts.forEach {
                // Only gifts whose region matches the streamer region are logged and added as
                // comments. A null entry passes a null region to the check, and a missing gift id
                // becomes an empty string.
                if (RegionUtils.isSameRegion(it?.region, mStreamerRegion)) {
                    sendLogEvent(GenericLogEventTag.TagBuilder("system.comment_view_limited.gift.new")
                        .keyword("839eb6d9-21c0-42ab-9eea-af8f6268b4e9")
                        .component(ComponentType.GIFT.value, (it?.gift?.giftID ?: ""))
                        .prefix("none")
                        .build())
                    getMessageViewModel().addLimitGiftComment(AppLogic.getInstance().composeI18nValue(it?.token), LimitGiftCommentActionParameter.LimitGiftLaunchCommentActionParameter((it?.gift?.giftID ?: "")))
                }
            }
        })

        giftViewModel.value.getLimitGiftLowAmountEvent().observe(viewLifecycleOwner, observerKt { limitGiftPubnubFirst->
            limitGiftPubnubFirst.limitGifts.forEach {
                // The same region filter and empty-id fallback apply here as for the launch event.
                if (RegionUtils.isSameRegion(it?.region, mStreamerRegion)) {
                    sendLogEvent(GenericLogEventTag.TagBuilder("system.comment_view_limited.gift.low.amount")
                        .keyword("8b75ab55-98d2-4afa-b2fb-913bc27ca1be")
                        .component(ComponentType.GIFT.value, (it?.gift?.giftID ?: ""))
                        .prefix("none")
                        .build())
                    getMessageViewModel().addLimitGiftComment(AppLogic.getInstance().composeI18nValue(it?.token), LimitGiftCommentActionParameter.LimitGiftAmountCommentActionParameter((it?.gift?.giftID ?: "")))
                }
            }
        })

        giftViewModel.value.getShowGiftDialogEvent().observe(viewLifecycleOwner, observerKt {
            showGiftDialog()
        })

        giftViewModel.value.getClickGiftButtonEvent().observe(viewLifecycleOwner, observerKt {
            onClickGiftButton()
        })

        giftViewModel.value.getLoadingEvent().observe(viewLifecycleOwner, observerKt {
            // This event only hides the progress view. Showing it is driven by the progress
            // visibility event above.
            if (!it) mProgressV?.visibility = View.GONE
        })

        getMissionViewModel().getSyncBaggageEvent().observe(viewLifecycleOwner, observerKt {
            syncBaggage()
        })

        // This is a second observer on the same keep-alive success event. Both observers run on
        // each emission, and this one updates the stream view model only when the first element is
        // non-null.
        liveInteractionViewModel.value.getKeepAliveSuccessEvent().observe(viewLifecycleOwner, observerKt {
            it.first?.let { keepAliveModel->
                mLiveStreamViewModel.updateKeepAlive(keepAliveModel)
            }
        })

        subscribePrivateMessage()

        subscribeGiftBox()

        subscribeGiftBoxLimitedGoods()

        liveInteractionViewModel.value.getTutorialTooltipQueueEvent().observe(viewLifecycleOwner, observerKt {
            // Setting a listener with the same request key replaces the earlier one. Each new
            // queue emission therefore rebinds mask clicks to the latest queue. A missing action
            // reads as 0, so only action 3 advances the tooltips.
            childFragmentManager.setFragmentResultListener("REQUEST_MASK_CLICK", this@LiveInteractionModuleFragment) {_, result->
                if (result.getInt("ARG_MASK_CLICK_ACTION", 0) == 3) {
                    // The dismiss call is guarded by isAdded and uses dismissAllowingStateLoss, so
                    // a click after state is saved does not throw.
                    if (getTutorialDialog()?.isAdded == true) {
                        getTutorialDialog()?.dismissAllowingStateLoss()
                    }
                    showNextTutorialTooltip(it)
                }
            }
            // The first tooltip is shown at once; later ones advance only through the mask-click
            // result above.
            showNextTutorialTooltip(it)
        })
    }
}
