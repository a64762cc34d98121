package com.ixberel.media17.fragment.live

import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.KeepAliveModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.OnBoardModel
import com.ixberel.media17.model.PullUrlsInfo
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.celebratenewyear.view.CelebrateNewYearLayout
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.guestmode.GuestModeEnhancementImpl
import com.ixberel.media17.modules.guestmode.interfaces.GuestModeEnhancementContract
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.live.component.army.LiveArmyViewModel
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.livemessageevent.interfaces.LiveMessageEventContract
import com.ixberel.media17.modules.liveroom.utils.PullStreamReconnectConfigManager
import com.ixberel.media17.modules.newuser.dialog.NewUserGiftDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.performance.FirebasePerformanceTracer
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView
import kotlin.Lazy
import org.koin.android.compat.ViewModelCompat

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener,
        LiveStreamBaseInterface.LiveStreamActivityListener, ProfileContract.UserProfileDialogListener,
        PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {

    protected var isKeyboardVisible: Boolean = false
    protected var isGuestMode: Boolean = false
    protected var myOpenId: String? = null
    protected var myUserId: String? = null
    private var myPicture: String? = null
    protected var mRootV: FrameLayout? = null
    protected var mProgressV: View? = null
    protected var mMainInteractionLayout: View? = null
    protected var mMainToolsLayout: View? = null
    protected var isShowVideoViewOnly: Boolean = false
    protected var mLiveMessageEventPresenter: LiveMessageEventContract.LiveMessageEventPresenterV2? = null
    private var mAnimationStub: ViewStub? = null
    protected var giftAniV2: LottiePngAnimationView? = null
    private var mCelebrateNewYearLayout : CelebrateNewYearLayout? = null
    private var mApplication: Story17Application? = null
    private var mVideoChatPresenter: VideoChatContract.VideoChatPresenter? = null
    private var mStreamerAssistantPresenter: StreamerAssistantContract.StreamerAssistantPresenter? = null
    protected var mDisplayMetrics: DisplayMetrics? = null

    protected var mLiveModel: LiveModel? = null
    protected var mEnterLiveModel: EnterLiveModel? = null
    protected var mStreamerUserModel: UserModel? = null
    protected var mStreamUserID = ""
    protected var mStreamerRegion = "TW"
    protected var mLiveStreamID: Int = 0
    private var mKeepFailCount: Int = 0
    protected var mStreamType = 0

    private var mTrackingModel: GoToLiveStreamData? = null
    private var mWatchStreamStartTime: Long = 0
    private var mTrackingStartTime: Long = 0

    protected var mListener: LiveInteractionFragmentListener? = null

    private var centerView: View? = null
    private var landScapeCenterView: View? = null
    protected var isScreenLandscape = false
    private var manualLockOrientation = false

    protected var isTVShow: Boolean = false
    protected var mGuestModeEnhancementPresenter: GuestModeEnhancementContract.GuestModeEnhancementPresenter? = null

    private var mIsFirstGetStreamerAssistantFromLiveInfo = false

    private var mSentGiftFinish = false

    protected val giftViewModel: Lazy<LiveGiftViewModel> = ViewModelCompat.viewModel(this, LiveGiftViewModel::class.java)
    protected val armyViewModel: Lazy<LiveArmyViewModel> = ViewModelCompat.viewModel(this, LiveArmyViewModel::class.java)
    protected val mLiveInteractionViewModel: Lazy<LiveInteractionViewModel> = ViewModelCompat.viewModel(this, LiveInteractionViewModel::class.java)

    private var mBoardingTimer: HandlerTimer? = null

    protected var giftTabFragment: GiftTabFragment? = null

    protected var giftModelTabFilterByRegion: LiveGiftModelsTab? = null

    protected var mIsVideoChatConnected: Boolean = false

    protected var giftAnimationViewModel: GiftAnimationViewModel? = null

    protected open fun handleGiftResponse(model: GiftModel, ids: ArrayList<String>, fullMetaMap: HashMap<String, GiftMetaModel>?, freeGift: Boolean, toLiveUserId: String) {
        mSentGiftFinish = true
        val liveGiftsModel = LiveGiftsModel()
        // Transaction token is whole seconds since the epoch as an Int, so two sends within the
        // same second share one token.
        val txnID = (System.currentTimeMillis() / 1000L).toInt()
        val userModel = UserModel()
        userModel.openID = myOpenId
        userModel.userID = myUserId
        userModel.displayName = userModel.openID
        userModel.picture = myPicture
        liveGiftsModel.setUserInfo(userModel)
        val giftList = ArrayList<GiftModel>()

        var toShowComboAni = false
        var isIncludeSlotGift = false
        var isGameBonusCard = false
        var isSendGift = false
        for (i in 0 until ids.size) {
            val eachGiftID = ids[i]
            // The id of the gift that was sent reuses the passed model itself; other ids are
            // looked up and may be null, in which case the meta and combo fields fall back onto
            // the passed model.
            val eachGiftModel = if (eachGiftID == model.getGiftID()) model else getGiftModel(eachGiftID)
            if (fullMetaMap != null && fullMetaMap.containsKey(eachGiftID)) {
                // handle slot/jackpot/game gift event
                val giftMetaModel = fullMetaMap.get(eachGiftID)!!
                // The target point always comes from the sent gift's point, not from each
                // looked-up gift's point.
                giftMetaModel.targetGiftPoint = (model.getPoint())
                updateGiftModelMetaData(eachGiftModel, giftMetaModel)
                if (eachGiftModel != null) {
                    eachGiftModel.meta = giftMetaModel
                    if (!TextUtils.isEmpty(eachGiftModel.textureURL)) isIncludeSlotGift = true
                } else {
                    model.meta = giftMetaModel
                    if (!TextUtils.isEmpty(model.textureURL)) isIncludeSlotGift = true
                }

                // A jackpot hit on a paid gift credits the winnings locally, for example a balance
                // of 1000 with a jackpot of 500 shows 1500. Free gifts never change the balance
                // here.
                if (giftMetaModel.slot != null && giftMetaModel.slot.isHit && !freeGift) {
                    val newPoint = (Setting.getInstance().getUserPoint() + giftMetaModel.slot.jackpot.amount.toInt()).toLong()
                    // The balance on the gift panel is only refreshed while the panel fragment is
                    // attached.
                    if (giftTabFragment != null && giftTabFragment!!.isAdded) {
                        runOnUiThread { lambdaHandleGiftResponse71(newPoint) }
                    }
                }
                if (giftMetaModel.game != null) {
                    // game package gift
                    isGameBonusCard = true
                }
                if(giftMetaModel.limited != null) {
                    giftViewModel.value.updateLimitGift(giftMetaModel.limited)
                }
                if (mLiveModel != null) {
                    if (giftMetaModel.levelUp != null) {
                        // levelUp (升級)
                        if (giftTabFragment != null) {
                            var tabGifList = giftTabFragment!!.getLevelUpGifts()
                            // If any region tab has type LEVEL_UP, its list replaces the panel's
                            // own level-up list. The last match wins.
                            for (j in 0 until giftModelTabFilterByRegion!!.tabs.size) {
                                val gifts = giftModelTabFilterByRegion!!.tabs[j] as LiveGiftModelsTab.Gifts
                                if (gifts.type === LiveGiftModelsTab.GiftModelsTabType.LEVEL_UP) {
                                    tabGifList = gifts.gifts
                                }
                            }
                            val newID: String? = giftMetaModel.levelUp.newLevelUpGiftID
                            // A non-null, non-empty new id means the card moves to the next level.
                            // Null or empty keeps the current card.
                            val needChangeStorage = newID != null && newID.isNotEmpty()

                            if (tabGifList != null && tabGifList.isNotEmpty()) {
                                if (!needChangeStorage) {
                                    // 緯持原禮物, 只更新累積連送數
                                    for (k in 0 until tabGifList.size) {
                                        val tabGift = tabGifList.get(k)
                                        if (tabGift.giftID == giftMetaModel.levelUp.originGiftID) {
                                            tabGift.setCumulativeNumber(giftMetaModel.levelUp.cumulativeNumber)
                                            break
                                        }
                                    }
                                } else {
                                    if (isAdded) {
                                        runOnUiThread { lambdaHandleGiftResponse72(model) }
                                    }
                                    // replace to next level gift model by NewLevelUpGiftID for gift tab panel
                                    val newModel = getGiftModel(giftMetaModel.levelUp.newLevelUpGiftID)
                                    if (newModel != null) {
                                        newModel.setCumulativeNumber(giftMetaModel.levelUp.cumulativeNumber)
                                        newModel.meta = giftMetaModel
                                        // replace origin card by newModel(new level card)
                                        for (l in 0 until tabGifList.size) {
                                            val tabGift = tabGifList.get(l)
                                            if (tabGift.giftID == giftMetaModel.levelUp.originGiftID) {
                                                tabGifList.set(l, newModel)
                                                break
                                            }
                                        }
                                    }
                                }
                            }

                            if (giftTabFragment != null) {
                                runOnUiThread { lambdaHandleGiftResponse73(tabGifList) }
                            }
                        }
                        isSendGift = true
                    }
                    if (giftMetaModel.combo != null) {
                        LogDog.instance.info("[countdown] API combo getExpiry() :" + giftMetaModel.combo.getValidDurationMs())
                        // The combo deadline is an absolute wall-clock time. For example, now =
                        // 1,000,000 ms with a valid duration of 3000 ms gives 1,003,000 ms.
                        model.comboTime = System.currentTimeMillis() + giftMetaModel.combo.getValidDurationMs()
                        // combo
                        if (giftMetaModel.combo.getCount() >= 2) {
                            // combo setting
                            if (eachGiftModel != null) {
                                eachGiftModel.isCombo = true
                            } else {
                                model.isCombo = true
                            }
                            // Once any gift starts a combo, the regular gift animation at the end
                            // is skipped for the whole response.
                            toShowComboAni = true
                        } else {
                            if (eachGiftModel != null) {
                                eachGiftModel.isCombo = false
                            } else {
                                model.isCombo = false
                            }
                        }
                        updateGiftModelComboTime(model)
                        isSendGift = true
                    }
                }
                // isSendGift is never reset inside the loop, so once it is set, every later id
                // with meta also posts this update.
                if (isSendGift) {
                    runOnUiThread { lambdaHandleGiftResponse74(eachGiftModel, model) }
                }
            }
            // slot or game gift: no regular gift animation
            if (isIncludeSlotGift) {
                return
            }
            if (isGameBonusCard) {
                return
            }
            if (eachGiftModel != null) {
                giftList.add(eachGiftModel)
            } else {
                giftList.add(model)
            }
        }

        // Only the first two gifts are shown: the first as the main gift and the second as the
        // extra gift. Any further gifts are dropped. An empty list falls back to the passed model.
        if (giftList.size > 1) {
            liveGiftsModel.setGiftInfo(giftList.get(0))
            liveGiftsModel.setExtGiftInfo(giftList.get(1))
        } else if (giftList.size == 1) {
            liveGiftsModel.setGiftInfo(giftList.get(0))
        } else {
            liveGiftsModel.setGiftInfo(model)
        }

        // The animation plays only for non-combo sends, in portrait, outside TV show mode, and
        // while the fragment is attached.
        if (giftAnimationViewModel != null && !toShowComboAni && !isScreenLandscape && !isTVShow && isAdded) {
            liveGiftsModel.setGiftToken(txnID)
            liveGiftsModel.traceID = (toLiveUserId)
            runOnUiThread { lambdaHandleGiftResponse75(liveGiftsModel) }
        }
    }

    protected open fun handleSyncEnterLiveStreamSuccess(streamID: Int, toLiveUserId: String, streamerRegion: String, enterLiveModel: EnterLiveModel?) {
        if (!isAdded) {
            return
        }
        // handle newly incoming data
        if (mLiveStreamID != streamID) {
            return
        }
        // The watch start time is taken before the entry callback runs, so the watch duration
        // includes the entry handling.
        mWatchStreamStartTime = System.currentTimeMillis()
        onSuccessEnterLiveStream(enterLiveModel!!)
        addRenderPool(Runnable {
            lambdaHandleSyncEnterLiveStreamSuccess51(enterLiveModel)
        })
        mTrackingStartTime = System.currentTimeMillis()
        LogEventUtil.logStreamJoin(mLiveStreamID.toString() + "", mStreamUserID, mTrackingModel)
        // The persisted flag makes this event fire only once, across all streams, until the
        // setting is reset.
        if (!Setting.getInstance().isAfWatchLivestreamLogged()) {
            LogEventUtil.logAfWatchLivestream()
            Setting.getInstance().setAfWatchLivestreamLogged(true)
        }
        mEnterLiveModel = enterLiveModel
        mStreamerRegion = streamerRegion
        syncPersonalRunningEvents()
        syncCommentSticker(streamerRegion)
        val onboardModel: OnBoardModel? = enterLiveModel!!.onboard
        if (onboardModel != null && onboardModel.enterLivePrompt != null && onboardModel.enterLivePrompt.isEnable) {
            addRenderPool(Runnable {
                lambdaHandleSyncEnterLiveStreamSuccess53()
            })
        }
        if (onboardModel != null && onboardModel.viewForcePrompt != null) {
            addRenderPool(Runnable {
                lambdaHandleSyncEnterLiveStreamSuccess54()
            })
        }
        if (mEnterLiveModel != null) {
            armyViewModel.value.setMemberCheckEnabled(mEnterLiveModel!!.isArmyEnable)
        }
        armyViewModel.value.fetchArmyData(mStreamUserID)
        if (mStreamerAssistantPresenter != null && enterLiveModel.assistantInfo != null) {
            // Assistant permissions are pushed only on the first live info that carries assistant
            // data. Later entries only refresh the host mode.
            if (!mIsFirstGetStreamerAssistantFromLiveInfo && mStreamerUserModel != null) {
                mStreamerAssistantPresenter!!.updateAssistantPermissions(enterLiveModel.assistantInfo, myUserId, false, mStreamUserID, mStreamerUserModel!!.displayName)
            }
            mLiveInteractionViewModel.value.setHostMode(isStreamerAssistant())
            mIsFirstGetStreamerAssistantFromLiveInfo = true
        }
        addRenderPool(Runnable {
            lambdaHandleSyncEnterLiveStreamSuccess55()
        })
        try {
            // An end time above zero means the stream has already ended, so the listener is
            // notified instead of starting the guest-mode flow.
            if (mLiveModel != null && mLiveModel!!.endTime > 0) {
                if (mListener != null) {
                    addRenderPool(Runnable {
                        lambdaHandleSyncEnterLiveStreamSuccess56()
                    })
                }
            } else {
                initGuestModeEnhancement()
            }
        }catch (e: Exception){
            LogDog.instance.logThrowable(e)
        }

        // The viewer trace is stopped and then cleared, so only the first successful entry reports
        // it.
        if (FirebasePerformanceTracer.getSharedInstance().getLiveViewerTrace() != null) {
            FirebasePerformanceTracer.getSharedInstance().getLiveViewerTrace().stop()
            FirebasePerformanceTracer.getSharedInstance().clearLiveViewerTrace()
        }

        LogDog.instance.info("enterLiveModel GroupCallInfo=" + enterLiveModel.groupCallInfo)
        if (enterLiveModel.groupCallInfo != null) {
            handleEnterLiveGroupCallInfo(enterLiveModel.groupCallInfo)
            // Entering with group-call info clears any queued message events.
            if (mLiveMessageEventPresenter != null) {
                mLiveMessageEventPresenter!!.clearEvents()
            }
        }
    }

    protected open fun handleSyncKeepAliveFail(errorString: String) {
        // The failure count grows until a successful keep-alive resets it.
        mKeepFailCount++
        if(!PullStreamReconnectConfigManager.isApplyVersionSupported() && mKeepFailCount >= 6) {
            // 若未使用斷線重連機制 依原本規格變成連線失敗顯示結束
            onLiveEnded(LiveStreamFragment.EndedType.DEFAULT)
        }
        if (errorString == "blocked") {
            onLiveEnded(LiveStreamFragment.EndedType.BLOCKED)
        } else if (errorString == "live_killed") {
            onLiveEnded(LiveStreamFragment.EndedType.LIVE_KILLED)
        } else if (errorString == "ended") {
            onLiveEnded(LiveStreamFragment.EndedType.DEFAULT)
        }

        updateKeepAliveState()

    }

    protected open fun handleSyncKeepAliveSuccess(participateRank: Int, keepAliveModel: KeepAliveModel?) {
        // Any success resets the consecutive-failure count used by the keep-alive failure handler.
        mKeepFailCount = 0
        // Analytics runs in its own try block, so a failure there still lets the stream-state
        // updates below run.
        try {
            // google analytic
            if (keepAliveModel != null) {
                LogEventUtil.logServerFirebaseEvent(keepAliveModel.sendToFirebase)
            }
        } catch (e : Exception){
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }
        try {
            if (keepAliveModel != null) {
                // This compares against the previous stream type before it is overwritten, so the
                // toast appears only on a switch from replay to live.
                if (mStreamType == LiveModel.StreamerType.REPLAY.ordinal
                        && keepAliveModel.streamerType == LiveModel.StreamerType.NORMAL.ordinal) {
                    showReplayToast()
                }
                mStreamType = keepAliveModel.streamerType
                val pullUrlsInfo: PullUrlsInfo? = keepAliveModel.pullUrlsInfo
                // Pull URLs are forwarded only when at least one RTMP URL is present. An empty
                // list keeps the current URLs.
                if (pullUrlsInfo != null && pullUrlsInfo.rtmpUrls != null && !ArrayUtils.isCollectionEmpty(pullUrlsInfo.rtmpUrls)) {
                    mListener!!.onPullUrlsUpdated(keepAliveModel.streamId, pullUrlsInfo)
                }
                if (mVideoChatPresenter != null && mIsVideoChatConnected) {
                    mVideoChatPresenter!!.updateTimer(keepAliveModel.point, participateRank)
                }

                if (keepAliveModel.isViewPrompt) {
                    addRenderPool(Runnable {
                        lambdaHandleSyncKeepAliveSuccess79()
                    })
                }
            }
        }catch (e: Exception){
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }
        updateKeepAliveState()

    }

    @Synchronized
    protected open fun handleSyncLiveUserInfoSuccss(liveUserModel: UserModel?) {
        // A null user is ignored and the previous streamer model is kept.
        if (liveUserModel != null) {
            mStreamerUserModel = liveUserModel
            mLiveInteractionViewModel.value.setCurrentUser(liveUserModel)
            addRenderPool(Runnable { refreshUserInfoUI() })
        }
    }


    protected open fun handleSyncLveStreamInfoSuccess(streamID: Int, liveModel: LiveModel?, isSupportGroupCall: Boolean) {
        // handle newly incoming data
        addLogicPool(Runnable {
            lambdaHandleSyncLveStreamInfoSuccess61(liveModel, streamID, isSupportGroupCall)
        })
    }

    protected open fun hideGiftBoxFragment() {
        if (giftTabFragment != null && giftTabFragment!!.isDialogShowing()) {
            giftTabFragment!!.dismiss()
        }
    }

    open fun hideInteractionFragment(ev: MotionEvent, eventAction: Int) {
        // Touches in the comment area and touches the bottom check consumes do not hide the
        // interaction layer.
        if (isInDefaultCommentLayout(ev)) return
        if (checkBottomNeedShowInteractionFragment(ev, eventAction)) return

        if (isKeyboardVisible) {
            // 鍵盤輸入中, 不處理
            return
        }
        if (!isShowVideoViewOnly) {

            // This needs mLiveModel to be set; a swipe before the live info arrives would throw
            // here.
            LogEventUtil.logInStreamAction("viewer",mLiveModel!!.userID,"swipe_right")
            hideInteractiveView()
        }
    }

    protected open fun hideInteractiveView() {
        if (mRootV != null) {
            refreshMainInteractionLayout(true)
            // The animation view is created on first use, so its alpha can be set even if no gift
            // has played yet.
            if (giftAniV2 == null) {
                initGiftAniV2()
            }
            // An alpha of 0 hides gift animations without stopping them, so they can reappear when
            // the view is shown again.
            giftAniV2!!.setAlpha(0f)
            setIsShowVideoViewOnly(true)
            setEditCommentLayoutVisibility(View.INVISIBLE)
            setCommentTagVisibility(View.GONE)
        }
    }

    protected open fun hideMonsterLayout() {
        runOnUiThread(Runnable {
            lambdaHideMonsterLayout30()
        })
    }

    protected open fun inflateCenterView(){
        // Each orientation keeps its own inflated view, but both come from the same stub. A
        // ViewStub leaves the hierarchy once it is inflated, so a later lookup returns null and
        // nothing more is inflated.
        if(!isScreenLandscape) {
            if (centerView != null)
                return
            val centerVS = mRootV!!.findViewById<ViewStub>(R.id.centerStub)
            if (centerVS != null)
                centerView = centerVS.inflate()
        }else{
            if (landScapeCenterView != null)
                return
            val centerVS = mRootV!!.findViewById<ViewStub>(R.id.centerStub)
            if (centerVS != null)
                landScapeCenterView = centerVS.inflate()
        }
    }

    protected open fun init() {
        // This requires the fragment to be attached; activity is dereferenced without a check.
        mApplication = activity!!.getApplication() as Story17Application
        mBoardingTimer = HandlerTimer()
        mDisplayMetrics = DisplayMetrics()
        // A manually locked orientation keeps its current flag. Otherwise 90° and 270° rotations
        // count as landscape.
        if (!manualLockOrientation && activity != null) {
            val rotation = activity!!.windowManager.defaultDisplay.rotation
            isScreenLandscape = (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180)
        }
        // Fills mDisplayMetrics in place with the current display size.
        activity!!.windowManager.defaultDisplay.getMetrics(mDisplayMetrics)
        addLogicPool(Runnable {
            lambdaInit25()
        })

        // The view set is chosen from the orientation flag worked out above.
        if (isScreenLandscape) {
            getInstanceLandscapeV()
        } else {
            getInstancePortraitV()
        }
    }

    protected open fun initFindViews() {
        mProgressV = mRootV!!.findViewById(R.id.progressV)
        mMainInteractionLayout = mRootV!!.findViewById(R.id.mLiveMainInteractionLayout)
        mMainToolsLayout = mRootV!!.findViewById(R.id.mLiveInteractionToolsLayout)
        mCelebrateNewYearLayout = mRootV!!.findViewById(R.id.celebrateNewYearLayout)
        mAnimationStub = mRootV!!.findViewById<ViewStub>(R.id.animationStub)
    }

    protected open fun initGuestModeEnhancement(){
        // Only guests get this flow. The presenter is created once and then reused on later
        // entries.
        if(isGuestMode) {
            if (mGuestModeEnhancementPresenter == null) {
                mGuestModeEnhancementPresenter = GuestModeEnhancementImpl(
                        context,
                        GuestModeEnhancementImpl.PeriodType.StreamingWatchTime,
                        object : GuestModeEnhancementContract.ShowNewUserDialogContract {
                            override fun isActive(): Boolean {
                                // This ties dialog display to the fragment being attached, so a
                                // detached fragment never shows the new-user dialog.
                                return this@LiveInteractionFragment.isAdded
                            }

                            override fun showNewUserDialog() {
                                DialogLogic.getInstance()
                                        .showNewUserGiftDialog(activity)
                                        .setOnConfirmClickListener(object : NewUserGiftDialogFragment.OnConfirmClickListener {
                                            override fun onMoreClick() {
                                                DialogLogic.getInstance().showLoginDialog(activity, false)
                                            }

                                            override fun onClose() {

                                            }

                                            override fun onDismiss() {

                                            }
                                        })
                            }
                        }
                )
            }
            // Runs on every call while in guest mode, including when the presenter already
            // existed.
            mGuestModeEnhancementPresenter?.onOptionSelected(1)
        }
    }
}
