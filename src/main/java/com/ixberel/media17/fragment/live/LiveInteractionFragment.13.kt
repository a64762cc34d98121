package com.ixberel.media17.fragment.live

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Constants
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.LiveStreamIJKActivity
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.extensions.FragmentActivityExt
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.fragment.live.ui.dialog.LiveInteractionDialogManager
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkActivityViewModel
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.IAPBlockedInfoModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.event.activity.EventDetailActivity
import com.ixberel.media17.modules.guestmode.interfaces.GuestModeEnhancementContract
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.component.marketplace.MarketplaceViewModel
import com.ixberel.media17.modules.live.model.EnterLiveAPIResult
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.privatemessage.fragment.PrivateMessageDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract
import com.ixberel.media17.modules.videochat.fragment.ViewerVideoChatListDialog
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.gacampaign.UTMParameter
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(),
    GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
    ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction,
    LiveStreamBaseInterface.CommentListener {

    protected var mPrivateMsgDialogFragment: PrivateMessageDialogFragment? = null
    private var mVideoChatListDialog: ViewerVideoChatListDialog? = null

    private var mVideoChatPresenter: VideoChatContract.VideoChatPresenter? = null
    private var mStreamerRecapPresenter: RecapContract.StreamerRecapPresenter? = null
    private var mNotePresenter: NotePresenterImpl? = null
    private var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter? = null

    private var mApplication: Story17Application? = null

    protected var isFollowerOnlyChatToastShown = false

    protected var mLiveStreamID = 0

    protected var isGuestMode = false

    protected var mGuestModeEnhancementPresenter: GuestModeEnhancementContract.GuestModeEnhancementPresenter? = null

    protected var mStreamUserID: String = ""

    private var mTrackingModel: GoToLiveStreamData? = null

    protected var mStreamerUserModel: UserModel? = null
    protected var mLiveModel: LiveModel? = null
    protected var mEnterLiveModel: EnterLiveModel? = null
    protected var myUserId: String? = null
    protected var mIsVideoChatConnected = false
    protected var giftModelTabFilterByRegion: LiveGiftModelsTab? = null

    // region LiveStreamActivityListener
    protected lateinit var activityViewModel: Lazy<LiveIjkActivityViewModel>
    override fun handleCloseActivity(): Boolean {
        // The leave event is logged only while the fragment is visible and the model carries user
        // info.
        if (isVisible && mLiveModel != null && context != null && mLiveModel!!.getUserInfo() != null) {
            logEventManager.value.logLeaveLiveStream()
        }
        if (isGuestMode) {
            if (mGuestModeEnhancementPresenter != null) {
                mGuestModeEnhancementPresenter!!.onDestroy()
            }
        }
        // Returning true keeps the screen open and shows the shopping reminder instead. The leave
        // event above is logged even in that case.
        return if (marketplaceViewModel.value.isMarketplaceVisible) {
            showShoppingReminder(marketplaceViewModel.value.getBadgeCount())
            true
        } else checkNeedShowFollowReminder()
    }
    // endregion LiveStreamActivityListener

    private var mTrackingStartTime: Long = 0

    protected val giftViewModel: Lazy<LiveGiftViewModel> =
        ViewModelCompat.viewModel(this, LiveGiftViewModel::class.java)
    protected val marketplaceViewModel: Lazy<MarketplaceViewModel> =
        ViewModelCompat.viewModel(this, MarketplaceViewModel::class.java)


    internal var mCheckSendGiftDialog: Dialog? = null
    private val mGiftIcons = Constants.GIFT_ICONS
    private var mDialogManager: LiveInteractionDialogManager? =
        null

    protected fun dismissDialog() {
        // The manager is dropped after dismissing, so a second call does nothing.
        if (mDialogManager != null) {
            mDialogManager!!.dismissAll()
            mDialogManager = null
        }
    }

    protected val logEventManager: Lazy<LogEventManager> = KoinJavaComponent.inject(
        LogEventManager::class.java)
    protected fun getSendGiftUserId(): String? {
        // Requires mLiveModel to be set.
        return mLiveModel!!.getUserID()
    }

    protected fun getSendGiftRoomId(): Int {
        return mLiveStreamID
    }

    protected fun executeStart() {
        if (mStreamerRecapPresenter != null) {
            mStreamerRecapPresenter!!.onStart()
        }
        if (mNotePresenter != null) {
            mNotePresenter!!.start()
        }
        if (mCelebratePresenter != null) {
            mCelebratePresenter!!.onStart()
        }
        try {
            // The join event is logged, and the start time reset, only when a start time above
            // zero is already stored. Any exception here is logged and does not undo the presenter
            // starts above.
            if (mTrackingStartTime > 0) {
                mTrackingStartTime = System.currentTimeMillis()
                LogEventUtil.logStreamJoin(
                    mLiveStreamID.toString(),
                    mStreamUserID,
                    mTrackingModel
                )
            }
        } catch (ex: Exception) {
            LogDog.instance.logThrowable(ex)
        }
    }

    protected fun getFollowOnlyCommentMins(): Int {
        // Returns -1 when no enter model is available yet.
        return mEnterLiveModel?.getFollowerOnlyCommentMins() ?: -1
    }

    protected fun getGiftModel(giftId: String?, fromBaggage: Boolean?): GiftModel? {
        return giftViewModel.value.findGiftModel(giftId, fromBaggage)
    }

    /**
     * The lock covers only issuing the request. The callbacks run later, outside it. A null model
     * or a failed request shows nothing.
     */
    @Synchronized
    protected fun checkBlacklistBeforeShowGiftPurchaseDialog() {
        getApiClient().getIapBlockedInfo(object : ResponseCallback<IAPBlockedInfoModel> {
            override fun onSuccess(model: IAPBlockedInfoModel?) {
                if (model != null) {
                    if (model.isIAPBlocked()) {
                        DialogLogic.getInstance().showIapBlockedDialog(activity)
                        return
                    }
                    showGiftPurchaseDialog()
                }
            }

            override fun onFailure(e: ResponseError) {}
        })
    }

    protected fun checkToShowPurchaseDialog() {
        val newbieIapState = Setting.userSetting.getNewbieIapState()
        // Requires an application reference and the newbie IAP state waiting to be shown. The
        // click event is logged before the block check.
        if (mApplication != null &&
            AppLogic.toNewbieIapType(newbieIapState) == Constants.NewBieIapType.WAIT_TO_SHOW_NEW_BIE_IAP
        ) {
            sendGuestButtonClickEvent("sticker", "button_newbie_discount")
            checkBlacklistBeforeShowGiftPurchaseDialog()
        }
    }

    protected fun handleGiftClickFromFragment(giftModel: GiftModel) {
        // Equal points are enough to send. Otherwise the purchase flow starts, behind the IAP
        // block check.
        if (Setting.userSetting.getUserPoint() >= giftModel.getPoint()) {
            mCheckSendGiftDialog = null
            mCheckSendGiftDialog =
                Dialog(context!!, 2131952170)
            mCheckSendGiftDialog!!.setContentView(2131494234)
            mCheckSendGiftDialog!!.getWindow()!!
                .setLayout(-1, -2)
            mCheckSendGiftDialog!!.setCancelable(true)
            val textGiftName = mCheckSendGiftDialog!!.findViewById<TextView>(com.appboy.R.id.title)
            val imageIcon = mCheckSendGiftDialog!!.findViewById<ImageView>(2131298263)
            val textPoint = mCheckSendGiftDialog!!.findViewById<TextView>(2131300550)
            val textCancel = mCheckSendGiftDialog!!.findViewById<TextView>(2131296970)
            val textPurchase = mCheckSendGiftDialog!!.findViewById<TextView>(2131300256)

            // Level-up gifts get a level prefix. For example, level 3 "Rose" becomes "Lv.3 Rose".
            if (giftModel.getLevelUpGroupID() != null) {
                textGiftName.setText(
                    StringCompact.format2(
                        getString(2131890296),
                        "Lv." + giftModel.getLevel() + " " + giftModel.getName()
                    )
                )
            } else {
                textGiftName.setText(
                    StringCompact.format2(
                        getString(2131890296),
                        giftModel.getName()
                    )
                )
            }
            // Math.random() is in [0, 1), so the index falls in 0..size-1.
            imageIcon.setImageResource(mGiftIcons[(Math.random() * mGiftIcons.size).toInt()])
            textPoint.setText(giftModel.getPoint().toString() + "")
            textCancel.setOnClickListener(DismissGiftDialogClickListener(this))
            textPurchase.setOnClickListener(
                DismissAndSendGiftClickListener(this, giftModel)
            )
            mCheckSendGiftDialog!!.show()
        } else {
            checkBlacklistBeforeShowGiftPurchaseDialog()
        }
    }

    protected open fun goFromGroupCallRoomToLeaveHostSingleRoom(
        newLiveStreamId: Int,
        newLiveModel: LiveModel?
    ) {

        // This runs before the activity check, so the live-ready flag is set even when the host is
        // not LiveStreamIJKActivity.
        activityViewModel.value.setLiveReady(true)
        if (activity != null && activity is LiveStreamIJKActivity) {
            setLiveStreamID(newLiveStreamId)
            // A null new model keeps the current one, which is then reused as a single-host room.
            if (newLiveModel != null) {
                mLiveModel = newLiveModel
            }
            if (mLiveModel != null) {
                // Group-call info is cleared on both the model and the cached enter result, so
                // neither still describes the group call. Video URLs are flagged to be fetched
                // again for the new room.
                mLiveModel?.setGroupCallInfo(null)
                mLiveModel?.setIsNeedRetrieveVideoUrls(true)
                val enterLiveApiResult: EnterLiveAPIResult? = activityViewModel.value.getEnterResult()
                if (enterLiveApiResult != null && enterLiveApiResult.getEnterLiveModel() != null) {
                    enterLiveApiResult.getEnterLiveModel().setGroupCallInfo(null)
                }
            }
            (activity as LiveStreamIJKActivity).setCurrentFragmentPlayback(false)
            (activity as LiveStreamIJKActivity).replaceCurrentModel(mLiveModel)
        }
    }

    protected fun goToNewUserPromoteMission() {
        // The mission page in the bottom pager is preferred. The separate mission screen opens
        // only when swiping is not possible.
        if (trySwipeLiveBottomPagerToMissionPage()) return
        AppLogic.getInstance().openNewUserMission(activity)
    }

    protected fun checkToShowFollowerOnlyChatToast() {
        // Nothing is shown once the flag is true. This method does not set the flag.
        if (isFollowerOnlyChatToastEnable() && !isFollowerOnlyChatToastShown) {
            showFollowerOnlyChatToast()
        }
    }

    protected fun checkFollowPNstatus(type: AppLogic.FollowPressType) {
        val isContinuousFollowExp = Setting.userSetting.isContinuousFollowExp()
        try {
            // Comparing with true treats a null setting as false. The experiment path returns
            // without touching the follow counter.
            if (isContinuousFollowExp == true) {
                FragmentActivityExt.countFollowPress(activity, type)
                return
            }

            // The counter is incremented and saved before the list check, so every non-experiment
            // follow counts. For example, a stored 4 becomes 5, and the prompt appears only if the
            // list contains 5 and notifications are disabled.
            var followCount = Setting.userSetting.getFollowCount() + 1
            Setting.userSetting.setFollowCount(followCount)

            val pnFollowList = Setting.userSetting.getPnFollowList()
            if (!pnFollowList.isEmpty()) {
                var isContains = false
                for (integer in pnFollowList) {
                    if (integer == followCount) {
                        isContains = true
                        break
                    }
                }
                if (activity != null) {
                    if (isContains && !NotificationManagerCompat.from(activity!!).areNotificationsEnabled()) {
                        FragmentActivityExt.onFollowEvent(
                            activity!!,
                            type,
                            followCount,
                            "follow_count"
                        )
                    }
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    protected fun goToBaggageMission() {
        if (trySwipeLiveBottomPagerToMissionPage()) return
        AppLogic.getInstance().openMission(activity, mLiveStreamID)
    }

    protected fun handleButtonBarClickEvent(feature: BottomBarContract.BottomBarFeature) {
        when (feature) {
            BottomBarContract.BottomBarFeature.COMMENT -> pressToWriteComment()
            BottomBarContract.BottomBarFeature.RECAP -> {
                LogEventUtil.logButtonClick("highlight_button", "viewer", mLiveModel!!.getUserID())
                onStreamerRecapButtonClicked()
            }
            BottomBarContract.BottomBarFeature.PIP -> {
                LogEventUtil.logButtonClick("pip_button", "viewer", mLiveModel!!.getUserID())
                // PIP search is refused while a video chat is connected.
                if (mIsVideoChatConnected) {
                    showVideoChatToast(getString(2131893715))
                } else {
                    showLivePIPSearch()
                }
            }
            BottomBarContract.BottomBarFeature.PRIVATE_MESSAGE -> {
                LogEventUtil.logButtonClick("private_msg", "viewer", mLiveModel!!.getUserID())
                onPrivateMsgButtonClicked()
            }
            BottomBarContract.BottomBarFeature.FULL_SCREEN -> {
                // This toggles orientation. Landscape goes to portrait, and any other value,
                // including undefined, goes to landscape.
                val orientation = resources.configuration.orientation
                val activity = activity
                if (activity != null && !activity.isFinishing()) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        activity!!.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        )
                    } else {
                        activity!!.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        )
                    }
                }
            }
            BottomBarContract.BottomBarFeature.VIDEO_CHAT -> {
                if (mVideoChatPresenter != null) {
                    mVideoChatPresenter!!.stopVideoChat()
                }
            }
            BottomBarContract.BottomBarFeature.MY_MISSION -> {
                LogEventUtil.logButtonClick("baggage_mission_button", "viewer", mLiveModel!!.getUserID())
                goToBaggageMission()
            }
            else -> {}
        }
    }

    protected fun closeDialogAfterReInit() {
        hideGiftBoxFragment()
        val privateMsgDialogFragment = mPrivateMsgDialogFragment
        // Only dialogs still added to a fragment manager are dismissed.
        if (privateMsgDialogFragment != null && privateMsgDialogFragment.isAdded) {
            privateMsgDialogFragment.dismiss()
        }
        val videoChatListDialog = mVideoChatListDialog
        if (videoChatListDialog != null && videoChatListDialog.isAdded) {
            videoChatListDialog.dismiss()
        }
        dismissMoreDialog()
    }

    protected fun closeLiveStream() {
        val currentActivity: Activity? = activity
        // The activity is finished only if it is not already finishing and implements
        // LiveStreamBaseInterface.
        if (currentActivity != null && !currentActivity.isFinishing && currentActivity is LiveStreamBaseInterface) {
            (currentActivity as LiveStreamBaseInterface).finishLiveStream()
        }
    }

    protected fun createInitView() {
        try {
            // A detached fragment skips init. Otherwise rendering is queued through the render
            // pool rather than run inline.
            if (!isAdded) {
                return
            }
            addRenderPool { renderInitView() }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    protected fun dismissFollowingReminder() {
        // The local reminder state is written before the request, so it holds even if the request
        // fails or myUserId is empty. The stream is closed on success and on failure, but only
        // when a request was sent.
        Setting.userSetting.setFollowReminderState(3)
        if (!TextUtils.isEmpty(myUserId)) {
            val map: MutableMap<String, Any> = HashMap(1)
            map["followReminder"] = 2
            getApiClient().updateUserInfo(myUserId!!, map, object : ResponseCallback<Any> {
                override fun onFailure(e: ResponseError) {
                    closeLiveStream()
                }

                override fun onSuccess(o: Any?) {
                    closeLiveStream()
                }
            })
        }
    }

    // Drops tabs without gifts, except the tab types that are shown even when empty
    protected fun filterEmptyGiftTab() {
        val giftModelTabFilterByRegion = this.giftModelTabFilterByRegion
        if (giftModelTabFilterByRegion != null && giftModelTabFilterByRegion.tabs != null) {
            var i = 0
            // The size is read on every pass because the list shrinks during the loop. After
            // removeAt(i), the next tab moves into slot i, so i-- followed by i++ makes the loop
            // check that slot again. For example, with tabs [A(empty), B(empty), C], both A and B
            // are removed and C is kept.
            while (i < this.giftModelTabFilterByRegion!!.tabs.size) {
                // Every tab is treated as LiveGiftModelsTab.Gifts. Only tabs with no gifts whose
                // type is outside the five listed types are dropped.
                val tab = this.giftModelTabFilterByRegion!!.tabs[i] as LiveGiftModelsTab.Gifts
                if (tab.gifts.size == 0 &&
                    tab.type != LiveGiftModelsTab.GiftModelsTabType.RED_ENVELOPE &&
                    tab.type != LiveGiftModelsTab.GiftModelsTabType.BONUS_BOX &&
                    tab.type != LiveGiftModelsTab.GiftModelsTabType.BAGGAGE &&
                    tab.type != LiveGiftModelsTab.GiftModelsTabType.GOODS &&
                    tab.type != LiveGiftModelsTab.GiftModelsTabType.RECENT
                ) {
                    this.giftModelTabFilterByRegion!!.tabs.removeAt(i)
                    i--
                }
                i++
            }
        }
    }

    fun goToEventDetailActivity(eventId: Int) {
        val intent = Intent()
        intent.setClass(activity!!, EventDetailActivity::class.java)
        intent.putExtra("BUNDLE_EVENT_DETAIL_EVENT_ID", eventId)
        intent.putExtra(
            "BUNDLE_EVENT_CAMPAIGN_SOURCE",
            UTMParameter.Content.STREAM_ROOM_GIFTBOX_EVENT.toString()
        )
        // The streamer id extra is added only when the streamer model is known.
        val streamerUserModel = mStreamerUserModel
        if (streamerUserModel != null) {
            intent.putExtra("BUNDLE_EVENT_STREAMER_USER_ID", streamerUserModel.getUserID())
        }
        startActivity(intent)
    }

    /**
     * Comparing the constant first makes a null key fall through. Any null or unlisted key ends
     * the live as NETWORK_UNSTABLE.
     */
    protected fun handleEnterLiveError(errorKey: String?) {
        if ("blocked" == errorKey) {
            onLiveEnded(LiveStreamFragment.EndedType.BLOCKED)
        } else if ("live_killed" == errorKey) {
            onLiveEnded(LiveStreamFragment.EndedType.LIVE_KILLED)
        } else if ("ended" == errorKey) {
            onLiveEnded(LiveStreamFragment.EndedType.DEFAULT)
        } else if ("stream_not_yet_approved_error_msg" == errorKey) {
            onLiveEnded(LiveStreamFragment.EndedType.NO_PASS)
        } else if ("streamer_live_replay_version" == errorKey) {
            onLiveEnded(LiveStreamFragment.EndedType.REPLAY_NO_PASS)
        } else if ("view_ip_access_alert" == errorKey) {
            onLiveEnded(LiveStreamFragment.EndedType.IP_NO_PASS)
        } else {
            onLiveEnded(LiveStreamFragment.EndedType.NETWORK_UNSTABLE)
        }
    }
}
