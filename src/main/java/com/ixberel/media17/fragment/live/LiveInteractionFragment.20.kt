package com.ixberel.media17.fragment.live

import android.content.DialogInterface
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.model.BaggageModels
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.PollInfoModel
import com.ixberel.media17.model.PullUrlsInfo
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.api.ErrorResponse
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.GuardianInfoPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.model.pubnub.LivePromoteModel
import com.ixberel.media17.model.pubnub.PokeInfo
import com.ixberel.media17.model.pubnub.VoiceMessagePubnub
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.common.model.DayChangeModel
import com.ixberel.media17.modules.gift.model.GiftTabFragmentData
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.groupcall.model.GroupCallChangeRoomPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberStatusPubnub
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.handdrawngift.fragment.HandDrawCreateGiftDialogFragment
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel
import com.ixberel.media17.modules.laborreward.model.LaborRewardRankUpModel
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.live.component.army.LiveArmyViewModel
import com.ixberel.media17.modules.live.model.EnterLiveAPIResult
import com.ixberel.media17.modules.liveroom.interactor.LiveRoomMessageInteractor
import com.ixberel.media17.modules.marquee.model.MarqueeMsg
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.model.PKScore
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageViewerInfoModel
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamergrowth.model.RisingStarPubnubModel
import com.ixberel.media17.modules.videochatstream.interfaces.VideoChatStreamContract
import com.ixberel.media17.view.CommentEditTextView
import org.koin.android.compat.ViewModelCompat

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), LiveStreamBaseInterface.LiveStreamActivityListener, GuestModeOnClickListener,
    PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener, ProfileContract.UserProfileDialogListener {

    enum class HOUR_LEADER_BOARD_TYPE {
        NORMAL,
        GIFT_ONLY,
        SIMPLE_MARQUEE
    }

    interface ILiveStreamActivityCloseListener {
        fun onCloseRequested()

        fun onClose(): Boolean
    }

    interface LiveInteractionFragmentListener {
        fun onPullUrlsUpdated(context: String?, pullUrlsInfo: PullUrlsInfo)

        fun onLiveModelUpdated(liveModel: LiveModel)

        fun onStreamerChanged(userModel: UserModel)

        fun onStreamIdChanged(streamId: Int)

        fun onStreamRoomChanged(roomId: Int)

        fun onLandscapeChanged(isLandscape: Boolean)

        fun onPointUpdated(point: Long)

        fun onStreamStopped()

        fun onVideoChatDisconnected()

        fun onPositionChanged(extraOffsetTop: Float, bottomViewPagerTop: Float)

        fun onVideoViewOnlyChanged(isVideoViewOnly: Boolean)

        fun onVideoChatConnect(chatRoomId: Int, groupCallId: String, myUserId: String, myAnchorId: Int, myOpenId: String, listener: VideoChatStreamContract.VideoChatUserListener)

        fun onLiveStreamEnded(liveModel: LiveModel?, endType: LiveStreamFragment.EndedType)

        fun getStreamerBitmap(): Bitmap
    }

    /**
     * onGiftSendResult is also called locally with success false, code 0, a null response and type
     * "gift_not_ready" when the gift file is not on the device.
     */
    interface SendGiftResultListener {
        fun onGiftSendResult(success: Boolean, giftId: String, code: Int, response: ErrorResponse?, giftType: String?)

        fun onGiftSendStart()
    }

    protected var giftAnimationViewModel: GiftAnimationViewModel? = null
    protected var giftTabFragment: GiftTabFragment? = null
    private var sendGiftResultListener: SendGiftResultListener? = null
    private var mHandDrawCreateGiftDialogFragment: HandDrawCreateGiftDialogFragment? = null
    /**
     * Must be assigned before showUserDialog runs, or the dialog is not shown.
     */
    protected lateinit var myUserId: String
    protected lateinit var myOpenId: String
    protected var mIsVideoChatConnected = false
    protected var mLiveStreamID = 0
    protected var mLiveModel: LiveModel? = null
    /**
     * Read in showUserDialog to pick the clan id, so it must be assigned before any profile dialog
     * is requested.
     */
    protected lateinit var mStreamerUserModel: UserModel
    /**
     * Resolved lazily, so the view model is created on the first .value access inside
     * showUserDialog.
     */
    protected val armyViewModel: Lazy<LiveArmyViewModel> = ViewModelCompat.viewModel(this, LiveArmyViewModel::class.java)
    protected abstract fun getIsInPKStreaming(): Boolean

    protected open val isEnableMarquee: Boolean
        get() = true

    protected open val isEnableAssistant: Boolean
        get() = true

    protected open val isSendGiftToAll: Boolean
        get() = false

    protected open val isEnableLandScapeMode: Boolean
        get() = true

    abstract val shareCountOverThisEntry: Int

    abstract val followCountOverThisEntry: Int

    abstract val liveRoomMessageInteractor: LiveRoomMessageInteractor

    protected open val topLayoutHeight: Int
        get() = 0

    protected var isScreenLandscape: Boolean = false

    protected var isTVShow: Boolean = false

    /**
     * An empty value means the streamer is not known yet, and profile dialogs then open in viewer
     * mode.
     */
    protected var mStreamUserID: String = ""

    /**
     * Same as the full overload with isFromGroupCall false and an empty fatherPage.
     */
    @Synchronized
    open fun showUserDialog(paramType: ProfileContract.ParamType, para: Any, pageCategory: String?) {
        showUserDialog(paramType, para, pageCategory, false, "")
    }

    @Synchronized
    protected open fun showUserDialog(paramType: ProfileContract.ParamType, para: Any, pageCategory: String?, isFromGroupCall: Boolean, fatherPage: String) {
        try {
            var clanID: String? = null

            if (paramType == ProfileContract.ParamType.MODEL) {
                val userModel = para as UserModel
                if (myUserId == userModel.userID) {
                    return
                }
            } else if (paramType == ProfileContract.ParamType.USER_ID) {
                val userID = para as String
                if (myUserId == userID) {
                    return
                }
            } else if (paramType == ProfileContract.ParamType.OPENID) {
                val OpenID = para as String
                if (myOpenId == OpenID) {
                    return
                }
            }

            // Army info is looked up by user id for MODEL and USER_ID, and by open id for OPENID.
            // Other types pass null.
            var armyInfoModel: ArmyInfoModel? = null
            if(paramType == ProfileContract.ParamType.MODEL) {
                armyInfoModel = armyViewModel.value.getArmyInfoByUserId((para as UserModel).userID)
            }else if(paramType == ProfileContract.ParamType.USER_ID) {
                armyInfoModel = armyViewModel.value.getArmyInfoByUserId(para as String)
            }else if (paramType == ProfileContract.ParamType.OPENID) {
                armyInfoModel = armyViewModel.value.getArmyInfoByOpenId(para as String)
            }

            val viewType: String
            // The streamer view needs both ids non-empty and equal, so an unknown streamer id (""
            // by default) always yields the viewer view.
            viewType = if (!TextUtils.isEmpty(myUserId) && !TextUtils.isEmpty(mStreamUserID) && myUserId == mStreamUserID) {
                "view_type_streamer"
            } else {
                "view_type_viewer"
            }

            // Only the first display clan is used. clanID stays null when the streamer has no clan
            // info or an empty list.
            if (mStreamerUserModel.clanInfo != null && mStreamerUserModel.clanInfo.displayClans != null && mStreamerUserModel.clanInfo.displayClans.size > 0) {
                clanID = (mStreamerUserModel.clanInfo.displayClans[0] as UserModel.DisplayClansBean).clanID
            }

            getDialogManager().showUserProfileDialog(
                activity,
                viewType,
                clanID,
                armyInfoModel,
                mLiveModel,
                true,
                false,
                "" + mLiveStreamID,
                paramType,
                para,
                pageCategory,
                isFromGroupCall,
                fatherPage,
                isEnableAssistant,
                this,
                getIsInPKStreaming()
            )
        } catch (e: Exception){
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Ignores a request for the stream already shown. While a video chat is connected, switching
     * is refused with a toast. The page only changes when the host activity implements
     * LiveStreamBaseInterface.
     */
    protected open fun openPIPView(streamID: Int) {
        if (mLiveStreamID == streamID) {
            return
        }

        if (mIsVideoChatConnected) {
            showVideoChatToast(getString(R.string.toast_live_stream_video_chat_connect))
            return
        }

        if (activity is LiveStreamBaseInterface) {
            (activity as LiveStreamBaseInterface).selectPage(streamID)
        }
    }

    protected open fun onRedEnvelopeClick(redEnvelope: RedEnvelopeModel) {}

    override fun onRoomChanged() {}

    override fun onPageSelected(position: Int) {}

    override fun onOpenPIPView() {}

    protected open fun onSuccessEnterLiveStream(enterLiveModel: EnterLiveModel) {}

    protected open fun onLiveStreamInfoUpdated(liveStreamID: Int, liveModel: LiveModel, isInvalidate: Boolean) {}

    protected abstract fun liveStreamInfoChangeFromPubnub()

    protected open fun refreshStreamerEvent() {}

    protected open fun refreshMusicInfo() {}

    protected open fun changeGiftPoint(gold: Long) {}


    /**
     * Does nothing for a null gift. The point check runs before the file check, so a buyer short
     * on points gets the purchase flow even when the gift file is also missing.
     */
    internal fun sendGiftByModel(giftModel: GiftModel?,
                                 stickerModel: HandDrawStickerModel?,
                                 targetUserModel: UserModel?,
                                 targetUserId: Int,
                                 isFromGiftBar: Boolean) {
        if (giftModel == null) {
            return
        }

        val isLuckyDrawEnable = isLuckyDrawEnable(giftModel, stickerModel)

        // The balance is read once and used both for the point check and for choosing the dialog
        // when that check fails.
        val userPoint = Setting.getUserSetting().getUserPoint()

        if (checkUserHasSufficientGiftPoint(giftModel, stickerModel, isLuckyDrawEnable, userPoint, isFromGiftBar)) {
            if (giftModel.isGiftFileExist) {
                if (mLiveModel == null) {
                    ToastCompat.makeFromText(activity, getString(R.string.error_cant_send_gift2), Toast.LENGTH_SHORT).show()
                    return
                }
                // A targetUserId of 0 means no explicit target room, so the default send-gift room
                // is used instead.
                var roomId = targetUserId
                if (targetUserId == 0) {
                    roomId = getSendGiftRoomId()
                }
                var targetUser: String
                // A null target model and a model with an empty userID both fall back to the
                // default receiver.
                if (targetUserModel == null) {
                    targetUser = getSendGiftUserId()
                } else if (TextUtils.isEmpty(targetUserModel.userID)) {
                    targetUser = getSendGiftUserId()
                } else {
                    targetUser = targetUserModel.userID
                }

                // mLiveModel was checked non-null just above. The result callback passes the gift,
                // sticker and lucky-draw flag on, so the response handler sees the same values the
                // request used.
                ApiManager.sendGift(
                    roomId,
                    mLiveModel!!.groupCallId,
                    targetUser,
                    giftModel.giftID,
                    isLuckyDrawEnable,
                    stickerModel
                ) { success, needSyncGift, giftMetaModelHashMap, groupCallId, groupCallType, point, code, response -> onSendGiftResponse(giftModel, stickerModel, isLuckyDrawEnable, success, needSyncGift, giftMetaModelHashMap, groupCallId, groupCallType, point, code, response) }
            } else {
                // The gift asset is not on the device. The listener hears a failure with code 0,
                // no error response and type "gift_not_ready", a download starts, and the user is
                // told to retry. Exceptions here are dropped without logging.
                try {
                    LogDog.instance.info("[sendgift] file not success")
                    if (sendGiftResultListener != null) {
                        sendGiftResultListener!!.onGiftSendResult(false, giftModel.giftID, 0, null, "gift_not_ready")
                    }
                    AppLogic.getInstance().downloadGift(giftModel)
                    ToastCompat.makeFromTextStyled(activity, getString(R.string.giftbox_selectgift_file_not_ready), Toast.LENGTH_SHORT, 0).show()
                }catch (e: Exception){
                }
            }
        } else {
            // Disables the hand-drawn gift board while the purchase or lucky-draw dialog is up,
            // but only if that dialog is currently showing.
            val handDrawCreateGiftDialogFragment = mHandDrawCreateGiftDialogFragment
            if (handDrawCreateGiftDialogFragment != null && handDrawCreateGiftDialogFragment.isDialogShowing) {
                handDrawCreateGiftDialogFragment.setBoardEnabled(false)
            }
            // For a lucky draw, a balance below the gift's own price leads to the purchase dialog.
            // If the balance covers the price but the check still failed, the lucky-draw shortfall
            // dialog is shown instead.
            if (isLuckyDrawEnable) {
                if (giftModel.point > userPoint) {
                    checkBlacklistBeforeShowGiftPurchaseDialog()
                } else {
                    showLuckyDrawInsufficientPointDialog()
                }
            } else {
                checkBlacklistBeforeShowGiftPurchaseDialog()
            }
        }
    }

    protected open fun onReceivedGroupCallChangeRoom(groupCallChangeRoomPubnub: GroupCallChangeRoomPubnub) {}

    protected open fun onReceivedGroupCallMemberStatusUpdated(groupCallMemberStatusPubnub: GroupCallMemberStatusPubnub) {}

    protected open fun handleEnterLiveGroupCallInfo(groupCallInfo: GroupCallInfo) {}

    /**
     * Pokes are skipped entirely in TV-show mode.
     */
    private fun showStreamerPokeAnimation(pokeInfo: PokeInfo?) {
        if (isTVShow) {
            return
        }

        try {
            if (pokeInfo != null) {
                // When doRePokeCheck returns true the poke is not shown at all.
                if (doRePokeCheck(pokeInfo)) {
                    return
                }
            }

            // The poke is played through the gift pipeline, using a locally built GiftModel with
            // fixed asset names instead of one from the gift list. A null pokeInfo fails at the !!
            // below and ends in the catch, so nothing is shown.
            val giftModel = GiftModel()
            giftModel.giftID = "poke"
            giftModel.numOfImages = 90
            giftModel.point = pokeInfo!!.pokeExtInfo.point
            giftModel.archiveFileName = "poke.zip"
            giftModel.frameDuration = 40
            giftModel.webpFilename = "poke"
            giftModel.zipPNGFilename = "poke"
            giftModel.animationID = pokeInfo.animationID

            val liveGiftsModel = LiveGiftsModel()
            liveGiftsModel.giftInfo = giftModel
            // The gift's user is set to the current user's open id only, with no other profile
            // fields.
            val user = UserModel()
            user.openID = myOpenId
            liveGiftsModel.userInfo = user
            liveGiftsModel.pokeInfo = pokeInfo

            // In landscape the poke is shown as a dialog instead of a gift animation
            if (isScreenLandscape) {
                if (liveGiftsModel.pokeInfo != null) {
                    // Type 1 opens the newbie streamer info dialog for the poke's sender. All
                    // other types use the poke dialog for the current stream.
                    if (liveGiftsModel.pokeInfo.type == 1) {
                        showNewBieStreamerInfoDialog(ProfileContract.ParamType.USER_ID, liveGiftsModel.pokeInfo.sender.userID, "", liveGiftsModel)
                    } else {
                        showPokeDialog(liveGiftsModel, mLiveStreamID)
                    }
                }
            } else {
                // Without an animation view model the portrait poke is silently dropped.
                if (giftAnimationViewModel != null) {
                    liveGiftsModel.giftToken = -1L
                    giftAnimationViewModel!!.showGiftAnimation(liveGiftsModel)
                }
            }
        }catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

    }

    protected open fun avatarGiftHolderIsAvailable() : Boolean {
        return false
    }

    /**
     * Updates the stored total point, then delegates to the five-argument handler.
     */
    private fun handleGiftResponse(giftModel: GiftModel?, needSyncGift: ArrayList<String>,
                                   giftMetaModelHashMap: HashMap<String, GiftMetaModel>,
                                   isFree: Boolean, chatRoomId: String?, totalPoint: Long) {
        if (mLiveModel != null) {
            // The gift tab is told only when the total rises, but the model always takes the new
            // value. Example: stored 500, response 480, so the tab keeps 500 and the model becomes
            // 480. pmInfo must be non-null here.
            if (giftTabFragment != null && totalPoint > mLiveModel!!.pmInfo.totalPoint) {
                giftTabFragment!!.updateTotalPoint(totalPoint)
            }
            mLiveModel!!.pmInfo.totalPoint = totalPoint
        }

        handleGiftResponse(giftModel, needSyncGift, giftMetaModelHashMap, false, chatRoomId)
    }

    protected open fun shouldShowGiftHighlightComment(): Boolean {
        return true
    }

    protected open fun onSuccessSendFollowUser(who: AppLogic.FollowPressType) {}

    protected open fun onSuccessSendToFollowStreamer(isToFollowStreamer: Boolean) {}

    open fun syncGiftPoint() {}

    protected open fun onReceivedLaborRewardRankUp(model: LaborRewardRankUpModel) {}

    protected open fun notifyGiftStatesChanged() {}

    protected open fun updateVoteOptionFromGift(optionsBean: PollInfoModel.OptionsBean) {}

    protected open fun onReceivedMarqueeMsg(marqueeMsg: MarqueeMsg) {}

    protected open fun onReceivedRisingStarStatusChanged(model: RisingStarPubnubModel) {}

    protected open fun onReceivedPKActionUpdated(pkModel: PKModel) {}

    protected open fun onReceivedPKScore(pkScore: PKScore) {}

    protected open fun onReceivedArmyLiveStreamPromotion(livePromoteModel: LivePromoteModel) {}

    protected open fun receivedVoiceMessage(displayUserPubnub: DisplayUserPubnub, voiceMessagePubnub: VoiceMessagePubnub) {}

    protected open fun updateUserInQueue() {
    }

    protected open fun receivedPoll(pollInfoModel: PollInfoModel) {}

    protected open fun updateLeagueInfo(leagueInfo: UserModel.LeagueInfo) {}

    protected open fun onSnackButtonClick() {}

    protected open fun setupIsShowSnack() {
    }

    protected open fun onReceivedDayChange(dayChangeModel: DayChangeModel) {}

    protected open fun acceptInviteType(inviteType: Int) {}

    protected open fun avatarGiftHolderHide() {}

    protected open fun avatarGiftHolderShow(liveGiftsModel: LiveGiftsModel) {}

    protected open fun cancelRaiseHandFormReject() {}

    protected abstract fun checkBottomNeedShowInteractionFragment(event: MotionEvent, offset: Int): Boolean

    protected abstract fun checkIsShowBaggageMissionComment()

    protected abstract fun checkIsShowGuardianPromotionComment(isShow: Boolean)

    protected open fun checkNameCardShortcutComment() {}

    protected abstract fun clearEnterAnimation()

    protected abstract fun currentPage(): Int

    protected abstract fun dismissMoreDialog()

    protected abstract val guardianUserId: String

    protected abstract fun handleFollowOnlyCommentError(isFollowOnly: Boolean, followDuration: Int)

    protected abstract fun handleReceivedNewCommentForCommentTag(liveCommentPubnub: LiveCommentPubnub)

    protected abstract fun hideEditCommentLayout()

    protected abstract fun hideGoodTab(): Boolean

    protected open fun initAvatarGiftHolder() {}

    protected open fun initModuleInternal() {}

    protected open fun initViewModelInstance() {}

    protected abstract fun isCommentEditTextViewStickerMenuShow(): Boolean

    protected abstract fun isInBottomContentPager(event: MotionEvent): Boolean

    protected abstract fun isInDefaultCommentLayout(event: MotionEvent): Boolean

    protected abstract fun isMessageEditLayoutNeedSkipTouchListener(event: MotionEvent): Boolean

    override fun normalClick(view: View) {}

    override fun onPermissionDenied(action: PermissionAction, isNeverAskAgain: Boolean) {}

    protected open fun onPointChanged(point: Long) {}

    protected abstract fun pressToWriteComment()

    protected abstract fun receivedGuardianNewOwner(displayUserPubnub: DisplayUserPubnub, guardianInfoPubnub: GuardianInfoPubnub)

    protected abstract fun restoreCommentEditTextView()

    protected open fun sendGuestButtonClickEvent(buttonName: String, page: String) {}

    protected abstract fun setBottomViewPagerHeight(height: Int)

    protected abstract fun setCommentEditText(commentType: CommentEditTextView.CommentType, text: String)

    protected abstract fun setCommentEditText(text: String)

    protected abstract fun setCommentListVisibility(visibility: Int)

    protected abstract fun setCommentTagVisibility(visibility: Int)

    protected abstract fun setDefaultCommentView(isDefault: Boolean)

    protected abstract fun setEditCommentLayoutVisibility(visibility: Int)

    protected abstract fun setIsShowVideoViewOnly(isVideoViewOnly: Boolean)

    protected abstract fun setPagerSwipeEnable(enable: Boolean)

    abstract fun setStreamMute(mute: Boolean)

    protected abstract fun setWelcomeMessage(message: String)

    protected abstract fun showEditCommentLayout()

    protected abstract fun showGiftBoxFragment(isShow: Boolean)

    protected abstract fun showGiftDialogByBaggageContainerClicked()

    protected abstract fun showGiftTabFragment(
        giftModelsTab: LiveGiftModelsTab,
        isLandscape: Boolean,
        isBigMode: Boolean,
        roomId: Int,
        selectedPosition: Int,
        tabIndex: Int,
        clickListener: GiftTabFragment.GiftTabFragmentClickListener,
        isFromBaggage: Boolean,
        giftType: Int,
        giftModelMap: HashMap<String, GiftModel>,
        selectedGiftId: String?,
        viewerInfoModel: PrivateMessageViewerInfoModel?,
        baggageModels: BaggageModels?,
        sourcePage: String?,
        limitedGoodsGiftTab: LimitedGoodsGiftTabImpl?,
        tabFragmentData: GiftTabFragmentData?
    ): GiftTabFragment

    protected abstract fun showGiftTabFragment(
        giftModelsTab: LiveGiftModelsTab,
        isLandscape: Boolean,
        isBigMode: Boolean,
        roomId: Int,
        selectedPosition: Int,
        tabIndex: Int,
        isFromBaggage: Boolean,
        giftModelMap: HashMap<String, GiftModel>,
        selectedGiftId: String?,
        clickListener: GiftTabFragment.GiftTabFragmentClickListener,
        dismissListener: DialogInterface.OnDismissListener?,
        viewerInfoModel: PrivateMessageViewerInfoModel?,
        baggageModels: BaggageModels?,
        sourcePage: String?,
        limitedGoodsGiftTab: LimitedGoodsGiftTabImpl?,
        tabFragmentData: GiftTabFragmentData?
    ): GiftTabFragment

    protected abstract fun showMarketplaceStatusAnimation(tokenModel: I18TokenModel)

    protected abstract fun showUnlockAllGiftTabToast()

    protected abstract fun showUserAnimation(liveEnterPubnub: LiveEnterPubnub, isSelf: Boolean)

    protected abstract fun syncAlreadySharedTo17(userId: String, count: Int)

    abstract fun syncCommentSticker(sticker: String)

    abstract fun syncEnterLiveStream()

    abstract fun syncLiveStream(enterLiveAPIResult: EnterLiveAPIResult)

    protected abstract fun syncLiveUserInfo(userId: String)

    protected open fun tryShowPKRuleHint() {}

    protected abstract fun trySwipeLiveBottomPagerToMissionPage(): Boolean

    protected open fun updateBarrageInfo() {}

    protected abstract fun updateCommentListView(commentList: ArrayList<*>)

    protected abstract fun updateCommentTagView()

    protected abstract fun updateGiftModelComboTime(giftModel: GiftModel)

    protected abstract fun updateGiftModelMetaData(giftModel: GiftModel, giftMetaModel: GiftMetaModel)

    protected abstract fun updateStreamerBitmap(bitmap: Bitmap?)

}
