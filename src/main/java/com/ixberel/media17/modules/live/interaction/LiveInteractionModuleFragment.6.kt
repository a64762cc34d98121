package com.ixberel.media17.modules.live.interaction

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveBottomType
import com.ixberel.media17.fragment.main.dialog.UserGuideMaskDialog
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxFragment
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxStyle
import com.ixberel.media17.modules.live.model.EnterLiveAPIResult
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.CommentEditTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class LiveInteractionModuleFragment : LiveInteractionBaseModuleFragment() {

    companion object

    /**
     * The stream id is stored on the view model before setupLiveMessage, so the setup runs with
     * the new id.
     */
    override fun setLiveStreamID(liveStreamID: Int) {
        super.setLiveStreamID(liveStreamID)
        LogDog.instance.info("instream setLiveStreamID $liveStreamID")
        liveInteractionViewModel.value.liveStreamId = liveStreamID
        liveInteractionViewModel.value.setupLiveMessage(liveStreamID)
    }

    override fun setStreamMute(isStreamMute: Boolean) {
        liveInteractionViewModel.value.updateStreamMute(isStreamMute)
    }

    override fun updateStreamerBitmap(bitmap: Bitmap?) {
        // The field and the view model hold the same bitmap, so both must be updated together. A
        // null bitmap clears both.
        mStreamerBitmap = bitmap
        liveInteractionViewModel.value.liveBitmap = mStreamerBitmap
    }

    override fun getGuardianUserId(): String = ""

    /**
     * Synchronized so that concurrent enter events do not start animations at the same time.
     * Animations run only in portrait, outside TV shows, and for a non-null user.
     */
    @Synchronized
    override fun showUserAnimation(
        userModel: LiveEnterPubnub?,
        animate: Boolean
    ) {
        if (!isScreenLandscape && userModel != null && !isTVShow) {
            messageViewModel.showUserEnterAnimation(userModel, animate, mEnterLiveAnimationListener)
        }
    }

    override fun showUnlockAllGiftTabToast() {
        if (!isScreenLandscape && !isTVShow) {
            // Nothing is shown while the comment editor is on screen or the fragment has no
            // context.
            if (messageEditLayout?.isShown == true || context == null) return
            val toastDuration = Setting.getUserSetting().toastDuration
            // Set before the toast is posted, and cleared only by onToastDismiss, so other toasts
            // see it as busy for the whole wait. The shown flag is also saved here, even if the
            // toast never appears.
            mIsShowingOtherToast = true
            Setting.getUserSetting().unlockAllGiftTabToastShown = true

            // The post delay and the toast's own delay both use toastDuration times 1000 as
            // milliseconds, so a value of 3 gives 3000 ms for each.
            runOnUiThread({
                val messageView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_unlock_all_gift_tab, null, false)
                messageViewModel.showToastMessage(
                    message = messageView,
                    onShow = {
                        disableLargeTextViewSelected()
                    },
                    onMessageDismiss = {
                        setMessageDismiss()
                        updateCurrentLargeTextView()
                    },
                    onToastDismiss = {
                        mIsShowingOtherToast = false
                    },
                    delayed = toastDuration * 1000L,
                    contextGetter = { context }
                )
            }, toastDuration * 1000L)
        }
    }

    override fun showGiftDialogByBaggageContainerClicked() {
        // The flag is set before the dialog opens, so the gift box can see that it came from the
        // baggage container.
        mIsBaggageClicked = true
        showGiftDialog { showGiftBoxFragment(false) }
    }

    override fun showMarketplaceStatusAnimation(marketplaceModel: I18TokenModel) {
        if (!isScreenLandscape && !isTVShow) {
            messageViewModel.showMarketplaceStatus(marketplaceModel)
        }
    }

    override fun onPointChanged(point: Long) {
        super.onPointChanged(point)
        giftBoxViewModel.updatePoint(point)
    }

    override fun setWelcomeMessage(message: String?) {
        // A null message is ignored.
        message ?: return
        messageViewModel.showWelcomeMessage(message)
    }

    override fun setCommentTagVisibility(visibility: Int) {
        message?.setCommentTagVisibility(visibility)
    }

    override fun updateCommentListView(commentTmpList: ArrayList<Any>?) {
        messageViewModel.updateCommentList(commentTmpList)
    }

    override fun updateCommentTagView() {
        messageViewModel.refreshCommentTag()
    }

    override fun setCommentListVisibility(visibility: Int) {
        message?.setCommentListVisibility(visibility)
    }

    override fun updateGiftModelComboTime(giftModel: GiftModel?) {
        giftBoxViewModel.updateComboTime(giftModel)
    }

    override fun updateGiftModelMetaData(giftModel: GiftModel?, giftMetaModel: GiftMetaModel?) {
        giftViewModel.value.updateGiftMetaData(giftModel, giftMetaModel)
    }

    override fun showEditCommentLayout() {
        // A failure in either step is logged and not rethrown. If the first step succeeds and the
        // second fails, the edit-comment flag is left off.
        try {
            bottomViewModel.setEditCommentVisible(false)
            messageViewModel.activeCommentInput(0)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    override fun releaseLayout() {
        super.releaseLayout()
        giftBoxFragment = null
        // dismissAllowingStateLoss lets the dialog close even after state has been saved. It is
        // dismissed only if it is still added.
        tutorialDialog?.let {
            if (it.isAdded) {
                it.dismissAllowingStateLoss()
            }
        }
        tutorialDialog = null
    }

    /**
     * This runs from onCreate only when the background-init app setting is on. Entries read
     * through .value are Lazy holders, while the others are read directly.
     */
    override fun initViewModelInstance() {
        // Touching each lazy view model forces its creation ahead of use
        lifecycleScope.launch(Dispatchers.a()) {
            liveInteractionViewModel
            rockAreaViewModel
            liveStreamerGrowthViewModelV2
            campaignViewModel
            purchaseEventViewModel
            marqueeViewModel
            redEnvelopeViewModel
            iapPromotionViewModel
            shareViewModel
            bottomViewModel
            messageViewModel
            snackViewModel
            barrageViewModel.value
            giftViewModel.value
            muteViewModel.value
            baggageViewModel.value
            monsterViewModel
            pkViewModel
            leaderBoardViewModel
            privateMessageModel.value
            followNotificationViewModel.value
            limitedGoodsGiftViewModel
        }
    }

    override fun onSuccessEnterLiveStream(model: EnterLiveModel?) {
        super.onSuccessEnterLiveStream(model)
        rockAreaViewModel.refreshRockArea(true)
        limitedGoodsGiftViewModel.refreshLimitedGoods()
    }

    override fun refreshUserInfoUI() {
        super.refreshUserInfoUI()
        if (mStreamerUserModel != null) {
            // The picture name gets a "THUMBNAIL_" prefix before the CDN URL is built.
            val path: String = Singleton.getInstance().getCdnUrl(
                "THUMBNAIL_" + mStreamerUserModel.picture
            )
            setupPicture(path)
        }
    }

    override fun setCommentEditText(text: String?) {
        commentEditTextView?.apply {
            setTextFor(currentCommentType, text)
        }
    }

    override fun restoreCommentEditTextView() {
        messageViewModel.setEditCommentHint()
    }

    override fun syncAlreadySharedTo17(fansId: String?, count: Int) {
        liveInteractionViewModel.value.syncAlreadySharedTo17(fansId, count)
    }

    override fun syncLiveUserInfo(userId: String?) {
        liveInteractionViewModel.value.syncLiveUserInfo(userId)
    }

    override fun syncCommentSticker(fansId: String?) {
        liveInteractionViewModel.value.syncCommentSticker(fansId)
    }

    override fun syncEnterLiveStream() {
        liveInteractionViewModel.value.syncEnterLiveStream()
    }

    override fun syncLiveStream(enterLiveAPIResult: EnterLiveAPIResult) {
        liveInteractionViewModel.value.syncLiveStream(enterLiveAPIResult)
    }

    override fun liveStreamInfoChangeFromPubnub() {
        liveInteractionViewModel.value.syncLiveStreamInfo(false)
    }

    override fun setDefaultCommentView(state: Boolean) {
        messageViewModel.setDefaultCommentView(state)
    }

    override fun pressToWriteComment() {
        // The focus event is logged only when both the edit view and the streamer model exist. The
        // edit layout opens only if it is not already shown.
        if (commentEditTextView != null && mStreamerUserModel != null) {
            GenericLogEventUtils.logEvent(
                context, GenericLogEventTag.TagBuilder("comment_edit_focus")
                    .prefix("current")
                    .build()
            )
            restoreCommentEditTextView()
            LogEventUtil.logAfLivestreamComment()
        }
        messageEditLayout?.takeIf { !it.isShown }?.also {
            showEditCommentLayout()
        }
    }

    override fun setPagerSwipeEnable(enable: Boolean) {
        liveInteractionViewModel.value.isPagerSwipeEnable = enable
    }

    override fun updateBarrageInfo() {
        liveInteractionViewModel.value.refreshBarrageInfo()
    }

    override fun setIsShowVideoViewOnly(isShowVideoViewOnly: Boolean) {
        this.isShowVideoViewOnly = isShowVideoViewOnly
        liveInteractionViewModel.value.isShowVideoViewOnly = this.isShowVideoViewOnly
    }

    // Touches within 50px above or below the shown edit layout are skipped
    override fun isMessageEditLayoutNeedSkipTouchListener(event: MotionEvent?): Boolean {
        event ?: return false
        if (messageEditLayout == null) return false
        val messageEditLayout = messageEditLayout?.takeIf { it.isShown } ?: return false
        val position = IntArray(2)
        messageEditLayout.getLocationOnScreen(position)
        // Example: with the layout's top at 1000 px and height 200, touches with rawY from 950
        // through 1250 are skipped. A null event or a hidden layout gives false.
        return event.rawY >= position[1] - 50 && event.rawY <= position[1] + messageEditLayout.height + 50
    }

    override fun isCommentEditTextViewStickerMenuShow(): Boolean =
        commentEditTextView?.isStickerButtonHidden ?: false

    override fun onPermissionAccepted(action: PermissionAction, isFirstTime: Boolean) {
        super.onPermissionAccepted(action, isFirstTime)
        if (action.requestCode == 22) {
            showVoiceMessageDialog()
        }
    }

    override fun onActivityCallResult(requestCode: Int, resultCode: Int, result: Intent?) {
        // Activity results are passed to the share logic only when share platform is enabled.
        // Otherwise they are dropped.
        if (liveInteractionViewModel.value.isSharePlatformEnabled) {
            SharePlatformLogic.getInstance().onActivityResult(requestCode, resultCode, result)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These are released after super.onDestroyView, and the gift result listener is cleared so
        // it does not outlive the view.
        liveInteractionViewModel.value.releaseResources()
        marqueeViewModel.onDestroy()
        monsterViewModel.releaseResource()
        setSendGiftResultListener(null)
    }

    var giftBoxFragment: GiftBoxFragment? = null

    override fun showGiftBoxFragment(sendGift: Boolean) {
        // The gift box opens only while this fragment is visible and no stop-all dialog is
        // showing.
        if (!isVisible || DialogLogic.getInstance().isStopAllDialogShowing) return
        try {
            val giftBoxFragment = GiftBoxFragment.newInstance(
                GiftBoxStyle(isScreenLandscape, false, armyViewModel.value.getCurrentLiveModel()),
                sendGift,
                newGiftTabFragmentData(),
                disableCloseButton = false
            ).apply {
                this.onDismissListener = mGiftTabBoxDissListener
            }
            // The field is assigned only after show succeeds. If newInstance or show throws, the
            // previous reference is kept and the error is only logged.
            giftBoxFragment.show(childFragmentManager, "UIDialogFragment")
            this.giftBoxFragment = giftBoxFragment
        } catch (e: Throwable) {
            LogDog.instance.warn("show gift box fragment error $e")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogDog.instance.info(
            "liveInteractionBackgroundInit = ${Setting.getAppSetting().isLiveInteractionBackgroundInit}" +
                " , liveInteractionBackgroundInitInteractor = ${Setting.getAppSetting().isLiveInteractionBackgroundInitInteractor}"
        )
        if (Setting.getAppSetting().isLiveInteractionBackgroundInit) {
            initViewModelInstance()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        liveInteractionViewModel.value.updateScreenOrientation(isScreenLandscape)
    }

    override fun setBottomViewPagerHeight(height: Int) {
        bottomViewModel.setPagerHeight(height)
    }

    override fun setEditCommentLayoutVisibility(visible: Int) {
        // Any value other than View.VISIBLE, such as INVISIBLE or GONE, hides the layout.
        bottomViewModel.setEditCommentVisible(visible == View.VISIBLE)
    }

    override fun setCommentEditText(commentType: CommentEditTextView.CommentType?, text: String?) {
        commentEditTextView?.also {
            it.setTextFor(commentType, text)
        }
    }

    var tutorialDialog: UserGuideMaskDialog? = null

    override fun isInDefaultCommentLayout(event: MotionEvent) : Boolean {
        return message?.isInDefaultCommentLayout(event) ?: false
    }

    override fun isInBottomContentPager(event: MotionEvent?) : Boolean {
        return bottomModule?.isInBottomContentPager(event) ?: false
    }

    override fun trySwipeLiveBottomPagerToMissionPage(): Boolean {
        // Returns true in every case. While the keyboard is visible, the page is not changed.
        if (isKeyboardVisible) return true
        if (isScreenLandscape) {
            setOrientation(1)
        }
        bottomViewModel.selectPage(LiveBottomType.MISSION.pageNumber)
        hideGiftBoxFragment()
        return true
    }

    /**
     * Defaults to false. Subclasses may override it.
     */
    protected open fun isShowForceNoticeComment() = false
}
