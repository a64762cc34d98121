package com.ixberel.media17.fragment.live;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.base.LiveStreamBaseInterface;
import com.ixberel.media17.activity.termofservice.ServiceTermsActivity;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.business.PermissionLogic;
import com.ixberel.media17.databinding.WhiteBackgroundToastBinding;
import com.ixberel.media17.fragment.DialogPickerDialogListener;
import com.ixberel.media17.fragment.dialog.GiftTabFragment;
import com.ixberel.media17.fragment.dialog.StreamerProfileNewBieDialogFragment;
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment;
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction;
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkActivityViewModel;
import com.ixberel.media17.fragment.live.utils.PNCheckTimer;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.GiftMetaModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.api.ErrorResponse;
import com.ixberel.media17.model.pubnub.LiveEnterAnimationPubnub;
import com.ixberel.media17.model.pubnub.ToastMsgModel;
import com.ixberel.media17.modules.army.model.ArmyInfoModel;
import com.ixberel.media17.modules.army.model.ArmyInvitation;
import com.ixberel.media17.modules.followcore.enums.FollowStatus;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener;
import com.ixberel.media17.modules.handdrawngift.fragment.HandDrawCreateGiftDialogFragment;
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel;
import com.ixberel.media17.modules.live.component.baggage.viewmodel.BaggageViewModel;
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel;
import com.ixberel.media17.modules.live.component.marketplace.MarketplaceViewModel;
import com.ixberel.media17.modules.live.component.privatemessage.PrivateMessageViewModel;
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.logevent.interfaces.ContentType;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.note.NotePresenterImpl;
import com.ixberel.media17.modules.note.interfaces.NoteContract;
import com.ixberel.media17.modules.onboarding.viewmodel.LiveInteractionOnBoardingViewModel;
import com.ixberel.media17.modules.profile.interfaces.ProfileContract;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract;
import com.ixberel.media17.utils.LogEventUtil;
import com.ixberel.ui.view.dialog.CustomUIDialog;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;
import com.ixberel.ui.view.dialog.fragment.CustomUIDialogFragment;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;

import kotlin.Lazy;

import org.koin.android.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(),
    LiveStreamBaseInterface.LiveStreamActivityListener,
    ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction,
    GuestModeOnClickListener, LiveStreamBaseInterface.CommentListener {

    /**
     * Must be assigned before the first read, for example in startSyncLiveStream. Otherwise the
     * lateinit access throws.
     */
    protected lateinit var activityViewModel: Lazy<LiveIjkActivityViewModel>
    /**
     * These view models are resolved lazily on the first .value, not at construction.
     */
    protected val liveInteractionViewModel: Lazy<LiveInteractionModuleViewModel> = ViewModelCompat.viewModel(this, LiveInteractionModuleViewModel::class.java)
    protected val giftViewModel: Lazy<LiveGiftViewModel> = ViewModelCompat.viewModel(this, LiveGiftViewModel::class.java)
    protected val baggageViewModel: Lazy<BaggageViewModel> = ViewModelCompat.viewModel(this, BaggageViewModel::class.java)
    protected val privateMessageModel: Lazy<PrivateMessageViewModel> = ViewModelCompat.viewModel(this, PrivateMessageViewModel::class.java)
    protected val marketplaceViewModel: Lazy<MarketplaceViewModel> = ViewModelCompat.viewModel(this, MarketplaceViewModel::class.java)

    private var mStreamerAssistantPresenter: StreamerAssistantContract.StreamerAssistantPresenter? = null

    protected var mStreamID = ""
    protected var mStreamUserID = ""

    protected var mStreamerUserModel: UserModel? = null
    protected var mLiveModel: LiveModel? = null

    protected var mLiveStreamID = 0

    protected var myUserId: String? = null

    protected var mProgressV: View? = null

    protected var giftTabFragment: GiftTabFragment? = null

    protected var isTVShow = false

    private var mNewBiePokeDialog: StreamerProfileNewBieDialogFragment? = null
    private var mHandDrawCreateGiftDialogFragment: HandDrawCreateGiftDialogFragment? = null

    protected val logEventManager: Lazy<LogEventManager> = KoinJavaComponent.inject(LogEventManager::class.java)

    private var mNotePresenter: NotePresenterImpl? = null

    private lateinit var mLiveInteractionOnBoardingViewModel: Lazy<LiveInteractionOnBoardingViewModel>

    private var sendGiftResultListener: SendGiftResultListener? = null

    private var luckyDrawExtraPoint = 0

    private var mPNCheckTimer: PNCheckTimer? = null

    private var isUserClickGiftBoxBeforeSyncGiftDone = false

    companion object {
        private fun onNoteViewResult(view: NoteContract.NoteView, requestKey: String, bundle: Bundle) {
            // A missing action key reads as -1 and is ignored. Only action 1 shows the note.
            if (bundle.getInt("ARG_NOTE_VIEW_ACTION", -1) == 1) {
                view.showNote(bundle.getString("ARG_NOTE_USER_ID", ""), bundle.getString("ARG_NOTE_CONTENT", ""))
            }
        }

        /**
         * Does nothing without an activity. Otherwise it shows the guide only when notifications
         * are off, and records that the user was prompted. It always returns null.
         */
        private fun showPushNotificationGuideIfDisabled(activity: FragmentActivity?, seconds: Int): Unit? {
            if (activity == null) {
                return null
            }

            val notificationManager = NotificationManagerCompat.from(activity)
            val notificationEnabled = notificationManager.areNotificationsEnabled()
            if (notificationEnabled != true) {
                // show dialog
                DialogLogic.getInstance().showPushNotificationGuide(activity, seconds, "livestream_watch_min")
                Setting.getUserSetting().setPushNotifyPrompted(true)
            }
            return null
        }
    }

    private fun observeBaggageViewModel() {
        // Tied to viewLifecycleOwner, so this must run between view creation and destruction. The
        // observers are dropped with the view.
        baggageViewModel.value.baggage.observe(viewLifecycleOwner) { models ->
            lambdaObserveBaggageViewModelModels(models)
        }
        baggageViewModel.value.sendResult.observe(viewLifecycleOwner) { triple ->
            lambdaObserveBaggageViewModelTriple(triple)
        }
        baggageViewModel.value.loading.observe(viewLifecycleOwner) { loading ->
            lambdaObserveBaggageViewModelLoading(loading)
        }
        baggageViewModel.value.giftEvent.observe(viewLifecycleOwner) { model ->
            lambdaObserveBaggageViewModelGift(model)
        }
    }

    private fun showArmyInvitationIfAttached(invitation: ArmyInvitation) {
        // Skips the dialog once the fragment is detached.
        activity ?: return

        showArmyInvitationDialog(invitation)
    }

    private fun onFollowStreamerResult(groupStreamId: Int, syncUserInfo: Boolean, streamer: UserModel, type: String, followStatus: FollowStatus) {
        if(followStatus == FollowStatus.FOLLOWING){
            // Group calls react on the group stream id, not on mLiveStreamID.
            ApiManager.reactToLiveStream(if(!isGroupCall()) mLiveStreamID else groupStreamId, 3, null)

            // The follower count is bumped locally, only for a FOLLOWING result.
            mStreamerUserModel?.apply {
                followerCount += 1

                LogEventUtil.logFollowEvent("in_stream", userID)
            }
        }

        if(syncUserInfo)
            syncLiveUserInfo(streamer.userID)

        // This runs whatever followStatus came back.
        checkFollowPNstatus(AppLogic.FollowPressType.UNFOLLOW)

        onSuccessSendToFollowStreamer(true)
    }

    private fun onNoteEditResult(requestKey: String, bundle: Bundle) {
        // Action 1 edits and 2 deletes; any other value, including a missing key read as -1, is
        // ignored. A missing user id or content falls back to an empty string.
        val action = bundle.getInt("ARG_NOTE_EDIT_ACTION", -1)
        if (action == 1) {
            val userId = bundle.getString("ARG_NOTE_USER_ID", "")
            val content = bundle.getString("ARG_NOTE_CONTENT", "")
            LogEventUtil.logEditNote(userId)
            mNotePresenter?.editNote(userId, content)
        } else if (action == 2) {
            mNotePresenter?.deleteNote()
        }
    }

    private fun handleSendGiftResult(
        model: GiftModel, stickerModel: HandDrawStickerModel?, isLuckyDraw: Boolean, success: Boolean,
        list: ArrayList<String>, map: HashMap<String, GiftMetaModel>, source: String, receiverId: String?,
        timestamp: Long, count: Int, response: ErrorResponse?
    ) {
        // The listener hears every outcome, success or failure, before any local state changes.
        sendGiftResultListener?.onGiftSendResult(success, model.giftID, count, response, null)
        if (success) {
            if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GIFT_SEND_MATOMO)) {
                GenericLogEventUtils.sendEventTag(
                    GenericLogEventTag.TagBuilder("gift_api_success").prefix("none")
                        .keyword("5044c5f5-222a-44b0-89bb-8e42fdc389ad")
                        .component(ComponentType.GIFT_ID_TRACE.key, model.giftID + "," + source).build()
                )
            }
            logEventManager.value.logSendGift(
                if (isTVShow) ContentType.SHOW else ContentType.STREAM, mStreamID, model.giftID, mStreamUserID,
                model.point.toString(), source
            )
            // Cost is what the balance loses: the sticker's totalPoint when a hand-drawn sticker
            // was sent, otherwise the gift point, plus luckyDrawExtraPoint for a lucky draw. For
            // example, point 100 with extra 20 costs 120.
            val cost: Long = if (stickerModel == null) {
                val point = model.point
                if (isLuckyDraw) (point + luckyDrawExtraPoint).toLong() else point.toLong()
            } else {
                stickerModel.totalPoint
            }
            // The stored balance is reduced locally, without a refetch. For example, 500 - 120
            // leaves 380, which is then pushed to the gift tab and to onPointChanged.
            val remain = Setting.getUserSetting().getPoint() - cost
            Setting.getUserSetting().setPoint(remain)
            val tabFragment = giftTabFragment
            // The tab is only updated while attached. A detached tab picks up the balance from the
            // stored setting instead.
            if (tabFragment != null && tabFragment.isAdded) {
                tabFragment.changeGiftPoint(remain)
            }
            onPointChanged(remain)
            privateMessageModel.value.markGiftSent(receiverId)
            handleGiftResponse(model, list, map, false, source, timestamp)
        } else if (response != null && activity != null && !requireActivity().isFinishing) {
            when (response.errorCode) {
                13000 -> ToastCompat.makeText(activity, getString(2131887454), Toast.LENGTH_SHORT, 0).show()
                20000 -> ToastCompat.makeFromText(activity, getString(2131893996), Toast.LENGTH_SHORT).show()
                20001 -> ToastCompat.makeText(activity, getString(2131894038), Toast.LENGTH_SHORT, 0).show()
                21001 -> handleTreasureError()
                10000 -> ToastCompat.makeText(activity, getString(2131894037), Toast.LENGTH_SHORT, 0).show()
                25000 -> ToastCompat.makeText(activity, getString(2131890768), Toast.LENGTH_SHORT, 0).show()
                // The limit count is zeroed before the toast so the gift panel stops offering this
                // gift.
                10009 -> {
                    giftViewModel.value.updateLimitCount(model.giftID, 0)
                    showLimitGiftErrorToast(2131890283)
                }
                10010 -> {
                    giftViewModel.value.updateUserLimitCount(model.giftID, 0)
                    showLimitGiftErrorToast(2131890281)
                }
                10011 -> showLimitGiftErrorToast(2131890274)
                else -> ToastCompat.makeFromText(activity, getString(2131889633), Toast.LENGTH_SHORT).show()
            }
        }
        // The hand-drawn dialog is told the outcome in both branches, but only while it is
        // showing.
        val handDrawDialog = mHandDrawCreateGiftDialogFragment
        if (handDrawDialog != null && handDrawDialog.isShowing()) {
            handDrawDialog.onSendGiftResult(success)
        }
    }

    private fun onGuardianPicked(dialog: DialogFragment, type: DialogPickerDialogListener.DialogPickerType, bundle: DialogPickerDialogListener.DialogPickerDialogBundle) {
        when (type) {
            DialogPickerDialogListener.DialogPickerType.USER -> showUserDialog(ProfileContract.ParamType.USER_ID, bundle.primaryText, "")
            // The picker is dismissed before the animation starts. USER opens the profile with the
            // picker left open, and other types are ignored.
            DialogPickerDialogListener.DialogPickerType.NEW_GUARDIAN -> {
                dialog.dismiss()
                showFullScreenAnimation(1)
            }
            else -> {}
        }
    }

    private fun onArmyOrganizationClicked(infoModel: ArmyInfoModel) {
        // An organization with no user id opens nothing.
        if (!TextUtils.isEmpty(infoModel.displayInfo.userID)) {
            showUserDialog(ProfileContract.ParamType.USER_ID, infoModel.displayInfo.userID, "")
        }
    }

    private fun onCommentOnboardingTutorialDismissed() {
        // The orientation lock is released before the tutorial is marked as no longer showing.
        controlOrientationLock(false)
        mLiveInteractionOnBoardingViewModel.value.setCommentTutorialShowing(false)
    }

    private fun onGiftOnboardingTutorialDismissed() {
        controlOrientationLock(false)
        mLiveInteractionOnBoardingViewModel.value.setGiftTutorialShowing(false)
    }

    private fun showDailyRewardVoucher() {
        val dialog: BaseDialogFragment? = DialogLogic.getInstance().showDailyRewardDialog(activity)
        // No listener is attached when no dialog was returned. Dismissal first runs the follow-up
        // action, then notifies the view model.
        dialog?.setOnDismissListener {
            doNextActionAfterDailyReward()
            liveInteractionViewModel.value.onDialogDismissed()
        }
    }

    private fun showABFocusHintToast() {
        ToastCompat.makeFromText(activity, getString(R.string.gift_export_success), Toast.LENGTH_LONG).show()
    }

    private fun onBirthdayChecked() {
        showUnlockAllGiftTabToast()
    }

    private fun launchServiceTermDialog() {
        val termVersion = Setting.getUserSetting().getTermsVersion()
        val activity = this.activity
        // Opens the terms screen only with a non-empty stored version and an attached activity.
        // The version travels as the "bundle_key_version" extra.
        if (TextUtils.isEmpty(termVersion) != true && activity != null) {
            val intent = Intent()
            intent.setClass(activity, ServiceTermsActivity::class.java)
            intent.putExtra("bundle_key_version", termVersion)
            activity.startActivity(intent)
        }
    }

    /**
     * The whole body is guarded. A bgColor that Color.parseColor cannot read, or snackbar layout
     * params that are not FrameLayout params, throw here and are only logged.
     */
    private fun showReceivedToast(toastMsg: ToastMsgModel) {
        try {
            // Checked first because layoutInflater and view need an attached fragment.
            if(!isAdded) return
            val ss = AppLogic.getInstance().getI18nString(toastMsg.token.key, toastMsg.token.params)
            // An empty translated string shows nothing.
            if (TextUtils.isEmpty(ss) != true) {
                val toastBinding = WhiteBackgroundToastBinding.inflate(layoutInflater, null, false)
                toastBinding.messageText.text = ss
                toastBinding.messageText.textSize = 15f
                toastBinding.messageText.setTextColor(Color.WHITE)
                toastBinding.messageText.gravity = Gravity.CENTER

                val v = view ?: return
                // The snackbar carries no text of its own. Its view is centred, sized to its
                // content and made transparent, so only the inflated toast view shows.
                val snackBar = Snackbar.make(v, "", Snackbar.LENGTH_LONG)
                val snackView = snackBar.view
                val frameParams = snackView.layoutParams as FrameLayout.LayoutParams
                frameParams.gravity = Gravity.CENTER
                frameParams.width = FrameLayout.LayoutParams.WRAP_CONTENT
                snackView.layoutParams = frameParams
                val snackBarLayout = snackView as Snackbar.SnackbarLayout
                snackBarLayout.setBackgroundColor(Color.TRANSPARENT)
                // Index 0 places the custom view before the snackbar's own children.
                snackBarLayout.addView(toastBinding.root, 0)
                val toast = ToastCompat(snackBar, null, activity)
                // With no bgColor, the default white rounded drawable is used. Otherwise a
                // rectangle in that color with an 18f corner radius is used.
                if(TextUtils.isEmpty(toastMsg.bgColor)) {
                    toastBinding.messageText.setBackgroundResource(R.drawable.shape_white_radius)
                }
                else {
                    val color = Color.parseColor(toastMsg.bgColor)
                    val gradientDrawable = GradientDrawable()
                    gradientDrawable.shape = GradientDrawable.RECTANGLE
                    gradientDrawable.setColor(color)
                    gradientDrawable.cornerRadius = 18f
                    toastBinding.messageText.background = gradientDrawable
                }
                toast.show()
            }

        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

    }

    private fun showEnterAnimation(pubnub: LiveEnterAnimationPubnub) {
        if (!isAdded) return
        // The viewer's own entry never replays their entrance animation.
        if (pubnub.user.userID != myUserId) {
            showFullScreenAnimation(pubnub.type)
        }
    }

    private fun startPNCheckTimer(seconds: Int, activity: FragmentActivity?) {
        // Seconds become milliseconds for the timer. For example, 60 becomes 60000. The activity
        // is captured now and checked for null only when the timer fires.
        mPNCheckTimer!!.start(seconds * 1000) {
            showPushNotificationGuideIfDisabled(activity, seconds)
        }
    }

    private fun startSyncLiveUserInfo(userId: String) {
        syncLiveUserInfo(userId)
    }
    private fun startSyncAlreadyShared() {
        syncAlreadySharedTo17(myUserId, mLiveStreamID)
    }

    private fun startSyncLiveStream() {
        syncLiveStream(activityViewModel.value.enterResult)
    }

    private fun liveStreamEndFromPubnub() {
        // End-of-stream handling is posted to the UI thread, so it can be called from any thread.
        runOnUiThread {
            lambdaLiveStreamEndFromPubnub()
        }
    }

    private var isMonsterShown: Boolean = false
    private fun onMonsterShown() {
        // Set before updateCelebrateView so the refresh sees the monster as shown.
        isMonsterShown = true
        updateCelebrateView()
    }

    private fun onRecentGiftTabUpdated() {
        // The flag is cleared before opening, so a pending gift box click opens the dialog only
        // once. The progress view left showing for that click is hidden.
        if (isUserClickGiftBoxBeforeSyncGiftDone) {
            isUserClickGiftBoxBeforeSyncGiftDone = false
            showGiftDialog()
            val progress = mProgressV
            if (progress != null && progress.isShown) {
                progress.visibility = View.GONE
            }
        }
    }

    private fun onBlockadeButtonClicked(user: UserModel) {
        if (activity == null) return
        val formatter = Formatter()
        // The format string receives an empty argument.
        val message = formatter.format(getString(2131890296), "").toString()
        formatter.close()
        CustomUIDialog.getInstance().showDialog(
            activity, "", message, true, getString(2131891065), getString(2131888242),
            object : CustomUIDialogFragment.CustomUIDialogListener {
                override fun onClick(type: CustomUIDialogFragment.CustomUIDialogOnClickType) {
                    // Only the left button blocks. Any open newbie dialog is dismissed before the
                    // block call.
                    if (type == CustomUIDialogFragment.CustomUIDialogOnClickType.LEFT_BUTTON) {
                        if (mNewBiePokeDialog != null && mNewBiePokeDialog!!.isVisible) {
                            mNewBiePokeDialog!!.dismiss()
                        }
                        mStreamerAssistantPresenter!!.blockUser(user.getIsBlocked(), mLiveModel!!.userID, user.userID)
                    }
                }
            })
    }

    private fun onBoardingShowGiftDialog() {
        controlOrientationLock(false)
        // The flag is set before the dialog opens so the gift dialog can read it.
        mIsBaggageClicked = true
        showGiftDialog {
            lambdaOnBoardingShowGiftDialog(it)
        }
    }

    protected var mIsBaggageClicked = false

    private fun onShoppingReminderLeave(logView: View): Unit? {
        GenericLogEventUtils.sendViewTag(
                logView,
                GenericLogEventTag.TagBuilder(logView).keyword("39f945ee-2c17-4116-a962-9853bc565b50").build()
        )
        // Leaving closes the stream only when no follow reminder is due.
        if (!checkNeedShowFollowReminder()) {
            closeLiveStream()
        }
        return null
    }

    private fun showShoppingReminderMarket(logView: View): Unit? {
        GenericLogEventUtils.sendViewTag(
                logView,
                GenericLogEventTag.TagBuilder(logView).keyword("1bf78933-8ac5-421b-a771-08264774d414").build()
        )
        marketplaceViewModel.value.emitUrl()
        return null
    }

}
