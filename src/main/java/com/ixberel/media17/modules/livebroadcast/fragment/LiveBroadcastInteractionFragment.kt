package com.ixberel.media17.modules.livebroadcast.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.garvaren.libstreaming.core.listener.ScreenShotListener
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.fragment.dialog.CreateVoteDialogFragment
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.PollInfoModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.bottombar.BottomBarPresenter
import com.ixberel.media17.modules.bottombar.args.MoreEntry
import com.ixberel.media17.modules.bottombar.datastore.BottomBarDataStore
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.bottombar.model.BottomBarBtnViewModel
import com.ixberel.media17.modules.gamegift.fragment.GameGiftDialogFragment
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.gift.interfaces.GiftAnimationContract
import com.ixberel.media17.modules.groupcall.bottombar.IButtonBarListener
import com.ixberel.media17.modules.groupcall.bottombar.viewmodel.BottomBarViewModel
import com.ixberel.media17.modules.groupcall.comment.ui.view.CommentListElement
import com.ixberel.media17.modules.groupcall.comment.viewmodel.CommentListViewModel
import com.ixberel.media17.modules.groupcall.controller.CommentController
import com.ixberel.media17.modules.groupcall.controller.UserNameCardController
import com.ixberel.media17.modules.groupcall.interaction.ui.view.InteractionViewElement
import com.ixberel.media17.modules.groupcall.interaction.viewmodel.InteractionViewModel
import com.ixberel.media17.modules.groupcall.keyboard.KeyboardElement
import com.ixberel.media17.modules.groupcall.keyboard.viewmodel.KeyboardViewModel
import com.ixberel.media17.modules.groupcall.rockarea.IViewerListener
import com.ixberel.media17.modules.groupcall.rockarea.controller.RockAreaController
import com.ixberel.media17.modules.groupcall.rockarea.viewmodel.RockAreaViewModel
import com.ixberel.media17.modules.groupcall.ui.view.NetworkIconElement
import com.ixberel.media17.modules.groupcall.ui.view.NoteElement
import com.ixberel.media17.modules.groupcall.ui.view.UserNameCardElement
import com.ixberel.media17.modules.groupcall.viewmodel.LiveMessageEventViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.NoteViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.UserNameCardViewModel
import com.ixberel.media17.modules.groupcall.streamerassistant.viewmodel.StreamerAssistantViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.TutorialEntryType
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import com.ixberel.media17.modules.livebroadcast.viewholder.BottomViewHolder
import com.ixberel.media17.modules.livebroadcast.viewholder.CenterRightViewHolder
import com.ixberel.media17.modules.livebroadcast.viewholder.CenterViewHolder
import com.ixberel.media17.modules.livebroadcast.viewholder.TopViewHolder
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.presenterLiveId
import com.ixberel.media17.modules.livebroadcast.viewmodel.presenterLiveModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.presenterStreamId
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.marketplace.view.MarketplaceProductShowcaseDialogFragment
import com.ixberel.media17.modules.pk.PKPresenterImpl
import com.ixberel.media17.modules.pk.PKStreamerView
import com.ixberel.media17.modules.pk.PKViewActionImpl
import com.ixberel.media17.modules.pk.interfaces.LiveBroadcastPKView
import com.ixberel.media17.modules.pk.interfaces.PKContract
import com.ixberel.media17.modules.pk.model.PKStreamerDialogResult
import com.ixberel.media17.modules.pk.utils.CenterOfResidentToastType
import com.ixberel.media17.modules.pk.utils.PKConfiguration
import com.ixberel.media17.modules.pk.viewmodel.PKStreamerDialogViewModel
import com.ixberel.media17.modules.rockarea.fragment.RockAreaListDialogFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.sportscar.SportsCarPresenterImpl
import com.ixberel.media17.modules.sportscar.fragment.SportsCarDialogFragment
import com.ixberel.media17.modules.streamernetworkstatus.viewmodel.NetworkStatusViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The streamer's interaction layer. The live modules under it share the LiveInteractionModuleViewModel
 * scoped to this fragment; the broadcast presenter feeds it the live model. Its bottom bar holds the streamer's buttons
 * that BottomBarDataStore.createExtendedButtons enables (PK while the PK config is enabled: the streamer's PK dialog
 * through PKViewActionImpl) and the sports car button (the stream's sports car game).
 * Its top row holds the streamer's network indicator; the top, center and center-right holders (the PK score bar, views
 * and opponent entrance) are its views. The bar's comment and viewers go, as on the group call screen, through its
 * CommentController (the comment box, the comment list that the stream's channel fills) and RockAreaController; a tap on
 * a viewer in the viewer list or on a name in the comment list opens that user's card (UserNameCardController and
 * UserNameCardElement, with the card's note through NoteElement).
 */
class LiveBroadcastInteractionFragment : Fragment(), LiveBroadcastContract.ActivityListener, LiveBroadcastPKView.Provider {

    private var presenter: LiveBroadcastContract.LiveBroadcastPresenter? = null
    private var activityView: LiveBroadcastContract.ActivityView? = null

    private val liveInteractionViewModel: LiveInteractionModuleViewModel by viewModel()
    private val logEventManager: LogEventManager by inject()
    private val liveBroadcastViewModel: LiveBroadcastViewModel by sharedViewModel()
    private val pkDialogViewModel: PKStreamerDialogViewModel by sharedViewModel()
    private val pkViewAction = PKViewActionImpl(this)
    private var pkPresenter: PKContract.PKPresenter? = null
    private var bottomViewHolder: BottomViewHolder? = null
    private var topViewHolder: TopViewHolder? = null
    private var centerViewHolder: CenterViewHolder? = null
    private var centerRightViewHolder: CenterRightViewHolder? = null
    private val networkStatusViewModel: NetworkStatusViewModel by sharedViewModel()
    private var networkIconElement: NetworkIconElement? = null
    private val barViewModel: BottomBarViewModel by viewModel()
    private val interactionViewModel: InteractionViewModel by viewModel()
    private val keyboardViewModel: KeyboardViewModel by viewModel()
    private val commentListViewModel: CommentListViewModel by viewModel()
    private val userNameCardViewModel: UserNameCardViewModel by viewModel()
    private val streamerAssistantViewModel: StreamerAssistantViewModel by viewModel()
    private val noteViewModel: NoteViewModel by viewModel()
    private val vLiverSettingViewModel: LiveBroadcastVLiverSettingViewModel by sharedViewModel()
    private val liveMessageEventViewModel: LiveMessageEventViewModel by viewModel {
        parametersOf(Setting.getUserSetting().userId, liveBroadcastViewModel.presenterLiveId,
            liveBroadcastViewModel.presenterStreamId, liveBroadcastViewModel.getMessageProviderType(), null)
    }
    private val rockAreaViewModel: RockAreaViewModel by viewModel { parametersOf(liveBroadcastViewModel.presenterLiveId) }
    private var commentController: CommentController? = null
    private var rockAreaController: RockAreaController? = null
    private var userNameCardController: UserNameCardController? = null
    private val userNameCardElement = UserNameCardElement()
    private val noteElement = NoteElement()
    private val interactionElement = InteractionViewElement()
    private val commentListElement = CommentListElement()
    private val keyboardElement = KeyboardElement()
    private var viewerList: RockAreaListDialogFragment? = null

    /** The stream's viewer list while RockAreaController shows it; its dismiss is the rock area's close signal. */
    private val viewerListener = object : IViewerListener {
        override fun onViewerVisibilityChanged(visible: Boolean) {
            if (!visible) viewerList?.dismissAllowingStateLoss().also { viewerList = null }
            else if (viewerList == null) viewerList = DialogLogic.getInstance().showRockAreaListDialog(activity,
                liveBroadcastViewModel.presenterLiveId, presenter?.liveModel?.userID, true, rockAreaViewModel.presenter)
                ?.apply { setOnDismissListener { viewerList = null; rockAreaViewModel.emitCloseSignal() } }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live_broadcast_interaction, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val buttons = BottomBarDataStore.createExtendedButtons()
        buttons.filter { it.feature == BottomBarContract.BottomBarFeature.PK_MODE }
            .forEach { it.isEnable = PKConfiguration.getInstance().pkConfig.enable }
        // Recap, voice effect, video chat and focus mode have no code on this screen: not shown
        buttons.filter { it.feature in listOf(BottomBarContract.BottomBarFeature.RECAP, BottomBarContract.BottomBarFeature.VOICE_EFFECT,
            BottomBarContract.BottomBarFeature.VIDEO_CHAT, BottomBarContract.BottomBarFeature.FOCUS_MODE) }.forEach { it.isEnable = false }
        val sportsCar = BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.SPORT_CARS, 7, BottomBarBtnViewModel.NONE, true)
        bottomViewHolder = BottomViewHolder(view as ViewGroup)
        topViewHolder = TopViewHolder(view)
        centerViewHolder = CenterViewHolder(view)
        centerRightViewHolder = CenterRightViewHolder(view)
        // The streamer's network indicator in the top row, as the group call screen's timer row shows it
        networkIconElement = NetworkIconElement().also {
            it.bind(NetworkIconElement.create(activity, viewLifecycleOwner, liveBroadcastViewModel, networkStatusViewModel,
                view.findViewById(R.id.include_toppart)))
        }
        var barPresenter: BottomBarPresenter? = null
        barPresenter = BottomBarPresenter(object : BottomBarContract.BottomBarView {
            // MORE: the sheet of the buttons past the bar's room, as the group call screen's bar
            override fun showBottomBar() { DialogLogic.showBottomBarMoreDialog(activity, barPresenter, MoreEntry.SINGLE) }
            override fun hideBottomBar() { bottomViewHolder?.bottombarView?.refreshButtons() }
            // Each press goes where the app's code for it is (the group call screen's controllers and elements for the
            // camera, microphone, effects and background; the painter dialog on the layer's painter view; the stream's
            // share sheet; the comment box and the viewer list through the group call screen's controllers; the shop's
            // showcase and the tutorial as the set-up screen opens them; the presenter's screenshot).
            override fun showFeature(toShow: BottomBarContract.BottomBarFeature) {
                when (toShow) {
                    BottomBarContract.BottomBarFeature.PK_MODE -> openPkPanel()
                    BottomBarContract.BottomBarFeature.SPORT_CARS -> openSportsCar()
                    BottomBarContract.BottomBarFeature.VOTE -> openPoll()
                    BottomBarContract.BottomBarFeature.GAME_CENTER -> DialogLogic.showGameCenterDialog(activity)
                    BottomBarContract.BottomBarFeature.PAINTER -> DialogLogic.showPainterDialog(activity, view.findViewById(R.id.painter_view), null)
                    BottomBarContract.BottomBarFeature.SHARE -> presenter?.liveModel?.let {
                        SharePlatformLogic.getInstance().shareMoreBroadcast(activity, null, it.userInfo?.roomID?.toString(),
                            it.userID, it.liveStreamID.toString(), it.userInfo?.openID)
                    }
                    BottomBarContract.BottomBarFeature.FACE_STICKER -> DialogLogic.showStreamerEffectDialog(activity)
                    BottomBarContract.BottomBarFeature.BACKGROUND -> DialogLogic.showSelectAudioBackgroundSheet(activity, LiveBroadcastType.Single)
                    BottomBarContract.BottomBarFeature.FLIP -> liveBroadcastViewModel.switchCamera()
                    BottomBarContract.BottomBarFeature.MUTE -> liveBroadcastViewModel.stopStreaming()
                    BottomBarContract.BottomBarFeature.CAMERA_ON, BottomBarContract.BottomBarFeature.CAMERA_OFF ->
                        liveBroadcastViewModel.changeStreamMode(liveBroadcastViewModel.presenterLiveId)
                    BottomBarContract.BottomBarFeature.COMMENT, BottomBarContract.BottomBarFeature.VIEWER -> barViewModel.onButtonClick(toShow)
                    BottomBarContract.BottomBarFeature.MARKETPLACE -> MarketplaceProductShowcaseDialogFragment().showDialogIfNotAdded(childFragmentManager)
                    BottomBarContract.BottomBarFeature.TUTORIAL -> DialogLogic.getInstance().showVLiverIntroductionDialog(activity, TutorialEntryType.SETTINGINFO)
                    BottomBarContract.BottomBarFeature.SCREENSHOTS -> takeScreenShot()
                    else -> {}
                }
            }
            override fun getRecapButtonModel(): BottomBarBtnViewModel? = null
            override fun showBadge(badgeNum: String?) {}
            override fun setButtonText(name: String, text: String) {}
            override fun resetButtons() {}
        }, buttons + sportsCar, false)
        bottomViewHolder?.bottombarView?.setPresenter(barPresenter)
        // The bar stays below the comment box (the group call screen hides its bar meanwhile), so the box's closing
        // has no bar to show again.
        commentController = CommentController(barViewModel, interactionViewModel, keyboardViewModel, commentListViewModel,
            liveBroadcastViewModel, liveMessageEventViewModel, userNameCardViewModel, vLiverSettingViewModel,
            object : IButtonBarListener { override fun onButtonClicked(button: Int) {} }).also { it.observe(viewLifecycleOwner) }
        rockAreaController = RockAreaController(barViewModel, rockAreaViewModel, viewerListener).also { it.observe(viewLifecycleOwner) }
        userNameCardController = UserNameCardController(userNameCardViewModel, liveBroadcastViewModel, interactionViewModel,
            noteViewModel, streamerAssistantViewModel, commentListViewModel, rockAreaViewModel).also { it.observe(viewLifecycleOwner) }
        userNameCardElement.bind(UserNameCardElement.create("view_type_streamer", activity, viewLifecycleOwner, userNameCardViewModel,
            Setting.getUserSetting().userId, Setting.getUserSetting().getOpenId(), liveModel = liveBroadcastViewModel.presenterLiveModel,
            groupCallViewModel = null))
        noteElement.bind(NoteElement.createConfig(activity, noteViewModel, viewLifecycleOwner))
        interactionElement.bind(InteractionViewElement.create(view, viewLifecycleOwner, interactionViewModel))
        commentListElement.bind(CommentListElement.create(context, commentListViewModel, viewLifecycleOwner, view))
        keyboardElement.bindConfig(KeyboardElement.KeyboardConfig(viewLifecycleOwner, keyboardViewModel, requireActivity()))
        liveMessageEventViewModel.requestByProvider()
        // The dialog's pages hand the chosen match here: a friend PK without an opponent yet opens the friend list.
        // A cancel while waiting stops that wait's timer and reports the cancel (action 2): the waiting dialog's for an
        // invited streamer, the random match's for a random one.
        pkDialogViewModel.resultEventLive.observe(viewLifecycleOwner) { result ->
            if (result is PKStreamerDialogResult.StartMatching) {
                if (result.pkMatchMode == 2 && result.userModel == null) pkDialogViewModel.toPKFriendList(result.pkMode)
                else getPkPresenter()?.sendInvitation(result.pkMatchMode, result.pkMode, result.userModel,
                    result.opponentPKPlayer, result.gameDuration, result.topics)
            } else if (result is PKStreamerDialogResult.InterruptFriendMatching) getPkPresenter()?.connect()
            else if (result is PKStreamerDialogResult.InterruptMatching) getPkPresenter()?.prepare()
        }
    }

    override fun openPkPanel() {
        pkViewAction.onMuteChanged(true)
    }

    private fun openSportsCar() {
        val liveModel = presenter?.liveModel ?: return
        SportsCarDialogFragment().also { it.presenter = SportsCarPresenterImpl(it, liveModel.liveStreamID) }
            .show(childFragmentManager, SportsCarDialogFragment::class.java.simpleName)
    }

    /** The camera's frame under the layer's views, saved to the phone (as the end screen saves its picture); a toast says how it went. */
    private fun takeScreenShot() {
        presenter?.takeScreenShot(ScreenShotListener { bitmap ->
            activity?.runOnUiThread {
                val layer = view
                if (bitmap == null || layer == null) Toast.makeText(activity, R.string.error_failed, Toast.LENGTH_SHORT).show()
                else AppLogic.captureViewToBitmap(layer, bitmap, object : AppLogic.CallBackListener {
                    override fun onSuccess(pathStr: String?) { Toast.makeText(activity, R.string.success_info, Toast.LENGTH_SHORT).show() }
                    override fun onFailure() { Toast.makeText(activity, R.string.error_failed, Toast.LENGTH_SHORT).show() }
                })
            }
        })
    }

    /** The poll dialog (as the legacy broadcast screen's toolbox vote): it posts the poll for the stream on air. */
    private fun openPoll() {
        val liveModel = presenter?.liveModel ?: return
        DialogLogic.showCreateVoteDialog(activity, liveModel.liveStreamID, object : CreateVoteDialogFragment.CreateVoteListener {
            override fun onVoteCreated(success: Boolean, pollInfo: PollInfoModel?) {}
        })
    }

    override fun resetPk() {}

    override fun setPkVisible(visible: Boolean) {}

    override fun setStatus(index: Int) {}

    override fun onPkNotice(phase: Long, phaseLabel: String) {}

    override fun showResidentToast(toastType: CenterOfResidentToastType, displayName: String?) {}

    /** Made for the stream on air (its id and streamer), once the presenter has its live model. */
    override fun getPkPresenter(): PKContract.PKPresenter? {
        val liveModel = presenter?.liveModel ?: return pkPresenter
        return pkPresenter ?: PKPresenterImpl(liveModel.userID ?: "", liveModel.liveStreamID,
            PKStreamerView(this, pkViewAction), null, null, liveBroadcastViewModel, pkDialogViewModel).also { pkPresenter = it }
    }

    override fun showGiftNotice(displayName: String) {}

    override fun updateScores(myScore: Int, opponentScore: Int, phaseMax: Int) {}

    override fun getGiftPresenter(): GiftAnimationContract.GiftAnimationPresenter? = null

    override fun getTopViewHolder(): TopViewHolder? = topViewHolder

    override fun getCenterViewHolder(): CenterViewHolder? = centerViewHolder

    override fun getCenterRightViewHolder(): CenterRightViewHolder? = centerRightViewHolder

    override fun getPresenter(): LiveBroadcastContract.LiveBroadcastPresenter? = presenter

    override fun getLiveModel(): LiveModel? = presenter?.liveModel

    override fun getUserModel(): UserModel? = presenter?.liveModel?.userInfo

    /**
     * The activity view is kept until the fragment is destroyed; a new view replaces the old one.
     */
    fun setActivityView(view: LiveBroadcastContract.ActivityView) {
        activityView?.unregisterActivityListener(this)
        activityView = view
        view.registerActivityListener(this)
    }

    /**
     * Hands the presenter's current live model to the modules and syncs the stream info.
     */
    fun refresh() {
        val liveModel = presenter?.liveModel ?: return
        liveInteractionViewModel.onLiveModelReceived(liveModel)
        liveInteractionViewModel.syncLiveStreamInfo(false)
    }

    /**
     * Game gift dialogs report their state themselves; this asks every open one to do it now.
     */
    fun updateGameStatusToServer() {
        if (!isAdded) {
            return
        }
        (childFragmentManager.fragments + parentFragmentManager.fragments)
            .filterIsInstance<GameGiftDialogFragment>()
            .forEach { it.updateGameStatusToServer() }
    }

    fun onMatomoEvent(type: LiveBroadcastContract.MatomoEventType) {
        logEventManager.trackEvent(javaClass.simpleName, type.name, emptyMap())
    }

    // The modules watch the keyboard and the gestures themselves.
    override fun onKeyboardVisibilityEvent(isOpen: Boolean) {}

    override fun onActivityCallResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The layer listens from its creation, before it is placed (set-up screen): it has no modules then.
        if (!isAdded) return
        childFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onSwipeDown(view: View, e1: MotionEvent, e2: MotionEvent) {}

    override fun onSwipeLeft(view: View, e1: MotionEvent, e2: MotionEvent) {}

    override fun onSwipeRight(view: View, e1: MotionEvent, e2: MotionEvent) {}

    override fun onSwipeUp(view: View, e1: MotionEvent, e2: MotionEvent) {}

    override fun onDownGesture(view: View, event: MotionEvent) {}

    override fun onScaleGesture(view: View, scaleGestureDetector: ScaleGestureDetector) {}

    override fun onDoubleTapGesture(view: View, event: MotionEvent) {}

    override fun onDestroyView() {
        pkPresenter?.release()
        pkPresenter = null
        bottomViewHolder = null
        networkIconElement?.release()
        networkIconElement = null
        topViewHolder?.cleanup()
        topViewHolder = null
        centerViewHolder?.cleanup()
        centerViewHolder = null
        centerRightViewHolder?.release()
        centerRightViewHolder = null
        commentController?.cancel()
        rockAreaController?.cancel()
        userNameCardController?.cancel()
        userNameCardElement.release()
        interactionElement.release()
        commentListElement.release()
        keyboardElement.cancel()
        liveMessageEventViewModel.requestInfo() // leaves the stream's channel, as the group call screen does at its end
        super.onDestroyView()
    }

    override fun onDestroy() {
        activityView?.unregisterActivityListener(this)
        activityView = null
        presenter = null
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance(presenter: LiveBroadcastContract.LiveBroadcastPresenter?): LiveBroadcastInteractionFragment {
            return LiveBroadcastInteractionFragment().apply { this.presenter = presenter }
        }
    }
}
