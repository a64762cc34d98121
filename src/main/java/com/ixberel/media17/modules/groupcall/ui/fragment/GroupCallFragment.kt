/*
 * Runs the streamer's group-call screen. It builds feature view elements inside the binding's
 * container and wires controllers that link activity-shared and fragment-scoped view models. It
 * also reacts to group-call state and live-message events. Controllers are created lazily, started
 * in onCreate against the fragment lifecycle and cancelled in onDestroy. View elements live in
 * elementList, indexed by ViewType ordinal, between onViewCreated and onDestroyView. Live messages
 * and video-chat callbacks send GroupCallIntent values into groupCallViewModel.intentChannel, and
 * the resulting GroupCallState stream returns through handleState, which connects the video chat,
 * writes logs and raises alerts, while a hang-up flag set there decides whether video-chat offline
 * callbacks still end the call.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import com.ixberel.media17.modules.livebroadcast.viewmodel.presenterStreamId
import com.ixberel.media17.modules.livebroadcast.viewmodel.presenterLiveModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.presenterLiveId
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.api.utils.IApiResultManager
import com.fenvolor.core.extension.safeSend
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventSwitchPrefix
import com.fenvolor.core.logs.interfaces.ILogsManager
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.handlers.ServerOverloadApiErrorImpl
import com.ixberel.media17.api.error.handlers.UnAuthorizedApiErrorImpl
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentGroupCallBinding
import com.ixberel.media17.extensions.FragmentExt
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.extensions.toLiveGiftsModel
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.model.GeneralCommentModel
import com.ixberel.media17.model.pubnub.ToastMsgModel
import com.ixberel.media17.modules.armysubs.ArmySubscriptionEventLog
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.groupcall.barrage.controller.BarrageController
import com.ixberel.media17.modules.groupcall.barrage.ui.view.BarrageViewElement
import com.ixberel.media17.modules.groupcall.barrage.viewmodel.BarrageViewModel
import com.ixberel.media17.modules.groupcall.bottombar.IButtonBarListener
import com.ixberel.media17.modules.groupcall.bottombar.controller.BottomBarController
import com.ixberel.media17.modules.groupcall.bottombar.ui.view.BottomBarViewElement
import com.ixberel.media17.modules.groupcall.bottombar.viewmodel.BottomBarViewModel
import com.ixberel.media17.modules.groupcall.comment.controller.CommentListController
import com.ixberel.media17.modules.groupcall.comment.ui.view.CommentListElement
import com.ixberel.media17.modules.groupcall.comment.viewmodel.CommentListViewModel
import com.ixberel.media17.modules.groupcall.controller.BackgroundController
import com.ixberel.media17.modules.groupcall.controller.CameraController
import com.ixberel.media17.modules.groupcall.controller.CloseGroupStreamController
import com.ixberel.media17.modules.groupcall.controller.CommentController
import com.ixberel.media17.modules.groupcall.controller.FlipCameraController
import com.ixberel.media17.modules.groupcall.controller.GuardianController
import com.ixberel.media17.modules.groupcall.controller.MirrorCameraController
import com.ixberel.media17.modules.groupcall.controller.MuteController
import com.ixberel.media17.modules.groupcall.controller.SubscriptionEnterController
import com.ixberel.media17.modules.groupcall.controller.UserNameCardController
import com.ixberel.media17.modules.groupcall.controller.VliverSettingController
import com.ixberel.media17.modules.groupcall.giftanimation.controller.GiftAnimationController
import com.ixberel.media17.modules.groupcall.giftanimation.ui.GiftAnimationElement
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.groupcall.interaction.background.IBackgroundGroupStreamListener
import com.ixberel.media17.modules.groupcall.interaction.close.ICloseGroupStreamListener
import com.ixberel.media17.modules.groupcall.interaction.ui.view.InteractionViewElement
import com.ixberel.media17.modules.groupcall.interaction.viewmodel.InteractionViewModel
import com.ixberel.media17.modules.groupcall.keyboard.KeyboardElement
import com.ixberel.media17.modules.groupcall.keyboard.viewmodel.KeyboardViewModel
import com.ixberel.media17.modules.groupcall.log.GroupCallLogEvent
import com.ixberel.media17.modules.groupcall.model.GroupCallMember
import com.ixberel.media17.modules.groupcall.poke.IPokeListener
import com.ixberel.media17.modules.groupcall.poke.controller.PokeController
import com.ixberel.media17.modules.groupcall.rockarea.IViewerListener
import com.ixberel.media17.modules.groupcall.rockarea.controller.RockAreaController
import com.ixberel.media17.modules.groupcall.rockarea.ui.view.RockAreaViewElement
import com.ixberel.media17.modules.groupcall.rockarea.viewmodel.RockAreaViewModel
import com.ixberel.media17.modules.groupcall.share.IShareListener
import com.ixberel.media17.modules.groupcall.share.controller.ShareController
import com.ixberel.media17.modules.groupcall.share.ui.view.ShareViewElement
import com.ixberel.media17.modules.groupcall.share.viewmodel.ShareViewModel
import com.ixberel.media17.modules.groupcall.streamerassistant.ui.view.StreamerAssistantViewElement
import com.ixberel.media17.modules.groupcall.streamerassistant.viewmodel.StreamerAssistantViewModel
import com.ixberel.media17.modules.groupcall.streamereffect.controller.StreamerEffectController
import com.ixberel.media17.modules.groupcall.streamergrowth.controller.StreamerGrowthController
import com.ixberel.media17.modules.groupcall.streamergrowth.ui.view.StreamerGrowthDialogElement
import com.ixberel.media17.modules.groupcall.streamergrowth.ui.view.StreamerGrowthElement
import com.ixberel.media17.modules.groupcall.streamergrowth.viewmodel.StreamerGrowthDialogViewModel
import com.ixberel.media17.modules.groupcall.ui.view.BatteryElement
import com.ixberel.media17.modules.groupcall.ui.view.GroupCallStatusViewElement
import com.ixberel.media17.modules.groupcall.ui.view.GuardianElement
import com.ixberel.media17.modules.groupcall.ui.view.LeaderBoardElement
import com.ixberel.media17.modules.groupcall.ui.view.MarqueeElement
import com.ixberel.media17.modules.groupcall.ui.view.NetworkIconElement
import com.ixberel.media17.modules.groupcall.ui.view.NoteElement
import com.ixberel.media17.modules.groupcall.ui.view.StreamerEffectElement
import com.ixberel.media17.modules.groupcall.ui.view.StreamerTimeElement
import com.ixberel.media17.modules.groupcall.ui.view.StreamerVersionElement
import com.ixberel.media17.modules.groupcall.ui.view.UserNameCardElement
import com.ixberel.media17.modules.groupcall.ui.view.VLiverHotKeyElement
import com.ixberel.media17.modules.groupcall.ui.view.ViewElement
import com.ixberel.media17.modules.groupcall.utils.createGroupCallComment
import com.ixberel.media17.modules.groupcall.videochat.controller.VideoChatController
import com.ixberel.media17.modules.groupcall.videochat.ui.VideoChatElement
import com.ixberel.media17.modules.groupcall.videochat.viewmodel.VideoChatViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.BatteryViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallIntent
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallState
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.GuardianViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.LeaderBoardViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.LiveMessageEventViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.MarqueeViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.NoteViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.SchedulePkViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.StreamerVersionViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.UserNameCardViewModel
import com.ixberel.media17.modules.incentive.energyrank.ui.EnergyRankElement
import com.ixberel.media17.modules.incentive.energyrank.viewmodel.EnergyRankViewModel
import com.ixberel.media17.modules.live.component.army.LiveArmyViewModel
import com.ixberel.media17.modules.livebroadcast.features.duraction.source.PubSubGroupCallSource
import com.ixberel.media17.modules.livebroadcast.features.duraction.viewmodel.StreamDurationViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamergrowth.viewmodel.StreamerGrowthViewModel
import com.ixberel.media17.modules.streamernetworkstatus.viewmodel.NetworkStatusViewModel
import com.ixberel.media17.modules.videochatstream.interfaces.VideoChatStreamContract
import com.ixberel.media17.modules.videochatstream.model.VideoChatAudioVolumeInfo
import com.ixberel.media17.preference.Preference
import com.ixberel.media17.view.dialog.OneButtonAlertDialogFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Fragment for the group-call streamer screen. It implements FragmentResultListener for the host
 * hang-up dialog result, and the close and background listener interfaces because
 * CloseGroupStreamController and BackgroundController receive this fragment as their callback.
 */
@GenericLogEventPage(
    page = "GroupStream_GroupScreen"
)
@GenericLogEventSwitchPrefix(
    pageFrom = "GroupStream_GroupScreen",
    pageTo = "Livestream_StreamerScreen"
)
@ObsoleteCoroutinesApi
class GroupCallFragment :
    BaseBindingFragment<FragmentGroupCallBinding>(),
    FragmentResultListener,
    ICloseGroupStreamListener,
    IBackgroundGroupStreamListener {

    /**
     * Supplies the generated inflate function to BaseBindingFragment; the resulting binding is
     * read as nullable in this class, so every use checks it first.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentGroupCallBinding =
        FragmentGroupCallBinding::inflate

    companion object {

        /**
         * Takes no arguments; every input comes from shared view models and user settings rather
         * than a Bundle.
         */
        @JvmStatic
        fun newInstance(): GroupCallFragment {
            return GroupCallFragment()
        }

        /**
         * Each value's ordinal is an index into elementList, whose size follows values(), so the
         * array grows with this enum. The when expressions in addViewElement and genFeatureConfig
         * are exhaustive, so a new value needs a branch in both before it compiles.
         */
        enum class ViewType {
            FEATURE_COMMENT_LIST,
            FEATURE_NOTE,
            FEATURE_MARQUEE,
            FEATURE_VIDEO_CHAT,
            FEATURE_GROUP_CALL_STATUS,
            FEATURE_STREAMER_EFFECT,
            FEATURE_BARRAGE_VIEW,
            FEATURE_BOTTOM_BAR,
            FEATURE_INTERACTION_VIEW,
            FEATURE_GUARDIAN,
            FEATURE_VIEWER_LIST,
            FEATURE_SHARE,
            FEATURE_USER_NAME_CARD,
            FEATURE_STREAMER_ASSISTANT,
            FEATURE_STREAMER_GROWTH,
            FEATURE_STREAMER_GROWTH_DIALOG,
            FEATURE_ENERGY_RANK,
            FEATURE_GIFT_ANIMATION,
            FEATURE_STREAMER_TIME,
            FEATURE_STREAMER_VERSION,
            FEATURE_LEADER_BOARD,
            FEATURE_BATTERY,
            FEATURE_NETWORK_ICON,
            FEATURE_VLIVER_HOT_KEY
        }
    }

    /**
     * Koin sharedViewModel resolves from the host activity, so this and the other shared instances
     * are the same objects the broadcast activity uses; the viewModel delegates give instances
     * private to this fragment.
     */
    private val liveBroadcastViewModel by sharedViewModel<LiveBroadcastViewModel>()

    private val streamerGrowthViewModel by sharedViewModel<StreamerGrowthViewModel>()
    /**
     * Set when the growth element is created but not cleared when it is released, so a non-null
     * value does not prove the element is still live in elementList.
     */
    private var streamerGrowthElement: StreamerGrowthElement? = null
    private var streamerLeaderBoardElement: LeaderBoardElement? = null

    private val energyRankViewModel by sharedViewModel<EnergyRankViewModel>()
    private var energyRankElement: EnergyRankElement? = null

    private var streamerVersionElement: StreamerVersionElement? = null

    private val networkStatusViewModel by sharedViewModel<NetworkStatusViewModel>()
    private var netWorkIconElement: NetworkIconElement? = null

    private val vLiverSettingViewModel by sharedViewModel<LiveBroadcastVLiverSettingViewModel>()

    private val groupCallViewModel by sharedViewModel<GroupCallViewModel>()
    /**
     * The parameters block runs once, when the delegate is first read, so the user ID, presenter
     * live and stream IDs and provider type are taken as they stand then; the group-call info
     * LiveData is passed as the object itself.
     */
    private val liveMessageEventViewModel by viewModel<LiveMessageEventViewModel> {
        parametersOf(
            groupCallViewModel.userId,
            liveBroadcastViewModel.presenterLiveId,
            liveBroadcastViewModel.presenterStreamId,
            liveBroadcastViewModel.getMessageProviderType(),
            groupCallViewModel.groupCallInfoLiveData
        )
    }
    private val noteViewModel by viewModel<NoteViewModel>()
    private val marqueeViewModel by viewModel<MarqueeViewModel>()
    private val streamerEffectViewModel by viewModel<StreamerEffectViewModel>()
    private val barrageViewModel by viewModel<BarrageViewModel>()
    private val bottomBarViewModel by viewModel<BottomBarViewModel>()
    private val interactionViewModel by viewModel<InteractionViewModel>()
    private val keyboardViewModel by viewModel<KeyboardViewModel>()
    private val guardianViewModel by viewModel<GuardianViewModel>()
    /**
     * The presenter live ID is read once, when this fragment's instance is first created.
     */
    private val rockAreaViewModel by viewModel<RockAreaViewModel> {
        parametersOf(liveBroadcastViewModel.presenterLiveId)
    }
    private val shareViewModel by viewModel<ShareViewModel>()

    private val commentListViewModel by viewModel<CommentListViewModel>()
    private val userNameCardViewModel by viewModel<UserNameCardViewModel>()
    private val streamerAssistantViewModel by viewModel<StreamerAssistantViewModel>()

    private val streamerGrowthDialogViewModel by viewModel<StreamerGrowthDialogViewModel>()

    private val videoChatViewModel by viewModel<VideoChatViewModel>()

    /**
     * Shared with the activity; under the ViewModel store rules the parameters matter only when
     * Koin creates the instance, so if it already exists those arguments are not applied.
     */
    private val giftAnimationViewModel by sharedViewModel<GiftAnimationViewModel>() {
        parametersOf(true, liveBroadcastViewModel.presenterLiveId)
    }
    private var giftAnimationElement: GiftAnimationElement? = null

    private val streamerVersionViewModel by viewModel<StreamerVersionViewModel>()
    private val leaderBoardViewModel by viewModel<LeaderBoardViewModel>()

    private val armyViewModel by viewModel<LiveArmyViewModel>()

    private val batteryViewModel by viewModel<BatteryViewModel>()

    private val apiResultManager by inject<IApiResultManager>()

    private val logs by inject<ILogsManager>()

    private val schedulePkViewModel by viewModel<SchedulePkViewModel>()
    private val streamDurationViewModel by sharedViewModel<StreamDurationViewModel>()
    /**
     * Non-null only from init(), when the pub-sub duration preference is on, until onDestroyView
     * removes it from streamDurationViewModel.
     */
    private var durationSource: PubSubGroupCallSource? = null

    /**
     * Controllers are lazy because their arguments come from view-model delegates that need an
     * attached fragment; each is first touched in onCreate, which fixes when its constructor runs.
     */
    private val barrageController by lazy {
        BarrageController(
            liveMessageEventViewModel,
            barrageViewModel
        )
    }
    /**
     * The config flag is computed once, at first access in onCreate: true when the broadcast is in
     * VLive or VLive VRM mode; later mode changes do not rebuild this controller.
     */
    private val bottomBarController by lazy {
        BottomBarController(
            bottomBarViewModel,
            bottomBarViewListener,
            BottomBarController.Config(
                liveBroadcastViewModel.isVLiveMode() || liveBroadcastViewModel.isVLiveVRMMode()
            )
        )
    }
    /**
     * Shares bottomBarViewListener with the bottom bar controller, and that listener ends in
     * buttonBarElement.setContainerVisibility.
     */
    private val commentController by lazy {
        CommentController(
            bottomBarViewModel,
            interactionViewModel,
            keyboardViewModel,
            commentListViewModel,
            liveBroadcastViewModel,
            liveMessageEventViewModel,
            userNameCardViewModel,
            vLiverSettingViewModel,
            bottomBarViewListener
        )
    }
    private val streamerEffectController by lazy {
        StreamerEffectController(bottomBarViewModel, streamerEffectViewModel)
    }
    private val flipCameraController by lazy {
        FlipCameraController(bottomBarViewModel, liveBroadcastViewModel)
    }
    private val cameraController by lazy {
        CameraController(bottomBarViewModel, liveBroadcastViewModel)
    }
    private val mirrorCameraController by lazy {
        MirrorCameraController(bottomBarViewModel, liveBroadcastViewModel)
    }
    private val vliverSettingController by lazy {
        VliverSettingController(bottomBarViewModel, vLiverSettingViewModel)
    }
    private val muteController by lazy {
        MuteController(bottomBarViewModel, liveBroadcastViewModel, groupCallViewModel)
    }
    /**
     * Receives this fragment as its ICloseGroupStreamListener, which gives it access to
     * showCloseDialog.
     */
    private val closeGroupStreamController by lazy {
        CloseGroupStreamController(bottomBarViewModel, this)
    }
    /**
     * Receives viewElementListener, whose onViewerVisibilityChanged adds or removes the
     * viewer-list element through setViewElement.
     */
    private val rockAreaController by lazy {
        RockAreaController(bottomBarViewModel, rockAreaViewModel, viewElementListener)
    }
    /**
     * Also receives viewElementListener; onShareStateChanged there adds or removes the share
     * element.
     */
    private val shareController by lazy {
        ShareController(
            bottomBarViewModel,
            shareViewModel,
            viewElementListener,
            liveBroadcastViewModel
        )
    }
    private val subscriptEnterController by lazy {
        SubscriptionEnterController(
            liveMessageEventViewModel,
            streamerAssistantViewModel
        )
    }
    private val userNameCardController by lazy {
        UserNameCardController(
            userNameCardViewModel,
            liveBroadcastViewModel,
            interactionViewModel,
            noteViewModel,
            streamerAssistantViewModel,
            commentListViewModel,
            rockAreaViewModel
        )
    }
    private val guardianController by lazy {
        GuardianController(
            guardianViewModel,
            userNameCardViewModel,
            liveMessageEventViewModel,
            commentListViewModel, giftAnimationViewModel
        )
    }
    /**
     * Built with context, which is present when this is first touched in onCreate because the
     * fragment is attached by then.
     */
    private val commentListController by lazy {
        CommentListController(
            context,
            commentListViewModel,
            rockAreaViewModel
        )
    }
    private val streamerGrowthController by lazy {
        StreamerGrowthController(
            streamerGrowthViewModel,
            streamerGrowthDialogViewModel,
            liveMessageEventViewModel
        )
    }
    private val videoChatController by lazy {
        VideoChatController(videoChatViewModel, userNameCardViewModel)
    }
    private val giftAnimationController by lazy {
        GiftAnimationController(
            giftAnimationViewModel,
            liveBroadcastViewModel,
            liveMessageEventViewModel
        )
    }
    /**
     * Shares viewElementListener, whose onPoke shows the error message as a short toast.
     */
    private val pokeController by lazy {
        PokeController(
            rockAreaViewModel,
            giftAnimationViewModel,
            viewElementListener,
            liveBroadcastViewModel
        )
    }
    /**
     * Receives this fragment as IBackgroundGroupStreamListener, which gives it
     * showSelectBackgroundDialog.
     */
    private val backgroundController by lazy {
        BackgroundController(bottomBarViewModel, this)
    }
    /**
     * Created with the fragment, bound in onCreate only when an activity is present, and cancelled
     * in onDestroy with the controllers.
     */
    private var keyboardElement = KeyboardElement()

    /**
     * One object serves three listener interfaces; the two visibility callbacks go through
     * setViewElement, which ignores calls while the fragment is not added.
     */
    private val viewElementListener = object :
        IViewerListener, IShareListener, IPokeListener {

        override fun onViewerVisibilityChanged(visible: Boolean) {
            setViewElement(visible, ViewType.FEATURE_VIEWER_LIST)
        }

        override fun onShareStateChanged(visible: Boolean) {
            setViewElement(visible, ViewType.FEATURE_SHARE)
        }

        // Dropped when the fragment has no activity, so a poke error arriving after detach shows
        // nothing.
        override fun onPoke(errorMessage: String) {
            val activity = activity ?: return
            ToastCompat.makeFromText(activity, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    private val bottomBarViewListener = object : IButtonBarListener {

        // Forwards the code unchanged; nothing happens when the bottom bar element was never
        // created.
        override fun onButtonClicked(buttonId: Int) {
            // The codes are View visibilities: 8 (GONE) while the comment box opens, 0 (VISIBLE)
            // once it closes.
            buttonBarElement?.setContainerVisibility(buttonId)
        }
    }

    /**
     * Collector of groupCallViewModel.state started in init(). It runs in lifecycleScope, which
     * outlives the view, so onDestroyView cancels it to keep handleState away from released
     * elements.
     */
    var job: Job? = null

    /**
     * These fields point at entries of elementList for direct calls. Neither removeViewElement nor
     * onDestroyView nulls them, so elementList alone records which elements are live.
     */
    private var buttonBarElement: BottomBarViewElement? = null
    private var streamerEffectElement: StreamerEffectElement? = null
    private var noteElement: NoteElement? = null
    private var commentListElement: CommentListElement? = null
    private var marqueeElement: MarqueeElement? = null
    private var videoChatElement: VideoChatElement? = null
    private var groupCallStatusViewElement: GroupCallStatusViewElement? = null
    private var guardianElement: GuardianElement? = null
    private var userNameCardElement: UserNameCardElement? = null
    private var streamerGrowthDialogElement: StreamerGrowthDialogElement? = null
    private var streamerTimeElement: StreamerTimeElement? = null
    private var batteryElement: BatteryElement? = null
    private var vLiverHotKeyElement: VLiverHotKeyElement? = null

    /**
     * True from a HangUp state until the next RTMPCreated; while true, video-chat offline
     * callbacks no longer send LeaveGroupCall.
     */
    private var isGroupCallHangUp: Boolean = false
    /**
     * Filled from user settings in onViewCreated and empty before that; used to filter targeted
     * toasts and to load scheduled PKs.
     */
    private var myUserId: String = ""

    /**
     * Null when the host activity does not implement the broadcast contract. Every use is
     * null-safe, so alerts are then skipped and the streamer-effect config defaults to ready.
     */
    private var activityView: LiveBroadcastContract.ActivityView? = null

    /**
     * Replaced on each RTMPCreated with a log for the role at that time; HangUp handling and
     * video-chat callbacks write to whichever instance is current.
     */
    private var logEvent: GroupCallLogEvent? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.activityView = context as? LiveBroadcastContract.ActivityView
    }

    /**
     * Controllers observe the fragment lifecycle, not the view's, so they keep running across view
     * recreation and stop only in onDestroy; view elements are built later, in onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        barrageController.observe(this)
        bottomBarController.observeFeatures(this)
        commentController.observe(this)
        streamerEffectController.attach(this)
        flipCameraController.observe(this)
        cameraController.observe(this)
        mirrorCameraController.observe(this)
        vliverSettingController.observe(this)
        muteController.observe(this)
        closeGroupStreamController.observe(this)
        rockAreaController.observe(this)
        shareController.attach(this)
        userNameCardController.observe(this)
        guardianController.observe(this)
        videoChatController.observeOpenId(this)
        subscriptEnterController.observe(this)
        commentListController.attachLifecycle(this)
        giftAnimationController.observeLiveData(this)
        streamerGrowthController.observeEvents(this)
        pokeController.observe(this)
        backgroundController.observe(this)

        // The keyboard config needs the activity; without one the keyboard element stays unbound.
        activity?.let {
            keyboardElement.bindConfig(
                KeyboardElement.KeyboardConfig(
                    this, keyboardViewModel, it
                )
            )
        }
    }

    /**
     * When this page enters generic log-event tracking, logs the presenter stream ID as streamer
     * content; onRemoveGenericLogEventPage logs the same content type when it leaves.
     */
    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()

        GenericLogEventUtils.logContent(
            ContentType.STREAM_STREAMER,
            liveBroadcastViewModel.presenterStreamId
        )
    }

    /**
     * Cancels every controller started in onCreate, plus the keyboard element, before the base
     * teardown; onCreate already touched each lazy, so none is first created here.
     */
    override fun onDestroy() {
        barrageController.cancel()
        bottomBarController.cancel()
        commentController.cancel()
        keyboardElement.cancel()
        streamerEffectController.cancel()
        flipCameraController.cancel()
        cameraController.cancel()
        mirrorCameraController.cancel()
        vliverSettingController.cancel()
        muteController.cancel()
        closeGroupStreamController.cancel()
        rockAreaController.cancel()
        shareController.cancel()
        userNameCardController.cancel()
        guardianController.cancel()
        videoChatController.cancel()
        subscriptEnterController.cancel()
        commentListController.cancel()
        streamerGrowthController.cancel()
        giftAnimationController.cancel()
        pokeController.cancel()
        backgroundController.cancel()

        super.onDestroy()
    }

    /**
     * Releases each live element and empties its slot so a recreated view starts clean; otherwise
     * addViewElement would hand back an element bound to the old view. It then stops the state
     * collector and detaches the duration source.
     */
    override fun onDestroyView() {
        LogDog.withTag("GroupCall").info("Group call fragment onDestroyView")
        elementList.forEachIndexed { index, element ->
            element?.release()
            elementList[index] = null
        }

        job?.cancel()

        durationSource?.let {
            streamDurationViewModel.removeRemoteSource(it)
            durationSource = null
        }
        super.onDestroyView()
    }

    /**
     * Receives the result registered in showCloseDialog; other keys are only logged. Missing
     * extras default to false and an empty host ID, e.g. a bundle holding only
     * BUNDLE_KEY_END_STREAM=true sends LeaveGroupCall(true, "").
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        LogDog.withTag("GroupCall")
            .info("FragmentResultListener " + requestKey + ", " + result)
        if (requestKey == "host_hang_up") {
            val isEndStreaming = result.getBoolean("BUNDLE_KEY_END_STREAM")
            val nextHostUserID =
                result.getString("BUNDLE_KEY_NEXT_HOST_USER_ID", "")
            // trySend does not suspend; when the channel cannot take the intent, the returned
            // failure is ignored.
            groupCallViewModel.intentChannel.trySend(
                GroupCallIntent.LeaveGroupCall(isEndStreaming, nextHostUserID)
            )
        }
    }

    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()

        GenericLogEventUtils.logType(ContentType.STREAM_STREAMER)
    }

    /**
     * The user ID is read before initViews and init because init's schedule-PK load and toast
     * filter use it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        myUserId = Setting.getUserSetting().userId

        initViews()
        init()

        // Server-overload and unauthorized failures both stop the broadcast and raise the activity
        // alert with no end-stream flag, an empty room ID and no reason; any other failure is only
        // logged.
        apiResultManager.failures.observerKt(viewLifecycleOwner) {
            when (val error = it.error) {
                is ServerOverloadApiErrorImpl.ServerOverload,
                is UnAuthorizedApiErrorImpl.UnAuthorized -> {
                    liveBroadcastViewModel.stopBroadcast()
                    activityView?.showAlert(false, "", null)
                }
                else -> {
                    LogDog.withTag("GroupCall").info("not handle server error : $error")
                }
            }
        }
    }

    /**
     * Runs after initViews because its observers reach elements such as videoChatElement and
     * streamerGrowthElement through their fields.
     */
    private fun init() {
        // Marks the broadcast as a group broadcast before any group-call state arrives;
        // RTMPCreated sets it again.
        enableGroupCallAudioBackgroundSetting()
        groupCallViewModel.setLiveId(liveBroadcastViewModel.presenterLiveId)
        rockAreaViewModel.userId = getString(2131889445)
        // Collects on lifecycleScope, so the handler keeps running while the view is gone unless
        // job is cancelled, as onDestroyView does.
        job = groupCallViewModel.state.onEach {
            handleState(it)
        }.launchIn(lifecycleScope)

        liveMessageEventViewModel.reloadEvents()
        liveMessageEventViewModel.requestByProvider()

        // A duration source is built from the stream ID and live message events, and registered
        // with the shared duration view model, only when the pub-sub preference is on.
        if (Preference.StreamDuration.isPubSubSourceEnable) {
            durationSource = PubSubGroupCallSource(
                liveBroadcastViewModel.presenterStreamId,
                liveMessageEventViewModel
            ).also {
                streamDurationViewModel.addRemoteSource(it)
            }
        }

        // A true incentive event shows a non-cancelable confirm dialog, makes sure the growth
        // element is shown and refreshes the energy rank; false does nothing. When the field is
        // set, setViewElement rebuilds a released element but does not update the field.
        liveBroadcastViewModel.incentiveEventLiveData.observerKt(viewLifecycleOwner) {
            if (it) {
                DialogLogic.getInstance().showNotCancelableConfirmDialog(requireActivity())
                if (streamerGrowthElement != null) {
                    setViewElement(true, ViewType.FEATURE_STREAMER_GROWTH)
                } else {
                    streamerGrowthElement =
                        addViewElement(ViewType.FEATURE_STREAMER_GROWTH)
                }
                energyRankViewModel.refreshEnergyRank()
            }
        }

        // Each group-call action first sends a call-info update through the intent channel, then
        // goes to onActionReceived.
        liveMessageEventViewModel.groupCallActionLiveData.observerKt(viewLifecycleOwner) {
            groupCallViewModel.intentChannel.safeSend(
                GroupCallIntent.UpdateGroupCallInfo(it?.groupCallInfo)
            )
            groupCallViewModel.onActionReceived(it)
        }
        // Member status changes go straight into the intent channel as member-info updates.
        liveMessageEventViewModel.groupCallMemberStatusLiveData.observerKt(viewLifecycleOwner) {
            groupCallViewModel.intentChannel.safeSend(
                GroupCallIntent.UpdateGroupCallMemberInfo(it)
            )
        }

        // Any stream-change event pauses streaming, whatever its payload.
        liveMessageEventViewModel.streamChangeLiveData.observerKt(viewLifecycleOwner) {
            liveBroadcastViewModel.pauseStreaming()
        }

        // An end reason from the message stream becomes a LeaveGroupCall intent carrying that
        // reason and defaults for the rest.
        liveMessageEventViewModel.endReasonLiveData.observerKt(viewLifecycleOwner) {
            groupCallViewModel.intentChannel.safeSend(
                GroupCallIntent.LeaveGroupCall(reason = it)
            )
        }

        // Only a change to host acts: it asks for host takeover with a new RTMP and shows the
        // one-button dialog tagged for the new-host page; false is just logged.
        groupCallViewModel.hostLiveData.observerKt(viewLifecycleOwner) { isHost ->
            LogDog.withTag("GroupCall").info("Group call role isHost = $isHost")
            if (isHost) {
                groupCallViewModel.intentChannel.safeSend(
                    GroupCallIntent.BeHostAndNewRtmp(liveBroadcastViewModel)
                )
                OneButtonAlertDialogFragment.newInstance(
                    getString(2131889460),
                    getString(2131889459),
                    getString(2131889471),
                    "GroupStream_NewHostDialog"
                ).show(childFragmentManager, "GroupCallHangoverAlertDialogFragment")
            }
        }

        // Each call info, null included, goes to the video chat element; the member list reaches
        // the broadcast view model only when present.
        groupCallViewModel.groupCallInfoLiveData.observerKt(viewLifecycleOwner) {
            videoChatElement?.updateMembers(it)
            it?.members?.let {
                liveBroadcastViewModel.updateGroupCallMembers(it)
            }
        }

        // Null share messages are skipped; others are string resource IDs shown as a short system
        // toast.
        shareViewModel.messageEvent.observerKt(viewLifecycleOwner) {
            if (it != null) {
                showSystemToast(it)
            }
        }

        // A toast with a null or empty target reaches everyone. Otherwise it shows only when the
        // target equals myUserId ignoring case, e.g. "ABC" matches "abc".
        liveMessageEventViewModel.toastLiveData.observerKt(viewLifecycleOwner) {
            if (TextUtils.isEmpty(it?.targetUserID)) {
                showReceivedToast(it)
            } else if (it?.targetUserID.equals(myUserId, ignoreCase = true)) {
                showReceivedToast(it)
            }
        }

        // Each warning reason opens a simple dialog named for the warning page; its right-button
        // handler is empty.
        liveMessageEventViewModel.warnReasonLiveData.observerKt(viewLifecycleOwner) {
            val dialog = SimpleDialog().apply {
                setPageName("Livestream_StreamerScreen.Warning")
            }

            dialog.setTitle(2131890414)
            dialog.setContent(it)
            dialog.setOnRightClicks(2131890413, onClick = {})
            dialog.showDialog(childFragmentManager)
        }

        // A model-type request hides the whole container layout and a reset event shows it again;
        // with no binding or container nothing changes.
        vLiverSettingViewModel.modelTypeRequestEvent.observerKt(viewLifecycleOwner) { _ ->
            binding?.containerLayout?.setVisible(false)
        }

        vLiverSettingViewModel.resetEvent.observerKt(viewLifecycleOwner) { _ ->
            binding?.containerLayout?.setVisible(true)
        }

        //region Pk
        initSchedulePk()
        //endregion

        initEnergyRank()

        // Events without async animation info are dropped, and a consumed token ends handling
        // early. Otherwise the event is logged, posted to the comment stream and queued as a gift
        // flagged as an army subscription.
        liveMessageEventViewModel.armySubscriptionLiveData.observerKt(viewLifecycleOwner) {
            val asyncAnimationInfo = it.asyncAnimationInfo ?: return@observerKt
            val (animationInfo, token) = asyncAnimationInfo
            if (armyViewModel.consumeAnimationToken(token)) {
                // Don't handle duplicate event
                return@observerKt
            }
            ArmySubscriptionEventLog.logAnimationNumber()
            liveMessageEventViewModel.postMessage(it)
            val liveGiftsModel = animationInfo.toLiveGiftsModel()
            liveGiftsModel.setArmySubscription(true)
            giftAnimationViewModel.enqueueGift(liveGiftsModel)
        }
    }

    /**
     * All three observers are registered only if the group call is ready when the view is created;
     * a call that becomes ready later gets none of them until the view is recreated.
     */
    private fun initEnergyRank() {
        if (liveBroadcastViewModel.isGroupCallReady) {
            // Any change to the comment list refreshes the energy rank.
            liveMessageEventViewModel.commentList.observerKt(viewLifecycleOwner) {
                energyRankViewModel.refreshEnergyRank()
            }
            // A rank-up refreshes the rank, registers the default end action for its animation
            // when a pop-up is needed, relays the animation as a gift and posts a rank-up comment.
            liveMessageEventViewModel.energyRankUpLiveData.observerKt(viewLifecycleOwner) {
                energyRankViewModel.refreshEnergyRank()
                if (it.needPopUp) {
                    giftAnimationViewModel.addAnimationEndAction(
                        it.animationID,
                        liveBroadcastViewModel.defaultAnimationEndAction
                    )
                }
                giftAnimationViewModel.relayLiveGift(it.animationID.toLiveGiftsModel())

                showEnergyRankUpComment(it.rank)
            }
            // Checks readiness again on each emission, since it can change after registration, and
            // needs a live activity to show the rank-up dialog.
            liveBroadcastViewModel.animationEndEventLiveData.observe(viewLifecycleOwner) {
                if (!liveBroadcastViewModel.isGroupCallReady) {
                    return@observe
                }
                val activity = activity ?: return@observe
                DialogLogic.getInstance().showEnergyRankUpDialog(activity, this)
            }
        }
    }

    /**
     * Loads scheduled PKs for myUserId, so it must run after onViewCreated sets that field; each
     * result pair of time and inviter name becomes a posted schedule comment.
     */
    private fun initSchedulePk() {
        schedulePkViewModel.loadSchedulePk(myUserId)
        schedulePkViewModel.scheduleLive.observerKt(viewLifecycleOwner) {
            liveMessageEventViewModel.postMessage(
                getSchedulePKComment(it.first, it.second)
            )
        }
    }

    /**
     * Returns early without a view. Elements are created in this order, the texture listener is
     * attached right after the video chat element exists, and at the end exactly one of energy
     * rank or streamer growth is kept, depending on readiness.
     */
    private fun initViews() {
        view ?: return

        commentListElement = addViewElement(ViewType.FEATURE_COMMENT_LIST)
        streamerGrowthDialogElement = addViewElement(ViewType.FEATURE_STREAMER_GROWTH_DIALOG)
        noteElement = addViewElement(ViewType.FEATURE_NOTE)
        groupCallStatusViewElement = addViewElement(ViewType.FEATURE_GROUP_CALL_STATUS)
        marqueeElement = addViewElement(ViewType.FEATURE_MARQUEE)
        videoChatElement = addViewElement(ViewType.FEATURE_VIDEO_CHAT)
        streamerEffectElement = addViewElement(ViewType.FEATURE_STREAMER_EFFECT)
        guardianElement = addViewElement(ViewType.FEATURE_GUARDIAN)
        // Barrage, interaction and streamer-assistant elements are tracked only in elementList,
        // with no field of their own.
        addViewElement<ViewElement>(ViewType.FEATURE_BARRAGE_VIEW)
        buttonBarElement = addViewElement(ViewType.FEATURE_BOTTOM_BAR)
        addViewElement<ViewElement>(ViewType.FEATURE_INTERACTION_VIEW)
        addViewElement<ViewElement>(ViewType.FEATURE_STREAMER_ASSISTANT)
        videoChatElement?.initTextureListener(liveBroadcastViewModel)
        userNameCardElement = addViewElement(ViewType.FEATURE_USER_NAME_CARD)

        giftAnimationElement = addViewElement(ViewType.FEATURE_GIFT_ANIMATION)
        streamerTimeElement = addViewElement(ViewType.FEATURE_STREAMER_TIME)
        streamerVersionElement = addViewElement(ViewType.FEATURE_STREAMER_VERSION)
        streamerLeaderBoardElement = addViewElement(ViewType.FEATURE_LEADER_BOARD)
        batteryElement = addViewElement(ViewType.FEATURE_BATTERY)
        netWorkIconElement = addViewElement(ViewType.FEATURE_NETWORK_ICON)
        vLiverHotKeyElement = addViewElement(ViewType.FEATURE_VLIVER_HOT_KEY)
        // Each remove call clears the other element of the pair if it is cached, so a ready call
        // shows energy rank and not growth, and the reverse.
        if (liveBroadcastViewModel.isGroupCallReady) {
            energyRankElement = addViewElement(ViewType.FEATURE_ENERGY_RANK)
            removeViewElement(ViewType.FEATURE_STREAMER_GROWTH)
        } else {
            streamerGrowthElement = addViewElement(ViewType.FEATURE_STREAMER_GROWTH)
            removeViewElement(ViewType.FEATURE_ENERGY_RANK)
        }
    }

    /**
     * Ignored while the fragment is not added, so listener callbacks after detach build or release
     * nothing.
     */
    private fun setViewElement(visible: Boolean, type: ViewType) {
        if (!isAdded) {
            return
        }

        if (visible) {
            addViewElement<ViewElement>(type)
        } else {
            removeViewElement(type)
        }
    }

    /**
     * One slot per ViewType ordinal; a non-null slot holds a bound, live element.
     */
    private val elementList = arrayOfNulls<ViewElement>(ViewType.values().size)

    /**
     * One element per type: a cached one is returned without rebinding, whatever args say. With no
     * config, e.g. before the binding exists, it returns null and caches nothing, so a later call
     * retries. The cast to T is unchecked, so a wrong type fails only where the result is
     * assigned.
     */
    @MainThread
    private fun <T : ViewElement> addViewElement(type: ViewType, vararg args: Any?): T? {
        if (elementList[type.ordinal] != null) {
            return elementList[type.ordinal] as T
        }
        val config = genFeatureConfig(type, *args) ?: return null
        val element = when (type) {
            ViewType.FEATURE_COMMENT_LIST -> CommentListElement()
            ViewType.FEATURE_NOTE -> NoteElement()
            ViewType.FEATURE_MARQUEE -> MarqueeElement()
            ViewType.FEATURE_VIDEO_CHAT -> VideoChatElement()
            ViewType.FEATURE_GROUP_CALL_STATUS -> GroupCallStatusViewElement()
            ViewType.FEATURE_STREAMER_EFFECT -> StreamerEffectElement()
            ViewType.FEATURE_BARRAGE_VIEW -> BarrageViewElement()
            ViewType.FEATURE_BOTTOM_BAR -> BottomBarViewElement()
            ViewType.FEATURE_INTERACTION_VIEW -> InteractionViewElement()
            ViewType.FEATURE_GUARDIAN -> GuardianElement()
            ViewType.FEATURE_VIEWER_LIST -> RockAreaViewElement()
            ViewType.FEATURE_SHARE -> ShareViewElement()
            ViewType.FEATURE_USER_NAME_CARD -> UserNameCardElement()
            ViewType.FEATURE_STREAMER_ASSISTANT -> StreamerAssistantViewElement()
            ViewType.FEATURE_STREAMER_GROWTH -> StreamerGrowthElement()
            ViewType.FEATURE_STREAMER_GROWTH_DIALOG -> StreamerGrowthDialogElement()
            ViewType.FEATURE_ENERGY_RANK -> EnergyRankElement()
            ViewType.FEATURE_GIFT_ANIMATION -> GiftAnimationElement()
            ViewType.FEATURE_STREAMER_TIME -> StreamerTimeElement()
            ViewType.FEATURE_STREAMER_VERSION -> StreamerVersionElement()
            ViewType.FEATURE_LEADER_BOARD -> LeaderBoardElement()
            ViewType.FEATURE_BATTERY -> BatteryElement()
            ViewType.FEATURE_NETWORK_ICON -> NetworkIconElement()
            ViewType.FEATURE_VLIVER_HOT_KEY -> VLiverHotKeyElement()
        }
        // The slot is filled only after bind returns, so an exception thrown by bind leaves it
        // empty.
        element.bind(config)
        elementList[type.ordinal] = element
        return element as T
    }

    /**
     * Releases the element and frees its slot; a type with no live element is a no-op, and fields
     * pointing at it are left unchanged.
     */
    @MainThread
    private fun removeViewElement(type: ViewType) {
        elementList[type.ordinal]?.let {
            it.release()
            elementList[type.ordinal] = null
        }
    }

    /**
     * Returns null without a binding or containerLayout. The video chat binds the video frame
     * (rl_video), which its binding reads as a FrameLayout.
     */
    private fun genFeatureConfig(type: ViewType, vararg args: Any?): ViewElement.Config? {
        val binding = this.binding ?: return null
        val parentView = binding.containerLayout ?: return null
        return when (type) {
            ViewType.FEATURE_COMMENT_LIST -> CommentListElement.create(
                context,
                commentListViewModel,
                viewLifecycleOwner,
                parentView
            )
            ViewType.FEATURE_NOTE -> NoteElement.createConfig(
                activity,
                vm = noteViewModel,
                lifecycleOwner = viewLifecycleOwner
            )
            ViewType.FEATURE_MARQUEE -> {
                MarqueeElement.create(
                    viewLifecycleOwner,
                    liveMessageEventViewModel,
                    marqueeViewModel,
                    parentView
                )
            }
            ViewType.FEATURE_VIDEO_CHAT -> {
                VideoChatElement.createConfig(
                    rootContainer = binding.rlVideo,
                    videoChatViewModel = videoChatViewModel
                )
            }
            ViewType.FEATURE_GROUP_CALL_STATUS -> {
                GroupCallStatusViewElement.create(
                    this,
                    groupCallViewModel,
                    liveMessageEventViewModel.groupCallActionLiveData,
                    parentView
                )
            }

            // Readiness defaults to true when the activity does not implement the broadcast
            // contract.
            ViewType.FEATURE_STREAMER_EFFECT -> {
                StreamerEffectElement.createConfig(
                    activity,
                    viewLifecycleOwner,
                    streamerEffectViewModel,
                    activityView?.isActivityReady() ?: true
                )
            }
            // The safe cast yields null when the container is not a ViewGroup, and the element
            // then receives a null parent.
            ViewType.FEATURE_BARRAGE_VIEW -> BarrageViewElement.create(
                parentView as? ViewGroup,
                viewLifecycleOwner,
                barrageViewModel
            )
            ViewType.FEATURE_BOTTOM_BAR -> {
                BottomBarViewElement.create(
                    this,
                    parentView as? ViewGroup,
                    viewLifecycleOwner,
                    bottomBarViewModel,
                    liveBroadcastViewModel
                )
            }
            ViewType.FEATURE_INTERACTION_VIEW -> InteractionViewElement.create(
                parentView as? ViewGroup,
                viewLifecycleOwner,
                interactionViewModel
            )
            ViewType.FEATURE_GUARDIAN -> GuardianElement.createConfig(
                activity,
                viewLifecycleOwner = viewLifecycleOwner,
                guardianViewModel = guardianViewModel,
                myUserID = groupCallViewModel.userId
            )
            // groupCallId is "" until group call info has arrived.
            ViewType.FEATURE_VIEWER_LIST -> RockAreaViewElement.createConfig(
                fragment = this,
                liveStreamId = liveBroadcastViewModel.presenterLiveId,
                userId = groupCallViewModel.userId,
                rockAreaViewModel = rockAreaViewModel,
                liveMessageEventViewModel = liveMessageEventViewModel,
                isHost = groupCallViewModel.isHost(),
                groupCallId = groupCallViewModel.groupCallInfoLiveData.value?.id ?: ""
            )
            ViewType.FEATURE_SHARE -> ShareViewElement.createConfig(
                this,
                shareViewModel = shareViewModel
            )
            // The open ID from user settings and the presenter live model are taken as they are
            // when the element is created.
            ViewType.FEATURE_USER_NAME_CARD -> UserNameCardElement.create(
                viewType = "view_type_streamer_group_call",
                activity = activity,
                viewLifecycleOwner = viewLifecycleOwner,
                userNameCardViewModel = userNameCardViewModel,
                myUserId = groupCallViewModel.userId,
                myOpenId = Setting.getUserSetting().getOpenId(),
                liveModel = liveBroadcastViewModel.presenterLiveModel,
                groupCallViewModel = groupCallViewModel
            )
            ViewType.FEATURE_STREAMER_ASSISTANT -> {
                StreamerAssistantViewElement.createConfig(
                    streamerAssistantViewModel = streamerAssistantViewModel,
                    fragment = this,
                    viewLifecycleOwner = viewLifecycleOwner
                )
            }
            ViewType.FEATURE_STREAMER_GROWTH -> {
                StreamerGrowthElement.createConfig(
                    activity,
                    streamerGrowthViewModel,
                    viewLifecycleOwner,
                    parentView
                )
            }
            // An absent thumbnail is passed as an empty string.
            ViewType.FEATURE_STREAMER_GROWTH_DIALOG -> {
                val thumbnail = liveBroadcastViewModel.liveModelLiveData.value?.thumbnail
                StreamerGrowthDialogElement.createConfig(
                    this,
                    streamerGrowthDialogViewModel,
                    viewLifecycleOwner,
                    thumbnail ?: "",
                    groupCallViewModel.userId,
                    viewElementListener
                )
            }
            ViewType.FEATURE_ENERGY_RANK -> {
                EnergyRankElement.create(
                    activity,
                    energyRankViewModel,
                    viewLifecycleOwner,
                    parentView,
                    this,
                    liveBroadcastViewModel.presenterLiveModel
                )
            }
            // Receives the whole binding rather than the container.
            ViewType.FEATURE_GIFT_ANIMATION -> {
                GiftAnimationElement.create(
                    context,
                    binding,
                    viewLifecycleOwner,
                    giftAnimationViewModel
                )
            }
            ViewType.FEATURE_STREAMER_TIME -> {
                StreamerTimeElement.createConfig(
                    viewLifecycleOwner,
                    streamDurationViewModel,
                    parentView
                )
            }
            ViewType.FEATURE_STREAMER_VERSION -> {
                StreamerVersionElement.createConfig(
                    viewLifecycleOwner,
                    streamerVersionViewModel,
                    parentView
                )
            }
            ViewType.FEATURE_LEADER_BOARD -> {
                LeaderBoardElement.createConfig(
                    activity,
                    viewLifecycleOwner,
                    liveBroadcastViewModel,
                    leaderBoardViewModel,
                    parentView, liveMessageEventViewModel
                )
            }
            ViewType.FEATURE_BATTERY -> {
                BatteryElement.create(
                    viewLifecycleOwner,
                    batteryViewModel,
                    parentView
                )
            }
            ViewType.FEATURE_NETWORK_ICON -> {
                NetworkIconElement.create(
                    activity,
                    viewLifecycleOwner,
                    liveBroadcastViewModel,
                    networkStatusViewModel,
                    parentView
                )
            }
            ViewType.FEATURE_VLIVER_HOT_KEY -> {
                VLiverHotKeyElement.create(this, binding)
            }
        }
    }

    private fun enableGroupCallAudioBackgroundSetting() {
        liveBroadcastViewModel.setBroadcastType(LiveBroadcastType.Group)
    }

    /**
     * Posts the box gacha comment only while the fragment is active, using a fixed string
     * resource.
     */
    private fun showBoxGachaDisableComment() {
        val context: Context = this.context.takeIf { FragmentExt.isFragmentActive(this) } ?: return
        val boxGachaMessage = GeneralCommentModel.createBoxGachaMessage(
            context,
            2131889077
        )
        liveMessageEventViewModel.postMessage(boxGachaMessage)
    }

    /**
     * Skipped when the fragment is inactive; the rank goes into the string as text, e.g. rank 3 is
     * passed as "3".
     */
    private fun showEnergyRankUpComment(rank: Int) {
        val context: Context = this.context.takeIf { FragmentExt.isFragmentActive(this) } ?: return
        liveMessageEventViewModel.postMessage(
            GeneralCommentModel.createEnergyRankUpMessage(
                context,
                context.getString(2131888832, rank.toString())
            )
        )
    }

    /**
     * Host and guest get different messages, each formatted with the leaving user's display name,
     * which may be null; nothing happens without a context.
     */
    private fun showUserLeaveToast(userDisplayName: String?) {
        if (groupCallViewModel.isHost()) {
            context?.let {
                showToast(it.getString(2131889532, userDisplayName))
            }
        } else {
            context?.let {
                showToast(it.getString(2131889463, userDisplayName))
            }
        }
    }

    /**
     * Runs inside the lifecycleScope collector started in init, so it executes on the main
     * dispatcher and only while job is active.
     */
    private fun handleState(state: GroupCallState) {
        LogDog.withTag("GroupCall").info("Group call state [${state.javaClass.simpleName}]")
        when (state) {
            is GroupCallState.NewGroupCallRoomCreated -> {
                // A newly created room answers with its group call ID, and an existing room asks
                // for a fresh RTMP. In both cases a box gacha comment is posted when the presenter
                // live has a box gacha event.
                groupCallViewModel.intentChannel.safeSend(
                    GroupCallIntent.NewRtmpForGroupCallCreated(state.groupCallID)
                )
                if (liveBroadcastViewModel.presenterLiveModel?.boxGachaEvent != null) {
                    showBoxGachaDisableComment()
                }
            }
            is GroupCallState.GroupCallRoomCreated -> {
                groupCallViewModel.intentChannel.safeSend(GroupCallIntent.NewRtmp(liveBroadcastViewModel))
                if (liveBroadcastViewModel.presenterLiveModel?.boxGachaEvent != null) {
                    showBoxGachaDisableComment()
                }
            }
            is GroupCallState.RTMPCreated -> {
                // Clearing the hang-up flag lets video-chat errors end the call again, and
                // clearing intList drops UIDs from the previous connection before the new video
                // chat reports joins.
                isGroupCallHangUp = false
                groupCallViewModel.intList.clear()
                groupCallViewModel.intentChannel.safeSend(
                    GroupCallIntent.ConnectVideoChat(
                        videoChatUserListener, liveBroadcastViewModel, state.rtmpUrl
                    )
                )
                // A fresh log event is built for each RTMP with the role at that moment; a later
                // host change keeps this instance and records only a role change.
                logEvent = GroupCallLogEvent(if (groupCallViewModel.isHost()) "Host" else "Guest", logs)
                logEvent?.logStart(state.rtmpUrl)
                liveBroadcastViewModel.setBroadcastType(LiveBroadcastType.Group)
            }
            is GroupCallState.ReadyFailed -> {
                showToast(state.errorMessage)
            }
            is GroupCallState.HangUp -> {
                // The flag is set first so offline callbacks during teardown are ignored. The
                // report sends the agora channel ID as text, and an empty group stream ID when no
                // call info is held.
                isGroupCallHangUp = true
                activityView?.showAlert(state.endStreaming, state.nextRoomID, state.killedReason)
                liveMessageEventViewModel.requestInfo()
                logEvent?.logLeave(state.nextRoomID)
                logEvent?.reportGroupCall(
                    userID = groupCallViewModel.userId,
                    roomID = groupCallViewModel.agoraChannelId.toString(),
                    groupStreamID = groupCallViewModel.groupCallInfoLiveData.value?.id ?: ""
                )
                // The kick-out message falls back to an empty string without a context.
                if (state.beenKickOut) {
                    showToast(context?.getString(2131889538) ?: "")
                }
            }
            is GroupCallState.MuteStatusChanged -> {
                // Acts only when isMute differs from isStreaming(). For example, isMute false
                // while streaming calls stopStreaming, and markRefresh follows only if
                // isStreaming() still reports true; equal values change nothing.
                if (state.isMute != liveBroadcastViewModel.isStreaming()) {
                    liveBroadcastViewModel.stopStreaming()
                    if (liveBroadcastViewModel.isStreaming()) {
                        bottomBarViewModel.markRefresh()
                    }
                }
            }
            is GroupCallState.UserLeft -> {
                // A null member or the local user leaving produces no comment and no toast.
                if (state.member == null || state.member.userID == groupCallViewModel.userId) {
                    return
                }
                showUserLeaveComment(state.member)
                showUserLeaveToast(state.member.displayName)
            }
            is GroupCallState.InviteRejected -> {
                // Both rejection states give the same message with the rejecting user's name.
                context?.let {
                    showToast(it.getString(2131889543, state.displayName))
                }
            }
            is GroupCallState.InviteRejectedAfterAdd -> {
                context?.let {
                    showToast(it.getString(2131889543, state.displayName))
                }
            }
            is GroupCallState.UserJoined -> {
                // Joins by the local user produce no message.
                if (state.userID != groupCallViewModel.userId) {
                    context?.let {
                        showToast(it.getString(2131889537, state.displayName))
                    }
                }
            }
            is GroupCallState.BeHostAndChangeUrlSuccess -> {
                // Logs the new URL with the current member list, which may be null.
                logEvent?.logRoleChange(
                    state.rtmpUrl,
                    groupCallViewModel.groupCallInfoLiveData.value?.members
                )
            }
            else -> {
                LogDog.withTag("GroupCall").info(
                    "Un-handle group call state on fragment " + state.javaClass.simpleName
                )
            }
        }
    }

    /**
     * Callbacks from the video-chat connection opened in RTMPCreated; they update the video
     * element, intList and the log event, and can end the call.
     */
    private val videoChatUserListener = object : VideoChatStreamContract.VideoChatUserListener {

        override fun onUserOffline(reason: Int) {
            LogDog.withTag("GroupCall").info("Video chat status changed $reason")
            // Reason 5 shows its own message here and also ends the call below.
            if (reason == 5) {
                showToast(2131892915)
            }
            // These statuses end the group call
            if (reason == -1 ||
                reason == 4 ||
                reason == 5
            ) {
                if (isGroupCallHangUp) {
                    LogDog.withTag("GroupCall")
                        .debug("ignore video chat error status when group call hang up")
                    return
                }

                // Checks the channel is still open before sending, so a callback after it closes
                // sends nothing.
                groupCallViewModel.intentChannel.let {
                    if (!it.isClosedForSend) {
                        it.safeSend(
                            GroupCallIntent.LeaveGroupCall()
                        )
                    }
                }
            }
        }

        // Handled as a departure: the UID leaves the video layout and intList, and the log records
        // it.
        override fun setLocalView(uid: Int, view: SurfaceView?) {
            LogDog.withTag("GroupCall").info("User $uid, view $view, left.")
            videoChatElement?.removeMember(uid)
            groupCallViewModel.intList.remove(uid)
            logEvent?.logUserLeft(uid)
        }

        // The local user is recognized by matching the agora channel ID; that join sets the layout
        // mode and reports Ready. Other users get a surface only when a view is supplied, and
        // every UID, local included, is added to intList and logged.
        override fun setRemoteView(uid: Int, view: SurfaceView?) {
            LogDog.withTag("GroupCall").info("User $uid, view $view, joined.")
            val isSelf = uid == groupCallViewModel.agoraChannelId
            groupCallViewModel.intList.add(uid)
            if (isSelf) {
                videoChatElement?.setLayoutMode(uid)
                groupCallViewModel.intentChannel.safeSend(
                    GroupCallIntent.Ready(liveBroadcastViewModel)
                )
            } else if (view != null) {
                videoChatElement?.setMemberSurface(uid, view)
            }
            logEvent?.logUserJoined(uid)
        }

        override fun onAudioVolume(
            speakers: List<VideoChatAudioVolumeInfo>,
            totalVolume: Int
        ) {
            // Copies the speakers into a mutable list for the element.
            videoChatElement?.updateSpeakers(speakers.toMutableList(), totalVolume)
        }

        // Per-UID send and receive quality goes to the shared network status view model.
        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            networkStatusViewModel.updateNetworkStats(uid, txQuality, rxQuality)
        }

        override fun onStreamProfileChanged(profile: StreamProfileModel) {
            logEvent?.logProfile(profile)
        }
    }

    /**
     * Builds the leave comment from the member with the second argument false; nothing is posted
     * without a context.
     */
    private fun showUserLeaveComment(member: GroupCallMember) {
        LogDog.withTag("GroupCall").info("Create leave message $member.")
        val context = context ?: return

        val generateGroupCallComment = member.createGroupCallComment(
            context, false
        )
        liveMessageEventViewModel.postMessage(generateGroupCallComment)
    }

    /**
     * Uses requireActivity, so it throws if reached while detached; its only caller is a
     * view-lifecycle observer.
     */
    private fun showSystemToast(@StringRes messageId: Int) {
        ToastCompat.makeFromText(requireActivity(), getString(messageId), Toast.LENGTH_SHORT).show()
    }

    /**
     * Resolves the resource and passes the text to the String overload; any error while resolving
     * is caught and dropped.
     */
    private fun showToast(@StringRes messageId: Int) {
        val context = this.context ?: return
        try {
            showToast(context.getString(messageId))
        } catch (e: Throwable) {
        }
    }

    private fun showToast(message: String) {}

    //region Pk
    private fun getSchedulePKComment(time: Long, inviterName: String?): GeneralCommentModel {
        // time is in seconds and scaled to milliseconds, then formatted as 24-hour HH:mm in the
        // device's zone and locale, e.g. 3600 in a UTC zone gives "01:00".
        val date = Date(time * 1000)
        val simpleDateFormat =
            SimpleDateFormat("HH:mm", Locale.getDefault())
        val dateString = simpleDateFormat.format(date)
        // The comment background is a rectangle colored from a resource, with a corner radius from
        // a dimension resource turned into float pixels.
        val gradientDrawable: GradientDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(resources.getColor(2131101122))
            cornerRadius = resources.getDimensionPixelOffset(2131165625)
                .toFloat()
        }
        // The message fills inviterName and the time into a formatted resource; a null inviterName
        // is passed to the formatter as it is.
        return GeneralCommentModel().apply {
            type = GeneralCommentModel.GeneralCommentType.SCHEDULE_PK
            message =
                    StringCompact.format(getString(2131891364), inviterName, dateString)
            messageColor = 2131100039
            isActionShow = false
            content = gradientDrawable
        }
    }
    //endregion

    private fun showReceivedToast(toastMsgModel: ToastMsgModel?) {
        // Nothing is shown for a null model, a null token or an empty localized string.
        if (toastMsgModel == null || toastMsgModel.token == null) {
            return
        }
        try {
            val appLogic =
                AppLogic.getInstance()
            val str = appLogic.getI18nString(
                toastMsgModel.token.key,
                toastMsgModel.token.params
            )
            if (TextUtils.isEmpty(str)) {
                return
            }
            val activity = this.activity ?: return
            val toast = ToastCompat.makeFromText(activity, str, Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)

            // Horizontal padding comes from a dimension resource; vertical padding is zero.
            val passedDimen = activity.resources.getDimensionPixelSize(2131166071)
            toast.setTextSize(15f)
            toast.setTextColor(Color.WHITE)
            toast.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            toast.setPadding(passedDimen, 0, passedDimen, 0)
            // A custom background needs a bgColor that Color.parseColor accepts, such as "#RRGGBB"
            // or "#AARRGGBB". Any other value throws, the catch below logs it and no toast
            // appears. The corner radius is 18 pixels.
            if (!TextUtils.isEmpty(toastMsgModel.bgColor)) {
                val color = Color.parseColor(toastMsgModel.bgColor)
                val shape = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    this.setColor(color)
                    cornerRadius = 18f
                }
                // When getView returns null, the background is left as it is.
                toast.getView()?.background = shape
            } else {
                toast.getView()?.setBackgroundResource(
                    2131231810
                )
            }
            toast.show()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    protected fun isGroupCallHangUp(): Boolean {
        return isGroupCallHangUp
    }

    protected fun setGroupCallHangUp(groupCallHangUp: Boolean) {
        isGroupCallHangUp = groupCallHangUp
    }

    /**
     * Registers this fragment for the host_hang_up result on the activity's fragment manager, tied
     * to the view lifecycle, then opens the hang-up dialog with the current call info and user ID.
     * The choice comes back through onFragmentResult, and a new registration replaces the previous
     * listener for that key.
     */
    override fun showCloseDialog() {
        if (!isAdded) {
            return
        }

        val activity = activity ?: return
        activity.supportFragmentManager.setFragmentResultListener(
            "host_hang_up", viewLifecycleOwner, this
        )
        LogDog.withTag("GroupCall")
            .info("open hang up dialog ${groupCallViewModel.userId}, ${groupCallViewModel.groupCallInfoLiveData.value}")
        DialogLogic.getInstance()
            .showGroupCallHostHangUpDialog(
                activity, groupCallViewModel.groupCallInfoLiveData.value,
                groupCallViewModel.userId
            )
    }

    /**
     * Opens the audio background sheet for group broadcasts; skipped when the fragment is not
     * added or has no activity.
     */
    override fun showSelectBackgroundDialog() {
        if (!isAdded) {
            return
        }

        val activity = activity ?: return
        DialogLogic.getInstance().showSelectAudioBackgroundSheet(
            activity,
            LiveBroadcastType.Group
        )
    }
}
