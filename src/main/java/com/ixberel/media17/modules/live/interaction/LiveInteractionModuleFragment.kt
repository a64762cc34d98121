/*
 * Acts as the interaction layer of a live stream room. It creates fragment-scoped component view
 * models, registers them with the shared liveInteractionViewModel, and observes their LiveData.
 * Each event becomes a fragment action, such as a dialog, a gift send, a system comment, a
 * keyboard change or a tutorial step. Bottom-layer parts, such as the comment list, edit text and
 * pager, come from the LiveBottomModuleFragment in fragmentViewHolderBottomLayer and are looked up
 * again on each access. initViewModel must run once a view lifecycle exists, because every
 * observer is bound to viewLifecycleOwner. Before that, onCreate may create the view models early
 * on a background dispatcher. onDestroyView releases view model resources, and releaseLayout and
 * closeDialogAfterReInit drop the gift box and tutorial dialog references.
 */
package com.ixberel.media17.modules.live.interaction

import com.ixberel.media17.modules.live.viewmodel.streamIdOrZero
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.extension.floatDpToPixels
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.view.IViewElementFactory
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.di.liveStreamSharedViewModel
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.extensions.ActivityExt
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.extensions.sendGenericLogEvent
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveBottomType
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveGameViewModel
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveMissionViewModel
import com.ixberel.media17.fragment.main.dialog.UserGuideMaskDialog
import com.ixberel.media17.fragment.main.model.LiveStreamGuideMask
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.GeneralCommentModel
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.groupcall.viewmodel.MarqueeViewModel
import com.ixberel.media17.modules.incentive.energyrank.viewmodel.EnergyRankViewModel
import com.ixberel.media17.modules.laborreward.interfaces.LaborRewardContract
import com.ixberel.media17.modules.live.component.campaign.viewmodel.CampaignViewModel
import com.ixberel.media17.modules.live.component.decosticker.LiveDecoStickerViewModel
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxFragment
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxStyle
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftCommentActionParameter
import com.ixberel.media17.modules.live.component.giftbox.page.goods.LimitedGoodsGiftViewModel
import com.ixberel.media17.modules.live.component.growth.LiveStreamerGrowthViewModelV2
import com.ixberel.media17.modules.live.component.leaderboard.LiveLeaderBoardViewModel
import com.ixberel.media17.modules.live.component.message.Message
import com.ixberel.media17.modules.live.component.message.MessageViewModel
import com.ixberel.media17.modules.live.component.monster.MonsterViewModel
import com.ixberel.media17.modules.live.component.pk.viewmodel.PKViewModel
import com.ixberel.media17.modules.live.component.purchaseevent.viewModel.PurchaseEventViewModel
import com.ixberel.media17.modules.live.component.redenvelope.viewmodel.IAPPromotionViewModel
import com.ixberel.media17.modules.live.component.redenvelope.viewmodel.RedEnvelopeViewModel
import com.ixberel.media17.modules.live.component.rockarea.LiveRockAreaViewModel
import com.ixberel.media17.modules.live.component.share.LiveShareViewModel
import com.ixberel.media17.modules.live.component.snack.LiveSnackViewModel
import com.ixberel.media17.modules.live.component.snack.SnackState
import com.ixberel.media17.modules.live.model.EnterLiveAPIResult
import com.ixberel.media17.modules.live.module.bottom.BottomViewModel
import com.ixberel.media17.modules.live.module.bottom.LiveBottomModuleFragment
import com.ixberel.media17.modules.live.viewmodel.registerBaseLiveParameterAndMessage
import com.ixberel.media17.modules.live.viewmodel.registerLiveParameterAndMessage
import com.ixberel.media17.modules.liveroom.interactor.LiveRoomMessageInteractor
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.loadimage.OnLoadBitmapListener
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.monster.utils.HitPointUtil
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.profileedit.ProfileEditBirthdayDialogFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.preference.Preference
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.RegionUtils
import com.ixberel.media17.view.CommentEditTextView
import com.ixberel.media17.view.LinearSlideLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Queue

/**
 * Members that are used here but not declared, such as liveInteractionViewModel, giftViewModel,
 * mStreamerUserModel, isScreenLandscape and isTVShow, are inherited. Subclasses can turn on the
 * forced notice comment by overriding isShowForceNoticeComment.
 */
abstract class LiveInteractionModuleFragment : LiveInteractionBaseModuleFragment() {
    /**
     * Set only by showGiftBoxFragment after a successful show. hideGiftBoxFragment dismisses and
     * clears it only while it is added, releaseLayout clears it without dismissing, and the
     * baggage mission event dismisses it without clearing it.
     */
    private var giftBoxFragment: GiftBoxFragment? = null

    /**
     * Holds the guide mask dialog of the current tutorial step. Each step replaces it, and a mask
     * click with action 3 dismisses it. closeDialogAfterReInit and releaseLayout dismiss it with
     * state loss and set it to null.
     */
    private var tutorialDialog: UserGuideMaskDialog? = null

    // Shared with the hosting LiveStreamFragment
    private val liveGameViewModel: LiveGameViewModel by liveStreamSharedViewModel()

    /**
     * Koin's viewModel delegate creates each of these lazily, scoped to this fragment. Most of
     * them are handed to liveInteractionViewModel in initViewModel; giftBoxViewModel is only
     * observed.
     */
    private val rockAreaViewModel by viewModel<LiveRockAreaViewModel>()

    private val energyRankViewModel by viewModel<EnergyRankViewModel>()

    private val liveStreamerGrowthViewModelV2 by viewModel<LiveStreamerGrowthViewModelV2>()

    private val marqueeViewModel by viewModel<MarqueeViewModel>()

    private val liveDecoStickerViewModel by viewModel<LiveDecoStickerViewModel>()

    protected val campaignViewModel by viewModel<CampaignViewModel>()

    protected val purchaseEventViewModel by viewModel<PurchaseEventViewModel>()

    val redEnvelopeViewModel by viewModel<RedEnvelopeViewModel>()

    protected val iapPromotionViewModel by viewModel<IAPPromotionViewModel>()

    private val shareViewModel by viewModel<LiveShareViewModel>()

    private val bottomViewModel by viewModel<BottomViewModel>()

    protected val messageViewModel by viewModel<MessageViewModel>()

    protected val snackViewModel by viewModel<LiveSnackViewModel>()

    private val monsterViewModel by viewModel<MonsterViewModel>()

    protected val missionViewModel by viewModel<LiveMissionViewModel>()

    private val limitedGoodsGiftViewModel by viewModel<LimitedGoodsGiftViewModel>()
    private val databaseLogic: DatabaseLogic = DatabaseLogic.instance
    protected val pkViewModel by viewModel<PKViewModel>()

    private val leaderBoardViewModel by viewModel<LiveLeaderBoardViewModel>()
    protected val giftBoxViewModel by viewModel<GiftBoxViewModel>()

    companion object {
        // Request code sent with the RECORD_AUDIO permission request in showVoiceMessage.
        // onPermissionAccepted compares the returned request code with the same value to decide
        // whether to open the voice message dialog.
        private const val PERMISSION_AUDIO_GIFT = 22
    }

    private fun  isIncentiveEnable(): Boolean {
       // The explicit comparisons give true only when the disabled state is exactly false and the
       // enabled state exactly true. Any other combination, a null state included, counts as not
       // enabled.
       return (liveInteractionViewModel.value.incentiveDisabledState() == false &&
               liveInteractionViewModel.value.incentiveEnabledState() == true)
    }

    /**
     * Does nothing for an empty picture name. Otherwise it starts an asynchronous load of the CDN
     * thumbnail with rounded corners. Only a successful, non-null result is scaled to a square of
     * bitmapSize and passed to updateStreamerBitmap. The placeholder built first is only kept in
     * the local variable.
     */
    private fun setupPicture(url: String) {
        lateinit var streamerBitmap: Bitmap
        // The 22 dp edge is converted to pixels once and used for both width and height of every
        // scaled bitmap here.
        val bitmapSize = intDpToPixels(22)

        if (!TextUtils.isEmpty(url)) {
            // Without an attached context the placeholder is never built. The cast assumes the
            // avatar-failed drawable resolves to a BitmapDrawable.
            context?.let {
                val drawable =
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.ic_avatar_load_failed
                    ) as BitmapDrawable
                streamerBitmap =
                    Bitmap.createScaledBitmap(
                        drawable.bitmap,
                        bitmapSize,
                        bitmapSize,
                        true
                    )
            }

            LoadImageExt.loadBitmapWithCorners(
                context,
                Singleton.getInstance().getCdnUrl("THUMBNAIL_$url"),
                R.drawable.ic_avatar_load_failed, null,
                loadBitmapCallback = (OnLoadBitmapListener()).apply {
                    // Runs later, when the image loader reports success. A null bitmap is ignored,
                    // so whatever streamer bitmap was set before stays in place.
                    setOnSuccessListener { bitmap ->
                        bitmap?.also {
                            streamerBitmap =
                                Bitmap.createScaledBitmap(
                                    it,
                                    bitmapSize,
                                    bitmapSize,
                                    true
                                )
                            updateStreamerBitmap(streamerBitmap)
                        }
                    }
                }
            )
        }
    }
    /*-----------------------------------*/
    /*             Tutorial              */
    /*-----------------------------------*/
    private fun showNextTutorialTooltip(guideStringQueue: Queue<LiveStreamGuideMask>) {
        // Walks the queue one mask per call. The next call comes from the REQUEST_MASK_CLICK
        // listener set up in initViewModel. Example with three masks where the second has no rect:
        // the first is shown; a click polls the second, skips it by recursion and shows the third;
        // the next click finds the queue empty and marks the guide as shown and finished.
        if (guideStringQueue.isEmpty()) {
            liveInteractionViewModel.value.markGuideShown()
            liveInteractionViewModel.value.onTutorialFinished()
        } else {
            try {
                val mask = guideStringQueue.poll()
                val rect = mask?.maskRect
                // A null entry or a mask without a rect is skipped by recursing straight into the
                // next entry, so the user never sees a blank step.
                if(mask == null || rect == null) showNextTutorialTooltip(guideStringQueue)
                else {
                    val tooltip = getString(mask.tooltipStringRes)
                    val highlightView =
                        UserGuideMaskDialog.createInstanceWithArgs(
                            rect,
                            tooltip,
                            mask.highlightRectRadius.floatDpToPixels(),
                            null,
                            isAnchorAtTop = true
                        )
                    // Assigned before the activity check, so later cleanup can still see a dialog
                    // that was never shown; the cleanup paths check isAdded before dismissing.
                    tutorialDialog = highlightView
                    if (ActivityExt.isActivityAlive(activity)) {
                        highlightView.show(
                            childFragmentManager,
                            UserGuideMaskDialog::class.java.simpleName
                        )
                    }
                }
            } catch (e: Exception) {
                // A failure while building or showing one step is logged, and the queue moves on
                // to the next mask, so one bad entry does not end the tutorial early.
                LogDog.logThrowable(e)
                showNextTutorialTooltip(guideStringQueue)
            }
        }
    }

    /**
     * Asks for RECORD_AUDIO with this fragment as the callback; the voice message dialog itself
     * opens only from onPermissionAccepted. The remaining hint count drops by one on every call,
     * whatever the permission result, and stops at zero: 2 becomes 1, then 0, and stays 0.
     */
    private fun showVoiceMessage() {
        PermissionLogic.getInstance().requestPermission(activity, PermissionAction(PermissionAction.PermissionEnum.RECORD_AUDIO, PERMISSION_AUDIO_GIFT),this)
        var leftTimes = Preference.voiceMessageHintRemaining
        if (leftTimes > 0) {
            leftTimes -= 1
            Preference.voiceMessageHintRemaining = leftTimes
        }
        }

    // Wires the gift box view model's events to this fragment's handlers.
    private fun subscribeGiftBox() {
        // Every non-null gift is logged first. A HandDrawSticker is always sent directly, even for
        // admins. Other gifts from admins go through handleGiftClickFromFragment, and everyone
        // else's are sent directly.
        giftBoxViewModel.giftModelEvent.observe(viewLifecycleOwner) { giftModel -> giftModel ?: return@observe
            sendSentGiftGenericLogEvent(giftModel)
            if (GiftModel.GiftType.HandDrawSticker == giftModel.giftType) {
                sendGiftByModel(giftModel)
            } else if (isAdmin) {
                handleGiftClickFromFragment(giftModel)
            } else {
                sendGiftByModel(giftModel)
            }
        }
        // Maps the gift box's action strings to screens; a string not listed here is ignored.
        giftBoxViewModel.messageEvent.observe(viewLifecycleOwner) { action ->
            when (action) {
                "subscribe" -> {
                    showArmyInstructionDialogFragment()
                }
                "recharge" -> {
                    // The buy-points click is logged before the blacklist check, so it is recorded
                    // even when the purchase dialog ends up blocked.
                    GenericLogEventTag.TagBuilder("buy_point_btn").prefix("current").build().logGenericEvent()
                    checkBlacklistBeforeShowGiftPurchaseDialog()
                }
                "m_level" -> {
                    showMLevelInstruction()
                }
            }
        }
        giftBoxViewModel.userEvent.observe(viewLifecycleOwner) { userModel -> userModel ?: return@observe
            showUserDialog(
                ProfileContract.ParamType.MODEL,
                userModel,
                ""
            )
        }
        giftBoxViewModel.countEvent.observe(viewLifecycleOwner) { eventID -> eventID ?: return@observe
            goToEventDetailActivity(eventID)
        }
        // Birthday gating has three outcomes. If needsBirthdayVerificationState holds, the
        // birthday edit dialog opens and GiftPurchaseUnderageListener takes over. If only
        // needsBirthdayVerification holds, a verification dialog opens whose callback shows the
        // purchase dialog. Otherwise the purchase dialog for the merchandise opens at once. The
        // banner click is logged in all three cases.
        giftBoxViewModel.tipEvent.observe(viewLifecycleOwner) { merchandiseId ->
            if (AppLogic.getInstance().needsBirthdayVerificationState()) {
                ProfileEditBirthdayDialogFragment.newInstance(
                    GiftPurchaseUnderageListener(this, merchandiseId),
                    null
                ).show(parentFragmentManager, "ProfileEditBirthdayDialogFragment")
            } else if (AppLogic.getInstance().needsBirthdayVerification()) {
                // With no attached activity nothing is shown in this branch, though the click is
                // still logged below.
                activity?.let { act ->
                    DialogLogic.getInstance().showBirthdayVerificationDialog(
                        act,
                        { showGiftPurchaseDialogWithMerchandiseId(merchandiseId) },
                        null
                    )
                }
            } else {
                showGiftPurchaseDialogWithMerchandiseId(merchandiseId)
            }
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("onPromoBannerClick")
                    .prefix("Livestream_Gift.Baggage")
                    .keyword("00dcf0e5-bf1d-4905-ae78-959b57cc0fc0")
                    .component(ComponentType.MERCHANDISE_ID.value, merchandiseId)
                    .build()
            )
        }
        // A user who is subscribed or a member goes to the subscribe screen, with the member flag
        // telling that screen which case applies. Anyone else gets the promotion dialog.
        // requireActivity throws if the fragment is detached at that moment.
        giftBoxViewModel.refreshEvent.observe(viewLifecycleOwner) {
            val isSubscribed =
                Setting.getUserSetting().isArmySubscribed()
            val isMember =
                Setting.getUserSetting().armyGiftEnabled
            if (isSubscribed || isMember) {
                navigateToArmySubscribeScreen(isMember)
            } else {
                DialogLogic.getInstance().showArmyLinePromotionDialog(requireActivity())
            }
        }
        // The pair is read as title first, then URL, and a null pair is ignored. The streamer's
        // user ID is added to the HtmlActivity intent only when the streamer model is known.
        giftBoxViewModel.pairEvent.observe(viewLifecycleOwner) { pair ->
            val (title, url) = pair ?: return@observe
            startActivity(Intent().apply {
                setClass(requireActivity(), HtmlActivity::class.java)
                putExtra("linkUrl", url)
                putExtra("linkTitle", title)
                mStreamerUserModel?.let {
                    putExtra("streamerUserID", it.userID)
                }
            })
        }
        giftBoxViewModel.baggageEvent.observe(viewLifecycleOwner) { it ?: return@observe
            sendBaggageGenericLogEvent(
                it
            )
            sendBaggageItems(it)
        }
        giftBoxViewModel.retryEvent.observe(viewLifecycleOwner) {
            tryShowPKRuleHint()
        }

        giftBoxViewModel.resetEvent.observe(viewLifecycleOwner) {
            goToBaggageMission()
        }

        // The bonus box click is logged before any check. A null envelope is logged with an empty
        // gift ID and then dropped, and so is an envelope with no gift IDs.
        giftBoxViewModel.redEnvelopeEvent.observe(viewLifecycleOwner) { redEnvelope ->
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("button_tab.gift.BonusBox")
                    .prefix("Livestream_Gift.Bonusbox")
                    .component(ComponentType.GIFT.value, redEnvelope?.redEnvelopeID ?: "")
                    .keyword("de26303c-ab29-4f6e-a483-e67d210cd056")
                    .build()
            )
            if (redEnvelope == null) return@observe
            val gifts = redEnvelope.giftIDs ?: return@observe
            // The check is strictly less-than, so a user with exactly the envelope's point cost,
            // say 100 of 100, still gets the send dialog. With 99 the purchase flow opens instead
            // and no dialog is built.
            if (Setting.getUserSetting().getUserPoint() < redEnvelope.point) {
                checkBlacklistBeforeShowGiftPurchaseDialog()
                return@observe
            }
            // At most seven gifts are listed, followed by a "more" item.
            val giftModels = ArrayList<GiftModel>()
            // Gift IDs not found in giftViewModel are skipped and do not count toward the limit.
            // Example: with ten IDs where the second and fourth are unknown, the seventh found
            // gift is the ninth ID, the loop stops there, and the dialog receives eight items
            // including the more item.
            for (giftID in gifts) {
                val giftModel = giftViewModel.value.findGift(giftID)
                if (giftModel != null) {
                    giftModels.add(giftModel)
                }
                // The size check follows the add, so the loop stops as soon as the seventh found
                // gift is added and never holds eight real gifts.
                if (giftModels.size == 7) {
                    break
                }
            }
            // The more entry is an otherwise empty GiftModel; only its name is set, from a string
            // resource.
            val moreItem = GiftModel()
            moreItem.name = getString(2131888158)
            giftModels.add(moreItem)
            DialogLogic.getInstance().showBonusBoxSendDialog(
                activity,
                this,
                redEnvelope,
                giftModels,
                GiftBoxBonusBoxOnClick(redEnvelope, this)
            )
        }
        giftBoxViewModel.dialogEvent.observe(viewLifecycleOwner) {
            goToNewUserPromoteMission()
        }
        giftBoxViewModel.redEnvelopeDetailEvent.observe(viewLifecycleOwner) { it ?: return@observe
            onRedEnvelopeClick(it)
        }
    }

    override fun checkIsShowBaggageMissionComment() {
        messageViewModel.checkIsShowBaggageMissionComment()
    }
    override fun checkIsShowGuardianPromotionComment(isGuardian:Boolean) {
        messageViewModel.checkIsShowGuardianPromotionComment(isGuardian)
    }
    override fun clearEnterAnimation() {
        messageViewModel.clearEnterAnimation()
    }

    override val followCountOverThisEntry: Int get() {
        // Read fresh from the shared view model on every access, so it reflects the current
        // entry's count at the moment it is asked.
        return liveInteractionViewModel.value.getFollowCount()
    }

    fun getCommentsLayout() : LinearSlideLayout? {
        // Null while no fragment sits in the bottom container or while it is not a
        // LiveBottomModuleFragment.
        return (childFragmentManager.findFragmentById(R.id.fragmentViewHolderBottomLayer) as? LiveBottomModuleFragment<*>)?.mCommentsLayout;
    }

    /**
     * True only when a bottom module exists, its current page taken modulo the number of
     * LiveBottomType values differs from i, and the touch lies inside the bottom content pager.
     * Example with four types: current page 9 gives 9 % 4 = 1, so i = 1 returns false, while i = 0
     * with a touch inside the pager returns true.
     */
    override fun checkBottomNeedShowInteractionFragment(event: MotionEvent, i :Int): Boolean {
        if (bottomModule == null) return false
        val count = LiveBottomType.values().size
        if (bottomModule!!.currentPage() % count != i && bottomModule!!.isInBottomContentPager(event)) { //在互動區裡面
            return true
        }
        return false
    }

    private fun subscribeGiftBoxLimitedGoods(){
        // Each limited-goods animation is queued through addLogicPool instead of running at once,
        // and is handled as a normal gift response with an empty trailing string.
        limitedGoodsGiftViewModel.getAnimationEvent().observe(viewLifecycleOwner){ it ?: return@observe
            addLogicPool {
                handleGiftResponse(it.giftModel,it.giftIDs,(it.giftMetaMap),it.isFree,"")
            }
        } // handleGiftResponse
        // Starts the gift download and then shows the wait toast on the UI thread. If the download
        // call throws, the error is logged and no toast appears.
        limitedGoodsGiftViewModel.getGiftDownloadEvent().observe(viewLifecycleOwner){
            try {
                AppLogic.getInstance().downloadGift(it)
                runOnUiThread{ ToastCompat.makeFromText(activity, getString(R.string.download_gift_wait), Toast.LENGTH_SHORT).show() }
            } catch (e:Exception){
                LogDog.logThrowable(e)
            }
        } // handleDownload
    }

    override fun currentPage(): Int {
        // Page 0 is reported while no bottom module is present.
        return bottomModule?.currentPage() ?: 0
    }

    /**
     * Connects the monster view model's four LiveData streams to the fragment's show, hide, toast
     * and recharge handlers.
     */
    private fun subscribeMonsterViewModel(){
        monsterViewModel.showMonsterLayoutLiveData().observe(viewLifecycleOwner){
            showMonsterLayout()
        }
        monsterViewModel.hideMonsterLayoutLiveData().observe(viewLifecycleOwner){
            hideMonsterLayout()
        }
        monsterViewModel.monsterToastLiveData().observe(viewLifecycleOwner){
            showMonsterToast(it)
        }
        monsterViewModel.showRechargeLiveData().observe(viewLifecycleOwner){ // recharge
            showRecharge()
        }
    }

    override fun dismissDialog() {
        super.dismissDialog()
    }
    override fun dismissMoreDialog() {
        // 隱藏更多選單
        bottomViewModel.fireClickEvent()
    }

    override fun onLiveStreamInfoUpdated(liveStreamID: Int, liveModel: LiveModel, isInvalidate: Boolean) {
        // Open is true only when video chat info exists and its isEnable is true. Example: before
        // any value was posted, the LiveData holds null, so a first update with open = false still
        // posts false because null differs from false.
        val open = liveModel.getVideoChatInfo()?.isEnable == true
        // Posted on a change only, so the menu is not rebuilt under a tap at each sync.
        if (bottomViewModel.videoChatMenu.value != open) bottomViewModel.videoChatMenu.postValue(open)
    }

    /**
     * Connects private message events to the bottom menu and the private message dialog.
     */
    private fun subscribePrivateMessage(){
        privateMessageModel.value.showMenuLiveData().observe(viewLifecycleOwner){
            bottomViewModel.postMenuVisible(true)
        }
        privateMessageModel.value.hideMenuLiveData().observe(viewLifecycleOwner){
            bottomViewModel.postMenuVisible(false)
        }
        privateMessageModel.value.openPrivateMessageLiveData().observe(viewLifecycleOwner){
            // The null checks cover both a missing fragment and a fragment whose dialog is gone;
            // only a dialog that is showing gets dismissed. This keeps a single private message
            // dialog open.
            if (mPrivateMsgDialogFragment != null && mPrivateMsgDialogFragment?.dialog != null && mPrivateMsgDialogFragment!!.dialog!!.isShowing) {
                mPrivateMsgDialogFragment?.dismiss()
            }
            mPrivateMsgDialogFragment = DialogLogic.getInstance().showPrivateMessageDialog(activity,mStreamUserID)
        }
        privateMessageModel.value.privateMessageNotifLiveData().observe(viewLifecycleOwner){
            mPmNotif = it
            // A null gift tab fragment counts as not showing, so the hint appears at once. While
            // the gift dialog is open, the hint is deferred by setting mShouldShowPMHint.
            if (giftTabFragment?.isDialogShowing() != true) {
                mShouldShowPMHint = false
                showPrivateMessageHint()
            }else{
                mShouldShowPMHint = true
            }
        }
    }

    private fun updateChatCTAView(){
        // The chat CTA text is the i18n string for the user's promo message key, drawn in the
        // gs_blue_2 color with the draw_unit_6 dimension as a float. Only the enter-live result
        // handler calls this, and only when chat CTA is enabled.
        messageViewModel.addChatCtaComment(AppLogic.getInstance().getI18nString(Setting.user.promoMsgKey, null), resources.getColor(
            R.color.gs_blue_2_color
        ), resources.getDimensionPixelOffset(R.dimen.draw_unit_6).toFloat())
    }

    /**
     * Installed as liveInteractionViewModel's updateKeepAliveParameter callback in initViewModel.
     * It copies the fragment's current stream, CDN, video chat and duration fields into the view
     * model.
     */
    private fun updateKeepAliveParameter() {
        liveInteractionViewModel.value.setKeepAliveIP(this@LiveInteractionModuleFragment.mKeepAliveIP)
        liveInteractionViewModel.value.setMCdnProvider(this@LiveInteractionModuleFragment.mCdnProvider)
        liveInteractionViewModel.value.setMStreamState(this@LiveInteractionModuleFragment.mStreamState)
        liveInteractionViewModel.value.setMIsVideoChatConnected(this@LiveInteractionModuleFragment.mIsVideoChatConnected)
        liveInteractionViewModel.value.setKeepAliveInActiveTime(this@LiveInteractionModuleFragment.mInitVideoDuringTimeSec)
        // A non-null video log array is handed over and then replaced by a new empty one, so each
        // batch of entries is passed once. The handed-over array keeps its entries because it is
        // replaced, not cleared. A null array is left as it is.
        if (this@LiveInteractionModuleFragment.mVideoLogJson != null) {
            liveInteractionViewModel.value.setKeepAliveJsonArray(this@LiveInteractionModuleFragment.mVideoLogJson)
            mVideoLogJson = JSONArray()
        }
    }

    /**
     * Besides the base cleanup, it removes the monster view and drops the tutorial dialog.
     * Dismissing with state loss allows this after state has been saved.
     */
    override fun closeDialogAfterReInit() {
        super.closeDialogAfterReInit()
        liveInteractionViewModel.value.removeMousterView()
        if (tutorialDialog?.isAdded == true) {
            tutorialDialog?.dismissAllowingStateLoss()
        }
        tutorialDialog = null
    }

    /**
     * Resolved through the bottom layer fragment on every read; null when that fragment is absent.
     */
    val commentEditTextView : CommentEditTextView?
        get() = (childFragmentManager.findFragmentById(R.id.fragmentViewHolderBottomLayer) as? LiveBottomModuleFragment<*>)?.commentEditTextView

    /**
     * Looked up again on every access. Null until a LiveBottomModuleFragment sits in
     * fragmentViewHolderBottomLayer.
     */
    val bottomModule : LiveBottomModuleFragment<*>?
        get() = (childFragmentManager.findFragmentById(R.id.fragmentViewHolderBottomLayer) as? LiveBottomModuleFragment<*>)

    override val liveRoomMessageInteractor: LiveRoomMessageInteractor
        get() = liveInteractionViewModel.value.liveMessageInteractor

    override val shareCountOverThisEntry: Int
        get() = liveInteractionViewModel.value.shareCount

    // Looked up from the bottom layer fragment on every access
    val message: Message<*>?
        get() {
            val bottomFragment = childFragmentManager.findFragmentById(R.id.fragmentViewHolderBottomLayer)
            return (bottomFragment as? LiveBottomModuleFragment<*>)?.message
        }

    /**
     * Resolved the same way as message. Null while the bottom layer fragment is missing or not a
     * LiveBottomModuleFragment.
     */
    val messageEditLayout: View?
        get() {
            val bottomFragment = childFragmentManager.findFragmentById(R.id.fragmentViewHolderBottomLayer)
            return (bottomFragment as? LiveBottomModuleFragment<*>)?.messageEditLayout
        }

    /**
     * Nothing happens until the streamer model is known. The server's wait time is used only when
     * the caller asks for it and it is not -1; otherwise the follow-only minutes from
     * getFollowOnlyCommentMins are used. Examples: (true, 5) shows 5; (true, -1) and (false, 5)
     * both show the follow-only minutes.
     */
    override fun handleFollowOnlyCommentError(shouldHandleWaitMins: Boolean, waitMins: Int) {
        mStreamerUserModel ?: return

        val followOnlyEnabledToSend = getFollowOnlyCommentMins()
        val waitMinutes = if (shouldHandleWaitMins && waitMins != -1) {
            waitMins
        } else {
            followOnlyEnabledToSend
        }

        DialogLogic.getInstance().showFollowOnlyChatInfoDialog(
            activity,
            mStreamerUserModel,
            liveInteractionViewModel.value.streamIdOrZero,
            waitMinutes
        )
    }

    override fun handleReceivedNewCommentForCommentTag(pubnubModel: LiveCommentPubnub) {
        pubnubModel ?: return
        messageViewModel.setPubnubComment(pubnubModel)
    }

    /**
     * The name card shortcut comment and the gift source are set up only outside TV show mode,
     * after the base class has handled the user info.
     */
    override fun handleSyncLiveUserInfoSuccss(model: UserModel?) {
        super.handleSyncLiveUserInfoSuccss(model)

        if (!isTVShow) {
            checkNameCardShortcutComment()
            messageViewModel.setGiftSource(giftViewModel.value.giftSource)
        }
    }

    /**
     * Hides the keyboard and brings back the bottom bar unless only the video is shown. It then
     * sets the comment layout mode to 8 in landscape or 4 in portrait. Any failure is logged, not
     * rethrown.
     */
    override fun hideEditCommentLayout() {
        try {
            hideKeyboard()
            if (!isShowVideoViewOnly) {
                bottomViewModel.setBottomBarVisible(true)
            }

            val newCommentBoxMode = if (isScreenLandscape) {
                8
            } else {
                4
            }
            messageViewModel.setCommentLayoutMode(newCommentBoxMode)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * The reference is cleared only when the box was added. If it was not added, the reference
     * stays as it was.
     */
    public override fun hideGiftBoxFragment() {
        super.hideGiftBoxFragment()
        if (giftBoxFragment?.isAdded == true) {
            giftBoxFragment?.dismiss()
            giftBoxFragment = null
        }
    }

    override fun hideGoodTab(): Boolean {
        // The goods tab is hidden whenever the limited goods view model has no list items.
        return limitedGoodsGiftViewModel.getListItems().isEmpty()
    }

    /**
     * Assigns element types from LiveInteractionViewElementFactory to the full-layer and
     * bottom-layer containers by current orientation. An orientation other than landscape or
     * portrait registers no element.
     */
    override fun initViewElements() {
        when (currentOrientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                registerViewElement(
                    R.id.layEntryFullLayer,
                    LiveInteractionViewElementFactory.LiveInteractionViewElementType.LiveLandscapeFullElement
                )
                registerViewElement(
                    R.id.fragmentViewHolderBottomLayer,
                    LiveInteractionViewElementFactory.LiveInteractionViewElementType.LiveLandscapeBottomElement
                )
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                registerViewElement(
                    R.id.layEntryFullLayer,
                    LiveInteractionViewElementFactory.LiveInteractionViewElementType.LivePortraitFullElement
                )
                registerViewElement(
                    R.id.fragmentViewHolderBottomLayer,
                    LiveInteractionViewElementFactory.LiveInteractionViewElementType.LivePortraitBottomElement
                )
            }
        }
    }

    override val viewElementFactory: IViewElementFactory get() {
        // Builds a new factory on every access.
        return LiveInteractionViewElementFactory()
    }

    // Binds the component view models to the shared live interaction view model and
    // subscribes to their live data, routing each event to the matching fragment action.
    override fun initViewModel() {
        // Runs after the base setup and sets the stream ID and live model when a live model
        // already exists. It then registers every component view model before any observer below
        // is attached.
        super.initViewModel()

        mLiveModel?.let {
            liveInteractionViewModel.value.setLiveStreamId(it.liveStreamID)
            liveInteractionViewModel.value.setLiveModel(it)
        }
        liveInteractionViewModel.value.registerLiveParameterAndMessage(rockAreaViewModel)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(energyRankViewModel)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(liveStreamerGrowthViewModelV2)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(campaignViewModel)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(purchaseEventViewModel)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(marqueeViewModel)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(redEnvelopeViewModel)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(iapPromotionViewModel)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(shareViewModel)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(bottomViewModel)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(messageViewModel)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(snackViewModel)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(barrageViewModel.value)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(giftViewModel.value)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(muteViewModel.value)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(baggageViewModel.value)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(monsterViewModel)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(pkViewModel)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(leaderBoardViewModel)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(privateMessageModel.value)
        liveInteractionViewModel.value.registerLiveParameterAndMessage(followNotificationViewModel.value)
        // Unlike the others, the limited goods view model is registered only for base parameters
        // and messages.
        liveInteractionViewModel.value.registerBaseLiveParameterAndMessage(limitedGoodsGiftViewModel)

        // Guests do not get purchase event sticker updates from live model changes.
        if(!isGuestMode) {
            liveInteractionViewModel.value.liveModelUpdateEvent.observe(viewLifecycleOwner, observerKt { liveModel->
                purchaseEventViewModel.updateStickerList(liveModel.getPurchaseEventStickerList())
            })
        }

        liveGameViewModel.getSendTippingGiftEvent().observe(viewLifecycleOwner, observerKt { gift ->
            sendTippingGift(gift)
        })

        // Gift-by-ID requests come from both the interaction and game view models. An ID that
        // giftViewModel cannot find is dropped without notice.
        liveInteractionViewModel.value.getSendGiftByIdEvent().observe(viewLifecycleOwner, observerKt { giftId ->
            giftViewModel.value.findGift(giftId)?.let {
                sendGiftByModel(it)
            }
        })

        liveGameViewModel.getSendGiftByIdEvent().observe(viewLifecycleOwner, observerKt { giftId ->
            giftViewModel.value.findGift(giftId)?.let {
                sendGiftByModel(it)
            }
        })

        // The listener from the game view model is kept for gift send results. onDestroyView
        // clears it through setSendGiftResultListener(null).
        liveGameViewModel.getSendGiftResultListenerEvent().observe(viewLifecycleOwner, observerKt { listener ->
            sendGiftResultListener = listener
        })

        // The enter result goes to the activity view model first, then to the success handler with
        // empty strings in place of a missing color code or streamer region. Any monster info in
        // the enter model refreshes the monster view, and the chat CTA comment is added when
        // enabled.
        liveInteractionViewModel.value.enterLiveResult.observe(viewLifecycleOwner, observerKt {
            activityViewModel?.value?.setEnterResult(it)

            handleSyncEnterLiveStreamSuccess(it.liveStreamId, it.colorCode.orEmpty(), it.streamerRegion.orEmpty(), it.enterLiveModel)
            // 重整monster info
            it.enterLiveModel?.let { enterLiveModel ->
                enterLiveModel.monsterInfo?.let { mInfo->
                    monsterViewModel.updateMonster(mInfo, false)
                }
            }
            if(Setting.getInstance().isChatCtaEnabled()){
                updateChatCTAView()
            }
        })
        liveInteractionViewModel.value.enterLiveErrorEvent.observe(viewLifecycleOwner, observerKt {
            handleEnterLiveError(it)
        })
        liveInteractionViewModel.value.keepAliveSendEvent.observe(viewLifecycleOwner, observerKt {
            onFetchKeepAlive()
        })
        // The pair is passed in reverse order, second then first. A second observer on this same
        // event further down also hands the first element to mLiveStreamViewModel, so both run for
        // each emission.
        liveInteractionViewModel.value.keepAliveEvent.observe(viewLifecycleOwner, observerKt {
            handleSyncKeepAliveSuccess(it.second, it.first)
        })
        liveInteractionViewModel.value.keepAliveErrorEvent.observe(viewLifecycleOwner, observerKt {
            handleSyncKeepAliveFail(it)
        })
        liveInteractionViewModel.value.syncLiveEvent.observe(viewLifecycleOwner, observerKt {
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

        liveInteractionViewModel.value.showUserDialogEvent.observe(viewLifecycleOwner, observerKt {
            // A user dialog event without a parameter is ignored.
            showUserDialog(it.type, it.param ?: return@observerKt, it.replyMsg)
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

        // A false value dismisses the snack. Separately, a countdown state shows the first-click
        // toast, checked after any dismissal. A true value in countdown only shows the toast.
        liveInteractionViewModel.value.getSnackClickEvent().observe(viewLifecycleOwner, observerKt {
            if (it == false) {
                snackViewModel.dismissSnack()
            }
            if(snackViewModel.snackState == SnackState.COUNTDOWN) {
                snackViewModel.showToast(LaborRewardContract.ToastType.FIRST_CLICK)
            }

        })

        liveInteractionViewModel.value.getShowPendingDialogsEvent().observe(viewLifecycleOwner, observerKt {
            // Pending dialogs are shown only while a context is attached and the flag is true.
            if (context != null && it ) {
                AppLogic.getInstance().tryShowDialogs()
            }
        })

        rockAreaViewModel.armyEvent.observe(viewLifecycleOwner, observerKt {
            showArmyOrganizationDialogFragment()
        })
        rockAreaViewModel.guardianEvent.observe(viewLifecycleOwner, observerKt {
            showGuardianDialog(it)
        })
        rockAreaViewModel.userIdEvent.observe(viewLifecycleOwner, observerKt {
            showUserDialog(it)
        })

        snackViewModel.getShowGiftPurchaseEvent().observe(viewLifecycleOwner, observerKt {
            showGiftPurchaseDialog()
        })

        // The level-up text is a string resource formatted with the new level. requireContext
        // throws if the fragment is detached when the event arrives.
        snackViewModel.getSuperFanLevelUpEvent().observe(viewLifecycleOwner, Observer { newLevel ->
            val upLevelTxt = requireContext().getString(2131893144, newLevel.toString())
            messageViewModel.addNewComment(GeneralCommentModel.createSuperFanLevelUpMessage(requireContext(), upLevelTxt))
        })

        snackViewModel.superFanAnimationEvent.observe(viewLifecycleOwner, observerKt { animationID ->
            showSuperFanLevelUpAnimation(animationID)
            // With no gift animation view model, the animation is not played and
            // onSuperFanAnimationEnd is never called for this ID.
            giftAnimationViewModel?.playAnimation(animationID){
                snackViewModel.onSuperFanAnimationEnd()
            }
        })
        messageViewModel.openIds.observe(viewLifecycleOwner, observerKt { uidList ->
            showPinCommentUserListDialog(uidList)
        })

        // Lets the view model pull the fragment's latest keep-alive fields through
        // updateKeepAliveParameter whenever it needs them.
        liveInteractionViewModel.value.updateKeepAliveParameter = { updateKeepAliveParameter() }
        // Shows or hides the progress view with the loading flag. The request-in-progress observer
        // further down can only hide it.
        liveInteractionViewModel.value.loading.observe(viewLifecycleOwner, observerKt {
            mProgressV?.run {
                visibility = if(it) View.VISIBLE else View.GONE
            }
        })

        messageViewModel.getCommentNotificationEvent().observe(viewLifecycleOwner, observerKt {
            // Each of these system comments is built from a string resource, a color resource and
            // a shared dimension resource. The follow comment uses the streamer's open ID, or an
            // empty string while no streamer model is known.
            messageViewModel.addNotificationComment(requireContext().getString(2131890233, it), resources.getColor(2131100822), resources.getDimensionPixelOffset(2131165625))
        })
        messageViewModel.getMissionHighlightEvent().observe(viewLifecycleOwner, observerKt {
            messageViewModel.addHighlightComment(requireContext().getString(2131888052), resources.getColor(2131099701), resources.getDimensionPixelOffset(2131165625))
        })
        messageViewModel.getFollowStreamerEvent().observe(viewLifecycleOwner, observerKt {
            messageViewModel.addFollowComment(requireContext().getString(2131889577, mStreamerUserModel?.openID ?: ""), resources.getColor(2131100018), resources.getDimensionPixelOffset(2131165625))
        })
        messageViewModel.getGuestModeEndEvent().observe(viewLifecycleOwner, observerKt {
            mGuestModeEnhancementPresenter?.onDestroy()
        })
        messageViewModel.getShowVoiceMessageEvent().observe(viewLifecycleOwner, observerKt {
            showVoiceMessage()
        })

        messageViewModel.followerOnlyState.observe(viewLifecycleOwner, observerKt {
            handleFollowOnlyCommentError(it.first, it.second)
        })
        barrageViewModel.value.getCommentErrorEvent().observe(viewLifecycleOwner, observerKt {
            // A barrage comment error whose code equals 52001 passes false, so the follow-only
            // dialog uses the default minutes. Any other code lets the reported wait time be used
            // unless it is -1.
            handleFollowOnlyCommentError(it.first != 52001, it.second)
        })

        // Waits 50 ms on the bottom module's root view before showing or hiding the keyboard. With
        // no bottom module, the request is dropped.
        liveInteractionViewModel.value.getKeyboardVisibleEvent().observe(viewLifecycleOwner, observerKt {
            bottomModule?.view?.let { rootV->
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
        // The bottom bar's comment taps (the portrait message tab, the landscape "type something" bar) open the comment bar.
        liveInteractionViewModel.value.showCommentFromInput.observe(viewLifecycleOwner, observerKt {
            pressToWriteComment()
        })
        // Every pending message event is passed to the presenter, and the list is then cleared. A
        // null presenter means the events are dropped but still cleared.
        messageViewModel.getPendingMessageEvents().observe(viewLifecycleOwner, observerKt {
            it.forEach { mode->
                mLiveMessageEventPresenter?.handleMessage(mode)
            }
            messageViewModel.clearPendingMessageEvents()
        })
        liveInteractionViewModel.value.getHitPointEvent().observe(viewLifecycleOwner, observerKt {
            // Particles are skipped only when landscape, video-only and modified density all hold
            // at the same time; any other combination shows them.
            if ((!isScreenLandscape || !isShowVideoViewOnly || !isDensityModified))
                HitPointUtil.showHitParticles(activity, it.first, it.second)
        })
        subscribeMonsterViewModel()

        liveInteractionViewModel.value.getFilterEmptyGiftTabEvent().observe(viewLifecycleOwner, observerKt {
            filterEmptyGiftTab()
        })
        liveInteractionViewModel.value.getShowGiftDialogByBaggageEvent().observe(viewLifecycleOwner, observerKt {
            showGiftDialogByBaggageContainerClicked()
        })

        // Opens the baggage mission and dismisses the gift box. The giftBoxFragment reference is
        // not cleared here.
        liveInteractionViewModel.value.getGoToBaggageMissionEvent().observe(viewLifecycleOwner, observerKt {
            goToBaggageMission()
            giftBoxFragment?.dismiss()
        })

        liveInteractionViewModel.value.getRefreshGiftTabEvent().observe(viewLifecycleOwner, observerKt {
            giftTabFragment?.refreshTabs()
        })

        liveInteractionViewModel.value.getLiveStreamUpdateEvent().observe(viewLifecycleOwner, observerKt {
            mLiveStreamViewModel.onLiveStreamUpdate(it)
        })

        // Each event installs a new slide listener on the comments layout, replacing the earlier
        // one. Only a completed slide that shows the layout toward the right acts: 30 ms later, on
        // the main dispatcher, it ends the hit point display on the root view.
        liveInteractionViewModel.value.getBindSlideGestureEvent().observe(viewLifecycleOwner, observerKt {

            getCommentsLayout()?.setSlideGestureListener(object : LinearSlideLayout.SlideGestureListener {
                override fun onSlide(dis: Float, toRight: Boolean) {

                }
                override fun onDidSlide(isShow: Boolean, toRight: Boolean) {
                    if (isShow && toRight) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            delay(30)
                            HitPointUtil.hiEnd(requireView().rootView)
                        }
                    }
                }
                override fun onWillSlide(isShow: Boolean) {

                }
            })
        })

        messageViewModel.getForceNoticeCommentEvent().observe(viewLifecycleOwner, observerKt {
            // Uses the overridable hook, which returns false unless a subclass changes it.
            messageViewModel.setShowForceNoticeComment(isShowForceNoticeComment())
        })

        // The event value is read as gift name, then gift ID. The promotion is logged before the
        // comment is added with a promotion action for that gift.
        giftViewModel.value.limitGiftComment.observe(viewLifecycleOwner, observerKt { (giftName, giftID) ->
            context.sendGenericLogEvent(GenericLogEventTag.TagBuilder("system.comment_view_limited.gift.promotion")
                .keyword("a7d4cb31-3a97-411b-bb2f-43f4ba8a0b72")
                .component(ComponentType.GIFT.value, giftID)
                .prefix("none")
                .build())
            val promotionTxt = getString(2131890284, giftName)
            messageViewModel.addLimitGiftComment(promotionTxt, LimitGiftCommentActionParameter.LimitGiftPromotionCommentActionParameter(giftID))
        })

        // Each limited gift is checked against the streamer's region. A null entry passes a null
        // region, and a gift without an ID is logged and linked with an empty ID.
        giftViewModel.value.limitGiftSystemComment.observe(viewLifecycleOwner, observerKt { limitGiftPubnubFirst->
            limitGiftPubnubFirst.limitGifts.forEach {
                if (RegionUtils.isRegionAllowed(it?.region, mStreamerRegion)) {
                    context.sendGenericLogEvent(GenericLogEventTag.TagBuilder("system.comment_view_limited.gift.new")
                        .keyword("839eb6d9-21c0-42ab-9eea-af8f6268b4e9")
                        .component(ComponentType.GIFT.value, (it?.gift?.giftID ?: ""))
                        .prefix("none")
                        .build())
                    messageViewModel.addLimitGiftComment(AppLogic.getInstance().getI18nText(it?.token), LimitGiftCommentActionParameter.LimitGiftLaunchCommentActionParameter((it?.gift?.giftID ?: "")))
                }
            }
        })

        giftViewModel.value.limitGiftAmountComment.observe(viewLifecycleOwner, observerKt { limitGiftPubnubFirst->
            limitGiftPubnubFirst.limitGifts.forEach {
                if (RegionUtils.isRegionAllowed(it?.region, mStreamerRegion)) {
                    context.sendGenericLogEvent(GenericLogEventTag.TagBuilder("system.comment_view_limited.gift.low.amount")
                        .keyword("8b75ab55-98d2-4afa-b2fb-913bc27ca1be")
                        .component(ComponentType.GIFT.value, (it?.gift?.giftID ?: ""))
                        .prefix("none")
                        .build())
                    messageViewModel.addLimitGiftComment(AppLogic.getInstance().getI18nText(it?.token), LimitGiftCommentActionParameter.LimitGiftAmountCommentActionParameter((it?.gift?.giftID ?: "")))
                }
            }
        })

        giftViewModel.value.getShowGiftDialogEvent().observe(viewLifecycleOwner, observerKt {
            showGiftDialog()
        })

        giftViewModel.value.getClickGiftButtonEvent().observe(viewLifecycleOwner, observerKt {
            onClickGiftButton()
        })

        giftViewModel.value.requestInProgress.observe(viewLifecycleOwner, observerKt {
            if (!it) mProgressV?.visibility = View.GONE
        })

        missionViewModel.getSyncBaggageEvent().observe(viewLifecycleOwner, observerKt {
            syncBaggage()
        })

        // Second observer on the keep-alive event. Only a non-null first element reaches
        // mLiveStreamViewModel.
        liveInteractionViewModel.value.keepAliveEvent.observe(viewLifecycleOwner, observerKt {
            it.first?.let { keepAliveModel->
                mLiveStreamViewModel.setKeepAlive(keepAliveModel)
            }
        })

        subscribePrivateMessage()
        // The menu's video chat is the room's video chat button.
        bottomViewModel.featureEvent.observe(viewLifecycleOwner) {
            // Only the video chat feature is handled here; every other bottom bar feature is
            // ignored by this observer.
            if (it == BottomBarContract.BottomBarFeature.VIDEO_CHAT) handleButtonBarClickEvent(it)
        }

        subscribeGiftBox()

        subscribeGiftBoxLimitedGoods()

        // Each guide mask event registers the REQUEST_MASK_CLICK listener again, replacing the
        // previous one for that key, and then shows the first step. A click result with action 3
        // dismisses the current dialog and advances the same queue. Other actions, or a missing
        // action read as 0, change nothing.
        liveInteractionViewModel.value.guideMaskEvent.observe(viewLifecycleOwner, observerKt {
            childFragmentManager.setFragmentResultListener("REQUEST_MASK_CLICK", this@LiveInteractionModuleFragment) {_, result->
                if (result.getInt("ARG_MASK_CLICK_ACTION", 0) == 3) {
                    if (tutorialDialog?.isAdded == true) {
                        tutorialDialog?.dismissAllowingStateLoss()
                    }
                    showNextTutorialTooltip(it)
                }
            }
            showNextTutorialTooltip(it)
        })
    }

    /**
     * The base class is updated first. The interaction view model then gets the new ID and sets up
     * live messages for that stream.
     */
    override fun setLiveStreamID(liveStreamID: Int) {
        super.setLiveStreamID(liveStreamID)
        LogDog.instance.info("instream setLiveStreamID $liveStreamID")
        liveInteractionViewModel.value.setLiveStreamId(liveStreamID)
        liveInteractionViewModel.value.setupLiveMessage(liveStreamID)
    }

    override fun setStreamMute(isStreamMute: Boolean) {
        liveInteractionViewModel.value.updateStreamMute(isStreamMute)
    }

    /**
     * A null bitmap is accepted and clears both the fragment field and the view model's copy.
     */
    public override fun updateStreamerBitmap(bitmap: Bitmap?) {
        mStreamerBitmap = bitmap
        liveInteractionViewModel.value.liveBitmap = mStreamerBitmap
    }

    /**
     * This fragment always reports an empty guardian user ID.
     */
    override val guardianUserId: String get() = ""

    /**
     * Synchronized on the fragment instance, so concurrent entry calls run one at a time. Entry
     * animations are skipped in landscape or TV mode. They are also skipped without an entry
     * animation listener, because of the early return.
     */
    @Synchronized
    override fun showUserAnimation(
        userModel: LiveEnterPubnub,
        animate: Boolean
    ) {
        if (!isScreenLandscape && userModel != null && !isTVShow) {
            messageViewModel.setLiveEnter(userModel, animate, mEnterLiveAnimationListener ?: return)
        }
    }

    // Toast callbacks of showUnlockAllGiftTabToast: this screen holds no large text view for them
    // to act on, so they do nothing.
    private fun disableLargeTextViewSelected() {}

    private fun setMessageDismiss() {}

    private fun updateCurrentLargeTextView() {}

    /**
     * Runs only in portrait outside TV mode, and stops if the comment edit layout is visible or
     * there is no context. Both flags are set at once, before the toast exists;
     * mIsShowingOtherToast goes back to false only when the toast is dismissed.
     */
    override fun showUnlockAllGiftTabToast() {
        if (!isScreenLandscape && !isTVShow) {
            if (messageEditLayout?.isShown == true || context == null) return
            val toastDuration = Setting.getUserSetting().toastDuration
            mIsShowingOtherToast = true
            Setting.getUserSetting().unlockAllGiftTabToastShown = true

            // The toast is inflated and shown after toastDuration seconds and then stays for the
            // same time. Example: a duration of 3 posts after 3000 ms and keeps the message for
            // another 3000 ms.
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
        // The baggage flag is set before the dialog opens. The gift box then opens without sending
        // a gift.
        mIsBaggageClicked = true
        showGiftDialog { showGiftBoxFragment(false) }
    }

    override fun showMarketplaceStatusAnimation(marketplaceModel: I18TokenModel) {
        if (!isScreenLandscape && !isTVShow) {
            messageViewModel.setMarketplaceModel(marketplaceModel)
        }
    }

    override fun onPointChanged(point: Long) {
        super.onPointChanged(point)
        // After the base handling, the gift box balance is refreshed with the new point total.
        giftBoxViewModel.refreshBalance(point)
    }

    override fun setWelcomeMessage(message: String) {
        message ?: return
        messageViewModel.showWelcomeMessage(message)
    }

    override fun setCommentTagVisibility(visibility: Int) {
        message?.setCommentTagVisibility(visibility)
    }

    override fun updateCommentListView(commentTmpList: ArrayList<*>) {
        // The list is passed on as it is, so its element types must match what the message view
        // model expects.
        @Suppress("UNCHECKED_CAST")
        messageViewModel.setExtraItems(commentTmpList as ArrayList<Any>)
    }

    override fun updateCommentTagView() {
        messageViewModel.refreshCommentTag()
    }

    override fun setCommentListVisibility(visibility: Int) {
        message?.setCommentListVisibility(visibility)
    }

    override fun updateGiftModelComboTime(giftModel: GiftModel) {
        giftBoxViewModel.updateGiftModelComboTime(giftModel)
    }

    override fun updateGiftModelMetaData(giftModel: GiftModel, giftMetaModel: GiftMetaModel) {
        giftViewModel.value.applyLevelUp(giftModel, giftMetaModel)
    }

    override fun showEditCommentLayout() {
        // Hides the bottom bar's comment entry and activates comment input 0; any failure is
        // logged and the layout stays as it was.
        try {
            bottomViewModel.postCommentVisible(false)
            messageViewModel.activeCommentInput(0)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    override fun releaseLayout() {
        // Releases the base layout, drops the gift box reference without dismissing it, and
        // dismisses an added tutorial dialog with state loss.
        super.releaseLayout()
        giftBoxFragment = null
        tutorialDialog?.let {
            if (it.isAdded) {
                it.dismissAllowingStateLoss()
            }
        }
        tutorialDialog = null
    }

    override fun initViewModelInstance() {
        // Touching each lazy view model forces its creation ahead of use
        lifecycleScope.launch(Dispatchers.Default) {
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

    override fun onSuccessEnterLiveStream(model: EnterLiveModel) {
        // After a successful entry, the rock area is refreshed and the limited goods gifts are
        // loaded.
        super.onSuccessEnterLiveStream(model)
        rockAreaViewModel.refreshRockArea(true)
        limitedGoodsGiftViewModel.loadGifts()
    }

    override fun refreshUserInfoUI() {
        super.refreshUserInfoUI()
        if (mStreamerUserModel != null) {
            // setupPicture builds the CDN URL from the picture name, with its "THUMBNAIL_" prefix.
            setupPicture(mStreamerUserModel?.picture.orEmpty())
        }
    }

    override fun setCommentEditText(text: String) {
        // Uses the current comment type, or MESSAGE when none is set. Without an edit view,
        // nothing happens.
        commentEditTextView?.apply {
            setTextFor(getCurrentCommentType() ?: CommentEditTextView.CommentType.MESSAGE, text)
        }
    }

    override fun restoreCommentEditTextView() {
        messageViewModel.setEditCommentHint()
    }

    override fun syncAlreadySharedTo17(fansId: String, count: Int) {
        liveInteractionViewModel.value.syncAlreadySharedTo17(fansId, count)
    }

    override fun syncLiveUserInfo(userId: String) {
        liveInteractionViewModel.value.syncLiveUserInfo(userId)
    }

    override fun syncCommentSticker(fansId: String) {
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
        // Logging and hint restore run only when both the edit view and the streamer model exist.
        // The edit layout opens separately, and only when it exists and is hidden, so a second
        // press while it is visible changes nothing.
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
        // Keeps the fragment's flag and the view model's copy in step.
        this.isShowVideoViewOnly = isShowVideoViewOnly
        liveInteractionViewModel.value.isShowVideoViewOnly = this.isShowVideoViewOnly
    }

    // Touches within 50px above or below the shown edit layout are skipped
    override fun isMessageEditLayoutNeedSkipTouchListener(event: MotionEvent): Boolean {
        event ?: return false
        if (messageEditLayout == null) return false
        val messageEditLayout = messageEditLayout?.takeIf { it.isShown } ?: return false
        val position = IntArray(2)
        messageEditLayout.getLocationOnScreen(position)
        // Example: a layout whose top is at y = 1200 with a height of 100 skips touches from rawY
        // 1150 to 1350 inclusive.
        return event.rawY >= position[1] - 50 && event.rawY <= position[1] + messageEditLayout.height + 50
    }

    /**
     * True when the sticker button is hidden, and false while there is no edit view.
     */
    override fun isCommentEditTextViewStickerMenuShow(): Boolean =
        commentEditTextView?.isStickerButtonHidden() ?: false

    override fun onPermissionAccepted(action: PermissionAction, isFirstTime: Boolean) {
        super.onPermissionAccepted(action, isFirstTime)
        // 22 is the value of PERMISSION_AUDIO_GIFT, so only the voice message request opens the
        // voice dialog.
        if (action.requestCode == 22) {
            showVoiceMessageDialog()
        }
    }

    override fun onActivityCallResult(requestCode: Int, resultCode: Int, result: Intent?) {
        // Activity results reach the share platform only while sharing is enabled; otherwise they
        // are dropped here.
        if (liveInteractionViewModel.value.isSharePlatformEnabled) {
            SharePlatformLogic.getInstance().onActivityResult(requestCode, resultCode, result)
        }
    }

    override fun onDestroyView() {
        // Runs after the base teardown. It releases the interaction, marquee and monster view
        // model resources and clears the send result listener stored from liveGameViewModel.
        super.onDestroyView()
        liveInteractionViewModel.value.releaseResources()
        marqueeViewModel.onDestroy()
        monsterViewModel.releaseResource()
        setSendGiftResultListener(null)
    }

    override fun showGiftBoxFragment(sendGift: Boolean) {
        // Nothing opens while the fragment is not visible or while the stop-all dialog is up. Any
        // throwable while building or showing is logged as a warning, and the old reference stays
        // unchanged.
        if (!isVisible || DialogLogic.getInstance().isStopAllDialogShowing) return
        try {
            // The style carries the landscape flag and whether the user is outside the army. The
            // dismiss listener is attached before showing.
            val giftBoxFragment = GiftBoxFragment.newInstance(
                GiftBoxStyle(isScreenLandscape, false, armyViewModel.value.isNotArmyMember()),
                sendGift,
                newGiftTabFragmentData()
            ).apply {
                setOnDismissListener(mGiftTabBoxDissListener)
            }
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
        // The view models are created early only when the app setting for background init is on.
        // Otherwise each is created on first use.
        if (Setting.getAppSetting().isLiveInteractionBackgroundInit) {
            initViewModelInstance()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The base class handles the change first, then the interaction view model gets the
        // current landscape flag.
        liveInteractionViewModel.value.updateScreenOrientation(isScreenLandscape)
    }

    override fun setBottomViewPagerHeight(height: Int) {
        bottomViewModel.setPagerHeight(height)
    }

    override fun setEditCommentLayoutVisibility(visible: Int) {
        // Only VISIBLE turns the comment entry on; INVISIBLE and GONE both turn it off.
        bottomViewModel.postCommentVisible(visible == View.VISIBLE)
    }

    override fun setCommentEditText(commentType: CommentEditTextView.CommentType, text: String) {
        commentEditTextView?.also {
            it.setTextFor(commentType, text)
        }
    }

    override fun isInDefaultCommentLayout(event: MotionEvent) : Boolean {
        return message?.isInDefaultCommentLayout(event) ?: false
    }

    override fun isInBottomContentPager(event: MotionEvent) : Boolean {
        return bottomModule?.isInBottomContentPager(event) ?: false
    }

    override fun trySwipeLiveBottomPagerToMissionPage(): Boolean {
        // With the keyboard up, it reports success and does nothing else. Otherwise it leaves
        // landscape through setOrientation(1), selects the mission page, hides the gift box and
        // always returns true.
        if (isKeyboardVisible) return true
        if (isScreenLandscape) {
            setOrientation(1)
        }
        bottomViewModel.postSelectedIndex(LiveBottomType.MISSION.getPageNumber())
        hideGiftBoxFragment()
        return true
    }

    /**
     * Hook for subclasses; the default keeps the forced notice comment off.
     */
    protected open fun isShowForceNoticeComment() = false
    }
