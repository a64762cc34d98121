package com.ixberel.media17.fragment.live

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent;
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color;
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable;
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.NonNull
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatActivity;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.lifecycleScope;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.dialog.GenericLogEventDialogFragment
import com.fenvolor.core.logevent.generic.extensions.getEventKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogEventExtra
import com.fenvolor.core.logevent.generic.extensions.getLogEventName
import com.fenvolor.core.logevent.generic.extensions.getLogEventValue
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.ui.view.makeToast
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson
import com.ixberel.media17.ApiManager
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.Constants
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.LiveStreamIJKActivity
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.termofservice.ServiceTermsActivity;
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.MultiPartServiceCallback
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.ABTestLogic
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.DialogIapReminderBinding
import com.ixberel.media17.databinding.FragmentLiveInteractionBinding;
import com.ixberel.media17.databinding.LayoutAssistantGeneralBinding
import com.ixberel.media17.databinding.LayoutCelebrateToastBinding
import com.ixberel.media17.databinding.LayoutInvisibleStatusToastBinding
import com.ixberel.media17.databinding.LayoutMonsterToastBinding
import com.ixberel.media17.databinding.LayoutViewerLiveRoomToastBinding
import com.ixberel.media17.databinding.ToastLimitGiftErrorBinding
import com.ixberel.media17.databinding.ViewerLivestreamLandscapeBinding
import com.ixberel.media17.databinding.ViewerLivestreamPortraitBinding
import com.ixberel.media17.databinding.WhiteBackgroundToastBinding;
import com.ixberel.media17.extensions.ActivityExt
import com.ixberel.media17.extensions.countFollowPress
import com.ixberel.media17.extensions.onFollowEvent
import com.ixberel.media17.extensions.FragmentExt
import com.ixberel.media17.extensions.isFragmentActive
import com.ixberel.media17.extensions.sendGenericLogEvent
import com.ixberel.media17.extensions.toLiveGiftsModel
import com.ixberel.media17.fragment.DialogPickerDialogListener;
import com.ixberel.media17.fragment.GiftEventFragment
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.dialog.LivePIPSearchDialogFragment
import com.ixberel.media17.fragment.dialog.NormalCheckboxDialogFragment
import com.ixberel.media17.fragment.dialog.PokeBackDialogFragment
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.fragment.dialog.StreamerProfileNewBieDialogFragment
import com.ixberel.media17.fragment.dialog.VoiceMessageGiftDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.model.LiveRoomToastItem
import com.ixberel.media17.fragment.live.model.LiveRoomToastType
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.fragment.live.ui.dialog.LiveInteractionDialogManager
import com.ixberel.media17.fragment.live.ui.dialog.LiveInteractionDialogManagerImpl
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveBottomType
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveCommentListContract
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkActivityViewModel
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkRoomViewModel
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.fragment.live.usecase.groupcall.AcceptGroupCallInvitationUseCase
import com.ixberel.media17.fragment.live.usecase.groupcall.ConfirmGroupCallIUseCase
import com.ixberel.media17.fragment.live.usecase.groupcall.DeclineGroupCallInvitationUseCase
import com.ixberel.media17.fragment.live.usecase.groupcall.IgnoreGroupCallInvitationUseCase
import com.ixberel.media17.fragment.live.usecase.groupcall.RejectGroupCallUserCase
import com.ixberel.media17.fragment.live.utils.LiveInfoUtils
import com.ixberel.media17.fragment.live.utils.PNCheckTimer
import com.ixberel.media17.fragment.live.utils.RedEnvelopeExt
import com.ixberel.media17.fragment.live.utils.StreamIndexQualityConfig
import com.ixberel.media17.fragment.live.viewmodel.LiveStreamViewModel
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.BaggageModel
import com.ixberel.media17.model.BaggageModels
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.model.CommentResponseModel;
import com.ixberel.media17.model.CommodityInfoModel
import com.ixberel.media17.model.DraftClipModel
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.GeneralCommentModel
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.IAPBlockedInfoModel
import com.ixberel.media17.model.KeepAliveModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.OnBoardModel
import com.ixberel.media17.model.PersonalPrizeAcquiredModel
import com.ixberel.media17.model.PersonalPrizeModel
import com.ixberel.media17.model.PollInfoModel
import com.ixberel.media17.model.PullUrlsInfo
import com.ixberel.media17.model.ReactMsgPubnub
import com.ixberel.media17.model.SendAllGiftResponseModel
import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.api.ErrorResponse;
import com.ixberel.media17.model.data.BufferingLog
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.pubnub.ArmySubscriptionPubnub
import com.ixberel.media17.model.pubnub.ComboGiftModel
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.EndStreamMsgPubnub
import com.ixberel.media17.model.pubnub.EnergyRankUpPubnub
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel
import com.ixberel.media17.model.pubnub.GachaPubnub
import com.ixberel.media17.model.pubnub.GiftMsgPubnub
import com.ixberel.media17.model.pubnub.GuardianInfoPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveEnterAnimationPubnub
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.model.pubnub.LiveInfoPubnub
import com.ixberel.media17.model.pubnub.LivePromoteModel
import com.ixberel.media17.model.pubnub.LiveStreamInfoChangeModel
import com.ixberel.media17.model.pubnub.PokeInfo
import com.ixberel.media17.model.pubnub.ToastMsgModel
import com.ixberel.media17.model.pubnub.VoiceMessagePubnub
import com.ixberel.media17.modules.army.adapter.RankMemberAdapter
import com.ixberel.media17.modules.army.model.ArmyInfoModel;
import com.ixberel.media17.modules.army.model.ArmyInvitation
import com.ixberel.media17.modules.army.view.instruction.ArmyInstructionDialogFragment
import com.ixberel.media17.modules.armysubs.ArmySubscriptionEventLog
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkGiftArmyMessage
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubscribeActivity;
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.celebratenewyear.CelebrateNewYearPresenterImpl
import com.ixberel.media17.modules.celebratenewyear.fragment.CelebrateRuleDialogFragment
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.celebratenewyear.model.CelebrateCollectionInfoModel
import com.ixberel.media17.modules.celebratenewyear.view.CelebrateNewYearLayout
import com.ixberel.media17.modules.comment.utils.createRewardComment
import com.ixberel.media17.modules.common.model.DayChangeModel
import com.ixberel.media17.modules.common.model.EventCommentModel
import com.ixberel.media17.modules.common.utils.Media17ThreadPool
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.event.activity.EventDetailActivity
import com.ixberel.media17.modules.follow.viewmodel.FollowNotificationViewModel
import com.ixberel.media17.modules.followcore.FollowManager
import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.util.FollowObserver
import com.ixberel.media17.modules.gamegift.fragment.GameGiftDialogFragment
import com.ixberel.media17.modules.generic.extensions.logViewWithContext
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.gift.model.GiftState
import com.ixberel.media17.modules.gift.model.GiftTabFragmentData;
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationData
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftCommentData
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftHighlightCommentData
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.HandDrawnStickerData
import com.ixberel.media17.modules.groupcall.model.GroupCallAction
import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallChangeRoomPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallMember
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberStatusPubnub
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import com.ixberel.media17.modules.groupcall.utils.findHostMember
import com.ixberel.media17.modules.guestmode.GuestModeEnhancementImpl
import com.ixberel.media17.modules.guestmode.interfaces.GuestModeEnhancementContract
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.guestmode.util.consumeBooleanFlag
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.guestmode.util.showGuestModeDialog
import com.ixberel.media17.modules.handdrawngift.fragment.HandDrawCreateGiftDialogFragment
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel
import com.ixberel.media17.modules.handdrawngift.util.HandDrawnUtil
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView
import com.ixberel.media17.modules.iap.IapReminderPresenterImpl
import com.ixberel.media17.modules.iap.interfaces.IapReminderContract
import com.ixberel.media17.modules.iappromotion.model.PromotionIAPInfoModel
import com.ixberel.media17.modules.laborreward.model.LaborReceiveRewardMsgModel
import com.ixberel.media17.modules.laborreward.model.LaborRewardRankUpModel
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsGiftTabContract
import com.ixberel.media17.modules.live.component.MuteViewModel
import com.ixberel.media17.modules.live.component.army.LiveArmyViewModel
import com.ixberel.media17.modules.live.component.baggage.viewmodel.BaggageViewModel
import com.ixberel.media17.modules.live.component.barrage.LiveBarrageViewModel
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxFragment
import com.ixberel.media17.modules.live.component.giftbox.ext.GiftBoxPerfTracker
import com.ixberel.media17.modules.live.component.giftbox.ext.GiftTabPerfTracker
import com.ixberel.media17.modules.live.component.growth.LiveStreamerGrowthViewModelV2
import com.ixberel.media17.modules.live.component.marketplace.MarketplaceViewModel
import com.ixberel.media17.modules.live.component.privatemessage.PrivateMessageViewModel
import com.ixberel.media17.modules.live.component.stickernotify.viewModel.StickerNotifyViewModel
import com.ixberel.media17.modules.live.messageevent.LiveMessageEventPresenterV2Impl
import com.ixberel.media17.modules.live.model.EnterLiveAPIResult
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.livebroadcast.interfaces.OneTimeAnimationEndAction
import com.ixberel.media17.modules.livebroadcast.utils.CdnProvider
import com.ixberel.media17.modules.livebroadcast.utils.PlayerType
import com.ixberel.media17.modules.livemessageevent.interfaces.LiveMessageEventContract
import com.ixberel.media17.modules.liveroom.interactor.LiveRoomMessageInteractor
import com.ixberel.media17.modules.liveroom.model.dto.StreamWarnMsg
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomBaseStreamFragment
import com.ixberel.media17.modules.liveroom.utils.PullStreamReconnectConfigManager
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerPipViewModel
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.ContentType;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.marquee.model.MarqueeMsg
import com.ixberel.media17.modules.mission.BaggageMissionCompletionImpl
import com.ixberel.media17.modules.mission.baggage.interfaces.BaggageMissionCompletionContract
import com.ixberel.media17.modules.mission.baggage.model.BaggageReminderModel
import com.ixberel.media17.modules.mlevel.activity.MLevelInstructionActivity
import com.ixberel.media17.modules.mlevel.utils.MLevelUtils
import com.ixberel.media17.modules.monster.model.MonsterInfoModel
import com.ixberel.media17.modules.newuser.dialog.NewUserGiftDialogFragment
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.note.fragment.NoteEditDialogFragment
import com.ixberel.media17.modules.note.fragment.NoteViewDialogFragment
import com.ixberel.media17.modules.note.interfaces.NoteContract;
import com.ixberel.media17.modules.notification.braze.BrazeCustomEvent
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.ixberel.media17.modules.onboarding.fragment.LiveInteractionOnBoardingDialogFragment
import com.ixberel.media17.modules.onboarding.fragment.OnboardingRewardDialogFragment
import com.ixberel.media17.modules.onboarding.viewmodel.LiveInteractionOnBoardingViewModel
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.model.PKRevenge
import com.ixberel.media17.modules.pk.model.PKScore
import com.ixberel.media17.modules.privatemessage.fragment.PrivateMessageDialogFragment
import com.ixberel.media17.modules.privatemessage.model.PmStreamerInfo
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageViewerInfoModel
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.pubnub.model.GlobalInfoUpdateModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeEndModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerassistant.StreamerAssistantImpl
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract
import com.ixberel.media17.modules.streamerassistant.model.AssistantInfoModel
import com.ixberel.media17.modules.streamergrowth.model.DailyTaskPubnubModel
import com.ixberel.media17.modules.streamergrowth.model.RisingStarPubnubModel
import com.ixberel.media17.modules.streamerrecap.StreamerRecapPresenterImpl
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogViewModel
import com.ixberel.media17.modules.videochat.VideoChatImpl
import com.ixberel.media17.modules.videochat.fragment.ViewerVideoChatListDialog
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract
import com.ixberel.media17.modules.videochat.model.VideoChatMsgModel
import com.ixberel.media17.modules.videochatstream.customview.VideoChatSmallLayout
import com.ixberel.media17.modules.videochatstream.interfaces.VideoChatStreamContract
import com.ixberel.media17.proto.Gift
import com.ixberel.media17.receiver.ViewerEndStreamArgs
import com.ixberel.media17.util.AppAnimationUtils
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.RegionUtils
import com.ixberel.media17.utils.TelephonyInfoUtils
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.media17.utils.gacampaign.UTMParameter
import com.ixberel.media17.utils.performance.FirebasePerformanceTracer
import com.ixberel.media17.utils.protobuf.GiftProtobufExt
import com.ixberel.media17.view.CommentEditTextView
import com.ixberel.media17.view.LiveStreamViewPager
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView
import com.ixberel.ui.view.dialog.CustomUIDialog;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import com.ixberel.ui.view.dialog.fragment.CustomUIDialogFragment;
import java.lang.ref.WeakReference
import java.net.URI
import java.util.ArrayList
import java.util.Formatter;
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.Lazy
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.delay;
import kotlinx.coroutines.launch;
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray
import org.json.JSONObject
import org.koin.android.compat.ScopeCompat;
import org.koin.android.compat.ViewModelCompat
import org.koin.android.scope.AndroidScopeComponent;
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent

/**
 * Abstract base whose state is mostly protected, so subclasses read and write it directly. Many
 * fields are lateinit and throw UninitializedPropertyAccessException if read before they are
 * assigned, so the order of set-up steps matters.
 *
 * This base fragment routes live-room message events to its own handlers. Many event types are
 * accepted and ignored here.
 *
 * Base for the viewer-side live room screen. It ties the gift, baggage, comment, follow and group
 * call view models to the hosting activity's listeners. Subclasses provide the views and the
 * abstract UI steps.
 *
 * Shared viewer-side interaction layer for a live stream. It handles likes, leaving the room,
 * gifts, toasts and click logging. Subclasses supply the UI pieces it calls, such as showing
 * toasts and animations.
 *
 * Abstract base for the live-room interaction layer. It shows gift banners, onboarding tutorials,
 * the follow reminder, hand-drawn gift creation, PIP search and poke dialogs on top of
 * LiveInteractionBaseFragment.
 */
abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
    ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction,
    LiveStreamBaseInterface.CommentListener {
    /**
     * These live in the companion, so every instance of this fragment shares them and they outlast
     * any single fragment.
     */
    companion object {
        /**
         * Interval in milliseconds: 300L is 0.3 s. It is a private val rather than const, but it
         * is read the same way.
         */
        private val UPDATE_COMMENT_LIST_MILLISECOND = 300L
        private const val PERMISSION_VIDEO_CHAT = 32
        private var mFirstWatchLiveStartTime = 0
        /**
         * Held in the companion object, so this counter and mFirstWatchLiveStartTime are one value
         * per process, shared by every instance of every subclass. A newly created fragment does
         * not start them from zero unless something writes them.
         */
        private var mCommentCountOverThisEntry = 0  // 這次進入直播間累計的評論數量

        private fun onNoteViewResult(view: NoteContract.NoteView, requestKey: String, bundle: Bundle) {
            // A missing action key reads as -1 and is ignored. Only action 1 shows the note.
            if (bundle.getInt("ARG_NOTE_VIEW_ACTION", -1) == 1) {
                view.showNoteEditor(bundle.getString("ARG_NOTE_USER_ID", ""), bundle.getString("ARG_NOTE_CONTENT", ""))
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
                DialogLogic.getInstance().showNotificationDisabledPrompt(activity, seconds, "livestream_watch_min")
                Setting.getUserSetting().setPushNotifyPrompted(true)
            }
            return null
        }

        // The advised onClick body: the guest-mode click check of GuestModeOnClickListener.
        private fun onClickViewBody(fragment: LiveInteractionFragment, view: View?, point: JoinPoint) {
            fragment.checkGuestModeLogin(view)
        }

        /**
         * Around-advice for view clicks. Every path, including the exception path, calls
         * onClickViewBody exactly once, so logging problems never swallow the click. Methods
         * marked DeprecatedGenericLogEvent skip logging entirely.
         */
        private fun onClickViewAdvice(fragment: LiveInteractionFragment, view: View?, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                val methodSignature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // The advised method's first argument must be a View; any other type fails the
                // cast and lands in the catch below.
                val clickView = args[0] as View
                var specifiedPageName: String? = null
                if (methodSignature != null) {
                    val method = methodSignature.method
                    if (method != null) {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            onClickViewBody(fragment, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pageTraceList = GenericLogEventManager.getInstance().path
                            if (!pageTraceList.isEmpty()) {
                                specifiedPageName = pageTraceList.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotationField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Logging is skipped only for listed ids. Views with NO_ID can never
                            // match and fall through to normal logging.
                            if (clickView.id != View.NO_ID && annotationField.resIds.contains(clickView.id)) {
                                onClickViewBody(fragment, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }

                val viewId: String?
                if (clickView.id != View.NO_ID) {
                    val resources = clickView.resources
                    // Gives the entry name of the id, for example "btn_like" for R.id.btn_like,
                    // rather than its integer value.
                    viewId = resources.getResourceEntryName(clickView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }

                // Page name resolution order: the annotated current page from the path, then the
                // page derived from the target and view, then the aspect's page when a cache key
                // exists. A redirect is then applied, and finally a custom display name.
                if (specifiedPageName == null) {
                    specifiedPageName = GenericLogEventManager.getInstance().getCurrentPageName(joinPoint.target, clickView)
                }
                val cacheEventKey = clickView.getEventKeyword()
                if (cacheEventKey != null && cacheEventKey.isNotEmpty()) {
                    if (specifiedPageName == null || specifiedPageName.isEmpty()) {
                        specifiedPageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                    }
                }
                if (specifiedPageName != null) {
                    val redirectPageName = GenericLogEventManager.getInstance().getPageRedirect(specifiedPageName)
                    if (redirectPageName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$specifiedPageName to page name=$redirectPageName")
                        specifiedPageName = redirectPageName
                    }
                }
                // A custom display name overrides every earlier choice, including a redirect.
                val customPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (customPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customPageName")
                    specifiedPageName = customPageName
                }
                // Nothing is sent for views without an id, even when a page name is known.
                if (specifiedPageName != null && !TextUtils.isEmpty(specifiedPageName)) {
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, specifiedPageName, viewId, clickView.getLogEventName(), clickView.getLogEventValue(), clickView.getLogEventExtra(), cacheEventKey)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$specifiedPageName")
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$cacheEventKey")
                onClickViewBody(fragment, view, joinPoint)
            } catch (ex: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + ex.message)
                onClickViewBody(fragment, view, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        /**
         * With the keyboard open, a tap only closes the comment editor and does not count as a
         * like. In video-only mode or invisible status, taps do nothing.
         */
        private fun onClickMotionBody(fragment: LiveInteractionFragment, motionEvent: MotionEvent, point: JoinPoint) {
            if (fragment.isKeyboardVisible) {
                fragment.hideEditCommentLayout()
            } else if (!fragment.isShowVideoViewOnly && !fragment.mIsEnableInvisibleStatus) {
                fragment.pressToLikeStreamer()
            }
        }

        /**
         * Touch counterpart of onClickViewAdvice, with the same page-name resolution and the same
         * guarantee that the body runs once.
         */
        private fun onClickMotionAdvice(fragment: LiveInteractionFragment, motionEvent: MotionEvent, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                val methodSignature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // the first argument is expected to be the clicked view; anything else ends in the catch below
                val clickView = args[0] as View
                var specifiedPageName: String? = null
                if (methodSignature != null) {
                    val method = methodSignature.method
                    if (method != null) {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            onClickMotionBody(fragment, motionEvent, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pageTraceList = GenericLogEventManager.getInstance().path
                            if (!pageTraceList.isEmpty()) {
                                specifiedPageName = pageTraceList.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotationField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (clickView.id != View.NO_ID && annotationField.resIds.contains(clickView.id)) {
                                onClickMotionBody(fragment, motionEvent, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }

                val viewId: String?
                if (clickView.id != View.NO_ID) {
                    val resources = clickView.resources
                    viewId = resources.getResourceEntryName(clickView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }

                if (specifiedPageName == null) {
                    specifiedPageName = GenericLogEventManager.getInstance().getCurrentPageName(joinPoint.target, clickView)
                }
                val cacheEventKey = clickView.getEventKeyword()
                if (cacheEventKey != null && cacheEventKey.isNotEmpty()) {
                    if (specifiedPageName == null || specifiedPageName.isEmpty()) {
                        specifiedPageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                    }
                }
                if (specifiedPageName != null) {
                    val redirectPageName = GenericLogEventManager.getInstance().getPageRedirect(specifiedPageName)
                    if (redirectPageName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$specifiedPageName to page name=$redirectPageName")
                        specifiedPageName = redirectPageName
                    }
                }
                val customPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (customPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customPageName")
                    specifiedPageName = customPageName
                }
                if (specifiedPageName != null && !TextUtils.isEmpty(specifiedPageName)) {
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, specifiedPageName, viewId, clickView.getLogEventName(), clickView.getLogEventValue(), clickView.getLogEventExtra(), cacheEventKey)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$specifiedPageName")
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$cacheEventKey")
                onClickMotionBody(fragment, motionEvent, joinPoint)
            } catch (ex: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + ex.message)
                onClickMotionBody(fragment, motionEvent, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        private var `ajc$tjp_1`: JoinPoint.StaticPart? = null

        private var `ajc$tjp_0`: JoinPoint.StaticPart? = null
    }

    @JvmField protected var mEnterLiveModel: EnterLiveModel? = null
    protected var mIsSpecificEvent = false

    protected var mIsVideoChatConnected = false
    protected var mShouldShowPMHint = false
    /*================================================================================
     *                               Properties
     *================================================================================*/
    private var mTrackingModel: GoToLiveStreamData? = null
    private var mTrackingStartTime = 0L
    protected var mIsBaggageClicked = false
    /**
     * Koin resolves these view models lazily on first .value, with this fragment as owner. Each
     * fragment gets its own instance, which survives configuration changes and is cleared when the
     * fragment is finally destroyed. Reading .value from a detached fragment throws
     * IllegalStateException.
     *
     * These view models are scoped to this fragment and created on the first access to value.
     *
     * These view models are resolved lazily on the first .value, not at construction.
     */
    @JvmField protected val liveInteractionViewModel: Lazy<LiveInteractionModuleViewModel> =
        ViewModelCompat.viewModel(this, LiveInteractionModuleViewModel::class.java)
    protected val giftViewModel: Lazy<LiveGiftViewModel> =
        ViewModelCompat.viewModel(this, LiveGiftViewModel::class.java)
    protected val stickerNotifyViewModel: Lazy<StickerNotifyViewModel> =
        ViewModelCompat.viewModel(this, StickerNotifyViewModel::class.java)
    /**
     * The view model is resolved on the first getValue() call, not when the fragment is
     * constructed.
     */
    @JvmField protected val baggageViewModel: Lazy<BaggageViewModel> =
        ViewModelCompat.viewModel(this, BaggageViewModel::class.java)
    protected val muteViewModel: Lazy<MuteViewModel> =
        ViewModelCompat.viewModel(this, MuteViewModel::class.java)
    protected val privateMessageModel: Lazy<PrivateMessageViewModel> =
        ViewModelCompat.viewModel(this, PrivateMessageViewModel::class.java)
    @JvmField protected val streamerGrowthViewModel: Lazy<LiveStreamerGrowthViewModelV2> =
        ViewModelCompat.viewModel(this, LiveStreamerGrowthViewModelV2::class.java)
    protected val followNotificationViewModel: Lazy<FollowNotificationViewModel> =
        ViewModelCompat.viewModel(this, FollowNotificationViewModel::class.java)
    /**
     * Each view model is created on the first access to .value.
     */
    protected val barrageViewModel: Lazy<LiveBarrageViewModel> =
        ViewModelCompat.viewModel(this, LiveBarrageViewModel::class.java)
    /**
     * Resolved lazily, so the view model is created on the first .value access inside
     * showUserDialog.
     */
    @JvmField protected val armyViewModel: Lazy<LiveArmyViewModel> =
        ViewModelCompat.viewModel(this, LiveArmyViewModel::class.java)
    protected val marketplaceViewModel: Lazy<MarketplaceViewModel> =
        ViewModelCompat.viewModel(this, MarketplaceViewModel::class.java)
    /**
     * Unlike the view models above, these Lazy holders are lateinit. They must be assigned before
     * first read, which otherwise throws UninitializedPropertyAccessException instead of creating
     * a view model.
     *
     * Must be assigned before the first read, for example in startSyncLiveStream. Otherwise the
     * lateinit access throws.
     */
    // region LiveStreamActivityListener
    protected var activityViewModel: Lazy<LiveIjkActivityViewModel>? = null
    protected lateinit var pipViewModel: Lazy<LiveRoomViewerPipViewModel>
    private lateinit var liveIjkRoomViewModel: Lazy<LiveIjkRoomViewModel>
    private var mStreamLogViewModel: Lazy<ViewerStreamLogViewModel>? = null
    private var mVideoChatPresenter: VideoChatContract.VideoChatPresenter? = null
    /**
     * inject resolves from the global Koin context only on first .value. Constructing the fragment
     * does not need the dependency to be available yet.
     */
    private val groupCallRepo: Lazy<IGroupCallRepository> =
        KoinJavaComponent.inject<IGroupCallRepository>(IGroupCallRepository::class.java)
    protected var isShowVideoViewOnly: Boolean = false
    protected var isKeyboardVisible = false
    @JvmField protected var giftAnimationViewModel: GiftAnimationViewModel? = null
    private var mApplication: Story17Application? = null

    @JvmField protected var mListener: LiveInteractionFragmentListener? = null

    protected var mCdnProvider: Int = 0
    /**
     * Stores an enum ordinal, not the enum. Reordering or inserting constants in BufferingStatus
     * silently changes what stored values mean. Compare against BufferingStatus.X.ordinal, never
     * against literal numbers.
     *
     * Stored as an ordinal and compared against BufferingStatus ordinals, never against the enum
     * itself.
     */
    protected var mStreamState =
        LiveRoomBaseStreamFragment.BufferingStatus.INITIATING.ordinal  // 列舉為[LiveRoomBaseStreamFragment.BufferingStatus]，儲存直播串流狀態
    protected var mStreamID = ""

    protected var mKeepAliveIP: String? = null

    /**
     * JSONArray is mutable and does no locking of its own. Appends from more than one thread need
     * outside synchronization.
     */
    protected var mVideoLogJson = JSONArray()

    /*================================================================================
     *                               LiveStreamBroadcast Status Records
     *================================================================================*/
    private var mKeepFailCount = 0

    /*================================================================================
     *                               Basic Information
     *================================================================================*/
    /**
     * Must be assigned before showUserDialog runs, or the dialog is not shown.
     */
    @JvmField protected var myUserId: String? = null
    @JvmField protected var myOpenId: String? = null
    private var myPicture: String? = null

    @JvmField protected var mStreamUserID = ""

    /** [mStreamerRegion] 主播地區，預設為"TW" */
    /**
     * This default region is what region checks use until the streamer's region is assigned.
     */
    /**
     * Default region, replaced only by a non-empty region from the live model.
     */
    @JvmField protected var mStreamerRegion = "TW"

    /*================================================================================
     *                               Basic Properties
     *================================================================================*/
    protected var mRoomID: String? = null
    // for log event parameter
    @JvmField protected var mLiveStreamID = 0
    protected var mStreamType = 0

    /**
     * Read in showUserDialog to pick the clan id, so it must be assigned before any profile dialog
     * is requested.
     */
    @JvmField protected var mStreamerUserModel: UserModel? = null
    protected var isAdmin = false
    @JvmField protected var isGuestMode = false

    // 是否為特別 TV 直播間
    @JvmField protected var isTVShow = false
    /**
     * Nullable, unlike mPIPModel, which is lateinit. Callers must null-check this one, while
     * reading mPIPModel before assignment throws.
     */
    @JvmField var mLiveModel: LiveModel? = null
    @JvmField protected var mPIPModel: LiveModel? = null
    protected var mPmNotif: String? = null
    protected var mStreamerBitmap: Bitmap? = null
    private var mVideoURL: String? = null
    private var mLiveNowViewersCount = 0

    protected var mInitVideoDuringTimeSec = 0L

    /*================================================================================
     *                               Views
     *================================================================================*/
    protected var mMainInteractionLayout: View? = null

    protected var mMainToolsLayout: View? = null

    protected var mProgressV: View? = null

    @JvmField protected var mRootV: FrameLayout? = null
    protected var mPortraitV: ViewGroup? = null
    protected var mLandscapeV: ViewGroup? = null
    private var centerView: View? = null
    private var landScapeCenterView: View? = null
    private var mAnimationStub: ViewStub? = null
    private var mAnimationPageUp: Animation? = null
    private var mAnimationPageDown: Animation? = null
    private var mHandDrawnGiftView: HandDrawnGiftView? = null
    private var mGameGiftDialog: GameGiftDialogFragment? = null
    private var mHandDrawCreateGiftDialogFragment: HandDrawCreateGiftDialogFragment? = null
    private var mVoiceMessageGiftDialogFragment: VoiceMessageGiftDialogFragment? = null
    private var mPurchaseDialog: PurchaseDialogFragment? = null
    @JvmField protected var mLivePIPSearchDialog: LivePIPSearchDialogFragment? = null
    protected var mPrivateMsgDialogFragment: PrivateMessageDialogFragment? = null
    internal var mPokeDialog: PokeBackDialogFragment? = null
    private var mNewBiePokeDialog: StreamerProfileNewBieDialogFragment? = null
    /*================================================================================
     *                               Interfaces / Listeners
     *================================================================================*/
    @set:JvmName("sendGiftResultListenerValueSet")
    protected var sendGiftResultListener: SendGiftResultListener? = null


    /*================================================================================
     *                               Animation View
     *================================================================================*/
    protected var giftAniV2: LottiePngAnimationView? = null
    internal var isLandscapeGiftAniV2Init = false
    internal var isPortraitGiftAniV2Init = false

    /*================================================================================
     *                               Thread Pools
     *================================================================================*/
    private var mAnimationPool: Media17ThreadPool? = null
    private var mLogicPool: Media17ThreadPool? = null
    private var mRenderPool: Media17ThreadPool? = null

    /*================================================================================
     *                               Communication with Gift Settings
     *================================================================================*/
    private val mGiftIcons = Constants.GIFT_ICONS
    private var myBuyPointCount: Long = 0

    /*================================================================================
     *                               Communication with UI
     *================================================================================*/
    protected var mGiftTabBoxWidth = -1
    /**
     * Both gift box dimensions start at -1, a value no laid-out size takes, so an unset size can
     * be told apart from a real zero.
     */
    protected var mGiftTabBoxHeight = -1
    private var isFirstPressGiftButton = true

    /*================================================================================
     *                               Showing Gift Tab Fragment
     *================================================================================*/
    @JvmField protected var giftTabFragment: GiftTabFragment? = null
    protected var mGiftTabListener: GiftTabFragment.GiftTabFragmentClickListener? = null
    @JvmField protected var giftModelTab: LiveGiftModelsTab? = null
    protected var giftModelTabFilterByRegion: LiveGiftModelsTab? = null
    protected var mDisplayMetrics: DisplayMetrics? = null
    protected var mTopGiftCommentBg: View? = null
    protected var mTopGiftComment: FrameLayout? = null
    protected var mTopGiftIconPic: ImageView? = null
    protected var mTopGiftUserName: TextView? = null
    protected var mTopGiftGiftName: TextView? = null

    /*================================================================================
     *                               LandscapeUI
     *================================================================================*/
    //region UI
    @JvmField protected var isScreenLandscape = false
    protected var mScreenWidth = 0
    protected var mScreenHeight = 0

    /*================================================================================
     *                               Showing Member Profile
     *================================================================================*/
    protected var marqueeBelowTopLayout: View? = null

    /*================================================================================
     *                               Showing Comment
     *================================================================================*/
    // 點愛心的計數
    private var mPressedLikeCount = 0
    /**
     * Kept beside mPressedLikeCount so the two can be compared. The difference gives the presses
     * made since the last recorded value, for example 12 - 9 = 3.
     */
    private var recordLastPressedLikeCount = 0
    private var hasClickedLikeStreamer = false
    private var isGodHandToPressLike = false

    private var mFollowReminderDuration = 0
    private var mShowFollowingReminderRunnable: Runnable? = null

    private var mShowFollowingReminder = false
    private var mIsFirstGetStreamerAssistantFromLiveInfo = false
    private var commentUpdateTimer: HandlerTimer? = null

    /*================================================================================
     *                               Video Chat
     *================================================================================*/
    private var mIsVideoChatFirstGet = true
    private var mVideoChatListDialog: ViewerVideoChatListDialog? = null
    private var mConfirmVideoChatDialog: BaseDialogFragment? = null
    private var mVideoChatSmallLayout: VideoChatSmallLayout? = null
    private var mVideoChatSmallLayoutRootView: View? = null
    private var mVideoChatSmallLayoutViewStub: ViewStub? = null
    private var mVideoChatToast: ToastCompat? = null

    private var mTime: Long = 0

    /*================================================================================
     *                               Toasts
     *================================================================================*/
    private var mMonsterToast: ToastCompat? = null
    private var mNewYearToast: ToastCompat? = null
    private var mReplayToast: ToastCompat? = null
    /**
     * This holds at most one waiting toast.
     */
    private var mQueueToast: LiveRoomToastItem? = null

    /*================================================================================
     *                               Other properties
     *================================================================================*/

    private var commentListNeedUpdated = false
    private var isMonsterShown = false

    private var manualLockOrientation = false
    private var manualSkipGestureListener = false
    private var isPurchasing = false

    /**
     * One instance per fragment, created with it. Unlike the companion counters, it starts fresh
     * whenever a new fragment is created.
     */
    private val mStreamingLogModel = StreamingLogModel()
    private var mIsSendFirstRenderLog = false

    // 直播共計buffering次數
    private var bufferingCount = 0

    // 直播共計buffering時間
    private var totalBufferingTime: Long = 0

    @JvmField protected var mIsCampaignClicked = false
    private var mIsShowInvisibleStatusToast = false
    /**
     * Starts false for each new instance. Every flag in this group is per fragment, not shared
     * through the companion.
     */
    private var mIsExecuteInitDone = false
    //endregion
    private var mIsReadyToResumeAnimationPool = false
    private var mIsEnableInvisibleStatus = false
    private var mIsBaggageSynced = false

    private var mSentGiftFinish = false

    private var luckyDrawExtraPoint = 0

    protected var mIsShowingOtherToast = false
    /**
     * Delay in milliseconds before a paused animation pool is resumed.
     */
    private var mAnimationPoolResumeDelayTime = 300

    /**
     * This is a different type from liveInteractionViewModel (LiveInteractionModuleViewModel).
     * Despite the near-identical names, the two are separate instances with separate state.
     */
    @JvmField protected val mLiveInteractionViewModel: Lazy<LiveInteractionViewModel> =
        ViewModelCompat.viewModel(this, LiveInteractionViewModel::class.java)

    @JvmField protected var mLiveMessageEventPresenter: LiveMessageEventContract.LiveMessageEventPresenterV2? =
        null
    private var mDialogManager: LiveInteractionDialogManager? = null
    // For live stream pn
    private var mPNCheckTimer: PNCheckTimer? = null
    /**
     * Resolved lazily like groupCallRepo; the first access, not construction, is where a missing
     * Koin definition would surface.
     */
    @JvmField protected val logEventManager: Lazy<LogEventManager> =
        KoinJavaComponent.inject<LogEventManager>(LogEventManager::class.java)

    protected val brazeWrapper: Lazy<IBrazeWrapper> =
        KoinJavaComponent.inject<IBrazeWrapper>(IBrazeWrapper::class.java)

    private val followManager: Lazy<FollowManager> =
        KoinJavaComponent.inject<FollowManager>(FollowManager::class.java)

    /**
     * The lambda captures this fragment. Whatever the observer is registered with keeps the
     * fragment reachable until the observer is removed again.
     */
    @JvmField protected val streamerFollowObserver = FollowObserver { status ->
        onFollowStatusChanged(status)
    }

    /**
     * checkDisplayMetrics() does nothing unless this is set first.
     */
    private var isCheckDisplayMetrics = false
    private var mWatchStreamStartTime = 0L

    private var mIsScrollOnTutorialView = false

    /*================================================================================
     *                               GiftTab
     *================================================================================*/
    protected var mGiftTabBoxDissListener: DialogInterface.OnDismissListener? = null

    internal var mGiftStateDialog: Dialog? = null

    internal var mCheckSendGiftDialog: Dialog? = null

    protected var isFollowerOnlyChatToastShown = false

    private var cachedCommentList = ArrayList<Any>()
    /*================================================================================
     *                               Streamer Assistant
     *================================================================================*/
    private var mStreamerAssistantPresenter: StreamerAssistantContract.StreamerAssistantPresenter? = null
    private var mStreamerAssistantGeneralDialog: BaseDialogFragment? = null

    /*================================================================================
     *                               StreamLog
     *================================================================================*/
    protected lateinit var mLiveStreamViewModel: LiveStreamViewModel

    /*================================================================================
     *                               IAP purchase presenter
     *================================================================================*/
    private var mIapReminderPresenter: IapReminderContract.IapReminderPresenter? = null

    /*行動任務*/
    private var mMissionCompletionPresenter: BaggageMissionCompletionContract.BaggageMissionCompletionPresenter? =
        null

    /**
     * HashMap is not thread-safe. Putting a timer under an existing key drops the old
     * CountDownTimer's reference without cancelling it, so the old timer keeps ticking. Cancel a
     * timer before replacing or removing its entry.
     */
    private var personalEventMap = HashMap<String, CountDownTimer>()


    /*================================================================================
     *                               Guest Mode Enhancement
     *================================================================================*/
    protected var mGuestModeEnhancementPresenter: GuestModeEnhancementContract.GuestModeEnhancementPresenter? =
        null

    /*================================================================================
     *                               Pubnub message queue處理
     *================================================================================*/
    private var mLiveEnterPubNubQueue = LinkedBlockingQueue<LiveEnterPubnub>()

    /*================================================================================
     *                               SMMA Gift Tab Manage
     *================================================================================*/

    private var limitedGoodsTabImpl: LimitedGoodsGiftTabImpl? = null

    /*================================================================================
     *                               New Year Event
     *================================================================================*/
    private var mCelebrateNewYearLayout: CelebrateNewYearLayout? = null
    private var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter? = null
    private var mCelebrateRuleDialog: CelebrateRuleDialogFragment? = null

    /*================================================================================
     *                               Note
     *================================================================================*/
    private var mNotePresenter: NotePresenterImpl? = null
    private var mNoteEditDialog: NoteEditDialogFragment? = null
    private var mNoteViewDialog: NoteViewDialogFragment? = null

    /*================================================================================
     *                               Streamer Recap
     *================================================================================*/
    private var mStreamerRecapPresenter: RecapContract.StreamerRecapPresenter? = null

    /*================================================================================
     *                               Event Deliver For Timer
     *================================================================================*/
    @JvmField protected val mUiHandler = Handler(Looper.getMainLooper())

    private var isUserClickGiftBoxBeforeSyncGiftDone = false

    /**
     * Same capture rule as streamerFollowObserver: anything holding this listener keeps the
     * fragment reachable. Because this is a protected var, a subclass may replace it. Code that
     * already received the earlier instance keeps calling through that one.
     */
    protected var mEnterLiveAnimationListener: LiveCommentListContract.EnterLiveAnimationListener? =
        LiveCommentListContract.EnterLiveAnimationListener { pubnub -> onLiveEnterDismissed(pubnub) }

    /*================================================================================
     *                               Boarding
     *================================================================================*/
    private var mLoadingAnimation: ImageView? = null
    private var mLoadingAnimationContainer: View? = null
    private var mBoardingTimer: HandlerTimer? = null
    private var liveInteractionOnBoardingDialogFragment: LiveInteractionOnBoardingDialogFragment? = null
    /**
     * Must be assigned before bindLiveOnboardingData() reads .value.
     */
  /**
   * This must be assigned before showOnBoardingRewardDialog reads it, or an
   * UninitializedPropertyAccessException is thrown.
   */
    private var mLiveInteractionOnBoardingViewModel: Lazy<LiveInteractionOnBoardingViewModel>? = null

    /*================================================================================
     *                               Army
     *================================================================================*/
    protected var mArmyInstructionDialogFragment: ArmyInstructionDialogFragment? = null

    /*================================================================================
     *                               Group Call
     *================================================================================*/
    private var groupCallInfo: GroupCallInfo? = null
    private var pendingGroupCallActionPubnub: GroupCallActionPubnub? = null

    @Synchronized
    private fun addComment(comment: Any?) {
        // When the presenter has not been set, the comment is dropped without any error.
        mLiveMessageEventPresenter?.handleMessage(comment)
    }

    // Requests the personal watching prize once the countdown ends and shows the result dialog
    private fun addCountDownEvent(eventId: String, seconds: Int) {
        // Only onFinish matters; onTick is empty and the one-second interval just drives the
        // countdown. For example, seconds = 30 gives a 30,000 ms timer.
        val timer = object : CountDownTimer((seconds * 1000).toLong(), 1000L) {
            override fun onFinish() {
                apiManager.getPersonalPrize(eventId, object : ApiManager.PersonalAcquiredCallback {
                    override fun onPersonalAcquired(success: Boolean, model: PersonalPrizeAcquiredModel?) {
                        // If the fragment is no longer attached, stop before touching settings,
                        // dialogs or the gift views.
                        if (!isAdded) {
                            cancel()
                            return
                        }
                        if (success && model != null) {
                            // The event leaves the map only on a successful result with a model. A
                            // failed request keeps its entry.
                            if (personalEventMap != null && personalEventMap!!.containsKey(eventId)) {
                                personalEventMap!!.remove(eventId)
                            }
                            // Adds the prize to the cached balance, for example 500 + 100 = 600.
                            Setting.getUserSetting().setMyPoint(
                                Setting.getUserSetting().getMyPoint() + model.result.watchingResult.point
                            )
                            val message = model.result.watchingResult.message
                            val title: String?
                            val content: String?
                            val button: String?
                            val language = Locale.getDefault().language
                            // Maps the locale to text: "zh" or "zh-rTW" gives TW, "zh-rCN" gives
                            // CN, "in" or "in-rID" gives ID, and anything else gives US.
                            if (language != "zh" && language != "zh-rTW") {
                                if (language == "zh-rCN") {
                                    title = message.title.getCN()
                                    content = message.message.getCN()
                                    button = message.button.getCN()
                                } else if (language != "in" && language != "in-rID") {
                                    title = message.title.getUS()
                                    content = message.message.getUS()
                                    button = message.button.getUS()
                                } else {
                                    title = message.title.getID()
                                    content = message.message.getID()
                                    button = message.button.getID()
                                }
                            } else {
                                title = message.title.getTW()
                                content = message.message.getTW()
                                button = message.button.getTW()
                            }
                            hideGiftBoxFragment()
                            DialogLogic.getInstance().showGiftEventDialog(
                                activity, true, title, content, button,
                                object : GiftEventFragment.OnListener {
                                    override fun onConfirm() {
                                        // Confirming opens gift UI only when the tabs are loaded,
                                        // the gift map is not empty and the onboard flag allows
                                        // it. In landscape, confirming does nothing.
                                        if (giftModelTab != null
                                            && !giftViewModel.value.giftMap.isEmpty()
                                            && mEnterLiveModel!!.onboard != null
                                            && mEnterLiveModel!!.onboard!!.isOpenGiftboxForFree100Point
                                        ) {
                                            if (!isScreenLandscape) {
                                                // The region filter runs once; later confirms reuse
                                                // giftModelTabFilterByRegion.
                                                if (giftModelTabFilterByRegion == null) {
                                                    filterGiftByStreamerRegion(mStreamerRegion)
                                                    removeEmptyRecentTab()
                                                }
                                                if (GiftBoxFragment.isVersionInRange()) {
                                                    showGiftBoxFragment(true)
                                                } else {
                                                    val tab = giftModelTabFilterByRegion
                                                    val armyAvailable = armyViewModel.value.availableEvent.value == true
                                                    val visibleWidth = getCorrectVisibleWidthForGiftbox()
                                                    val point = model.result.watchingResult.point
                                                    // Copied into a new HashMap so the tab fragment gets
                                                    // its own map, not the view model's.
                                                    val giftMap = HashMap(giftViewModel.value.giftMap)
                                                    val liveStreamId = mLiveStreamID.toString()
                                                    // Assumes mLiveModel is already set; a null here
                                                    // throws.
                                                    val pmInfo = mLiveModel!!.pmInfo
                                                    val baggageModels = baggageViewModel.value.baggageModels
                                                    giftTabFragment = showGiftTabFragment(
                                                        tab!!, true, armyAvailable, visibleWidth,
                                                        mGiftTabBoxHeight, 0, mGiftTabListener!!, true,
                                                        point, giftMap, liveStreamId, pmInfo, baggageModels,
                                                        mStreamerRegion, limitedGoodsTabImpl,
                                                        newGiftTabFragmentData()
                                                    )
                                                }
                                            }
                                        }
                                    }
                                })
                            // The toast appears on every successful result, right after the dialog
                            // is requested. Length 1 is Toast.LENGTH_LONG.
                            ToastCompat.makeText(activity, getString(2131890937), 1).show()
                        }
                    }
                })
            }

            override fun onTick(millisUntilFinished: Long) {}
        }.start()
        // Timers are keyed by eventId. A second call with the same id replaces the map entry, but
        // the earlier timer is still running.
        personalEventMap!!.put(eventId, timer)
    }

    // Koin parameters of the shared gift animation view model: viewer side, this stream's room id.
    private fun createGiftAnimationViewModel(): ParametersHolder {
        return parametersOf(false, mLiveStreamID)
    }

    private fun onResetEvent(reset: Boolean) {
        if (reset) {
            clearLiveInteractionOnBoardingDialogFragment()
            mLiveInteractionOnBoardingViewModel!!.value.clearResetEvent()
        }
    }

    private fun onDismissEvent(dismiss: Boolean) {
        if (dismiss) clearLiveInteractionOnBoardingDialogFragment()
    }

    private fun bindGiftAnimationViewModel() {
        apply {
            // The view model is scoped to parentFragment, so it is shared with other children of
            // the same parent. A fragment with no parent throws here.
            val vm = ViewModelCompat.getViewModel(
                parentFragment!!,
                GiftAnimationViewModel::class.java,
                null
            ) { createGiftAnimationViewModel() }
            giftAnimationViewModel = vm

            // set the streamer's user id
            vm.setStreamerId(mStreamUserID)
            val _giftViewModel = giftViewModel.value
            // Gives the animation view model its own copy of the current gift map.
            vm.setGiftMap(HashMap(_giftViewModel.giftMap))
            vm.micHasPermission(isDensityModified)


            // All observers use viewLifecycleOwner, so this must run after the view exists, and
            // the observers detach when the view is destroyed.
            vm.pollOptionLiveData
                .observe(viewLifecycleOwner) { data -> updateVoteOptionFromGift(data) }
            vm.comboGiftLiveData
                .observe(viewLifecycleOwner) { model -> onComboGift(model!!) }
            vm.giftCommentLiveData
                .observe(viewLifecycleOwner) { data ->
                    onGiftCommentData(
                        data ?: return@observe
                    )
                }
            vm.highlightCommentLiveData
                .observe(viewLifecycleOwner) { data ->
                    onGiftHighlightComment(
                        data
                    )
                }
            vm.giftAnimationLiveData
                .observe(viewLifecycleOwner) { data ->
                    onGiftAnimation(
                        data
                    )
                }
            vm.handDrawnStickerLiveData
                .observe(viewLifecycleOwner) { data ->
                    onHandDrawnSticker(
                        data
                    )
                }
            vm.bigGiftLiveData
                .observe(viewLifecycleOwner) { model -> onPokeGift(model) }
            vm.gameMetaLiveData
                .observe(viewLifecycleOwner) { model -> onGameGiftReady(model) }
        }
    }

    /**
     * Each observer unwraps with !!, so a null event value throws.
     */
    private fun bindLiveOnboardingData() {
        mLiveInteractionOnBoardingViewModel!!.value.interactionEvent.observe(
            viewLifecycleOwner,
            androidx.lifecycle.Observer { b: Boolean? -> onCommentOnboarding(b!!) }
        )

        mLiveInteractionOnBoardingViewModel!!.value.tertiaryEvent
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer { b: Boolean? -> onRewardOnboarding(b!!) }
            )

        mLiveInteractionOnBoardingViewModel!!.value.secondaryEvent
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer { b: Boolean? -> onGiftOnboarding(b!!) }
            )

        mLiveInteractionOnBoardingViewModel!!.value.baggageLoadedEvent
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer { b: Boolean? -> onBaggageLoaded(b!!) }
            )

        mLiveInteractionOnBoardingViewModel!!.value.resetEvent
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer { b: Boolean? -> onResetEvent(b!!) }
            )

        mLiveInteractionOnBoardingViewModel!!.value.dismissEvent
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer { b: Boolean? -> onDismissEvent(b!!) }
            )
    }

    /**
     * Runs only while isCheckDisplayMetrics is set, and clears it afterwards, even when there is
     * no activity. Min and max are compared rather than width and height, so a plain rotation does
     * not relayout: 1080x2340 turning into 2340x1080 keeps min 1080 and max 2340. A real size
     * change such as 1080x2340 to 1080x1200 calls changeOrientationLayout().
     */
    private fun checkDisplayMetrics() {
        if (!isCheckDisplayMetrics) {
            return
        }
        val originalMinWidth: Int =
            Math.min(mDisplayMetrics!!.widthPixels, mDisplayMetrics!!.heightPixels)
        val originalMaxheight: Int =
            Math.max(mDisplayMetrics!!.widthPixels, mDisplayMetrics!!.heightPixels)
        val currentActivity = activity
        if (currentActivity != null) {
            // getMetrics overwrites mDisplayMetrics in place, so the old min and max must be read
            // before this call.
            currentActivity.windowManager.defaultDisplay.getMetrics(mDisplayMetrics)
            val newMinWidth: Int =
                Math.min(mDisplayMetrics!!.widthPixels, mDisplayMetrics!!.heightPixels)
            val newMaxHeight: Int =
                Math.max(mDisplayMetrics!!.widthPixels, mDisplayMetrics!!.heightPixels)
            if (originalMinWidth != newMinWidth || originalMaxheight != newMaxHeight) {
                changeOrientationLayout()
            }
        }
        isCheckDisplayMetrics = false
    }

    private fun checkHasUnDownloadGift() {
        giftAnimationViewModel?.prepareAnimation()
    }

    private fun checkIfAskUserToRatingUnderMenuActivity(context: Context?) {
        if (Setting.getUserSetting().isRatingPromptHandled()) {
            return
        }
        // A non-zero reset time holds the rating counters until that time plus the reset days has
        // passed. With 30 days that is 2,592,000 seconds. Before then, the method returns without
        // counting anything.
        if (DatabaseLogic.getSharedInstance().ratingCriteriaResetTime != 0) {
            val currentTime = Singleton.getCurrentTimeSeconds()
            val resetExpireTime = DatabaseLogic.getSharedInstance()
                .ratingCriteriaResetTime + Setting.getDeviceSetting().getRatingResetDays() * 24 * 60 * 60
            LogDog.info("[rating] currentTime :$currentTime, resetExpireTime :$resetExpireTime")
            if (currentTime >= resetExpireTime) {
                // reset rating query rule
                Singleton.writeConfigFile("")
                DatabaseLogic.getSharedInstance().ratingCriteriaResetTime = 0
                DatabaseLogic.getSharedInstance().deviceTimeout = 0
                DatabaseLogic.getSharedInstance().setWatchLiveDuration(0)
                DatabaseLogic.getSharedInstance().setFollowCountInLive(0)
                DatabaseLogic.getSharedInstance().setCommentCount(0)
                DatabaseLogic.getSharedInstance().setShareCount(0)
            } else {
                return
            }
        }

        // deviceMode is compared with the open-app threshold, and deviceCount is used as the
        // first-open time in seconds.
        val appCount = DatabaseLogic.getSharedInstance().deviceMode
        val isOpenAppMoreThan10Times = appCount >= Setting.getDeviceSetting().getOpenAppCountForRating()
        val firstOpenAppTime = DatabaseLogic.getSharedInstance().deviceCount
        // Durations here are in seconds, so days are multiplied by 86,400; for example, 3 days is
        // 259,200.
        val openAppduration = Singleton.getCurrentTimeSeconds() - firstOpenAppTime
        val isUseAppMoreThan3Days =
            openAppduration >= Setting.getDeviceSetting().getUseAppDaysForRating() * 24 * 60 * 60
        LogDog.info("[rating] openAppduration :$openAppduration, OPEN_APP_COUNT_FOR_RATING :${DatabaseLogic.getSharedInstance().deviceMode}")
        var watchLiveDuration = 0
        var isWatchLiveMoreThan1Hour = false
        // Watch time is added only when a start time has been recorded. The new total is written
        // back to the database.
        if (mFirstWatchLiveStartTime != 0) {
            val watchLiveDurationFromDB = DatabaseLogic.getSharedInstance().watchLiveDuration
            watchLiveDuration = watchLiveDurationFromDB + (Singleton.getCurrentTimeSeconds() - mFirstWatchLiveStartTime)
            DatabaseLogic.getSharedInstance().setWatchLiveDuration(watchLiveDuration)
            isWatchLiveMoreThan1Hour =
                watchLiveDuration >= Setting.getDeviceSetting().getWatchLiveDurationForRating()
        }
        val followCountinLiveFromDB = DatabaseLogic.getSharedInstance().deviceBatchSize
        // The stored follow count is read from deviceBatchSize and saved through
        // setFollowCountInLive.
        val totalFollowCountinLive = followCountOverThisEntry + followCountinLiveFromDB
        DatabaseLogic.getSharedInstance().setFollowCountInLive(totalFollowCountinLive)
        val isFollowStreamersMoreThan10 =
            totalFollowCountinLive >= Setting.getDeviceSetting().getFollowCountForRating()
        val commentCountFromDB = DatabaseLogic.getSharedInstance().deviceRetryLimit
        val totalCommentCount = commentCountFromDB + mCommentCountOverThisEntry
        DatabaseLogic.getSharedInstance().setCommentCount(totalCommentCount)
        val isCommentMoreThan10 =
            totalCommentCount >= Setting.getDeviceSetting().getCommentCountForRating()
        val shareCountFromDB = DatabaseLogic.getSharedInstance().shareCount
        val totalShareCount = shareCountFromDB + shareCountOverThisEntry
        DatabaseLogic.getSharedInstance().setShareCount(totalShareCount)
        val isShareMoreThan3 = totalShareCount >= Setting.getDeviceSetting().getShareCountForRating()
        LogDog.info("[rating] totalFollowCountinLive :$totalFollowCountinLive, totalShareCount :$totalShareCount, totalCommentCount :$totalCommentCount, watchLiveDuration :$watchLiveDuration")
        LogDog.info("[rating] streamState :$mStreamState, isOpenAppMoreThan10Times :$isOpenAppMoreThan10Times, isUseAppMoreThan3Days :$isUseAppMoreThan3Days, isFollowStreamersMoreThan10 :$isFollowStreamersMoreThan10, isCommentMoreThan10 :$isCommentMoreThan10")
        // The stream must be at NO_BUFFERING, and both the open-count and days thresholds must be
        // met, plus any one of the watch, follow, comment or share thresholds. This only sets a
        // flag; the prompt itself is shown elsewhere.
        if (mStreamState == LiveRoomBaseStreamFragment.BufferingStatus.NO_BUFFERING.ordinal && isOpenAppMoreThan10Times && isUseAppMoreThan3Days
            && (isWatchLiveMoreThan1Hour || isFollowStreamersMoreThan10 || isCommentMoreThan10 || isShareMoreThan3)
        ) {
            val userSetting = Setting.getUserSetting()
            userSetting.setNeedShowRatingPrompt(true)
        }
    }

    /**
     * Inflates the marquee at most once. After inflate the ViewStub leaves the hierarchy, so the
     * non-null marqueeBelowTopLayout guard is what prevents a second lookup. If the stub is
     * absent, nothing happens.
     */
    private fun checkMarqueeTopViewStub() {
        if (marqueeBelowTopLayout != null) {
            return
        }
        val vs = mRootV!!.findViewById<View>(R.id.seamless_marquee_view) as ViewStub? ?: return
        marqueeBelowTopLayout = vs.inflate()
    }

    /**
     * Returns true only when a reminder was shown. Both conditions require the streamer to be
     * unfollowed.
     */
    private fun checkNeedShowFollowReminder(): Boolean {
        val followAskState = Setting.getUserSetting().getFollowAskState()

        //condition 1
        if (followAskState == 1 && mStreamerUserModel != null
            && AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.SENDGIFT_ASK_FOLLOW)
            && mSentGiftFinish
        ) {
            if (streamerFollowObserver.followStatus == FollowStatus.UNFOLLOW) {
                showFollowReminder()
                return true
            }
        }

        //condition 2
        if (mStreamerUserModel != null && mShowFollowingReminder &&
            streamerFollowObserver.followStatus == FollowStatus.UNFOLLOW
        ) {
            showFollowReminder()
            return true
        }
        return false
    }

    private fun checkNeedToShowNewUserMission() {
        val userSetting = Setting.getUserSetting()
        if (userSetting.getNewUserMissionCount() > 0) {
            userSetting.setNeedShowNewUserMission(true)
        }
    }

    private fun checkUserHasSufficientGiftPoint(
        giftModel: GiftModel?,
        handDrawnStickerModel: HandDrawStickerModel?,
        isLuckyDrawAvailable: Boolean,
        myPoint: Long,
        includeFree: Boolean
    ): Boolean {
        // Free sending passes whatever the models or balance.
        if (includeFree) {
            return true
        }


        var giftPoint: Long = 0
        // A hand-drawn sticker takes precedence over giftModel. If both are null, the cost stays 0
        // and the check passes. Example: a 100-point gift plus a 20-point lucky draw extra needs
        // 120.
        if (handDrawnStickerModel != null) {
            giftPoint = handDrawnStickerModel.totalPoint.toLong()
        } else {
            giftModel?.let {
                val additionalPoint = if (isLuckyDrawAvailable) luckyDrawExtraPoint else 0
                giftPoint = (it.point + additionalPoint).toLong()
            }
        }
        if (myPoint < giftPoint) {
            return false
        }
        return true
    }

    private fun checkUserHasSufficientGiftPointForSendAll(
        giftModel: GiftModel?,
        handDrawnStickerModel: HandDrawStickerModel?,
        isLuckyDrawAvailable: Boolean,
        myPoint: Long,
        quantity: Int
    ): Boolean {
        var giftPoint: Long = 0
        if (handDrawnStickerModel != null) {
            // Same rule as the single send, multiplied by quantity: (100 + 20) × 5 needs 600.
            giftPoint = (handDrawnStickerModel.totalPoint * quantity).toLong()
        } else {
            giftModel?.let {
                val additionalPoint = if (isLuckyDrawAvailable) luckyDrawExtraPoint else 0
                giftPoint = ((it.point + additionalPoint) * quantity).toLong()
            }
        }
        if (myPoint < giftPoint) {
            return false
        }
        return true
    }

    /**
     * Dismisses only a dialog that is showing, but drops the reference in either case.
     */
    private fun clearLiveInteractionOnBoardingDialogFragment() {
        if (liveInteractionOnBoardingDialogFragment != null) {
            if (liveInteractionOnBoardingDialogFragment!!.isDialogShowing()) {
                liveInteractionOnBoardingDialogFragment!!.dismiss()
            }
            liveInteractionOnBoardingDialogFragment = null
        }
    }

    private fun closeGiftHighlightCommentView() {
        initTopGiftView()

        // clearAnimation() cuts off any running animation before the slide-out starts.
        if (mTopGiftComment != null) {
            mTopGiftComment!!.clearAnimation()
            val animationListener: Animation.AnimationListener = object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                // Hides the view only while still attached, since the animation can end after the
                // fragment is detached.
                override fun onAnimationEnd(animation: Animation) {
                    if (isAdded) {
                        mTopGiftComment!!.visibility = View.GONE
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            }
            val slideUp =
                AnimationUtils.loadAnimation(context, R.anim.slide_fade_out_to_top_long_time)
            slideUp.setAnimationListener(animationListener)
            mTopGiftComment!!.startAnimation(slideUp)
        }
    }

    /**
     * Reloads the current room only when the host activity implements LiveStreamBaseInterface;
     * otherwise this does nothing.
     */
    private fun closePIPView() {
        if (activity is LiveStreamBaseInterface) {
            (activity as LiveStreamBaseInterface).reloadCurrentRoom()
        }
    }

    private fun controlOrientationLock(isPause: Boolean) {
        // The pause state reaches the activity only when it implements LiveStreamBaseInterface;
        // otherwise the call is ignored.
        if (activity is LiveStreamBaseInterface) {
            (activity as LiveStreamBaseInterface).setStreamPaused(isPause)
        }
    }

    /**
     * 創建 Live Stream專用線程池
     */
    private fun createLiveStreamPoolExecutor(
        corePoolSize: Int,
        maximumPoolSize: Int
    ): Media17ThreadPool {
        // Idle threads end after 60 seconds. The queue is unbounded, so extra tasks wait in it
        // rather than growing the pool past its core size.
        return Media17ThreadPool(
            corePoolSize,
            maximumPoolSize,
            60L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue()
        ).apply {
            // Core threads may also time out, so an idle pool keeps no threads alive.
            allowCoreThreadTimeOut(true)
            // One core thread is started up front so the first task does not wait for thread
            // creation.
            prestartCoreThread()
        }
    }

    private fun doNextActionAfterDailyReward() {
        val rewardTypes = Setting.getUserSetting().dailyRewardTypes
        // Only the first entry decides. A value of 1 goes to the blacklist check before the
        // purchase dialog; null or empty does nothing.
        if (rewardTypes != null && rewardTypes.isNotEmpty() && 1 == rewardTypes[0]) {
            checkBlacklistBeforeShowGiftPurchaseDialog()
        }
        // Cleared whether or not it was acted on, so the same reward types are handled at most
        // once.
        Setting.getUserSetting().dailyRewardTypes = null
    }

    /**
     * Inflated once and then reused. It is not attached to mRootV here; the caller decides when to
     * add it.
     */
    @Synchronized
    private fun getInstancePortraitV(): ViewGroup {
        if (mPortraitV == null) {
            mPortraitV = ViewerLivestreamPortraitBinding.inflate(mInflater, mRootV, false).root
        }
        return mPortraitV!!
    }

    @Synchronized
    private fun getInstanceLandscapeV(): ViewGroup {
        if (mLandscapeV == null) {
            mLandscapeV = ViewerLivestreamLandscapeBinding.inflate(mInflater, mRootV, false).root
        }
        return mLandscapeV!!
    }

    /**
     * Returns true only when an open poke dialog absorbed the poke. Outside a group call, any poke
     * aimed at this user counts. In a group call, the sender must also match the dialog's user,
     * ignoring case.
     */
    internal fun doRePokeCheck(info: PokeInfo): Boolean {
        if (info.receiver != null) {
            if (info.receiver.userID == myUserId && mPokeDialog != null) {
                if (mPokeDialog!!.isAdded && !info.isGroupCall) {
                    mPokeDialog!!.pokeAgain()
                    return true
                }

                if (mPokeDialog!!.isAdded && info.isGroupCall) {
                    if (info.sender != null && info.sender.userID.equals(
                            mPokeDialog!!.user!!.userID, ignoreCase = true
                        )) {
                        mPokeDialog!!.pokeAgain()
                        return true
                    }
                }
            }
        }

        return false
    }

    private fun executeInit() {
        changeOrientationLayout()
        initModule()
        startSync()
        addLogicPool {
            showABFocusHint()
        }
        addLogicPool {
            tryToStartPNChecker()
        }
        // Set once the pool tasks are queued, which can be before they have run.
        mIsExecuteInitDone = true
    }

    private fun failedToSyncRecentGift() {
        removeEmptyRecentTab()
        giftViewModel.value.setRequestInProgress(false)
        if (mProgressV != null && mProgressV!!.isShown) {
            mProgressV!!.visibility = View.GONE
        }
    }

    private fun filterGiftByStreamerRegion(streamerRegion: String) {
        if (this.giftModelTab == null) {
            return
        }

        // Round-tripping through Gson builds a separate copy, so the region filter below works on
        // the copy and giftModelTab keeps every tab.
        val gson = Gson()
        this.giftModelTabFilterByRegion =
            gson.fromJson(gson.toJson(this.giftModelTab), LiveGiftModelsTab::class.java)
        AppLogic.getInstance().filterGiftTabsByRegion(streamerRegion, giftModelTabFilterByRegion)
        // A refresh is posted to the UI thread once for each GOODS tab; with no GOODS tab nothing
        // is refreshed.
        for (tabModel in this.giftModelTabFilterByRegion!!.tabs) {
            if (LiveGiftModelsTab.GiftModelsTabType.GOODS == tabModel.getType()) {
                runOnUiThread { refreshGoodsGifts() }
            }
        }
    }

    // Reloads the limited-goods tab's gifts (they come from the tab's own request).
    private fun refreshGoodsGifts() {
        limitedGoodsTabImpl?.loadGifts()
    }

    /**
     * In landscape, the wider of the stored width and the visible window frame is used. For
     * example, a stored -1 and a frame 2340 wide give 2340. In portrait, or on an exception, the
     * stored width (-1 when unset) is returned.
     */
    private fun getCorrectVisibleWidthForGiftbox(): Int {
        try {
            if (isScreenLandscape) {
                val frameSize = Rect()
                mRootV!!.getWindowVisibleDisplayFrame(frameSize)
                val safeWidth = frameSize.width()
                return max(
                    mGiftTabBoxWidth,
                    safeWidth
                )
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return mGiftTabBoxWidth
    }

    private fun getDialogManager(): LiveInteractionDialogManager {
        // Created on first use. Unlike the view getters, this one is not synchronized.
        if (mDialogManager == null) {
            mDialogManager = LiveInteractionDialogManagerImpl(this)
        }
        return mDialogManager!!
    }

    private fun gotoGroupCallBroadcast(activity: FragmentActivity, groupCallInfo: GroupCallInfo?) {
        if (activity is LiveStreamIJKActivity && groupCallInfo != null) {
            // Stored before the permission check so the permission callback can reach it.
            this.groupCallInfo = groupCallInfo
            AppLogic.getInstance().checkPermissionAndRun(activity, this)
        }
    }

    private fun handlePressedLikeCount() {
        // More than 17 presses since the previous call sets the flag. For example, a recorded 10
        // and a current 28 is a gap of 18, which sets it; 27 would not. This method never clears
        // it.
        if (mPressedLikeCount - recordLastPressedLikeCount > 17) {
            isGodHandToPressLike = true
        }
        // The baseline moves on every call, so the limit applies to each interval between calls,
        // not to the running total.
        recordLastPressedLikeCount = mPressedLikeCount
    }

    private fun handleReceivedNewComment(pubnub: LiveCommentPubnub, streamId: String?) {
        runOnUiThread {
            onNewComment(pubnub)
        }
    }

    private fun handleTreasureError(){
        giftTabFragment?.let {
            // Slots are reloaded only while the gift tab fragment is attached.
            if (it.isAdded) {
                it.reloadSlots()
            }
        }
    }

    //Check whether any tab is a campaign tab
    private fun hasCampaignGift(): Boolean {
        // Checks the unfiltered tabs, not the region-filtered copy.
        if (giftModelTab == null) {
            return false
        }
        for (index in 0 until giftModelTab!!.tabs.size) {
            if (giftModelTab!!.tabs[index].getType() == LiveGiftModelsTab.GiftModelsTabType.CAMPAIGN) {
                return true
            }
        }
        return false
    }

    private fun initCelebrateNewYearModule() {
        mCelebratePresenter = CelebrateNewYearPresenterImpl(
            mLiveStreamID,
            object : CelebrateNewYearContract.CelebrateNewYearView {
                override fun showRuleDefinition(model: CelebrateCollectionInfoModel?) {
                    if (mCelebrateNewYearLayout != null) {
                        // Hidden when the monster is shown, the model is null or the sticker URL
                        // is empty. If the layout does not exist yet, nothing happens.
                        if (!isMonsterShown && model != null && !TextUtils.isEmpty(
                                model.stickerIconUrl
                            )
                        ) {
                            mCelebrateNewYearLayout?.visibility = View.VISIBLE
                            mCelebrateNewYearLayout?.bind(model)
                        } else {
                            mCelebrateNewYearLayout?.visibility = View.GONE
                        }
                    }
                }

                override fun showMessage(model: I18TokenModel) {
                    // Shown only in portrait, outside video-only mode and with unmodified density.
                    // The toast view is built once and its text is replaced on each call.
                    if (!isScreenLandscape && !isShowVideoViewOnly && !isDensityModified) {
                        try {
                            if (mNewYearToast == null) {
                                mNewYearToast = ToastCompat.makeCustomView(
                                    activity,
                                    LayoutCelebrateToastBinding.inflate(
                                        mInflater,
                                        mRootV,
                                        false
                                    ).root,
                                    Toast.LENGTH_SHORT
                                ).apply { setGravity(Gravity.CENTER, 0, 0) }
                            }
                            mNewYearToast?.getView()?.findViewById<TextView>(
                                R.id.message
                            )?.text = I18nTokenUtils.toSpanned(model)
                            mNewYearToast?.show()
                        } catch (e: Exception) {
                            LogDog.instance.logThrowable(e)
                        }
                    }
                }

                override fun showCollectionInfo(model: CelebrateCollectionInfoModel?) {
                    // A visible earlier dialog is dismissed before its reference is replaced, so
                    // only one stays on screen.
                    if (mCelebrateRuleDialog != null && mCelebrateRuleDialog!!.isVisible) {
                        mCelebrateRuleDialog!!.dismiss()
                    }

                    mCelebrateRuleDialog = DialogLogic.getInstance()
                        .showCelebrateRuleDialog(activity, model)
                }

                override fun showLoading() {
                    syncBaggage()
                }

                // The presenter treats the view as active only while this fragment is added.
                override fun isActive(): Boolean = isAdded
            })

        addRenderPool { bindCelebrateClickListener() }
    }
    //endregion

    //Gift ani_v2
    private fun initGiftAniV2() {
        // Each orientation's layout has its own stub, so a separate flag tracks each one. Once
        // inflated, the stub no longer resolves, so the block is skipped.
        if (isScreenLandscape) {
            if (!isLandscapeGiftAniV2Init) {
                mRootV!!.findViewById<ViewStub>(R.id.layout_gift_ani_v2)?.apply {
                    inflate()
                    isLandscapeGiftAniV2Init = true
                }
            }
        } else {
            if (!isPortraitGiftAniV2Init) {
                mRootV!!.findViewById<ViewStub>(R.id.layout_gift_ani_v2)?.apply {
                    inflate()
                    isPortraitGiftAniV2Init = true
                }
            }
        }
        // Looked up only when still unset.
        if (giftAniV2 == null) {
            giftAniV2 = mRootV!!.findViewById(R.id.gift_ani_v2)
        }
    }

    private fun initIapReminderModule() {
        // Not created for TV shows or SKYEYE builds, so mIapReminderPresenter stays null.
        if (isTVShow || BuildConfig.SKYEYE_VERSION) return
        mIapReminderPresenter = IapReminderPresenterImpl(
            object : IapReminderContract.IapReminderView {
                override fun showReminder() {
                    // With no streamer model yet, the reminder is silently skipped.
                    if (mStreamerUserModel == null) return//accidentally NPE

                    // Guest mode shows its own dialog instead of the reminder.
                    if (showGuestModeDialog()) {
                        return
                    }

                    val contentView = DialogIapReminderBinding.inflate(
                        layoutInflater,
                        null,
                        false
                    ).root
                    contentView.findViewById<TextView>(R.id.tv_dialog_content).apply {
                        if (!TextUtils.isEmpty(mStreamerUserModel!!.openID)) {
                            text = getString(
                                R.string.live17_openid, mStreamerUserModel!!.openID
                            )
                        }
                    }
                    val streamerAvatar = contentView.findViewById<ImageView>(R.id.iv_streamer_avatar)
                    if (!TextUtils.isEmpty(mStreamerUserModel!!.picture)) {
                        // The avatar loads the thumbnail variant through the "THUMBNAIL_" prefix
                        // on the CDN key.
                        streamerAvatar.loadCircle(Singleton.getInstance().getCdnUrl(
                                "THUMBNAIL_" + mStreamerUserModel!!
                                    .picture
                            ),
                            R.drawable.ph_userpic
                        )
                    }

                    val dialog: GenericLogEventDialogFragment? = DialogLogic.getInstance().showCustomContentDialogWithButtons(
                        activity, true, null, getString(R.string.please_note),
                        getString(R.string.live17_watching_the_stream), contentView,
                        object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                            override fun onSingleClick() {}
                            override fun onPositiveClick() {
                                GenericLogEventUtils.instance.sendTag(
                                    GenericLogEventTag.TagBuilder("iapReminder_cancel").prefix(
                                        "current"
                                    ).build()
                                )
                                // Each button schedules the next reminder check after logging.
                                mIapReminderPresenter?.checkAndShowReminder()
                            }

                            override fun onNegativeClick() {
                                GenericLogEventUtils.instance.sendTag(
                                    GenericLogEventTag.TagBuilder("iapReminder_ok").prefix(
                                        "current"
                                    ).build()
                                )
                                // Opens the purchase flow before the next reminder check.
                                checkBlacklistBeforeShowGiftPurchaseDialog()
                                mIapReminderPresenter?.checkAndShowReminder()
                            }
                        })
                    dialog?.setPage("Livestream_IAPEncourage.Dialog")
                    dialog?.forceRefreshPageInfo()
                }

                override fun isActive(): Boolean = isAdded
            },
            mLiveStreamID
        )
        // The first check runs as soon as the presenter exists.
        mIapReminderPresenter?.checkAndShowReminder()
    }

    private fun initInvisibleStatus() {
        try {
            // If the check throws, invisible status stays disabled.
            mIsEnableInvisibleStatus = MLevelUtils.isMLevelEnabled(context)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * isGuestMode and getLiveRoomMessageInteractor() are read once when the presenter is built, so
     * they must be set before this runs.
     */
    private fun initLiveMessageEventModule() {
        mLiveMessageEventPresenter =
            LiveMessageEventPresenterV2Impl(
                this,
                object : LiveMessageEventContract.LiveMessageEventView {
                    // The presenter reads isActive, which tracks isAdded, to tell whether the
                    // fragment is still attached.
                    override fun isActive(): Boolean = isAdded

                    override fun onMessageList(list: ArrayList<*>) {
                        updateComment(list as ArrayList<Any>)
                    }

                    override fun onLiveComment(pubnub: LiveCommentPubnub) {

                    }

                    override fun onGiftMessage(pubnub: GiftMsgPubnub) {
                        receivedNewGift(pubnub)
                    }

                    override fun onLiveEnter(pubnub: LiveEnterPubnub) {
                        receivedSubscriberEnterLive(pubnub)
                    }

                    override fun onArmySubscription(pubnub: ArmySubscriptionPubnub) {
                        val asyncAnimationInfo = pubnub.asyncAnimationInfo

                        // Nothing happens when asyncAnimationInfo is null: no log, no comment and
                        // no animation. The token check runs before logging, the comment and the
                        // animation, so a repeated token adds none of the three.
                        asyncAnimationInfo
                            ?.let {
                                //  防止重复显示
                                if (armyViewModel.value.consumeAnimationToken(asyncAnimationInfo.animationToken)) {
                                    // This return leaves onArmySubscription itself, not just the
                                    // let block, because let is inline.
                                    return
                                }
                                ArmySubscriptionEventLog.logAnimationNumber()
                                addComment(pubnub)
                                // The army view model is told the subscription finished only when
                                // the animation-end callback fires, not when the animation starts.
                                showArmySubscriptionAnimationById(it.animationId) { armyViewModel.value.onArmySubscription(pubnub) }
                            }
                    }

                    override fun onArmyGiftMessage(message: NetworkGiftArmyMessage) {
                        mLiveMessageEventPresenter?.handleMessage(message)
                    }

                    override fun onEventComment(model: EventCommentModel?) {
                        if (mLiveMessageEventPresenter != null && model != null) {
                            // A comment is only handled when its region is allowed against
                            // mStreamerRegion. Until the streamer region is set, the check uses
                            // the default "TW".
                            if (RegionUtils.isRegionAllowed(
                                    model.region,
                                    mStreamerRegion
                                )
                            ) {
                                mLiveMessageEventPresenter?.handleMessage(model)
                            }
                        }
                    }

                    override fun onArmyInvitation(invitation: ArmyInvitation) {
                        updateArmyInvitation(invitation)
                    }

                    override fun onPkStart(model: PKModel) {
                        onReceivedPKActionUpdated(model)
                    }

                    override fun onPkScore(score: PKScore) {
                        onReceivedPKScore(score)
                    }

                    override fun onPkFinished() {

                    }

                    override fun onPkRevenge(revenge: PKRevenge) {

                    }

                    override fun onDailyTask(model: DailyTaskPubnubModel?) {
                        // Nothing is shown on a TV show. When both are shown, the task animation
                        // is requested before the reward animation.
                        if (model != null && model.animationInfo != null && !isTVShow) {
                            showAnimationById(model.animationInfo.animationID)
                            showAnimationById(model.animationInfo.rewardAnimationID)
                        }
                    }

                    override fun onRisingStar(model: RisingStarPubnubModel) {
                        onReceivedRisingStarStatusChanged(model)
                    }

                    override fun onReactMessage(pubnub: ReactMsgPubnub, pubnub1: LiveCommentPubnub) {

                    }

                    override fun onPoke(info: PokeInfo) {
                        receivedPoke(info)
                    }

                    override fun onPollInfo(model: PollInfoModel) {
                        receivedPoll(model)
                    }

                    override fun onMonsterInfo(model: MonsterInfoModel) {

                    }

                    override fun onStreamWarning(msg: StreamWarnMsg) {

                    }

                    override fun onActiveChanged(z: Boolean) {
                        receivedStreamerMute(z)
                    }

                    override fun onFreshUserEnter(model: FreshUserEnterMsgModel) {
                        mLiveMessageEventPresenter?.handleMessage(model)
                    }

                    override fun onAssistantInfo(model: AssistantInfoModel) {
                        mStreamerAssistantPresenter?.apply {
                            // This needs mStreamerUserModel to be initialised first. Reading the
                            // lateinit before assignment throws
                            // UninitializedPropertyAccessException. When the assistant presenter
                            // is null, the message is ignored.
                            updateAssistantPermissions(model, myUserId, true, mStreamUserID, mStreamerUserModel!!.displayName)
                            mStreamerAssistantPresenter?.setAssistantForLive(mLiveModel, model)
                        }
                    }

                    override fun onMarquee(msg: MarqueeMsg) {
                        onReceivedMarqueeMsg(msg)
                    }

                    override fun onRedEnvelopeInfo(model: RedEnvelopeInfoModel) {

                    }

                    override fun onRedEnvelopeReceived(model: RedEnvelopeInfoModel) {

                    }

                    override fun onRedEnvelopeEnd(model: RedEnvelopeEndModel) {

                    }

                    override fun onI18TokenReceived(model: I18TokenModel) {
                        // Marketplace status is dropped unless the app config flag is on. A
                        // missing flag counts as off, and the flag is read again for every
                        // message.
                        if (!DatabaseLogic.getInstance().getAppValue("config_marketplace_enabled", false)) {
                            return
                        }
                        receivedMarketplaceStatus(model)
                    }

                    override fun onI18TokenExpired(model: I18TokenModel) {

                    }

                    override fun onTaggedComment(pubnub: LiveCommentPubnub, s: String) {
                        handleReceivedNewComment(pubnub, s)
                    }

                    override fun onPrivateMessageStreamer(info: PmStreamerInfo) {

                    }

                    override fun onEndStream(pubnub: EndStreamMsgPubnub?) {
                        liveStreamEndFromPubnub()
                    }

                    override fun onCommodityInfo(model: CommodityInfoModel) {

                    }

                    override fun onToast(model: ToastMsgModel) {
                        // An empty targetUserID means every viewer sees the toast. Otherwise the
                        // user ID must match, ignoring case. A null myUserId never matches, so
                        // targeted toasts are dropped until it is set.
                        if (TextUtils.isEmpty(model.targetUserID)) {
                            receivedToast(model)
                        } else {
                            if (model.targetUserID.equals(myUserId, true)) {
                                receivedToast(model)
                            }
                        }
                    }

                    override fun onReset() {
                    }

                    override fun onStatusText(s: String) {
                        DialogLogic.getInstance().showNormalConfirmDialog(
                            activity,
                            false,
                            "",
                            s,
                            getString(R.string.label_confirm)
                        )
                    }

                    override fun onGlobalInfoUpdate(model: GlobalInfoUpdateModel?, i: Int) {
                        try {
                            // isAdded is checked inside the posted block because the fragment can
                            // be detached between posting and running. The catch only covers
                            // exceptions thrown while posting, not ones thrown later inside the
                            // block.
                            runOnUiThread {
                                if (!isAdded) {
                                    return@runOnUiThread
                                }
                                // Only update type 0 refreshes the gift list, and only while the
                                // gift dialog is showing. Other values of i are ignored.
                                if (i == 0) {
                                    val dialog: BaseDialogFragment? = giftTabFragment
                                    if (dialog != null && dialog.isDialogShowing()) {
                                        giftTabFragment?.refreshTabs()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            LogDog.logThrowable(e)
                        }
                    }

                    override fun onBannerHidden() {

                    }

                    override fun onGuardianJoin(
                        pubnub: DisplayUserPubnub,
                        pubnub1: GuardianInfoPubnub
                    ) {
                        receivedGuardianNewOwner(
                            pubnub,
                            pubnub1
                        )
                    }

                    override fun onGachaResult(pubnub: GachaPubnub) {

                    }

                    override fun onEnterAnimation(pubnub: LiveEnterAnimationPubnub) {
                        receviveEnterAnimation(pubnub)
                    }

                    override fun onEnterAnimationEnd() {

                    }

                    override fun onEnergyRankUp(pubnub: EnergyRankUpPubnub) {
                        // Energy rank-ups are skipped entirely on a TV show.
                        if (isTVShow) {
                            return
                        }
                        // The animation and the comment both need animations and comments enabled.
                        // With no context, the animation still plays but no comment is added.
                        if (liveInteractionViewModel.value.isAnimationEnabled() && liveInteractionViewModel.value.isCommentEnabled) {
                            showAnimationById(pubnub.animationID)
                            var context = this@LiveInteractionFragment.context
                            if (context != null) {
                                this@LiveInteractionFragment.addComment(
                                    GeneralCommentModel.createEnergyRankUpMessage(
                                        context,
                                        context.getString(R.string.live_room_rank_up_enter_room, pubnub.rank.toString())
                                    )
                                )
                            }
                        }
                    }

                    override fun onGroupCallAction(pubnub: GroupCallActionPubnub) {
                        LogDog.info("onReceivedGroupCallActionUpdated action=" + pubnub.action)
                        onReceivedGroupCallActionUpdated(pubnub)
                    }

                    override fun onGroupCallRoomChanged(pubnub: GroupCallChangeRoomPubnub) {
                        LogDog.info("onReceivedGroupCallChangeRoom getNextRoomID=" + pubnub.nextRoomID)
                        try {
                            // The room ID prefers nextRoomID and falls back to roomID. For
                            // example, nextRoomID "" and roomID "123" gives 123. A non-numeric
                            // value throws NumberFormatException, which skips the rest of the
                            // handler, so no room change or leave is applied.
                            var nextRoomID = 0
                            if (!pubnub.nextRoomID.isEmpty()) {
                                nextRoomID = pubnub.nextRoomID.toInt()
                            } else if (!pubnub.roomID.isEmpty()) {
                                nextRoomID = pubnub.roomID.toInt()
                            }
                            var leavingRoomID = 0
                            if (pubnub.leavingStreamerInfo != null) {
                                leavingRoomID = pubnub.leavingStreamerInfo.roomID.toInt()
                                pubnub.leavingStreamerInfo.userID
                            }
                            // A nonzero next room wins over a leaving room. The stream ID is
                            // updated before the change-room handler runs. When neither ID is
                            // present, the stream ID is set to 0.
                            if (nextRoomID != 0) {
                                setLiveStreamID(nextRoomID)
                                onReceivedGroupCallChangeRoom(pubnub)
                            } else if (leavingRoomID != 0) {
                                mLiveStreamViewModel.fetchLeaveHostLiveStreamInfo(leavingRoomID)
                            } else {
                                setLiveStreamID(nextRoomID)
                            }
                        } catch (exception: NumberFormatException) {
                            exception.printStackTrace()
                        }

                    }

                    override fun onGroupCallMemberStatus(pubnub: GroupCallMemberStatusPubnub) {
                        LogDog.info("onReceivedGroupCallMemberStatusUpdated")
                        onReceivedGroupCallMemberStatusUpdated(pubnub)
                    }

                    override fun onVideoChatMessage(model: VideoChatMsgModel?) {
                        // A message is dropped when the model is null or no video chat presenter
                        // exists.
                        if (model != null && mVideoChatPresenter != null) {
                            mVideoChatPresenter?.handleMessage(model)
                        }
                    }

                    override fun onStreamReset() {
                        this@LiveInteractionFragment.giftViewModel.value.resetGiftState()
                    }

                    override fun onLiveInfo(pubnub: LiveInfoPubnub?) {
                        if (pubnub != null){
                            receivedAchievementValue(pubnub)
                        }
                    }

                    override fun onStateCleared() {
                        // Army info is refetched only once the streamer ID is known. It starts as
                        // an empty string, so nothing is fetched before it is set.
                        if (!TextUtils.isEmpty(mStreamUserID)) {
                            armyViewModel.value.fetchArmyData(mStreamUserID)
                        }
                    }

                    override fun onInfoCleared() {
                    }

                    override fun onLaborRewardReceived(model: LaborReceiveRewardMsgModel) {
                        context?.let {
                            // The reward comment is always added. Only its effect depends on
                            // animations and comments both being enabled.
                            val showEffect = liveInteractionViewModel.value.isAnimationEnabled()
                                    && liveInteractionViewModel.value.isCommentEnabled

                            addComment(createRewardComment(it, model, showEffect))
                        }
                    }

                    override fun onLaborRewardRankUp(model: LaborRewardRankUpModel) {
                        onReceivedLaborRewardRankUp(model)
                    }

                    override fun onBaggageReminder(model: BaggageReminderModel) {
                        // The presenter is created on the first reminder and reused for later
                        // ones, so its view callbacks stay bound to this fragment.
                        if (mMissionCompletionPresenter == null) {
                            mMissionCompletionPresenter =
                                    BaggageMissionCompletionImpl(object : BaggageMissionCompletionContract.BaggageMissionCompletionView {
                                        override fun isActive(): Boolean = isAdded

                                        override fun showRemindSecs(secs: Int) {
                                            // The seconds value is not used here; any remind tick
                                            // triggers a baggage sync.
                                            syncBaggage()
                                        }

                                        override fun showToastMsg(msg: I18TokenModel?) {
                                            runOnUiThread {
                                                // 尚未消失前不顯示下一個,放入佇列
                                                if (mIsShowingOtherToast) {
                                                    mQueueToast = LiveRoomToastItem(
                                                        LiveRoomToastType.TOAST,
                                                        null,
                                                        msg
                                                    )
                                                } else {
                                                    ToastCompat.makeFromText(
                                                        activity,
                                                        I18nTokenUtils.toSpanned(msg).toString(),
                                                        Toast.LENGTH_SHORT
                                                    ).show()
                                                }
                                            }
                                        }
                                    })
                        }
                        mMissionCompletionPresenter?.showReminder(model)
                    }

                    override fun onVoiceMessage(pubnub: DisplayUserPubnub, pubnub1: VoiceMessagePubnub) {
                        receivedVoiceMessage(pubnub, pubnub1)
                    }

                    override fun onDayChanged(model: DayChangeModel) {
                        onReceivedDayChange(model)
                    }

                    override fun onStreamInfoChanged(model: LiveStreamInfoChangeModel?) {
                        liveStreamInfoChangeFromPubnub()
                    }

                    override fun onLivePromote(model: LivePromoteModel) {
                        onReceivedArmyLiveStreamPromotion(model)
                    }

                    override fun onPromotionIapInfo(model: PromotionIAPInfoModel) {

                    }

                    override fun onDataRefreshed() {

                    }

                    override fun onPrivateMessage() {

                    }

                }, isGuestMode, liveRoomMessageInteractor
            )
    }

    /**
     * The picture-in-picture model is taken from the hosting activity, and only when that activity
     * implements LiveStreamBaseInterface.
     */
    private fun initPIP() {
        if (activity is LiveStreamBaseInterface) {
            val tempActivity = activity as LiveStreamBaseInterface
            val liveModel = tempActivity.liveModel
            mPIPModel = liveModel
            // This only acts when both models exist and the density is unmodified; otherwise
            // mPIPModel is just recorded. Playback is ended when the activity's model is this
            // fragment's stream and started when it is a different one.
            if (mPIPModel != null && mLiveModel != null && !isDensityModified) {
                if (mPIPModel!!.liveStreamID == (mLiveModel!!.liveStreamID)) {
                    tempActivity.onLiveStreamEnded()
                } else {
                    tempActivity.startPlayback()
                }

            }
        }
    }

    /**
     * True only when the enter-live model exists, the follow status has been resolved and is not
     * FOLLOWING, and followerOnlyCommentMins is above zero. While the status is still LOADING this
     * stays false, so no toast is shown before the follow lookup finishes.
     */
    private val isFollowerOnlyChatToastEnable: Boolean
        get() {
            val followStatus = streamerFollowObserver.followStatus
            val liveModel = liveInteractionViewModel.value.getEnterLiveModel()

            return liveModel?.let {
                when {
                    followStatus != FollowStatus.LOADING && followStatus != FollowStatus.FOLLOWING -> {
                        it.followerOnlyCommentMins > 0
                    }
                    else -> {
                        false
                    }
                }
            } ?: false
        }

    /**
     * False as soon as any link in the enter-live model, onboard or enterOtherLivePrompt chain is
     * null.
     */
    private val isEnterOtherLivePromptEnable: Boolean
        get() = (mEnterLiveModel != null && mEnterLiveModel?.onboard != null &&
                mEnterLiveModel!!.onboard?.enterOtherLivePrompt != null &&
                mEnterLiveModel!!.onboard?.enterOtherLivePrompt!!.isEnable)

    /**
     * A live model without groupCallInfo counts as a single-host stream.
     */
    internal val isGroupCall: Boolean
        get() = mLiveModel != null && mLiveModel!!.groupCallInfo != null

    /**
     * All three must hold: the gift is a valid lucky draw, the user's lucky draw setting is on,
     * and no hand-drawn sticker is attached. The setting lookup throws if getUserSetting() returns
     * null.
     */
    private fun isLuckyDrawEnable(giftModel: GiftModel?, handDrawStickerModel: HandDrawStickerModel?): Boolean {
        val isMute = Setting.getUserSetting()!!.isLuckyDrawOn()
        return giftModel != null && giftModel.isValidLuckyDraw && isMute && handDrawStickerModel == null
    }

    //region Animation
    private fun addAnimationPoolTask(runnable: Runnable) {
        addRenderPool(runnable)
    }

    /**
     * Runs the task right away on the calling thread, and only while the fragment is active.
     * Nothing is queued for later.
     */
    private fun addLogicPoolTask(runnable: Runnable) {
        if (FragmentExt.isFragmentActive(this)) {
            runnable.run()
        }
    }

    /**
     * Runs the task on the UI thread only while the fragment is active and attached; otherwise the
     * task is dropped. After init is done, a paused animation pool is resumed once the render
     * queue has drained.
     */
    private fun addRenderPoolTask(runnable: Runnable) {
        if (FragmentExt.isFragmentActive(this) && activity != null) {
            runOnUiThread(runnable)
            // The flag is set before the delayed resume is posted, so later calls made while the
            // queue stays empty do not schedule a second resume.
            if (!mIsReadyToResumeAnimationPool && mIsExecuteInitDone) {
                if (mAnimationPool != null && mAnimationPool!!.isPaused()) {
                    if (mRenderPool != null && mRenderPool!!.queue.size <= 0) {
                        Logs.debug("17_g", "Vince", "animation pool delay time: " + mAnimationPoolResumeDelayTime)
                        mIsReadyToResumeAnimationPool = true
                        if (mBoardingTimer != null) {
                            // With the default mAnimationPoolResumeDelayTime of 300, the pool
                            // resumes 300 ms after the render queue is first seen empty.
                            mBoardingTimer!!.postDelayed({
                                addRenderPoolReset()
                            }, mAnimationPoolResumeDelayTime.toLong())
                        }
                    }
                }
            }
        }
    }

    /**
     * Reached only through the timer posted in addRenderPoolTask, which runs after mAnimationPool
     * was checked for null.
     */
    private fun addRenderPoolReset() {
        mAnimationPool!!.resume()
    }
    //endregion

    //region Inflate UI
    private fun initStreamerAssistant() {
        mStreamerAssistantPresenter = StreamerAssistantImpl(
            activity,
            object : StreamerAssistantContract.StreamerAssistantView {
                // A visible earlier dialog is dismissed before the reference is replaced, so only
                // one assistant dialog is on screen. All button callbacks are no-ops.
                override fun showConfirmDialog(accept: String?, userName: String, isFollowing: Boolean) {
                    try {
                        val binding = LayoutAssistantGeneralBinding.inflate(layoutInflater, null, false)
                        val rootView = binding.root
                        if (mStreamerAssistantGeneralDialog != null && mStreamerAssistantGeneralDialog!!.isVisible) {
                            mStreamerAssistantGeneralDialog!!.dismiss()
                        }
                        val resId: Int = if (isFollowing) {
                            R.string.inbox_member_accept_hint
                        } else {
                            R.string.inbox_member_follow_apply_hint
                        }
                        rootView.findViewById<TextView>(R.id.text_content).text = getString(resId, userName)
                        mStreamerAssistantGeneralDialog = DialogLogic.getInstance().showCustomContentDialog(
                            activity, true, getString(R.string.inbox_member_accept_verification_text), getString(
                                R.string.confirm_ok
                            ), rootView,
                            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                                override fun onSingleClick() {
                                    // no need
                                }

                                override fun onPositiveClick() {
                                    // no need
                                }

                                override fun onNegativeClick() {
                                    // no need
                                }
                            }
                        )
                        // This is reached only when inflating and showing the dialog did not
                        // throw. Any exception is logged and swallowed.
                        barrageViewModel.value.start()
                    } catch (e: java.lang.Exception) {
                        LogDog.logThrowable(e)
                        Logs.recordException(e)
                    }
                }

                override fun showFollowState(isFollowing: Boolean) {
                    // Returns early when detached, because getString and the toast need a host
                    // activity.
                    if (activity == null) {
                        return
                    }
                    val toastMsgId: Int =
                        if (isFollowing) R.string.livestream_toast_follow else R.string.livestream_toast_unfollow
                    val toastMessage = getString(toastMsgId)
                    // A duration of 0 matches Toast.LENGTH_SHORT.
                    ToastCompat.makeText(activity, toastMessage, 0).show()
                    getDialogManager().refreshUserProfile(mLiveModel)
                }

                override fun showProgress() {}

                override fun showAssistantInfo(assistantInfoModel: AssistantInfoModel) {
                    // Only the users list is copied onto existing assistant info. A live model
                    // without assistant info is left unchanged.
                    if (mLiveModel == null || null == mLiveModel!!.assistantInfo) {
                        return
                    }
                    try {
                        mLiveModel!!.assistantInfo.users = assistantInfoModel.users
                        getDialogManager().refreshUserProfile(mLiveModel)
                    } catch (e: java.lang.Exception) {
                        LogDog.logThrowable(e)
                        Logs.recordException(e)
                    }
                }

                override fun showAlert(title: String?, message: String?) {

                }

                override fun dismissView() {

                }

                // The assistant checks both the activity and isAdded, while the recap and video
                // chat views check only isAdded.
                override fun isActive(): Boolean {
                    return activity != null && isAdded
                }
            }
        )
        // The assistant info may be null here when the live model or its assistant info is not
        // set.
        mStreamerAssistantPresenter!!.updateAssistant(mLiveModel?.assistantInfo, myUserId, mStreamUserID)
    }

    private fun initStreamerRecapModule() {
        mStreamerRecapPresenter = StreamerRecapPresenterImpl(object : RecapContract.StreamerRecapView {
            override fun showMessage(title: String, message: String) {
                // Messages are dropped when the host activity does not implement
                // LiveStreamBaseInterface.
                if (activity is LiveStreamBaseInterface) {
                    (activity as LiveStreamBaseInterface).sendLiveCommand(title, message)
                }
            }

            override fun showItems(items: MutableList<Any?>?, clear: Boolean) {

            }

            override fun appendItems(items: MutableList<Any?>?) {
            }

            override fun showDraftUpdate(model: DraftClipModel?) {
            }

            override fun removeClipView(model: ClipModel?) {
            }

            override fun showRecordStatus(clipRes: Int, status: RecapContract.RecordScreenStatus?) {
            }

            override fun isActive(): Boolean {
                return isAdded
            }
        })
    }

    /**
     * The stubs must be inflated before the lookups, or findViewById returns null. The lookups run
     * only while mTopGiftCommentBg is unset.
     */
    private fun initTopGiftView() {
        checkMarqueeTopViewStub()
        inflateCenterView()
        if (mTopGiftCommentBg == null) {
            mTopGiftCommentBg = mRootV!!.findViewById(R.id.imgvAnimationBg)
            mTopGiftIconPic = mRootV!!.findViewById(R.id.imgvTopGiftIcon)
            mTopGiftUserName = mRootV!!.findViewById(R.id.tvTopGiftGiftName)
            mTopGiftGiftName = mRootV!!.findViewById(R.id.tvTopGiftCustomerName)
            mTopGiftComment = mRootV!!.findViewById(R.id.layTopGiftAnimationBg)
        }
    }

    private fun initUpdateAnimationView() {
        // A ViewStub leaves its parent once inflated, so a null parent means it is already
        // inflated and repeat calls do nothing.
        if (mAnimationStub != null && mAnimationStub!!.parent != null) {
            mLoadingAnimationContainer = mAnimationStub!!.inflate()
            mLoadingAnimation = mLoadingAnimationContainer!!.findViewById(R.id.ctrlVideoViewLoadingAnimation)
            val loadingProgress = mLoadingAnimationContainer!!.findViewById<ProgressBar>(R.id.ctrlVideoViewLoadingProgressBar)
            val loadingText = mLoadingAnimationContainer!!.findViewById<TextView>(R.id.ctrlVideoViewLoadingText)
            // The container starts hidden, and its progress bar and text stay hidden, so only the
            // animation image is used.
            loadingProgress.visibility = View.GONE
            loadingText.visibility = View.GONE
            mLoadingAnimationContainer!!.visibility = View.GONE
        }
    }

    private fun initVideoChatModule() {
        mVideoChatPresenter = VideoChatImpl(context, object : VideoChatContract.VideoChatView {
            override fun showEmpty() {}
            // The reminder dialog is shown only in portrait with unmodified density, and only when
            // both the presenter and the streamer model are present. The request count is inserted
            // into the reminder text.
            override fun setStatus(count: Int) {
                try {
                    if (mVideoChatPresenter != null && mStreamerUserModel != null && !isDensityModified &&
                        !isScreenLandscape
                    ) {
                        mConfirmVideoChatDialog = DialogLogic.getInstance().showNormalConfirmDialogWithSecondaryText(
                            activity, false,
                            getString(R.string.viewer_video_call_reminder_text, count.toString()),
                            getString(R.string.viewer_video_call_reminder_title),
                            getString(R.string.viewer_video_call_reminder_confirm),
                            getString(R.string.viewer_video_call_reminder_cancel),
                            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                                override fun onSingleClick() {}
                                // The positive button is paired with the viewer_reject tag and
                                // action code 6.
                                override fun onPositiveClick() {
                                    val traceApiName = "postVideoChatAction"
                                    val logEvent = "viewer_reject"
                                    GenericLogEventUtils.sendTag(
                                        GenericLogEventTag.TagBuilder(logEvent)
                                            .prefix("current")
                                            .traceApiName(traceApiName)
                                            .build()
                                    )
                                    if (null != mVideoChatPresenter) {
                                        mVideoChatPresenter!!.postAction(6, myUserId)
                                    }
                                }

                                // The negative button is paired with the approve_video_call tag
                                // and action code 5, and it also logs the join.
                                override fun onNegativeClick() {
                                    val traceApiName = "postVideoChatAction"
                                    val logEvent = "approve_video_call"
                                    GenericLogEventUtils.sendTag(
                                        GenericLogEventTag.TagBuilder(logEvent)
                                            .prefix("current")
                                            .traceApiName(traceApiName)
                                            .build()
                                    )
                                    if (null != mVideoChatPresenter) {
                                        mVideoChatPresenter!!.postAction(5, myUserId)
                                        LogEventUtil.logJoinVideoCall(mLiveStreamID.toString(), mStreamUserID)
                                    }
                                }
                            }
                        )
                    }
                    // This also runs when no new dialog was shown, and then it applies to the
                    // dialog from an earlier call, if there is one.
                    if (mConfirmVideoChatDialog != null) {
                        mConfirmVideoChatDialog!!.setPage("Livestream_VideoCall.Reminder")
                        mConfirmVideoChatDialog!!.forceRefreshPageInfo()
                    }
                } catch (e: java.lang.Exception) {
                    LogDog.logThrowable(e)
                    Logs.recordException(e)
                }
            }

            override fun setCameraEnabled(enable: Boolean) {

            }

            override fun setMicEnabled(enable: Boolean) {

            }

            // The elapsed time is stored in the user setting, which throws if getUserSetting()
            // returns null.
            override fun setElapsedTime(elapsedTime: Long) {
                Setting.getUserSetting()!!.setVideoChatElapsedTime(elapsedTime)
            }

            override fun setDuration(duration: Int) {

            }

            override fun setRequestCount(count: Int) {
                if (mListener != null) {
                    mListener!!.onStreamIdChanged(count)
                }
            }

            override fun requestCameraAudioPermission() {
                // Android 13 and later use the dedicated camera and audio permission set
                val permissionEnum = if (Build.VERSION.SDK_INT >= 33) {
                    PermissionAction.PermissionEnum.CAMERA_AUDIO_SDK33
                } else {
                    PermissionAction.PermissionEnum.CAMERA_AUDIO
                }
                PermissionLogic.getInstance().requestPermission(
                    activity,
                    PermissionAction(permissionEnum, 32),
                    this@LiveInteractionFragment
                )
            }

            override fun clearView() {}
            override fun onChatEnded() {}
            // Closes the reminder dialog once the call starts, so the viewer no longer sees the
            // approve or reject choice.
            override fun onStarted() {
                if (mConfirmVideoChatDialog != null && mConfirmVideoChatDialog!!.isDialogShowing()) {
                    mConfirmVideoChatDialog!!.dismiss()
                }
            }

            // The list is reloaded only while its dialog is showing. Otherwise a stop changes
            // nothing here.
            override fun onStopped() {
                if (mVideoChatPresenter == null) {
                    return
                }
                if (mVideoChatListDialog != null && mVideoChatListDialog!!.isDialogShowing()) {
                    mVideoChatListDialog!!.reload()
                }
            }

            // PiP is closed and paging is disabled first, so the viewer cannot swipe away during
            // the call. The cast throws if the host is not a LiveStreamIJKActivity.
            override fun showCall(webrtcToken: String, webrtcUid: Int, videoCallId: Int, activeCallExistedLabel: String) {
                closePIPView()
                (activity as LiveStreamIJKActivity?)!!.setPagingEnabled(false)
                if (mPortraitV != null) {
                    // The stub is inflated only once, and only when the portrait container exists.
                    // Later calls reuse the inflated view.
                    if (mVideoChatSmallLayoutRootView == null) {
                        mVideoChatSmallLayoutViewStub = mRootV!!.findViewById(R.id.viewstub_videochat)
                        mVideoChatSmallLayoutRootView = mVideoChatSmallLayoutViewStub!!.inflate()
                    }
                }
                if (mVideoChatSmallLayout == null) {
                    mVideoChatSmallLayout = mRootV!!.findViewById(R.id.ctrlVideochatSmallLayout)
                }

                // Without the video chat permission no connection is made, even though paging has
                // already been disabled.
                if (mListener != null && PermissionLogic.getInstance().hasCameraAndAudioPermission(activity)) {
                    mListener!!.onVideoChatConnect(
                        1,
                        webrtcToken,
                        mStreamUserID,
                        webrtcUid,
                        activeCallExistedLabel,
                        object : VideoChatStreamContract.VideoChatUserListener {
                            override fun onUserOffline(reasonCode: Int) {
                                // The connected flag is set only for reasonCode 3. Any other
                                // reason clears it.
                                mIsVideoChatConnected = reasonCode == 3
                            }

                            override fun setLocalView(userId: Int, view: SurfaceView) {
                                // Views whose userId equals mLiveStreamID are never passed to the
                                // small layout.
                                if (userId != mLiveStreamID && mVideoChatSmallLayout != null) {
                                    mVideoChatSmallLayout!!.removeVideoView(view)
                                }
                            }

                            override fun setRemoteView(userId: Int, view: SurfaceView) {
                                if (userId != mLiveStreamID && mVideoChatSmallLayout != null) {
                                    mVideoChatSmallLayout!!.addVideoView(view)
                                }
                            }
                        })
                }
            }

            // Undoes the paging lock from showCall and tells the listener that the stream stopped.
            override fun showLoading() {
                (activity as LiveStreamIJKActivity?)!!.setPagingEnabled(true)
                if (mListener != null) {
                    mListener!!.onStreamStopped()
                }
            }

            override fun showEmptyState() {}
            override fun hideLoading() {}
            // Posted through runOnUiThread, so the toast is shown on the main thread whichever
            // thread calls this.
            override fun showToast(message: String?) {
                runOnUiThread { showVideoChatToast(message!!) }
            }

            // Any list dialog that is showing is dismissed, and a fresh one is then created, so
            // only one instance stays open.
            override fun dismissView() {
                try {
                    // Only the room's page on the screen opens its list (the pager's pages beside it load their streams too).
                    if (mVideoChatPresenter == null || parentFragment?.userVisibleHint == false) {
                        return
                    }
                    if (mVideoChatListDialog != null && mVideoChatListDialog!!.isDialogShowing()) {
                        mVideoChatListDialog!!.dismiss()
                    }
                    mVideoChatListDialog = DialogLogic.getInstance().showViewerVideoChatListDialog(
                        activity,
                        mLiveStreamID,
                        mVideoChatPresenter
                    )
                    mVideoChatListDialog!!.cancelTag = "VideoChatListDialog_dialog_cancel"
                } catch (e: java.lang.Exception) {
                    LogDog.logThrowable(e)
                    Logs.recordException(e)
                }
            }

            override fun showNotice(userId: String?) {
                showUserDialog(ProfileContract.ParamType.USER_ID, userId!!, "")
            }

            override fun isActive(): Boolean {
                return isAdded
            }
        }, mLiveStreamID, false)
    }

    //endregion

    private fun onGiftCommentData(data: GiftCommentData) {
        val liveGifts = data.liveGiftsModel
        val pubnub = data.liveCommentPubnub
        // The comment is queued before the feature check, so it is added whether or not the log
        // event below is sent.
        addCommentToQueue(pubnub)

        // TextUtils.equals tolerates a null myUserId, so no separate null check is needed before
        // comparing against the sender.
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GIFT_SEND_MATOMO)
            && liveGifts != null && liveGifts.getUserInfo() != null && liveGifts.getGiftInfo() != null
            && TextUtils.equals(myUserId, liveGifts.getUserInfo().getUserID())
        ) {
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("viewer_gift_show_comment").keyword("7eab8e17-1438-4b06-893b-d59a10e22ed1")
                    .prefix("current")
                    .component(ComponentType.GIFT_ID_TOKEN.key, liveGifts.getGiftInfo().getGiftID() + "," + liveGifts.getGiftToken())
                    .build()
            )
        }
    }

    private fun onGiftHighlightComment(data: GiftHighlightCommentData) {
        val liveGifts = data.giftModel
        val user = data.userModel
        if (shouldShowGiftHighlightComment()) {
            showGiftComment(liveGifts, user.getOpenID(), user.getPicture(), true)
        }
    }

    private fun onGiftAnimation(data: GiftAnimationData?) {
        // A null item closes the highlight comment view and does nothing else.
        if (data == null) {
            closeGiftHighlightCommentView()
            return
        }

        val liveGifts = data.liveGiftsModel
        val animationType = data.animationType

        // In landscape, in a TV show room or while detached, the queued animation is stopped and
        // nothing is drawn, so initGiftAniV2 is never reached in those states.
        if (giftAnimationViewModel != null) {
            if (isScreenLandscape ||
                isTVShow ||
                !isAdded
            ) {
                giftAnimationViewModel?.stopAnimation()
                return
            }
        }

        initGiftAniV2()

        // Copied into a local so the null check below smart-casts; the mutable property could not
        // be smart-cast after initGiftAniV2 runs.
        val giftAniV2 = this.giftAniV2
        if (animationType != null && giftAniV2 != null) {
            // Resources are released only when playback finishes; without a type or view, the else
            // branch releases them at once so the queue does not stay held.
            giftAniV2.play(animationType, object : LottiePngAnimationView.AnimationListener {
                override fun onAnimationEnd() = releaseGiftAnimation()
            })
        } else {
            giftAnimationViewModel!!.releaseResources()
        }

        // Logged only for the local user's own gifts with a non-empty trace ID while the feature
        // is on. All null checks come before the getters they guard.
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GIFT_SEND_MATOMO)
            && liveGifts != null && liveGifts.getUserInfo() != null && liveGifts.getGiftInfo() != null
            && !liveGifts.getTraceID().isEmpty() && TextUtils.equals(myUserId, liveGifts.getUserInfo().getUserID())
        ) {
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("viewer_gift_show_animation").keyword("d60d6fbe-5097-404a-89c4-5187ba696479")
                    .prefix("current")
                    .component(ComponentType.GIFT_ID_TRACE.key, liveGifts.getGiftInfo().getGiftID() + "," + liveGifts.getTraceID())
                    .build()
            )
        }
    }

    private fun onHandDrawnSticker(data: HandDrawnStickerData) {
        val liveGifts = data.giftModel
        val displayListener = data.displayListener

        val bitmap = HandDrawnUtil.loadFirstFrame(liveGifts.getZipPNGFilename())
        // 初始化 centerView
        if (centerView == null) {
            inflateCenterView()
        }

        if (mHandDrawnGiftView == null) {
            mHandDrawnGiftView = mRootV!!.findViewById(R.id.live17_frag_gift_hand_drawn_view)
        }

        mHandDrawnGiftView?.let {
            it.showStickers(liveGifts.getMeta().handDrawSticker!!.stickerNodes, bitmap)

            // Only the first listener is kept; later stickers reuse it even when their data
            // carries a different listener.
            it.let { handDrawnGiftView ->
                if (handDrawnGiftView.getDisplayListener() == null) {
                    handDrawnGiftView.setDisplayListener(displayListener)
                }
            }
        }
    }

    private fun onPokeGift(liveGifts: LiveGiftsModel) {
        // Poke type 1 opens the newbie streamer info dialog for the sender; every other type opens
        // the poke dialog for this stream.
        if (liveGifts.getPokeInfo().getType() == 1) {
            showNewBieStreamerInfoDialog(ProfileContract.ParamType.USER_ID,
                liveGifts.getPokeInfo().getSender().getUserID(), "",
                liveGifts)
        } else {
            showPokeDialog(liveGifts, mLiveStreamID)
        }
    }

    private fun onGameGiftReady(giftMetaModel: GiftMetaModel.GameMetaModel) {
        // The gift box is hidden and the screen is forced to portrait and locked before the game
        // gift dialog shows.
        hideGiftBoxFragment()
        if (isScreenLandscape) setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        controlOrientationLock(true)

        // While a dialog is open, new game gifts are queued into it; a failure to queue is logged
        // and the gift is dropped.
        if (mGameGiftDialog != null) {
            try {
                mGameGiftDialog?.queueGameGift(giftMetaModel)
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        } else {
            mGameGiftDialog = DialogLogic.getInstance().showGameGiftDialog(activity, giftMetaModel,
                mLiveStreamID)
            mGameGiftDialog?.setOnDismissListener { dialog ->
                onGameGiftDialogDismissed(dialog)
            }
            // Other dialogs stay blocked until this dialog is dismissed.
            DialogLogic.getInstance().setStopAllDialogShowing(true)
        }
    }

    /**
     * Undoes both the orientation lock and the dialog block, and clears the reference so the next
     * game gift opens a new dialog.
     */
    private fun onGameGiftDialogDismissed(dialog: DialogInterface) {
        controlOrientationLock(false)
        DialogLogic.getInstance().setStopAllDialogShowing(false)
        mGameGiftDialog = null
    }

    private fun onComboGift(data: ComboGiftModel) {
        giftViewModel.value.postComboGift(data)
    }

    private fun onCommentOnboarding(show: Boolean?) {
        if (show == true &&
            !
            isScreenLandscape && !Setting.getDeviceSetting().isCommentOnboardingShown()
        ) {
            showCommentOnboardingTutorialDialog()
        } else {
            clearLiveInteractionOnBoardingDialogFragment()
        }
    }

    /**
     * Unlike the comment and gift cases, a false or null value leaves any onboarding dialog in
     * place.
     */
    private fun onRewardOnboarding(show: Boolean?) {
        if (show == true &&
            !
            isScreenLandscape && !Setting.getDeviceSetting().isOnboardingRewardShown()) {
            showOnBoardingRewardDialog()
        }
    }

    /**
     * Gift onboarding only follows once the reward onboarding has been shown and a gift onboarding
     * info string exists; otherwise any onboarding dialog is cleared.
     */
    private fun onGiftOnboarding(show: Boolean?) {
        if (show == true &&
            !isScreenLandscape && Setting.getDeviceSetting().isOnboardingRewardShown()
            && !Setting.getDeviceSetting().isGiftOnboardingShown()
            && !TextUtils.isEmpty(Setting.getUserSetting().getGiftOnboardingInfo())) {
            showGiftOnboardingTutorialDialog()
        } else {
            clearLiveInteractionOnBoardingDialogFragment()
        }
    }

    private fun onBaggageLoaded(postDataAtApplyGiftOnBoarding: Boolean?) {
        if (mLiveInteractionOnBoardingViewModel!!.value.baggageLiveData.value != null) {
            val models = mLiveInteractionOnBoardingViewModel!!.value.baggageLiveData.value as BaggageModels
            baggageViewModel.value.baggageModels = models

            // postSecondary runs once for every matching baggage item, so duplicate entries post
            // it more than once.
            if (postDataAtApplyGiftOnBoarding == true) {
                models.getBaggage().forEach {
                    if (it.giftID.equals("newuser_onboarding")) {
                        mLiveInteractionOnBoardingViewModel!!.value.postSecondary(true)
                    }
                }
            }
        }
    }

    private fun onCommentTutorialMask(show: Boolean?) {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("comment").prefix("LiveScreen_tutorial_first_mask").build()
        )
        handleButtonBarClickEvent(BottomBarContract.BottomBarFeature.COMMENT)
    }

    private fun onGiftTutorialMask(show: Boolean?) {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("gift_box").prefix("LiveScreen_tutorial_gift_mask").build()
        )
        onBoardingShowGiftDialog()
    }

    private fun initViewAsync() {
        try {
            // Init runs late, so it is skipped once the fragment is detached; any failure is
            // logged, not thrown.
            if (!isAdded) return

            executeInit()

            Logs.d("17_g", "Kai", "onCreateView finish: " + (System.currentTimeMillis() - mTime))
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    private fun onPortraitLayoutInflated(view: View?, layoutResId: Int, parent: ViewGroup?) {
        // Only the first inflated portrait view is kept; later inflations are ignored.
        if (mPortraitV == null) mPortraitV = view as ViewGroup?
    }

    private fun onLandscapeLayoutInflated(view: View?, layoutResId: Int, parent: ViewGroup?) {
        // Only the first inflated landscape view is kept; later inflations are ignored.
        if (mLandscapeV == null) mLandscapeV = view as ViewGroup?
    }

    private fun createLimitedGoodsTab() {
        if (limitedGoodsTabImpl == null) {
            val liveModel = mLiveModel

            // Without a live model or region, no tab is created and a later call tries again.
            if (liveModel == null || TextUtils.isEmpty(liveModel.getRegion())) {
                return
            }
            limitedGoodsTabImpl =
                LimitedGoodsGiftTabImpl(mLiveStreamID,
                    liveModel.getRegion(),
                    object :
                        LimitedGoodsGiftTabContract.AnimationView {
                        override fun playGiftAnimation(gift: GiftModel) {
                            // If downloadGift throws, the sent toast is skipped and the error is
                            // logged.
                            try {
                                AppLogic.getInstance().downloadGift(gift)
                                // Toasts must be shown on the UI thread.
                                runOnUiThread {
                                    showGiftsSentToast()
                                }
                            } catch (e: Exception) {
                                LogDog.logThrowable(e)
                            }
                        }

                        override fun playComboAnimation(
                            gift: GiftModel, UIDUIDList: ArrayList<String>,
                            commentMap: HashMap<String, GiftMetaModel>,
                            compensatePt: Boolean,
                        ) {
                            // Combo delivery goes through the logic pool instead of running inside
                            // this callback, and is passed an empty string.
                            addLogicPool {
                                deliverComboGift(gift, UIDUIDList, commentMap, compensatePt)
                            }
                        }

                        private fun deliverComboGift(gift: GiftModel,
                                                     UIDUIDList: ArrayList<String>,
                                                     commentMap: HashMap<String, GiftMetaModel>,
                                                     compensatePt: Boolean,
                        ) {
                            handleGiftResponse(gift, UIDUIDList, commentMap, compensatePt, "")
                        }

                        private fun showGiftsSentToast() {
                            // A duration of 0 is Toast.LENGTH_SHORT.
                            val toast = ToastCompat.makeFromText(activity,
                                getString(R.string.live17_anim_gift_box_sent), 0)
                            toast.show()
                        }
                    }, apiClient)
        }
    }

    private fun onGiftPointChanged(point: Long) {
        giftTabFragment!!.changeGiftPoint(point)
    }

    private fun showGiftLevelToast(gift: GiftModel) {
        // Level and name are joined with no space, e.g. level 3 and name "Rose" give "Lv.3Rose".
        val toast =
            ToastCompat.makeFromText(activity, getString(R.string.gift_level_obtain_title, "Lv.${gift.getLevel()}${gift.getName()}"), 0)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    private fun onLevelUpGifts(levelUpGifts: ArrayList<GiftModel>?) {
        giftTabFragment!!.setLevelUpGifts(levelUpGifts!!)
    }

    private fun onGiftStatesUpdated(gift: GiftModel?, giftG: GiftModel?) {
        val giftTabFragment = this.giftTabFragment
        giftTabFragment?.let {
            // The adapter is refreshed only while the tab is attached, using gift when it is
            // non-null and giftG otherwise; listeners are notified either way.
            if (giftTabFragment.isAdded) giftTabFragment.refreshGiftAdapter(gift ?: giftG)
        }
        notifyGiftStatesChanged()
    }

    private fun onGiftEnqueued(liveGifts: LiveGiftsModel) {
        //call Gift anime
        giftAnimationViewModel!!.enqueueGift(liveGifts)
    }

    private fun onNewComment(pubnub: LiveCommentPubnub) {
        if (!isAdded) return

        handleReceivedNewCommentForCommentTag(pubnub)
    }

    private fun applyWelcomeMessage(data: EnterLiveModel) {
        if (!TextUtils.isEmpty(data.getWelcomeMessage())) {
            setWelcomeMessage(data.getWelcomeMessage())
        }
    }

    private fun postTertiaryOnboarding() {
        mLiveInteractionOnBoardingViewModel!!.value.postTertiary(true)
    }

    private fun scheduleInteractionPost() {
        // The interaction onboarding is posted 3000 ms (3 s) later.
        runOnUiThread({ postInteractionDelayed() }, 3000)
    }

    private fun postInteractionDelayed() {
        mLiveInteractionOnBoardingViewModel!!.value.postInteraction(true)
    }

    private fun postSecondaryOnboarding() {
        mLiveInteractionOnBoardingViewModel!!.value.postSecondary(true)
    }

    private fun showEnterLiveNotices() {
        val data = mEnterLiveModel
        data ?: return

        // The fresh-user message is added only when the message event presenter exists.
        if (data.getFreshUserEnterMsg() != null && mLiveMessageEventPresenter != null) {
            addComment(data.getFreshUserEnterMsg())
        }
        if (data.getNotifInfo() != null) {
            showUserAnimation(data.getNotifInfo(), true)
        }
        if (data.getAnimationInfo() != null) {
            showFullScreenAnimation(data.getAnimationInfo().getType())
        }
        setupIsShowSnack()
    }

    private fun endLiveAsDefault() {
        onLiveEnded(LiveStreamFragment.EndedType.DEFAULT)
    }

    private val defaultParameters: ParametersHolder
        get() = parametersOf()

    private fun updatePrivateMessageViewer(liveModel: LiveModel) {
        privateMessageModel.value.updateViewerInfo(liveModel.getPmInfo())
    }

    private fun schedulePrivateMessageUpdate(liveModel: LiveModel) {
        addRenderPool { updatePrivateMessageViewer(liveModel) }
    }

    private fun updateVideoChat(liveModel: LiveModel?) {
        val streamerUserModel = mStreamerUserModel
        if (streamerUserModel != null && liveModel != null) {
            mVideoChatPresenter!!.startVideoChat(
                liveModel.getVideoChatInfo().isEnable, mIsVideoChatFirstGet,
                streamerUserModel.getUserID(), liveModel.getVideoChatInfo())
            // The first-get flag is true only for the first startVideoChat call on this fragment.
            mIsVideoChatFirstGet = false
        }
    }

    private fun copyHashtagFlag(liveModel: LiveModel?) {
        liveModel?.let {
            if (mLiveModel != null) liveModel.setShowHashtagInLiveAlready(mLiveModel?.isShowHashtagInLiveAlready() == true)
        }
    }

    private fun onLiveStreamInfoSynced(liveModel: LiveModel?, streamID: Int, isFirstTime: Boolean) {
        try {
            // Updates for another stream ID or arriving after detach are dropped.
            if (liveModel != null && isAdded && mLiveStreamID == streamID) {
                mStreamType = liveModel.getStreamerType()
                mLiveInteractionViewModel.value.setStreamUserId(mStreamUserID)
                mIsSpecificEvent =
                    liveModel.getLiveInfos() != null && liveModel.getLiveInfos().contains(LiveInfoUtils.LiveInfoType.SPECIFIC.getTypeValue())
                // The private message update is queued twice in the render pool, so it runs on a
                // later pass than the other UI work.
                if (liveModel.getPmInfo() != null) addRenderPool { schedulePrivateMessageUpdate(liveModel) }
                onLiveStreamInfoUpdated(streamID, liveModel, isFirstTime)
                if (mVideoChatPresenter != null && liveModel.getVideoChatInfo() != null) {
                    addRenderPool { updateVideoChat(liveModel) }
                }
                addRenderPool { copyHashtagFlag(liveModel) }
                // mLiveModel is replaced only after onLiveStreamInfoUpdated, so that call still
                // sees the previous model in mLiveModel.
                mLiveModel = liveModel
                mLiveInteractionViewModel.value.updateLiveModel(liveModel)
                addRenderPool { refreshLiveInfoUI() }
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            Logs.e(e)
        }
    }

    private fun onMonsterHidden() {
        isMonsterShown = false
        updateCelebrateView()
    }

    private fun loadPageAnimations() {
        // Skipped while detached; the page animations then stay null.
        if (context != null) {
            mAnimationPageUp = AnimationUtils.loadAnimation(context, R.anim.anim_page_up)
            mAnimationPageDown = AnimationUtils.loadAnimation(context, R.anim.anim_page_down)
        }
    }

    private fun releaseGiftAnimation() {
        giftAnimationViewModel!!.releaseResources()
    }

    private fun initFragment() {
        if (activity == null) {
            return
        }
        launchServiceTermDialog()
        if (activity is LiveStreamBaseInterface) {
            (activity as LiveStreamBaseInterface).apply {
                registerActivityListener(this@LiveInteractionFragment)
                // The tracking data is enriched from the live model only when both exist. The grid
                // style is stored as its ordinal, as a string.
                mTrackingModel = goToLiveStreamData
                if (this@LiveInteractionFragment.mLiveModel != null && mTrackingModel != null) {
                    mTrackingModel!!.pin = "" + mLiveModel!!.specialTag
                    mTrackingModel!!.region = mLiveModel!!.region
                    mTrackingModel!!.size = "" + mLiveModel!!.gridStyle.ordinal
                    mTrackingModel!!.streamerType = mLiveModel!!.streamerType
                    mTrackingModel!!.isInGroupCallQueue?.apply {
                        mLiveStreamViewModel.setPlayAnimation(this)
                    }
                }
            }
        }
        isAdmin = Setting.getInstance().isAdmin()
        myUserId = Setting.getInstance().getUserId()
        myOpenId = Setting.getInstance().getOpenId()
        isGuestMode = isGuestMode()
        mLiveInteractionViewModel.value.updateDashboardVisible(isGuestMode)
        mLiveInteractionViewModel.value.hostMode = isStreamerAssistant()
        myPicture = Setting.getInstance().getUserPicture()
        // Short-circuiting means the reminder duration is read and stored only when this is not a
        // TV show and the switch is 1. The reminder is scheduled only for a positive duration.
        if (!isTVShow && Setting.getInstance().getFollowReminderSwitch() == 1 && Setting.getInstance().getFollowReminderDuration()
                .also {
                    mFollowReminderDuration = it.toInt()
                } > 0) {
            // The delay is in milliseconds and is computed as a Long, so large second values
            // cannot overflow Int. For example, 30 seconds gives 30 * 1000 = 30000 ms.
            runOnUiThread(Runnable {
                mShowFollowingReminder = true
            }.also {
                mShowFollowingReminderRunnable = it
            }, mFollowReminderDuration * 1000.toLong())
        }
        // Any exception while filling or recording the streaming log is logged and swallowed, so
        // the rest of initialisation still runs.
        try {
            mStreamingLogModel.userId = myUserId
            mStreamingLogModel.streamId = mLiveStreamID
            mStreamingLogModel.streamUniqueID = mStreamID
            mStreamingLogModel.region = Setting.getInstance().getRegion()
            mStreamingLogModel.netType = TelephonyInfoUtils.getNetworkTypeName()
            mStreamingLogModel.carrier = TelephonyInfoUtils.getOperatorName()
            // The streaming log is recorded only for a known live that is not a group call.
            if (mLiveModel != null && mLiveModel!!.groupCallInfo == null) {
                mStreamLogViewModel!!.value.recordStreamingLog(
                    mStreamerUserModel!!.userID, mStreamingLogModel
                )
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
        myBuyPointCount = Setting.getInstance().getBuyPointCount().toLong()
        initInvisibleStatus()
        setActivityCloseListener()
        luckyDrawExtraPoint = Setting.getInstance().getLuckyDrawExtraPoint()
        // Render setup is queued on the render pool rather than run inline.
        addRenderPool(Runnable { this.initRenderStep() })
        mStreamerUserModel?.let {
            streamerFollowObserver.observeUser(it.userID)
        }

    }

    // The render step initFragment queues. Nothing in the tree says what it draws, so it draws
    // nothing.
    private fun initRenderStep() {}

    private fun bindCelebrateClickListener() {
        mCelebrateNewYearLayout?.setOnCelebrateClickListener(
            object : CelebrateNewYearLayout.OnCelebrateClickListener {
                override fun onCloseClick() {
                    if (mCelebratePresenter != null) mCelebratePresenter!!.loadData()
                }

                override fun onStickerClick() {
                    if (mCelebratePresenter != null) mCelebratePresenter!!.refresh()
                }
            }
        )
    }

    private fun initModuleExecute() {
        addRenderPool(Runnable { this.executeStart() })
    }

    private fun onVoucherFlag(vouchFlag: Boolean?) {
        if (vouchFlag != null) {
            showVoucherDialog()
        }
    }

    private fun onPrivateMessageViewer(viewer: PrivateMessageViewerInfoModel?) {
        giftTabFragment?.setViewerInfo(viewer)
    }

    private fun onGiftMapChanged(giftMap: Map<*, *>) {
        LogDog.instance.info("instream getGiftMapLiveData map=${giftMap.size}")
        giftViewModel.value.updateGiftMap(giftMap as Map<String, GiftModel>)
        // Tabs are requested only when none are loaded and the gift map is still empty after the
        // update.
        if (giftModelTab == null && giftViewModel.value.giftMap.isEmpty()) {
            giftViewModel.value.getGiftTabs(mLiveStreamID.toString(), null)
        }
        giftViewModel.value.startGiftTabLoad()
        giftAnimationViewModel?.let {
            // The animation view model gets its own copy of the map, so later changes to the gift
            // view model's map do not reach it.
            val giftMapNew = HashMap(giftViewModel.value.giftMap)
            it.setGiftMap(giftMapNew)
        }
    }

    private fun onGiftUpdateTime(updateTime: Long?) {
        LogDog.instance.info("instream getGiftUpdateTime updateTime=$updateTime")
        liveIjkRoomViewModel.value.setGiftTimeout(updateTime!!)
    }

    private fun onGiftModelTabChanged(giftModelsTab: LiveGiftModelsTab?) {
        giftModelsTab?.let {
            LogDog.instance.info("instream  getGiftTabs$it")
            giftModelTab = it
            // Both tab fields start as the same object. Recent gifts and baggage are synced only
            // after a non-null tab arrives.
            giftModelTabFilterByRegion = it
            syncRecentGift()
            syncBaggage()
        }
    }

    private fun onNetworkCommentRequest(unit: Unit?) {
        this.showNetworkComment()
    }

    /**
     * Marks the comment list stale so refreshCommentsIfVisible redraws it. The argument must be
     * non-null.
     */
    private fun onCommentReinit(screenOrientationLandscape: Boolean?) {
        commentListNeedUpdated = true
        isCheckDisplayMetrics=true
        if (screenOrientationLandscape!!) {
            closeDialogAfterReInit()
            hideEditCommentLayout()
        } else {
            // In portrait, a stored group call action is delivered once and then cleared. In
            // landscape it stays stored until the next portrait reinit.
            pendingGroupCallActionPubnub?.apply {
                onReceivedGroupCallActionUpdated(this)
                pendingGroupCallActionPubnub = null
            }
            liveInteractionViewModel.value.onEnterVerticalFinish()
        }
    }

    private fun endLiveFromPubnub() {
        onLiveEnded(LiveStreamFragment.EndedType.DEFAULT)
    }

    private fun onFollowStatusChanged(followState: FollowStatus?) {
        if (isGroupCall) {
            checkToShowFollowerOnlyChatToast()
        }
    }

    /**
     * Drops the dismissed entry and resets the bottom pager height. The next queued entry, if any,
     * is then animated.
     */
    private fun onLiveEnterDismissed(liveEnterPubnub: LiveEnterPubnub) {
        mLiveEnterPubNubQueue.remove(liveEnterPubnub)
        setBottomViewPagerHeight(
            resources.getDimensionPixelOffset(R.dimen.live_17_interaction_key_dis_height)
        )
        if (mLiveEnterPubNubQueue.size != 0) {
            //get next model in queue
            showUserAnimation(mLiveEnterPubNubQueue.peek(), false)
        }
    }

    private fun onBaggageModels(baggageModels: BaggageModels?) {
        (baggageModels)?.let {
            // mIsBaggageSynced makes the mission comment check run at most once per fragment
            // instance. TV shows skip it.
            if (!mIsBaggageSynced && !isTVShow && (baggageModels.missionDisplayStatus === UserModel.BaggageMissionState.MISSION_RED || baggageModels.missionDisplayStatus === UserModel.BaggageMissionState.MISSION_NOT_COMPLETE)) {
                mIsBaggageSynced = true
                checkIsShowBaggageMissionComment()
            }
            if (baggageModels.missionDisplayStatus !== UserModel.BaggageMissionState.MISSION_RED) {
                baggageModels.missionDisplayStatus
            }
            if (baggageModels.missionDisplayStatus !== UserModel.BaggageMissionState.MISSION_RED
                && baggageModels.missionDisplayStatus !== UserModel.BaggageMissionState.MISSION_NOT_COMPLETE
            ) {
                baggageModels.missionDisplayStatus
            }
            val giftDialog = giftTabFragment
            // Baggage is pushed into the gift dialog only while that dialog is showing.
            if (giftDialog != null && giftDialog.isDialogShowing()) {
                giftDialog.bindBaggage(baggageModels)
            }
        }

    }

    private fun onBaggageTriple(baggageTriple: Triple<BaggageModels?, GiftModel?, String?>) {
        val baggageModels = baggageTriple.first
        val giftModel = baggageTriple.second
        val userId = baggageTriple.third
        val giftDialog = giftTabFragment
        if (giftDialog != null) {
            giftDialog.setBaggageModels(baggageModels)
            giftDialog.bindBaggage(baggageModels)
        }
        // Gift metas are keyed by target gift ID. When IDs repeat, the later meta replaces the
        // earlier one. The first triple element and its giftResSend must be non-null.
        val sparseArray: HashMap<String, GiftMetaModel> = HashMap()
        if (baggageModels!!.giftResSend!!.giftMetas != null) {
            for (i in 0 until baggageModels.giftResSend!!.giftMetas!!.size) {
                val metaModel =
                    baggageModels.giftResSend!!.giftMetas!![i] as GiftMetaModel
                sparseArray[metaModel.targetGiftID.orEmpty()] = metaModel
            }
        }
        // The response is handled on the logic pool and is flagged as coming from baggage (true).
        addLogicPool(Runnable {
                handleGiftResponse(
                    giftModel!!,
                    baggageModels.giftResSend!!.giftIDs,
                    sparseArray,
                    true,
                    userId!!
                )
            })
    }

    private fun onBaggageProgress(pic: Boolean?) {
        updateBaggageProgress(pic!!)
    }

    private fun onBaggageSendFailed(giftModel: GiftModel?) {
        try {
            LogDog.instance.info("[sendBaggageItems] file not success")
            AppLogic.getInstance().downloadGift(giftModel)
            ToastCompat.makeFromTextStyled(activity, getString(R.string.fail_prompt), 0, 0).show()
        } catch (e: Exception) {
        }
    }

    private fun onGroupCallAcceptQueued(groupCallInfo: GroupCallInfo) {
        // If the accepted call is the one this live already belongs to, only the queue animation
        // and queue state are updated. Otherwise the viewer is switched to the host's room. With
        // no host member found, nothing happens.
        if (mLiveModel!!.groupCallInfo != null && mLiveModel!!.groupCallInfo!!.id == groupCallInfo.id) {
            mLiveStreamViewModel.setPlayAnimation(true)
            updateUserInQueue()
        } else {
            val host = groupCallInfo.findHostMember()
            host?.let {
                mLiveStreamViewModel.postSwitchGroupCall(groupCallInfo, false, true, it.roomID)
            }
        }
    }

    private fun onGroupCallAcceptSuccess(
        activity: FragmentActivity,
        groupCallInfo: GroupCallInfo
    ) {
        gotoGroupCallBroadcast(activity, groupCallInfo)
    }

    private fun onGroupCallAcceptType(
        agciuc: AcceptGroupCallInvitationUseCase,
        groupCallAcceptType: Int?) {
        groupCallAcceptType?.let { value ->
            if (value == 7) {
                // The dialog is shown only while the activity is alive. Returning here also skips
                // the observe call at the end of this method.
                val aliveActivity = if (ActivityExt.isActivityAlive(activity)) activity else null
                if (aliveActivity == null) {
                    return
                }
                DialogLogic.getInstance().showGroupCallAcceptanceStatusDialog(aliveActivity, 7)
            } else if (value == 3) {
                ToastCompat.makeFromResource(activity, R.string.cannot_join_live_tip, 0).show()
            }
            else {
                acceptInviteType(value)
            }
        }
        agciuc.observe(viewLifecycleOwner)
    }

    private fun onGroupCallConfirmSuccess(
        activity: FragmentActivity,
        groupCallInfo: GroupCallInfo,
        cgciuc: ConfirmGroupCallIUseCase,
        success: Boolean
    ) {
        if (success) {
            gotoGroupCallBroadcast(activity, groupCallInfo)
        }
        cgciuc.observe(viewLifecycleOwner)
    }

    private fun onBoardingGiftDialogShown(shown: Boolean) {
        mIsBaggageClicked = false
    }

    private fun onGroupCallInvitationResult(
        activity: FragmentActivity,
        groupCallInfo: GroupCallInfo,
        requestKey: String,
        result: Bundle
    ) {
        // A missing state key reads as 0. Any state other than 0, 1 or 2 takes no action. The
        // fragment manager call with the same key runs whatever the key or state.
        if (requestKey == "GroupCallInvitation") {
            // 0 = accepted, 1 = declined, 2 = ignored
            when (result.getInt("invitationState", 0)) {
                0 -> {
                    // The accept use case's observers are attached right after the request is
                    // started.
                    val agciuc = AcceptGroupCallInvitationUseCase(groupCallRepo.value).apply {
                        respondToInvitation(activity, groupCallInfo.id, myUserId!!)
                    }
                    observeInviteGroupCallAcceptType(agciuc)
                    observeInviteGroupCallAcceptSuccess(activity, agciuc)
                    observeInviteGroupCallAcceptQueue(agciuc)
                }
                1 -> {
                    DeclineGroupCallInvitationUseCase(groupCallRepo.value).apply {
                        execute(activity, groupCallInfo.id, myUserId!!)
                    }
                }
                2 -> {
                    IgnoreGroupCallInvitationUseCase(groupCallRepo.value).apply {
                        execute(activity, groupCallInfo.id, myUserId!!)
                    }
                }
            }
        }
        activity.supportFragmentManager.clearFragmentResultListener("GroupCallInvitation")
    }

    private fun onYourTurnResult(
        activity: FragmentActivity,
        groupCallInfo: GroupCallInfo,
        requestKey: String,
        result: Bundle
    ) {
        if (requestKey == "YOUR_TURN_REQUEST_KEY") {
            // A missing state reads as 0 and confirms the call. Any other value rejects it and
            // cancels the raised hand.
            when (result.getInt("BUNDLE_KEY_YOUR_TURN_STATE", 0)) {
                0 -> {
                    val cgciuc = ConfirmGroupCallIUseCase(groupCallRepo.value).apply {
                        execute(activity, groupCallInfo.id, myUserId!!)
                    }
                    observeInviteGroupCallConfirmSuccess(activity, cgciuc, groupCallInfo)
                }
                else -> {
                    RejectGroupCallUserCase(groupCallRepo.value).apply {
                        execute(activity, groupCallInfo.id, myUserId!!)
                    }
                    cancelRaiseHandFormReject()
                }
            }
        }
        // Runs after the result is handled, whatever the key or state.
        activity.supportFragmentManager.clearFragmentResultListener("YOUR_TURN_REQUEST_KEY")
    }

    private fun refreshCommentsIfVisible() {
        // The redraw is deferred while the fragment is not resumed or is in picture-in-picture.
        // The flag stays set, so a later call still redraws.
        if (commentListNeedUpdated && isResumed && activity?.isInPictureInPictureMode != true) {
            updateCommentListView(cachedCommentList)
            commentListNeedUpdated = false
        }
    }

    private fun onPokeReceived(pokeInfo: PokeInfo) {
        // Events that arrive after the fragment is detached are dropped.
        if (!isAdded) return

        showStreamerPokeAnimation(pokeInfo)
    }

    private fun onPokeCommentReceived(commentPubnub: LiveCommentPubnub) {
        if (!isAdded) return

        addCommentToQueue(commentPubnub)
    }

    private fun onSubscriberEnterLive() {
        if (!isAdded) return
        // Shows the queue head without removing it. Removal happens in onLiveEnterDismissed.
        showUserAnimation(mLiveEnterPubNubQueue.peek(), false)
    }

    private fun observeBaggageViewModel() {
        // Tied to viewLifecycleOwner, so this must run between view creation and destruction. The
        // observers are dropped with the view.
        baggageViewModel.value.getBaggage().observe(viewLifecycleOwner) { models ->
            onBaggageModels(models)
        }
        baggageViewModel.value.sendResult.observe(viewLifecycleOwner) { triple ->
            onBaggageTriple(triple)
        }
        baggageViewModel.value.loading.observe(viewLifecycleOwner) { loading ->
            onBaggageProgress(loading)
        }
        baggageViewModel.value.getGiftEvent().observe(viewLifecycleOwner) { model ->
            onBaggageSendFailed(model)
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
            ApiManager.reactToLiveStream(if(!isGroupCall) mLiveStreamID else groupStreamId, 3, null)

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
        // Action 1 edits and 2 (the text over its length) refreshes; any other value, including a
        // missing key read as -1, is ignored. A missing user id or content falls back to an empty string.
        val action = bundle.getInt("ARG_NOTE_EDIT_ACTION", -1)
        if (action == 1) {
            val userId = bundle.getString("ARG_NOTE_USER_ID", "")
            val content = bundle.getString("ARG_NOTE_CONTENT", "")
            LogEventUtil.logProfileNoteConfirm(userId)
            mNotePresenter?.saveNote(userId, content)
        } else if (action == 2) {
            mNotePresenter?.refresh()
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
                GenericLogEventUtils.sendLogEvent(
                    GenericLogEventTag.TagBuilder("gift_api_success").prefix("none")
                        .keyword("5044c5f5-222a-44b0-89bb-8e42fdc389ad")
                        .component(ComponentType.GIFT_ID_TRACE.key, model.giftID + "," + source).build()
                )
            }
            logEventManager.value.trackGiftSend(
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
            receiverId?.let { privateMessageModel.value.markGiftSent(it) }
            handleGiftResponse(model, list, map, false, source, timestamp)
        } else if (response != null && activity != null && !requireActivity().isFinishing) {
            when (response.errorCode) {
                13000 -> ToastCompat.makeTextWithType(activity, getString(2131887454), Toast.LENGTH_SHORT, 0).show()
                20000 -> ToastCompat.makeFromText(activity, getString(2131893996), Toast.LENGTH_SHORT).show()
                20001 -> ToastCompat.makeTextWithType(activity, getString(2131894038), Toast.LENGTH_SHORT, 0).show()
                21001 -> handleTreasureError()
                10000 -> ToastCompat.makeTextWithType(activity, getString(2131894037), Toast.LENGTH_SHORT, 0).show()
                25000 -> ToastCompat.makeTextWithType(activity, getString(2131890768), Toast.LENGTH_SHORT, 0).show()
                // The limit count is zeroed before the toast so the gift panel stops offering this
                // gift.
                10009 -> {
                    giftViewModel.value.updateQuotaRemain(model.giftID, 0)
                    showLimitGiftErrorToast(2131890283)
                }
                10010 -> {
                    giftViewModel.value.updatePersonalQuota(model.giftID, 0)
                    showLimitGiftErrorToast(2131890281)
                }
                10011 -> showLimitGiftErrorToast(2131890274)
                else -> ToastCompat.makeFromText(activity, getString(2131889633), Toast.LENGTH_SHORT).show()
            }
        }
        // The hand-drawn dialog is told the outcome in both branches, but only while it is
        // showing.
        val handDrawDialog = mHandDrawCreateGiftDialogFragment
        if (handDrawDialog != null && handDrawDialog.isDialogShowing()) {
            handDrawDialog.setBoardEnabled(success)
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
        mLiveInteractionViewModel.value.setCommentTutorialShowing(false)
    }

    private fun onGiftOnboardingTutorialDismissed() {
        controlOrientationLock(false)
        mLiveInteractionViewModel.value.setGiftTutorialShowing(false)
    }

    private fun showDailyRewardVoucher() {
        val dialog: BaseDialogFragment? = DialogLogic.getInstance().showDailyRewardDialog(requireActivity())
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
        mPNCheckTimer!!.start(seconds * 1000L) {
            showPushNotificationGuideIfDisabled(activity, seconds)
        }
    }

    private fun startSyncLiveUserInfo(userId: String) {
        syncLiveUserInfo(userId)
    }
    private fun startSyncAlreadyShared() {
        syncAlreadySharedTo17(myUserId!!, mLiveStreamID)
    }

    private fun startSyncLiveStream() {
        syncLiveStream(activityViewModel!!.value.getEnterResult()!!)
    }

    private fun liveStreamEndFromPubnub() {
        // End-of-stream handling is posted to the UI thread, so it can be called from any thread.
        runOnUiThread {
            endLiveFromPubnub()
        }
    }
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
        CustomUIDialog.getInstance().showCustomDialog(
            activity, "", message, true, getString(2131891065), getString(2131888242),
            object : CustomUIDialogFragment.CustomUIDialogListener {
                override fun onButtonClick(type: CustomUIDialogFragment.CustomUIDialogOnClickType) {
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
            onBoardingGiftDialogShown(it)
        }
    }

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

    private fun onLiveEnded(type: LiveStreamFragment.EndedType) {
        // Without a listener, the end of the stream is not reported anywhere.
        if (mListener != null) {
            mListener!!.onLiveStreamEnded(mLiveModel, type)
        }
    }

    private fun onNoteButtonClicked(userModel: UserModel?) {
        // Ignored until both a user and the note presenter are available.
        if (userModel != null && mNotePresenter != null)
            mNotePresenter!!.loadNote(userModel.userID, userModel)
    }

    private fun onPokeButtonClicked(userModel: UserModel) {
        val context = context ?: return
        // A successful poke shows the animation and stores poke state 1. A failed poke changes
        // nothing.
        ApiManager.pokeUserAction(context,   false, mLiveStreamID.toString(), userModel.userID, false, ApiManager.logTag, object : ApiManager.PokeUserActionCallback {
            override fun onPokeUserAction(success: Boolean, message: String?) {
                if (success) {
                    showStreamerPokeAnimation(userModel.displayName)
                    if (context != null) {
                        Setting.getUserSetting().setPokeState(1)
                    }
                }
            }

        })
    }

    private fun onPrivateMsgButtonClicked() {
        privateMessageModel.value.onPmClosed()
    }

    private fun onScheduleButtonClicked(userModel: UserModel?) {
        val activity = activity ?: return

        // The schedule dialog needs both a user id and an open id. With either missing, the click
        // is ignored.
        if (userModel != null && !TextUtils.isEmpty(userModel.userID) && !TextUtils.isEmpty(userModel.openID)) {
            DialogLogic.getInstance().showStreamerScheduleDialog(activity, userModel.userID, userModel.openID, StreamerScheduleDialogFragment.ScheduleType.VIEW)

        }
    }

    private fun onStreamerRecapButtonClicked() {
        // Needs both the presenter and the live model. Otherwise the click does nothing.
        if (mStreamerRecapPresenter != null && mLiveModel != null)
            mStreamerRecapPresenter!!.updateDraftText(mLiveModel!!.userID, mLiveModel!!.userInfo.displayName)
    }

    private fun openPIPView(liveModel: LiveModel) {

        // Choosing the stream already being watched does nothing.
        if (mLiveStreamID == liveModel.liveStreamID)
            return

        // Switching streams is refused while a video chat is connected, and the user is told why.
        if (mIsVideoChatConnected) {
            showVideoChatToast(getString(R.string.stream_live_pip_view_videochat_notice))
            return
        }

        val activity = activity ?: return
        if (activity is LiveStreamBaseInterface) {
            (activity as LiveStreamBaseInterface).setLiveModel(liveModel)
        }
    }

    /**
     * Every accepted tap adds to mPressedLikeCount, which quitLiveStream reports in one call. The
     * per-tap post and the one-time reaction are separate extras on top of that count.
     */
    @java.lang.Deprecated
    private fun pressToLikeStreamer() {
        if (isGuestMode)
            return

        mPressedLikeCount++

        //如果觀眾沒有很多，我們就送一個送高潮的API
        if (mLiveNowViewersCount < 11 && !isGodHandToPressLike && !AppLogic.getInstance().sbtools){
            ApiManager.postLikeStream(activity, mLiveStreamID)
        }

        // The flag is set before the request, so taps made while it is pending do not send it
        // again. It is cleared only on failure, so a later tap retries. After one success the
        // reaction is never sent again for this fragment.
        if (!hasClickedLikeStreamer) {
            hasClickedLikeStreamer = true
            logEventManager.value.trackContentLike(if (isTVShow) ContentType.SHOW else ContentType.STREAM, mStreamID)
            //上傳viewer送愛心的API
            ApiManager.reactToLiveStream(mLiveStreamID, 2, object : ApiManager.promoteTopLiveStreamCallback {
                override fun onResult(success: Boolean) {
                    if (!success)
                        hasClickedLikeStreamer = false
                }

            })
        }
    }

    /**
     * Runs once the viewer leaves the room. Both reporting steps reset their state after sending,
     * so a second call does not report the same likes or watch time again.
     */
    private fun quitLiveStream() {

        // 觀眾離房
        val context = context ?: return

        // Captured before the asynchronous call. It falls back to an empty string, which makes
        // onSuccess skip the Braze event.
        val streamerId = mStreamerUserModel?.userID ?: ""


        // The flush conditions match the per-tap ones apart from the viewer count. The count is
        // zeroed after posting, so it is sent at most once per batch of taps.
        if (!isGodHandToPressLike && mApplication != null && !AppLogic.getInstance().sbtools && mPressedLikeCount > 0) {
            ApiManager.likeLivestreamBatchUpdate(context, myUserId, mLiveStreamID, mPressedLikeCount) // post like times
            mPressedLikeCount = 0
        }


        // A start time of 0 means watching never started or was already reported. Resetting it
        // below keeps the broadcast to one per session.
        if (mWatchStreamStartTime > 0) {
            val closeViewerStreamIntent = Intent("com.ixberel.media17.CLOSE_VIEWER_STREAM_ACTION")
            // Integer division truncates. A session of 95,400 ms reports 95 seconds.
            val timeInSecond = (System.currentTimeMillis() - mWatchStreamStartTime) / 1000
            val viewerEndStreamArgs = ViewerEndStreamArgs(timeInSecond)
            closeViewerStreamIntent.putExtras(viewerEndStreamArgs.toBundle())
            activity!!.sendBroadcast(closeViewerStreamIntent)
            mWatchStreamStartTime = 0
        }

        // The keyboard is hidden whether the request succeeds or fails. Only a successful quit
        // with a known streamer id is logged to Braze.
        ApiClient.getInstance().quitRoom(mLiveStreamID, object : ResponseCallback<Any> {
            override fun onFailure(error: ResponseError?) {
                tryToHideKeyboard()
            }

            override fun onSuccess(result: Any?) {
                tryToHideKeyboard()

                if (TextUtils.isEmpty(streamerId)) return

                val streamInfo = BrazeCustomEvent.StopWatchingStream(mLiveStreamID.toString(), streamerId)
                brazeWrapper.value.logCustomEvent(streamInfo)
            }
        })
    }

    private fun receivedNewGift(giftMsgModel: GiftMsgPubnub?) {

        // Gifts arriving before the animation view model exists, or with no message, are dropped.
        val model = giftAnimationViewModel ?: return
        if (giftMsgModel == null) return

        // Expects mLiveModel to be set by the time gifts arrive. Gifts in a group call are flagged
        // before being queued.
        if (mLiveModel!!.groupCallInfo != null) {
            giftMsgModel.isGroupCall = true
        }

        model.handleGiftMessage(giftMsgModel)
    }

    private fun receivedStreamerMute(muted: Boolean) {
        setStreamMute(muted)
    }

    private fun receivedToast(toastMsgModel: ToastMsgModel?) {
        // Toasts without a token are ignored.
        if (toastMsgModel == null || toastMsgModel.getToken() == null)
            return
        runOnUiThread { showReceivedToast(toastMsgModel) }
    }

    private fun receviveEnterAnimation(pubnub: LiveEnterAnimationPubnub?) {
        if (pubnub == null)
            return

        runOnUiThread { showEnterAnimation(pubnub) }
    }

    /**
     * In guest mode the layout is made transparent and shifted left by its own width. Width 1080
     * gives margins (-1080, 0, 1080, 0). Otherwise it is opaque, with all margins at 0.
     */
    private fun refreshMainInteractionLayout(fromGuestMode: Boolean) {
        if (mMainInteractionLayout == null || !isAdded)
            return

        var width = mMainInteractionLayout!!.width
        if (fromGuestMode) {
            // Width is read before this branch, so a layout not yet measured has width 0 and does
            // not move.
            mMainInteractionLayout!!.alpha = 0f
        } else {
            mMainInteractionLayout!!.alpha = 1f
            width = 0
        }

        val params = mMainInteractionLayout!!.layoutParams as FrameLayout.LayoutParams
        params.setMargins(width * -1, 0, width, 0)
        mMainInteractionLayout!!.layoutParams = params
    }

    /**
     * Walks the whole tree recursively. It clears the background of every descendant but a
     * SwipeRefreshLayout's spinner, which the layout reads when it is detached, and the bitmap of
     * every ImageView. A null parent does nothing.
     */
    private fun releaseAllBitmap(parentView: ViewGroup?) {
        if (parentView == null) return
        val viewCount = parentView.childCount
        for (i in 0 until viewCount) {
            val childView = parentView.getChildAt(i)
            if (parentView !is SwipeRefreshLayout || childView !is ImageView) childView.background = null
            if (childView is ViewGroup)
                releaseAllBitmap(childView)
            else if (childView is ImageView)
                childView.setImageBitmap(null)
        }
    }

    private fun releaseCommentUpdateTimer() {

        // Nulling the field after removing callbacks makes repeated release calls harmless.
        if (commentUpdateTimer != null) {
            commentUpdateTimer!!.removeAllCallbacks()
            commentUpdateTimer = null
        }
    }

    private fun releaseFollowingReminderRunnable() {
        // Removing the runnable keeps a pending reminder from firing after release. Nulling it
        // makes repeat calls harmless.
        if (mShowFollowingReminderRunnable != null) {
            mUiHandler.removeCallbacks(mShowFollowingReminderRunnable!!)
            mShowFollowingReminderRunnable = null
        }
    }

    private fun releaseHandDrawnGiftView() {
        mHandDrawnGiftView?.release()

        // Only a dialog that is showing is dismissed. Save-on-dismiss is turned off first, so this
        // teardown dismissal does not take the save path.
        mHandDrawCreateGiftDialogFragment?.takeIf { it.isDialogShowing() }?.let {
            it.saveOnDismiss = false
            it.dismiss()
        }
    }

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
                if ((giftModelTab!!.tabs[i] as LiveGiftModelsTab.Gifts).getType() == LiveGiftModelsTab.GiftModelsTabType.GOODS) {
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
                if (i < giftModelTabFilterByRegion!!.tabs.size && (giftModelTabFilterByRegion!!.tabs[i] as LiveGiftModelsTab.Gifts).getType() == LiveGiftModelsTab.GiftModelsTabType.RECENT) {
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
        if (checkUserHasSufficientGiftPointForSendAll(giftModel, handDrawModel, isLuckyDrawEnable, giftPoint.toLong(), comboNumber)) {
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
                            ToastCompat.makeFromText(activity, model.senderSysFailedMsg!!, Toast.LENGTH_SHORT).show()
                        }

                        var giftMetaModel = model.giftMetaModel
                        // If two entries share a targetGiftID, the later one replaces the earlier
                        // one.
                        var metaMap = HashMap<String, GiftMetaModel>()
                        if (giftMetaModel != null) {
                            for (i in 0 until giftMetaModel!!.size) {
                                var metaModel = giftMetaModel!!.get(i)
                                metaMap[metaModel.targetGiftID.orEmpty()] = metaModel
                            }
                        }
                        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GIFT_SEND_MATOMO)) {
                            val tag = GenericLogEventTag.TagBuilder("gift_api_success").prefix("none").keyword("5044c5f5-222a-44b0-89bb-8e42fdc389ad").component(ComponentType.GIFT_ID_TRACE.componentName(), giftModel!!.giftID + "," + traceId).build()
                            GenericLogEventUtils.sendTag(tag)
                        }
                        logEventManager.value!!.trackGiftSend(if (isTVShow) ContentType.SHOW else ContentType.STREAM, mStreamID, giftModel.giftID, mStreamUserID, giftModel.point.toString(), "sendAllStreamerGift")
                        // Cost per send is the gift price plus luckyDrawExtraPoint when the lucky
                        // draw applies, or the hand-drawn sticker's totalPoint when one is given.
                        // It is multiplied by comboNumber. For example, price 10, extra 5 and
                        // combo 3 deduct 45, so a balance of 100 becomes 55.
                        val cost = if (handDrawModel == null) (if (isLuckyDrawEnable) giftModel.point + luckyDrawExtraPoint else giftModel.point) else handDrawModel.totalPoint.toInt()
                        // The balance is read again here instead of reusing giftPoint from before
                        // the request, so any change made while the call was in flight is kept.
                        // The deduction is local and does not use the response total.
                        val newPoint = Setting.getUserSetting().giftPoint - cost * comboNumber
                        Setting.getUserSetting().setGiftPoint(newPoint)
                        // The gift tab is updated only while it is attached. onPointChanged runs
                        // either way.
                        giftTabFragment?.takeIf { it.isAdded }?.changeGiftPoint(newPoint.toLong())
                        onPointChanged(newPoint.toLong())
                        this@LiveInteractionFragment.privateMessageModel.value.onPmNotify(model.pmNotif!!)
                        // Only the JSON path passes the response totalPoint on to
                        // handleGiftResponse.
                        handleGiftResponse(giftModel, ArrayList(model.giftIDs), metaMap, false, traceId, model.totalPoint!!.toLong())
                        // The drawing board is re-enabled only after a successful response.
                        // onError disables it.
                        mHandDrawCreateGiftDialogFragment?.takeIf { it.isDialogShowing() }?.setBoardEnabled(true)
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
                        logEventManager.value!!.trackGiftSend(if (isTVShow) ContentType.SHOW else ContentType.STREAM, mStreamID, giftModel.giftID, mStreamUserID, giftModel.point.toString(), "sendAllStreamerGift")
                        // Same cost rule as the JSON path: price, plus the lucky-draw extra when
                        // enabled, or the hand-drawn totalPoint, times comboNumber.
                        val cost = if (handDrawModel == null) (if (isLuckyDrawEnable) giftModel.point + luckyDrawExtraPoint else giftModel.point) else handDrawModel.totalPoint.toInt()
                        val newPoint = Setting.getUserSetting().giftPoint - cost * comboNumber
                        Setting.getUserSetting().setGiftPoint(newPoint)
                        giftTabFragment?.takeIf { it.isAdded }?.changeGiftPoint(newPoint.toLong())
                        onPointChanged(newPoint.toLong())
                        privateMessageModel.value.onPmNotify(response.pmNotif)
                        // The proto path calls handleGiftResponse without a total point value.
                        handleGiftResponse(giftModel, ArrayList(response.giftIDsList), metaMap, false, traceId!!)
                        mHandDrawCreateGiftDialogFragment?.takeIf { it.isDialogShowing() }?.setBoardEnabled(true)
                    }

                    override fun onError(t: Throwable?, errorResponse: ResponseError?) {
                        // Server error codes are mapped to toasts only while the activity is
                        // alive. Codes not listed show nothing. Without an error body, the
                        // throwable message is shown, or empty text if it has none.
                        if (errorResponse?.errorResponse !== null && activity != null && !activity!!.isFinishing) {
                            if (errorResponse.errorResponse!!.errorCode == 16) {
                                // Code 16 shows the locally stored balance, not a value from the
                                // response.
                                val point: Long = Setting.getUserSetting().getGiftPoint().toLong()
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
                        mHandDrawCreateGiftDialogFragment?.takeIf { it.isDialogShowing() }?.setBoardEnabled(false)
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
            mHandDrawCreateGiftDialogFragment?.takeIf { it.isDialogShowing() }?.setBoardEnabled(false)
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
            GenericLogEventUtils.logClickEvent(tag)
        } ?: run {
            val tag = GenericLogEventTag.TagBuilder("iv_btn_gift").prefix("Livestream_LiveScreen").keyword("button_giftbox").build()
            GenericLogEventUtils.logClickEvent(tag)
            LogEventUtil.logGiftButtonClick()
        }
    }

    private fun sendGiftStatusGenericLogEvent(giftState: GiftState?, giftId: String?) {
        when (giftState) {
            is GiftState.Waiting,
            is GiftState.Downloading -> {
                GenericLogEventUtils.logClickEvent(GenericLogEventTag.TagBuilder("gift_while_download_or_waiting").keyword("button_tab.gift.while.download").prefix("current").component(ComponentType.GIFT.componentName(), giftId).build())
            }
            is GiftState.UnDownload -> {
                GenericLogEventUtils.logClickEvent(GenericLogEventTag.TagBuilder("gift_manual_download").keyword("button_tab.gift.download").prefix("current").component(ComponentType.GIFT.componentName(), giftId).build())
            }
            else -> {}
        }
    }

    private fun setActivityCloseListener() {
        val listener = object : ILiveStreamActivityCloseListener {

            override fun onPageChanged() {
                // Set elsewhere in this class. The tutorial slide is logged only after a page change
                // while it is true.
                if (mIsScrollOnTutorialView) {
                    context.sendGenericLogEvent(
                        GenericLogEventTag.TagBuilder("switchTutorial_next_stream_slide")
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
                    if (isEnterOtherLivePromptEnable || showGuide) {
                        mLiveInteractionViewModel.value.showLoading()
                        mEnterLiveModel?.onboard?.apply { enterOtherLivePrompt.setEnable(false) }
                        return false
                    } else if (isEnterOtherLivePromptEnable && !Setting.getDeviceSetting().isTutorialShown) {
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
            addRenderPool(Runnable { showABFocusHintToast() })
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
        action?.run { giftAnimationViewModel.addAnimationEndAction(id, this) }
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

  /**
   * Locks orientation while the tutorial is up. It auto-advances through onCommentTutorialTimeout
   * after 3000 ms.
   */
  private fun showCommentOnboardingTutorialDialog() {
    controlOrientationLock(true)
    // 先移除前一個onboarding tutorial
    clearLiveInteractionOnBoardingDialogFragment()
    liveInteractionOnBoardingDialogFragment =
        LiveInteractionOnBoardingDialogFragment.newInstance(1)
    liveInteractionOnBoardingDialogFragment!!
        .show(activity!!.supportFragmentManager, "LiveInteractionOnBoardingDialogFragment")
    mLiveInteractionViewModel.value.setCommentTutorialShowing(true)

    runOnUiThread(
        { onCommentOnboardingTutorialDismissed() }, 3_000)
  }

  /**
   * The reminder is shown only when the streamer is known and is not the current user.
   */
  private fun showFollowReminder() {
    if (mStreamerUserModel != null && !TextUtils.equals(mStreamerUserModel!!.userID, myUserId)) {
      if (isAdded) LogEventUtil.logFollowStreamerDialogView()
      val dialog =
          DialogLogic.getInstance()
              .showNormalCheckboxDialogDetailed(
                  activity,
                  false,
                  null,
                  getString(R.string.follow_reminder_dialog_title),
                  getString(R.string.follow_reminder_dialog_message),
                  getString(R.string.follow_reminder_dialog_approve),
                  getString(R.string.follow_reminder_dialog_cancel),
                  R.drawable.l17_dialog_icon_follow,
                  true,
                  object : NormalCheckboxDialogFragment.NormalCheckboxListener {
                    override fun onCheckChanged(includeApproves: Boolean) {}

                    // streamerID and followStatus are ignored. The outcome depends only on the
                    // checkbox, so closeLiveStream runs whatever the follow result was.
                    private fun handleFollowResult(
                        includeApproves: Boolean, streamerID: String, followStatus: FollowStatus
                    ) {
                      if (includeApproves) {
                        dismissFollowingReminder()
                      } else {
                        closeLiveStream()
                      }
                    }

                    // The follow request is sent first. Dismissing the reminder or closing the
                    // stream waits for its callback.
                    override fun onConfirm(includeApproves: Boolean) {
                      if (isAdded) {
                        LogEventUtil.logFollowDialogFollow(includeApproves)
                        LogEventUtil.logFollowEvent("in_stream", mStreamerUserModel!!.userID)
                      }
                      GenericLogEventUtils.sendTag(
                          GenericLogEventTag
                              .TagBuilder("follow_reminder_ok")
                              .prefix("current")
                              .traceApiName(AppLogic.getInstance().getFollowAction(mStreamerUserModel))
                              .build())
                      followManager.value.sendFollowUser(mStreamerUserModel!!.userID) {
                          streamerID,
                          followStatus ->
                        handleFollowResult(includeApproves, streamerID, followStatus)
                      }
                    }

                    // When cancelling, a ticked checkbox keeps the viewer in the stream and any
                    // other choice leaves it.
                    override fun onCancel(doNotShowCheckbox: Boolean) {
                      GenericLogEventUtils.sendTag(
                          GenericLogEventTag
                              .TagBuilder("follow_reminder_cancel")
                              .prefix("current")
                              .build())
                      if (isAdded) LogEventUtil.logFollowDialogLeave(doNotShowCheckbox)
                      if (doNotShowCheckbox) {
                        dismissFollowingReminder()
                      } else {
                        closeLiveStream()
                      }
                    }
                  })

      dialog?.apply {
        setPage("Livestream_FollowEncourage.Dialog")
        forceRefreshPageInfo()
      }
    }
  }

  private fun showFollowerOnlyChatToast() {
    makeToast(R.string.follower_only_chat_disabled, null, false, tryAsSnackbar = true)
    isFollowerOnlyChatToastShown = true
  }

  /**
   * A single top-banner gift comment is shown in portrait, non-TV rooms, and only for gifts that
   * have a name.
   */
  private fun showGiftComment(
      giftModel: GiftModel, fromName: String, thumbPath: String, useRamdomIcon: Boolean) {
    if (isScreenLandscape || isTVShow) return
    if (TextUtils.isEmpty(giftModel.name)) return
    // Stays 0 unless meta and meta.slot are both present.
    var targetPoint = 0
    if (giftModel.meta != null) {
      if (giftModel.meta!!.slot != null) {
        targetPoint = giftModel.meta!!.targetGiftPoint
      }
    }
    initTopGiftView()
    if (mTopGiftIconPic != null) {
      // The random icon is used only for cheap gifts. For example, point 300 with target 0 gets a
      // random icon, while point 600 or target 800 gets the CDN thumbnail. Math.random() is in
      // [0,1), so the index runs from 0 to size-1, and GIFT_ICONS must not be empty.
      if (useRamdomIcon && targetPoint < 500 && giftModel.point < 500) {
        mTopGiftIconPic!!.adjustViewBounds = false
        val random = Math.random()
        mTopGiftIconPic!!.setImageResource(mGiftIcons[(random * mGiftIcons.size).toInt()])
      } else {
        mTopGiftIconPic!!.adjustViewBounds = true
        val url = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + thumbPath)
        mTopGiftIconPic!!.loadCircle(url, R.drawable.l17_live_comment_bg, null, CustomScaleType.CenterInside)
      }
    }
    if (mTopGiftCommentBg != null) mTopGiftCommentBg!!.setBackgroundResource(
        R.drawable.l17_gift_comment_bg)
    if (mTopGiftUserName != null) mTopGiftUserName!!.text = fromName
    if (mTopGiftGiftName != null) mTopGiftGiftName!!.text = giftModel.name
    if (mTopGiftComment != null) {
      mTopGiftComment!!.visibility = View.VISIBLE
      val animation = AnimationUtils.loadAnimation(context, R.anim.l17_top_gift_slide_in_left)
      mTopGiftComment!!.animation = animation
    }
  }

  /**
   * Same flow as the comment tutorial, but with tutorial index 3 and onGiftTutorialTimeout after
   * 3000 ms.
   */
  private fun showGiftOnboardingTutorialDialog() {
    controlOrientationLock(true)
    // 先移除前一個onboarding tutorial
    clearLiveInteractionOnBoardingDialogFragment()
    liveInteractionOnBoardingDialogFragment =
        LiveInteractionOnBoardingDialogFragment.newInstance(3)
    liveInteractionOnBoardingDialogFragment!!
        .show(activity!!.supportFragmentManager, "LiveInteractionOnBoardingDialogFragment")
    mLiveInteractionViewModel.value.setGiftTutorialShowing(true)

    runOnUiThread(
        { onGiftOnboardingTutorialDismissed() }, 3_000)
  }

  /**
   * The board opens only when the gift's zip file is present and its first frame decodes.
   * Otherwise a download is started and a not-ready toast is shown, so the user has to try again
   * later.
   */
  private fun showHandDrawnCreateBoardFragment(gift: GiftModel, isAutoSend: Boolean) {
    val zipPNGFilename = gift.zipPNGFilename
    val bitmap = HandDrawnUtil.loadFirstFrame(zipPNGFilename)
    if (Singleton.getInstance().hasGiftFile(zipPNGFilename) && bitmap != null) {
      hideGiftBoxFragment()
      // The board runs in portrait. A landscape screen is switched before orientation is locked.
      if (isScreenLandscape) {
        setOrientation(Configuration.ORIENTATION_PORTRAIT)
      }
      controlOrientationLock(true)
      mHandDrawCreateGiftDialogFragment =
          DialogLogic.getInstance()
              .showHandDrawCreateGiftDialog(activity,
                  topLayoutHeight,
                  bitmap,
                  gift.point,
                  if (isTVShow) ContentType.SHOW else ContentType.STREAM,
                  mLiveStreamID.toString(),
                  object :
                      HandDrawCreateGiftDialogFragment.HandDrawnCreateBoardInterface {
                    // Orientation is always unlocked on dismiss. The gift dialog comes back only
                    // after a sticker was made.
                    override fun onBoardDismissed(isStickerCreated: Boolean) {
                      controlOrientationLock(false)
                      if (!isStickerCreated) return
                      showGiftDialog()
                    }

                    override fun onStickerCreated(
                        stickerModel: HandDrawStickerModel, bitmap: Bitmap?) {
                      // A null sticker sends nothing.
                      if (stickerModel == null) return
                      sendGiftByModel(gift, stickerModel, null, 0, isAutoSend)
                    }
                  })
    } else {
      AppLogic.getInstance().downloadGift(gift)
      ToastCompat.makeTextWithType(activity, getString(R.string.hand_draw_not_ready), 0, 0).show()
    }
  }

  private fun showInteractiveView() {
    if (mRootV != null) {
      refreshMainInteractionLayout(false)
      // initGiftAniV2 must assign giftAniV2, because the next line dereferences it.
      if (giftAniV2 == null) initGiftAniV2()
      giftAniV2!!.alpha = 1f
      if (mCelebratePresenter != null) {
        updateCelebrateView()
      }
      setIsShowVideoViewOnly(false)
      setEditCommentLayoutVisibility(View.VISIBLE)
      updateCommentTagView()
    }
  }

  private fun showInvisibleStatusExpireToast() {
    val text = getString(R.string.private_viewer_cd_finish)
    AppLogic.getInstance().showCustomToast(context, mRootV, text)
  }

  /**
   * Only the four limit-gift messages produce a toast. Any other resource returns before logging
   * or showing anything.
   */
  @SuppressLint
  private fun showLimitGiftErrorToast(@StringRes stringRes: Int) {
    when (stringRes) {
      R.string.purchase_fail_limit_gift_expired -> {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag
                .TagBuilder("toast_view_limit.gift_expired")
                .prefix("none")
                .keyword("898bc929-7596-4ba7-bf08-97e1fcb9116e")
                .component(ComponentType.LIVESTREAM.value, mLiveStreamID.toString())
                .build())
      }
      R.string.purchase_fail_limit_gift_sold_out -> {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag
                .TagBuilder("toast_view_limit.gift_sold.out")
                .prefix("none")
                .keyword("ca0a4d67-4a85-41ef-b455-38e0b64a68c0")
                .component(ComponentType.LIVESTREAM.value, mLiveStreamID.toString())
                .build())
      }
      R.string.purchase_fail_limit_gift_no_quota -> {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag
                .TagBuilder("toast_view_limit.gift_no.quota")
                .prefix("none")
                .keyword("d92bbdd8-f2fe-4ed1-979e-c169ff97a9d7")
                .component(ComponentType.LIVESTREAM.value, mLiveStreamID.toString())
                .build())
      }
      R.string.purchase_fail_limit_gift_group_call -> {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag
                .TagBuilder("toast_view_limit.gift_group.call")
                .prefix("none")
                .keyword("e4d9e855-66e6-4466-910a-e869fd699bf8")
                .component(ComponentType.LIVESTREAM.value, mLiveStreamID.toString())
                .build())
      }
      else -> return
    }

    // The toast uses a custom inflated view and fills the bottom edge horizontally.
    val binding = ToastLimitGiftErrorBinding.inflate(LayoutInflater.from(requireActivity()))
    binding.messageText.text = getString(stringRes)
    val toast = Toast(requireActivity())
    toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL or Gravity.CENTER_HORIZONTAL, 0, 0)
    toast.duration = Toast.LENGTH_SHORT
    toast.view = binding.root
    val compatToast = ToastCompat(null, toast, requireActivity())
    compatToast.show()
  }

  private fun showLivePIPSearch() {
    // Only one search dialog is kept open. The current stream, and the PIP stream if one exists,
    // are passed as already selected.
    if (!isAdded || mLiveModel == null) return
    if (mLivePIPSearchDialog != null) mLivePIPSearchDialog!!.dismiss()
    val selectedList = ArrayList<Int>()
    selectedList.add(mLiveModel!!.liveStreamID)
    if (mPIPModel != null) {
      selectedList.add(mPIPModel!!.liveStreamID)
    }
    mLivePIPSearchDialog =
        DialogLogic.getInstance()
            .showLivePipSearchDialog(
                activity, selectedList, false, object : LivePIPSearchDialogFragment.LivePIPSearchListener {
              override fun onLiveModelPicked(liveModel: LiveModel) {
                // The pick can arrive after the fragment is detached, so it is dropped then.
                if (!isAdded) return
                openPIPView(liveModel)
                mLivePIPSearchDialog!!.dismiss()
                dismissMoreDialog()
                apiClient.postLoyaltyPipCount()
              }
            })
  }

  private fun showLuckyDrawInsufficientPointDialog() {
    DialogLogic.getInstance()
        .showLuckyDrawPointInsufficientDialog(
            activity,
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
              override fun onSingleClick() {}
              override fun onPositiveClick() {}
              // The negative button is the one that continues to the gift purchase flow.
              override fun onNegativeClick() {
                checkBlacklistBeforeShowGiftPurchaseDialog()
              }
            })
  }

  /**
   * The lock covers only this synchronous part. The getUserInfo callback runs later, outside it.
   */
  @Synchronized
  private fun showNewBieStreamerInfoDialog(
      paramType: ProfileContract.ParamType, param: Any?, entryPoint: String?,
      liveGiftsModel: LiveGiftsModel) {
    try {
      // Only pokes whose receiver is the current user open the dialog.
      if (liveGiftsModel.pokeInfo == null
          || !liveGiftsModel.pokeInfo.receiver.userID.equals(myUserId)) {
        return
      }
      var armyInfo: ArmyInfoModel? = null
      var streamerUserID = ""
      // Each param type returns early when it refers to the current user. OPENID looks the army
      // member up by name instead of by user ID.
      if (paramType == ProfileContract.ParamType.MODEL) {
        val userModel = param as UserModel
        if (myUserId.equals(userModel.userID)) return
        streamerUserID = userModel.userID
        armyInfo = armyViewModel.value.findArmyMemberByUserId(streamerUserID)
      } else if (paramType == ProfileContract.ParamType.USER_ID) {
        streamerUserID = param as String
        if (myUserId.equals(streamerUserID)) return
        armyInfo = armyViewModel.value.findArmyMemberByUserId(streamerUserID)
      } else if (paramType == ProfileContract.ParamType.OPENID) {
        val streamerOpenId = param as String
        // A null myOpenId throws here. The outer catch then logs it and no dialog is shown.
        if (myOpenId!!.equals(streamerOpenId)) return
        armyInfo = armyViewModel.value.findArmyMemberByName(streamerOpenId)
      }
      // Any earlier poke dialog is dismissed before the sender lookup, so at most one is pending.
      if (mNewBiePokeDialog != null) mNewBiePokeDialog!!.dismiss()
      if (!TextUtils.isEmpty(myUserId) && !TextUtils.isEmpty(mStreamUserID)) {
        if (myUserId.equals(mStreamUserID)) {
        }
      }
      // Fixed copy of armyInfo for the asynchronous callback.
      val fromArmy = armyInfo
      // The dialog profiles the poke sender, not the streamer passed in as param. Exceptions
      // thrown inside this callback are not covered by the surrounding try.
      apiClient.getUserInfo(
          liveGiftsModel.pokeInfo.sender.userID,
          object : ResponseCallback<UserModel> {
            override fun onSuccess(userModel: UserModel?) {
              // The response may come back after the fragment is detached, or with no user, and is
              // ignored in both cases.
              if (!isAdded || userModel == null) return
              // When doRePokeCheck handles the poke, no dialog is shown.
              if (liveGiftsModel.pokeInfo != null
                  && doRePokeCheck(liveGiftsModel.pokeInfo)) {
                return
              }
              // In a group call, a dialog that is still attached is closed before it is replaced.
              if (liveGiftsModel.pokeInfo != null
                  && liveGiftsModel.pokeInfo.isGroupCall
                  && mNewBiePokeDialog != null
                  && mNewBiePokeDialog!!.isAdded) {
                mNewBiePokeDialog!!.dismiss()
              }
              mNewBiePokeDialog =
                  DialogLogic.getInstance()
                      .showStreamerProfileNewBieDialog(
                          activity, "view_type_viewer",
                          "",
                          fromArmy,
                          mLiveModel,
                          true,
                          true,
                          "" + userModel.liveStreamID,
                          StreamerProfileNewBieDialogFragment.ParamType.MODEL,
                          userModel,
                          userModel.bio, entryPoint,
                          object : StreamerProfileNewBieDialogFragment.PokeNewBieActionListener {
                            override fun onPokeAndFollow() {
                              if (!isAdded) return
                              LogEventUtil.logUserPokeButtonClick(context, "poke_and_follow")
                              // The poke result is ignored. Following goes ahead without waiting
                              // for it.
                              ApiManager.pokeUserAction(
                                  activity, true, mLiveStreamID.toString(), mLiveModel!!.userID,
                                  true, ApiManager.logTag,
                                  object : ApiManager.PokeUserActionCallback {
                                    override fun onPokeUserAction(success: Boolean, message: String?) {}
                                  })
                              // A senderRoomID that does not parse is logged and becomes 0.
                              // Outside a group call the room is always 0.
                              val senderRoom = if (isGroupCall) {
                                // in a group call, follow through the sender's room
                                try {
                                  liveGiftsModel.pokeInfo.senderRoomID.toInt()
                                } catch (e: Exception) {
                                  LogDog.logThrowable(e)
                                  0
                                }
                              } else 0
                              sendToFollowStreamer(userModel, true, senderRoom)
                            }

                            override fun onPoke() {
                              if (!isAdded) return
                              LogEventUtil.logUserPokeButtonClick(context, "poke")
                              ApiManager.pokeUserAction(
                                  activity, true, mLiveStreamID.toString(), mLiveModel!!.userID,
                                  true, ApiManager.logTag,
                                  object : ApiManager.PokeUserActionCallback {
                                    override fun onPokeUserAction(success: Boolean, message: String?) {}
                                  })
                            }

                            override fun onClose() {}
                          })
            }

            override fun onFailure(error: ResponseError?) {}
          })
    } catch (e: Exception) {
      LogDog.logThrowable(e)
    }
  }

  /**
   * Nothing is shown without a stored reward gift ID.
   */
  private fun showOnBoardingRewardDialog() {
    val giftId = Setting.getUserSetting().getOnboardingRewardGiftId()
    if (TextUtils.isEmpty(giftId)) return
    val giftModel = getGiftModel(giftId, false)
    // The icon is set only when the gift is found locally. The dialog is shown either way.
    if (giftModel != null) {
      mLiveInteractionOnBoardingViewModel!!.value.setIconUrl(giftModel.icon)
    }
    val dialog = OnboardingRewardDialogFragment.newInstance()
    dialog.show(activity!!.supportFragmentManager, "OnboardingRewardDialogFragment")
  }

    private fun showPokeDialog(model: LiveGiftsModel, index: Int) {
        try {
            if (BuildConfig.SKYEYE_VERSION) {
                return
            }
            // A poke is handled only when this user is the receiver and the poke carries extra
            // info.
            if (model.pokeInfo == null || model.pokeInfo.receiver.userID != myUserId) {
                return
            }

            val pokeType = model.pokeInfo.pokeExtInfo ?: return

            LogEventUtil.logPokeView(mStreamUserID)
            var senderRoomId = 0

            // 多方通話有 senderRoomID 就用 senderRoomID
            if (model.pokeInfo.isGroupCall && model.pokeInfo.sender != null) {
                try {
                    senderRoomId = model.pokeInfo.senderRoomID.toInt()
                } catch (e: Exception) {
                    LogDog.log("pubnub [91] groupCall poke get senderRoomID fail")
                }
            } else {
                senderRoomId = mLiveStreamID
            }

            apiClient.getUserInfo(model.pokeInfo.sender.userID, LiveInteractionFragment33(this, model, pokeType, senderRoomId))
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    private fun showReplayToast() {
        //設定自定義 toast
        if (mReplayToast == null) {
            val root = LayoutInvisibleStatusToastBinding.inflate(mInflater, mRootV, false)
            mReplayToast = ToastCompat.makeCustomView(activity, root.root, Toast.LENGTH_SHORT)
            mReplayToast!!.setGravity(Gravity.CENTER, 0, 0)
        }

        val view = mReplayToast!!.getView()
        // The toast is built once and reused. It is not shown again while it is already on screen,
        // so repeated calls do not stack.
        if (view != null && !view.isShown) {
            view.findViewById<TextView>(R.id.message).text = getString(R.string.live_viewer_status)
            mReplayToast!!.show()
        }
    }

    private fun showShoppingReminder(count: Int) {
        val dialog = SimpleDialog()
        dialog.setPageName("Livestream_LiveScreen.Cart.Reminder")
        dialog.setTitle(getString(R.string.live_viewer_productsincart_title))
        dialog.setContent(StringCompact.format(getString(R.string.live_viewer_productsincart_desc), count))
        dialog.setOnLeftClicks(getString(R.string.live_viewer_productsincart_continue), null, null, true) { }
        dialog.setOnRightClicks(getString(R.string.live_viewer_productsincart_go_checkout), null, null, true) {
            liveInteractionViewModel.value.openShoppingCart(page)
        }
        // The reminder cannot be dismissed by back or an outside tap, so one of the two buttons
        // must be chosen. The left button only closes it.
        dialog.isCancelable = false
        dialog.showDialog(childFragmentManager)
    }

    private fun showStreamerPokeAnimation(message: String) {
        val gift = GiftModel()
        gift.giftID = "poke"
        gift.numOfImages = 90
        gift.point = 10000
        gift.archiveFileName = "poke.zip"
        gift.frameDuration = 40
        gift.webpFilename = "poke"
        gift.zipPNGFilename = "poke"

        val liveGift = LiveGiftsModel()
        liveGift.giftInfo = gift
        liveGift.userInfo = UserModel().also {
            it.openID = myOpenId
        }
        liveGift.isPoke = true
        liveGift.setIsStreamer(false)
        try {
            if (giftAnimationViewModel != null) {
                //給個特殊token認定為戳動畫
                liveGift.giftToken = -1
                giftAnimationViewModel?.enqueueGift(liveGift)
            }
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    private fun showVideoChatToast(text: String) {
        try {
            if (mVideoChatToast == null) {
                val root = LayoutViewerLiveRoomToastBinding.inflate(mInflater, mRootV, false)
                mVideoChatToast = ToastCompat.makeCustomView(activity, root.root, Toast.LENGTH_SHORT)
                mVideoChatToast!!.setGravity(Gravity.CENTER, 0, 0)
            }
            // Unlike the replay toast, this one is shown on every call with the latest text.
            val view = mVideoChatToast!!.getView()
            if (view != null) {
                view.findViewById<TextView>(R.id.message).text = text
            }
            mVideoChatToast!!.show()
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    private fun showVoucherDialog() {
        // When the dialog is not allowed, the view model is told it was skipped, so the skip is
        // still recorded.
        if (liveInteractionViewModel.value.isVoucherDialogEnabled() && !isDensityModified) {
            addRenderPool {
                // The flag is set on the render pool just before the dialog is shown.
                liveInteractionViewModel.value.isShowVoucher = true
                VoucherDialogFragment.newInstance(mLiveStreamID)
                        .showDialog(childFragmentManager)
            }
        } else {
            liveInteractionViewModel.value.onVoucherDialogSkipped()
        }
    }

    /**
     * Tasks are dropped without notice when the fragment is inactive or the pool is null. Any
     * exception from execute is swallowed, so a caller cannot tell whether its task was queued.
     */
    @AnyThread
    protected open fun addAnimationPool(runnable: Runnable) {
        if (!FragmentExt.isFragmentActive(this)) return
        try {
            mAnimationPool?.execute { addAnimationPoolTask(runnable) }
        } catch (e: Exception) {

        }
    }

    @Synchronized
    protected open fun addCommentToQueue(messageObj: Any?) {
        mLiveMessageEventPresenter?.handleMessage(messageObj)
    }

    /**
     * This only swaps in the new list and marks it dirty. Nothing is drawn here.
     */
    @MainThread
    private fun updateComment(chatMessages: ArrayList<Any>) {
        cachedCommentList = chatMessages
        commentListNeedUpdated = true
    }

    /**
     * Same drop-and-swallow rules as addAnimationPool.
     */
    @AnyThread
    protected open fun addLogicPool(runnable: Runnable) {
        if (!FragmentExt.isFragmentActive(this)) return
        try {
            mLogicPool?.execute { addLogicPoolTask(runnable) }
        } catch (e: Exception) {

        }
    }

    @SuppressLint
    private fun startCheckBirthday() {
        // The birthday check runs only in portrait outside TV mode. It needs gif popups enabled,
        // no coupon popup already allowed, and no tutorial hiding toasts.
        if (!isScreenLandscape && !isTVShow) {
            val canAutoPopupCoupon = Setting.getUserSetting().getCanAutoPopupCoupon()
            val gifPopup = Setting.getUserSetting().getGifPopup()
            if (gifPopup && !canAutoPopupCoupon && !shouldHideToastByTutorial()) {
                addRenderPool {
                    val isBirthDay = Setting.getUserSetting().isBirthDay()
                    if (isBirthDay) {
                        liveInteractionViewModel.value.onVoucherDialogSkipped()
                        // Setting the flag makes later calls fail the !canAutoPopupCoupon check,
                        // so this path runs at most once while the setting stays true.
                        Setting.getUserSetting().setCanAutoPopupCoupon(true)
                    }
                }
            }
        }
    }

    /**
     * Each timer is removed and cancelled on its own, so one failing cancel does not stop the rest
     * from being cancelled.
     */
    private fun stopPersonalEventCountDown() {
        if (personalEventMap.size > 0) {
            // 先複製 key 再逐一移除，避免走訪中修改集合
            val keys = personalEventMap.keys.toList()
            for (key in keys) {
                try {
                    personalEventMap.remove(key)?.cancel()
                } catch (e2: Exception) {
                    LogDog.logException(e2)
                }
            }
            personalEventMap.clear()
        }
    }

    /**
     * Same drop-and-swallow rules as addAnimationPool. UI work such as showing dialogs is routed
     * through this pool.
     */
    @AnyThread
    protected open fun addRenderPool(runnable: Runnable) {
        if (!FragmentExt.isFragmentActive(this)) return
        try {
            mRenderPool?.execute { addRenderPoolTask(runnable) }
        } catch (e: Exception) {

        }
    }

    private fun updateGameStatusToServer() {
        mGameGiftDialog?.updateGameStatusToServer()
    }

    private fun updateArmyInvitation(invitation: ArmyInvitation?) {
        // A null invitation is ignored.
        invitation ?: return
        // Whether the fragment is still added is checked when the posted block runs, since it may
        // have detached after posting.
        runOnUiThread {
            if (!isAdded) {
                return@runOnUiThread
            }
            liveInteractionViewModel.value.updateArmyInvitation(invitation)
        }
    }

    private fun updateCelebrateView() {
        mCelebratePresenter?.setRefreshing(isMonsterShown)
    }

    /**
     * Tears down and rebuilds the visible tree for the current orientation. The view lookups in
     * initFindViews and the reInit call must come after the new layout is attached to mRootV, or
     * they would bind to the detached layout.
     */
    @MainThread
    @Synchronized
    protected open fun changeOrientationLayout() {
        hideKeyboard()
        mRootV!!.removeAllViews()
        val context = context
        if (isScreenLandscape) {
            val viewV = getInstanceLandscapeV()
            // A View can have only one parent, and addView throws if the cached layout is still
            // attached elsewhere. It is detached first so it can be reused across rotations.
            viewV.parent?.let {
                if (it is ViewGroup) {
                    it.removeView(viewV)
                }
            }

            mRootV!!.addView(viewV, FrameLayout.LayoutParams(-1, -1))
            // The longer display side is taken as width in landscape, whatever DisplayMetrics
            // currently reports. For example, 1080x2340 gives width 2340 and height 1080.
            mScreenWidth = max(mDisplayMetrics!!.widthPixels, mDisplayMetrics!!.heightPixels)
            mScreenHeight = min(mDisplayMetrics!!.widthPixels, mDisplayMetrics!!.heightPixels)
            mLiveInteractionOnBoardingViewModel?.value?.let {
                it.postInteraction(false)
                it.postSecondary(false)
            }
            // The other orientation's layout is inflated off the main thread only once, so the
            // next rotation can reuse it. mRootV is passed only for layout params, and the
            // inflated view is not attached here.
            if (context != null && mPortraitV == null) {
                AsyncLayoutInflater(context).inflate(R.layout.layout_portrait, mRootV) { v, _, _ ->
                    mPortraitV = v as ViewGroup
                }
            }
        } else {

            val viewV = getInstancePortraitV()
            viewV.parent?.let {
                if (it is ViewGroup) {
                    it.removeView(viewV)
                }
            }
            mRootV!!.addView(viewV, FrameLayout.LayoutParams(-1, -1))
            // Portrait takes the shorter side as width, mirroring the landscape branch.
            mScreenWidth = min(mDisplayMetrics!!.widthPixels, mDisplayMetrics!!.heightPixels)
            mScreenHeight = max(mDisplayMetrics!!.widthPixels, mDisplayMetrics!!.heightPixels)
            if (context != null && mLandscapeV == null) {
                AsyncLayoutInflater(context).inflate(R.layout.layout_landscape, mRootV) { v, _, _ ->
                    mLandscapeV = v as ViewGroup
                }
            }
        }
        initFindViews()
        Logs.d("17_g", "Robin", "find view finish: ${System.currentTimeMillis() - mTime}")
        reInit()
    }

    private fun startSync() {
        // Without a live model nothing is synced.
        mLiveModel ?: return
        // The streamer id is read now, so the queued profile sync uses the id from this moment.
        val streamerUserId = mStreamerUserModel!!.userID
        val isLiveReady = activityViewModel!!.value.isLiveReady()
        // Once the live is ready, only the following list is synced. Otherwise the stream is
        // entered first.
        if (isLiveReady) {
            addLogicPool {
                syncFollowingList()
            }
        } else {
            addLogicPool(::syncEnterLiveStream)
        }
        addLogicPool {
            startSyncLiveUserInfo(streamerUserId)
        }
        addLogicPool {
            syncPreGiftList()
        }
        addLogicPool {
            startCheckBirthday()
        }
    }

    // Refreshes the follow state of the streamer once the live is ready.
    private fun syncFollowingList() {
        mStreamerUserModel?.let { streamerFollowObserver.observeUser(it.userID) }
    }

    // Loads this stream's gift tabs before the gift panel is first opened.
    private fun syncPreGiftList() {
        giftViewModel.value.getGiftTabs(mLiveStreamID.toString(), null)
    }

    private fun startPNChecker() {
        val activity = activity ?: return
        val seconds = DatabaseLogic.getSharedInstance()
            .getAppValue("PN_SETTING_CHECKING_IN_SECONDS", 300)
        if (mPNCheckTimer == null) {
            mPNCheckTimer = PNCheckTimer.instance
        }
        // The checker is always started on the UI thread, even when this method is called from a
        // pool thread.
        activity.runOnUiThread {
            startPNCheckTimer(seconds, activity)
        }
    }

    private fun startUpdateAnimation() {
        if (isAdded) {
            val loadingAnimation = mLoadingAnimation
            if (loadingAnimation != null) {
                loadingAnimation.visibility = View.VISIBLE
                // The loading image's drawable must be an AnimationDrawable, or this cast throws.
                // It is started only when not already running.
                val drawable = loadingAnimation.drawable as AnimationDrawable
                if (!drawable.isRunning) {
                    drawable.start()
                }
            }
        }
    }

    private fun syncPersonalRunningEvents() {
        apiManager.getRunningPersonalEvents(object : ApiManager.PersonalEventCallback {
            override fun onPersonalEvents(success: Boolean, personalEvent: PersonalPrizeModel?) {
                if (success && personalEvent != null) {
                    for (i in 0 until personalEvent.prizes.size) {
                        // Only LIVE prizes get a countdown, using the value of watchingInfo.second
                        // as an Int.
                        if (personalEvent.prizes[i].eventType == PersonalPrizeModel.EventsType.LIVE) {
                            addCountDownEvent(personalEvent.prizes[i].id, personalEvent.prizes[i].watchingInfo.second.toInt())
                        }
                    }
                }
            }
        })
    }

    private fun syncRecentRedEnvelope(models: List<GiftModel>?) {
        val callback = object : ResponseCallback<List<RedEnvelopeModel>?> {
            override fun onSuccess(response: List<RedEnvelopeModel>?) {
                if (ArrayUtils.isNotEmpty(response)) {
                    try {
                        val list = arrayListOf<GiftModel>()
                        val envelopes = RedEnvelopeExt.toGiftModel(response!!)
                        list.addAll(models!!)
                        list.addAll(envelopes)
                        updateRecentGiftTab(list)
                    } catch (ex: ClassCastException) {
                        updateRecentGiftTab(models)
                    }
                } else {
                    updateRecentGiftTab(models)
                }
            }

            // A failure only counts as a sync failure when there are no gifts to fall back on.
            override fun onFailure(error: ResponseError?) {
                if (models != null) {
                    updateRecentGiftTab(models)
                    return
                }
                failedToSyncRecentGift()
            }
        }
        apiClient.getRedEnvelopeRecent(myUserId, mLiveStreamID, callback)
    }

    private fun updateRecentGiftTab(models: List<GiftModel>?) {
        if (ArrayUtils.isNotEmpty(models)) {
            // The cast makes the filters work in place on the caller's list. The same filtered
            // object is later handed to setDataSource, not a copy.
            val list = models as MutableList<GiftModel?>
            AppLogic.getInstance().filterHiddenGifts(list, isAdmin)

            if (!TextUtils.isEmpty(mStreamerRegion)) {
                AppLogic.getInstance().filterGiftsByRegion(mStreamerRegion, list)
            }
            // An empty result after filtering removes the recent tab, but setDataSource still
            // receives the empty list.
            if (list.isEmpty()) removeEmptyRecentTab()
        } else {
            removeEmptyRecentTab()
        }
        // The in-progress flag is cleared right away, before the tab update queued on the render
        // pool has run.
        giftViewModel.value.setRequestInProgress(false)
        onRecentGiftTabUpdated()
        addRenderPool {
            giftTabFragment?.let { fragment ->
                fragment.onGiftListLoaded(models)
                giftViewModel.value.triggerTabsUpdate()
            }
        }
    }

    private fun updateBaggageProgress(containerIsOn: Boolean) {
        giftTabFragment?.let { gtf ->
            if (gtf.dialog?.isShowing == true) {
                gtf.setRowVisible(containerIsOn)
            }
        }
    }

    private fun stopBoardingTimer() {
        mBoardingTimer?.stop()
    }

    private fun stopLiveLeaderboardAnimation() {
        // Both leaderboard animations are cancelled and released, so a later call does nothing.
        if (mAnimationPageUp != null) {
            mAnimationPageUp!!.cancel()
            mAnimationPageUp = null
        }

        if (mAnimationPageDown != null) {
            mAnimationPageDown!!.cancel()
            mAnimationPageDown = null
        }
    }

    open fun RockAreaPresenterImplshowGuardianComment(show: Boolean) {

        checkIsShowGuardianPromotionComment(show)

    }

    private fun viewStubReInit() {
        // The cached view references are dropped, so they must be looked up again before use.
        if (mHandDrawnGiftView != null) {
            mHandDrawnGiftView = null
        }
        if (giftAniV2 != null) {
            giftAniV2 = null
        }

        if (mVideoChatSmallLayout != null) {
            mVideoChatSmallLayout = null
        }
        if (mTopGiftCommentBg != null) {
            mTopGiftCommentBg = null
        }
    }

    private fun tryToHideKeyboard() {
        if (!isAdded) {
            return
        }
        hideKeyboard()
    }

    private fun tryToStartPNChecker() {
        if (activity == null)
            return
        val isShowWelcomeContent = Setting.getUserSetting().isShowWelcomeContent()
        // The PN checker does not start while welcome content is being shown.
        if (!isShowWelcomeContent) {
            startPNChecker()
        }
    }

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
        return if (marketplaceViewModel.value.isMarketplaceVisible()) {
            showShoppingReminder(marketplaceViewModel.value.getBadgeCount())
            true
        } else checkNeedShowFollowReminder()
    }

    protected open fun dismissDialog() {
        // The manager is dropped after dismissing, so a second call does nothing.
        if (mDialogManager != null) {
            mDialogManager!!.dismissAll()
            mDialogManager = null
        }
    }
    protected fun getSendGiftUserId(): String? {
        // Requires mLiveModel to be set.
        return mLiveModel!!.getUserID()
    }

    protected fun getSendGiftRoomId(): Int {
        return mLiveStreamID
    }

    protected open fun executeStart() {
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
        apiClient.getIAPBlockedInfo(object : ResponseCallback<IAPBlockedInfoModel> {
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
            AppLogic.getNewbieIapType(newbieIapState) == Constants.NewBieIapType.WAIT_TO_SHOW_NEW_BIE_IAP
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
            val textGiftName = mCheckSendGiftDialog!!.findViewById<TextView>(R.id.title)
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
            textCancel.setOnClickListener(LiveInteractionFragment21(this))
            textPurchase.setOnClickListener(
                LiveInteractionFragment22(this, giftModel)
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
        activityViewModel!!.value.setLiveReady(true)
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
                val enterLiveApiResult: EnterLiveAPIResult? = activityViewModel!!.value.getEnterResult()
                if (enterLiveApiResult != null && enterLiveApiResult.enterLiveModel != null) {
                    enterLiveApiResult.enterLiveModel!!.setGroupCallInfo(null)
                }
            }
            (activity as LiveStreamIJKActivity).setCurrentFragmentPlayback(false)
            (activity as LiveStreamIJKActivity).setLiveModel(mLiveModel)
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
        if (isFollowerOnlyChatToastEnable && !isFollowerOnlyChatToastShown) {
            showFollowerOnlyChatToast()
        }
    }

    protected fun checkFollowPNstatus(type: AppLogic.FollowPressType) {
        val isContinuousFollowExp = Setting.userSetting.isContinuousFollowExp()
        try {
            // Comparing with true treats a null setting as false. The experiment path returns
            // without touching the follow counter.
            if (isContinuousFollowExp == true) {
                activity.countFollowPress(type)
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
                        activity!!.onFollowEvent(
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

    protected open fun handleButtonBarClickEvent(feature: BottomBarContract.BottomBarFeature) {
        when (feature) {
            BottomBarContract.BottomBarFeature.COMMENT -> pressToWriteComment()
            BottomBarContract.BottomBarFeature.RECAP -> {
                LogEventUtil.logInStreamButtonClick("highlight_button", "viewer", mLiveModel!!.getUserID())
                onStreamerRecapButtonClicked()
            }
            BottomBarContract.BottomBarFeature.PIP -> {
                LogEventUtil.logInStreamButtonClick("pip_button", "viewer", mLiveModel!!.getUserID())
                // PIP search is refused while a video chat is connected.
                if (mIsVideoChatConnected) {
                    showVideoChatToast(getString(2131893715))
                } else {
                    showLivePIPSearch()
                }
            }
            BottomBarContract.BottomBarFeature.PRIVATE_MESSAGE -> {
                LogEventUtil.logInStreamButtonClick("private_msg", "viewer", mLiveModel!!.getUserID())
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
                LogEventUtil.logInStreamButtonClick("baggage_mission_button", "viewer", mLiveModel!!.getUserID())
                goToBaggageMission()
            }
            else -> {}
        }
    }

    protected open fun closeDialogAfterReInit() {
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
            currentActivity.finish()
        }
    }

    protected open fun createInitView() {
        try {
            // A detached fragment skips init. Otherwise rendering is queued through the render
            // pool rather than run inline.
            if (!isAdded) {
                return
            }
            addRenderPool { initFragment() }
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
            apiClient.updateUserInfo(myUserId!!, map, object : ResponseCallback<Any> {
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
                    tab.getType() != LiveGiftModelsTab.GiftModelsTabType.RED_ENVELOPE &&
                    tab.getType() != LiveGiftModelsTab.GiftModelsTabType.BONUS_BOX &&
                    tab.getType() != LiveGiftModelsTab.GiftModelsTabType.BAGGAGE &&
                    tab.getType() != LiveGiftModelsTab.GiftModelsTabType.GOODS &&
                    tab.getType() != LiveGiftModelsTab.GiftModelsTabType.RECENT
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
                updateGiftModelMetaData(eachGiftModel!!, giftMetaModel)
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
                if (giftMetaModel.slot != null && giftMetaModel.slot!!.isHit && !freeGift) {
                    val newPoint = (Setting.getInstance().getUserPoint() + giftMetaModel.slot!!.jackpot!!.amount.toInt()).toLong()
                    // The balance on the gift panel is only refreshed while the panel fragment is
                    // attached.
                    if (giftTabFragment != null && giftTabFragment!!.isAdded) {
                        runOnUiThread { onGiftPointChanged(newPoint) }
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
                                if (gifts.getType() === LiveGiftModelsTab.GiftModelsTabType.LEVEL_UP) {
                                    tabGifList = gifts.gifts
                                }
                            }
                            val newID: String? = giftMetaModel.levelUp!!.newLevelUpGiftID
                            // A non-null, non-empty new id means the card moves to the next level.
                            // Null or empty keeps the current card.
                            val needChangeStorage = newID != null && newID.isNotEmpty()

                            if (tabGifList != null && tabGifList.isNotEmpty()) {
                                if (!needChangeStorage) {
                                    // 緯持原禮物, 只更新累積連送數
                                    for (k in 0 until tabGifList.size) {
                                        val tabGift = tabGifList.get(k)
                                        if (tabGift.giftID == giftMetaModel.levelUp!!.originGiftID) {
                                            tabGift.setCumulativeNumber(giftMetaModel.levelUp!!.cumulativeNumber.toInt())
                                            break
                                        }
                                    }
                                } else {
                                    if (isAdded) {
                                        runOnUiThread { showGiftLevelToast(model) }
                                    }
                                    // replace to next level gift model by NewLevelUpGiftID for gift tab panel
                                    val newModel = getGiftModel(giftMetaModel.levelUp!!.newLevelUpGiftID)
                                    if (newModel != null) {
                                        newModel.setCumulativeNumber(giftMetaModel.levelUp!!.cumulativeNumber.toInt())
                                        newModel.meta = giftMetaModel
                                        // replace origin card by newModel(new level card)
                                        for (l in 0 until tabGifList.size) {
                                            val tabGift = tabGifList.get(l)
                                            if (tabGift.giftID == giftMetaModel.levelUp!!.originGiftID) {
                                                tabGifList.set(l, newModel)
                                                break
                                            }
                                        }
                                    }
                                }
                            }

                            if (giftTabFragment != null) {
                                runOnUiThread { onLevelUpGifts(tabGifList) }
                            }
                        }
                        isSendGift = true
                    }
                    if (giftMetaModel.combo != null) {
                        LogDog.instance.info("[countdown] API combo getExpiry() :" + giftMetaModel.combo!!.validDurationMs)
                        // The combo deadline is an absolute wall-clock time. For example, now =
                        // 1,000,000 ms with a valid duration of 3000 ms gives 1,003,000 ms.
                        model.comboTime = System.currentTimeMillis() + giftMetaModel.combo!!.validDurationMs
                        // combo
                        if (giftMetaModel.combo!!.count >= 2) {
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
                    runOnUiThread { onGiftStatesUpdated(eachGiftModel, model) }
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
            liveGiftsModel.setGiftToken(txnID.toLong())
            liveGiftsModel.traceID = (toLiveUserId)
            runOnUiThread { onGiftEnqueued(liveGiftsModel) }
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
            applyWelcomeMessage(enterLiveModel)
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
                scheduleInteractionPost()
            })
        }
        if (onboardModel != null && onboardModel.viewForcePrompt != null) {
            addRenderPool(Runnable {
                postSecondaryOnboarding()
            })
        }
        if (mEnterLiveModel != null) {
            armyViewModel.value.memberCheckEnabled = mEnterLiveModel!!.isArmyEnable
        }
        armyViewModel.value.fetchArmyData(mStreamUserID)
        if (mStreamerAssistantPresenter != null && enterLiveModel.assistantInfo != null) {
            // Assistant permissions are pushed only on the first live info that carries assistant
            // data. Later entries only refresh the host mode.
            if (!mIsFirstGetStreamerAssistantFromLiveInfo && mStreamerUserModel != null) {
                mStreamerAssistantPresenter!!.updateAssistantPermissions(enterLiveModel.assistantInfo, myUserId, false, mStreamUserID, mStreamerUserModel!!.displayName)
            }
            mLiveInteractionViewModel.value.hostMode = isStreamerAssistant()
            liveInteractionViewModel.value.isCommentEnabled = isStreamerAssistant()
            mIsFirstGetStreamerAssistantFromLiveInfo = true
        }
        addRenderPool(Runnable {
            showEnterLiveNotices()
        })
        try {
            // An end time above zero means the stream has already ended, so the listener is
            // notified instead of starting the guest-mode flow.
            if (mLiveModel != null && mLiveModel!!.endTime > 0) {
                if (mListener != null) {
                    addRenderPool(Runnable {
                        endLiveAsDefault()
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
        if (FirebasePerformanceTracer.sharedInstance.getLiveViewerTrace() != null) {
            FirebasePerformanceTracer.sharedInstance.getLiveViewerTrace()!!.stop()
            FirebasePerformanceTracer.sharedInstance.clearLiveViewerTrace()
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
                LogEventUtil.logServerInformedFirebaseEvent(keepAliveModel.sendToFirebase)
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
                    mVideoChatPresenter!!.updateTimer(keepAliveModel.point.toLong(), participateRank)
                }

                if (keepAliveModel.isViewPrompt) {
                    addRenderPool(Runnable {
                        postSecondaryOnboarding()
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
            mLiveInteractionViewModel.value.currentUser = liveUserModel
            addRenderPool(Runnable { refreshUserInfoUI() })
        }
    }

    protected open fun handleSyncLveStreamInfoSuccess(streamID: Int, liveModel: LiveModel?, isSupportGroupCall: Boolean) {
        // handle newly incoming data
        addLogicPool(Runnable {
            onLiveStreamInfoSynced(liveModel, streamID, isSupportGroupCall)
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
            onMonsterHidden()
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
        // changeOrientationLayout and reInit are main-thread work; the modules it then queues run on the logic pool.
        runOnUiThread {
            initViewAsync()
        }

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
                                        .showNewUserGiftDialog(activity)!!
                                        .setOnConfirmClickListener(object : NewUserGiftDialogFragment.OnConfirmClickListener {
                                            override fun onMoreClick() {
                                                DialogLogic.getInstance().showGuestModeLogin(activity, false)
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

    /**
     * Each module init is queued on the logic pool. initModuleInternal runs directly on the
     * calling thread, and onModulesInitialized is queued after all the others.
     */
    protected fun initModule() {
        addLogicPool {
            initStreamerRecapModule()
        }
        addLogicPool {
            initLiveMessageEventModule()
        }

        addLogicPool {
            initStreamerAssistant()
        }

        addLogicPool {
            initCelebrateNewYearModule()
        }
        addLogicPool {
            initVideoChatModule()
        }

        addLogicPool {
            initIapReminderModule()
        }

        initModuleInternal()

        addLogicPool {
            initModuleExecute()
        }
    }

    protected open fun initViewModel() {
        liveInteractionViewModel.value.getDismissMoreDialog().observe(
            viewLifecycleOwner,
            { event ->
                dismissMoreDialog()
                dismissMoreDialog()
            }
        )
        privateMessageModel.value.viewerInfo.observe(
            viewLifecycleOwner,
            { userModel ->
                if (isActive()) {
                    onPrivateMessageViewer(userModel)
                }
            }
        )

        // Scoped to the activity, so the onboarding state is shared with other fragments of the
        // same activity.
        mLiveInteractionOnBoardingViewModel = ViewModelCompat.viewModel(
            requireActivity(),
            LiveInteractionOnBoardingViewModel::class.java
        )

        // Copies the live model into the view model. The streamer region keeps its default when
        // the model's region is empty.
        mLiveModel?.let {
            mLiveInteractionViewModel.value.updateLiveModel(it)
            mLiveInteractionViewModel.value.dashboardId = it.liveStreamID
            mLiveInteractionViewModel.value.roomId = it.streamID
            mLiveInteractionViewModel.value.currentUser = it.userInfo
            if (!TextUtils.isEmpty(it.region)) {
                mStreamerRegion = it.region
            }
        }


        mLiveInteractionViewModel.value.isLiveStarted = isTVShow


        liveIjkRoomViewModel = ViewModelCompat.viewModel(
            requireActivity(),
            LiveIjkRoomViewModel::class.java
        )
        // When the activity exposes a Koin scope, the room view model is resolved from that scope.
        // Otherwise it comes from the plain activity store.
        if (requireActivity() is AndroidScopeComponent) {
            liveIjkRoomViewModel = ScopeCompat.viewModel(
                (requireActivity() as AndroidScopeComponent).scope,
                requireActivity(),
                LiveIjkRoomViewModel::class.java
            )
        } else {
            liveIjkRoomViewModel = ViewModelCompat.viewModel(
                requireActivity(),
                LiveIjkRoomViewModel::class.java
            )
        }

        liveIjkRoomViewModel.value.giftMapLiveData.observe(
            viewLifecycleOwner,
            { value -> onGiftMapChanged(value) }
        )


        giftViewModel.value.countDownEnd.observe(
            viewLifecycleOwner,
            { rewardRuleId ->
                if (rewardRuleId != -1L) {
                    onGiftUpdateTime(rewardRuleId)
                }
            }
        )

        giftViewModel.value.giftTabs.observe(
            viewLifecycleOwner,
            { tabs -> onGiftModelTabChanged(tabs) }
        )


        // Requires a parent fragment and throws without one. LiveStreamViewModel is shared with
        // that parent.
        mLiveStreamViewModel = ViewModelProvider(parentFragment!!).get(LiveStreamViewModel::class.java)

        mLiveStreamViewModel.refresh.observe(
            viewLifecycleOwner,
            { value ->
                if (value != null) {
                    onLiveReplay()
                    updateRecordTimer(0)
                }
            }
        )

        pipViewModel =  ViewModelCompat.viewModel(requireActivity(), LiveRoomViewerPipViewModel::class.java)

        pipViewModel.value.pipActiveData.observe(viewLifecycleOwner,{
            // Only a true value pauses playback. Null and false are ignored.
            if (true == it){
                onVimeoPause()
            }
        })

        activityViewModel =  ViewModelCompat.viewModel(requireActivity(), LiveIjkActivityViewModel::class.java)

        // The stream log view model is scoped to the parent fragment and shared with it.
        mStreamLogViewModel = ViewModelCompat.viewModel(requireParentFragment(),ViewerStreamLogViewModel::class.java)

        observeBaggageViewModel()
        bindGiftAnimationViewModel()
    }

    fun isActive(): Boolean {
        return isAdded
    }

    // Hooks for a replayed stream (LiveStreamViewModel.refresh) and for playback paused by PIP.
    // Nothing in the tree says what they do here, so they do nothing unless a subclass overrides.
    protected open fun onLiveReplay() {}

    protected open fun updateRecordTimer(seconds: Int) {}

    protected open fun onVimeoPause() {}

    override fun isEnableSystemPip(): Boolean {
        // System picture-in-picture is refused while a purchase is in progress.
        return !isPurchasing
    }

    override fun isPagerScrolling(isScrolling: Boolean) {
        // Rendering work is paused while the pager scrolls and resumed once it stops.
        if (isScrolling) {
            mRenderPool?.pause()
        } else {
            mRenderPool?.resume()
        }
    }

    protected fun isStreamerAssistant(): Boolean {
        // A missing presenter counts as not busy.
        if (mStreamerAssistantPresenter != null && true == mStreamerAssistantPresenter?.isBusy) {
            return true
        }
        return false
    }

    fun navigateToArmySubscribeScreen(isFreePrivateMessageToggle: Boolean?) {
        val activity = activity
        // Nothing is started once the activity is gone or finishing, and only an AppCompatActivity
        // host navigates.
        if (activity == null || activity.isFinishing) return

        if (activity is AppCompatActivity) {
            // Requires mStreamerUserModel to be set, and throws if it is null.
            val streamerId = mStreamerUserModel!!.userID
            if (streamerId != null) {
                val intent = Intent()
                intent.setClass(activity, ArmySubscribeActivity::class.java)
                intent.putExtra("streamerId", streamerId)
                intent.putExtra("streamId", mStreamID)
                // Requires a non-null toggle, and gifting is forced off exactly when the toggle is
                // false.
                intent.putExtra("forceDisableGifting", !isFreePrivateMessageToggle!!)
                activity.startActivity(intent, null)
            }
        }
    }

    /**
     * Requires mLiveModel to be set, since the default gift tab is read from it.
     */
    protected fun newGiftTabFragmentData() = GiftTabFragmentData(
        isFirstPressGiftButton = isFirstPressGiftButton,
        defaultGiftTab = mLiveModel!!.defaultGiftTab,
        isCampaignClicked = mIsCampaignClicked,
        hasCampaignGift = hasCampaignGift(),
        showBaggageGiftTab = mIsBaggageClicked,
    )

    fun observeInviteGroupCallAcceptQueue(agciuc: AcceptGroupCallInvitationUseCase) {
        agciuc.joined
            .observe(viewLifecycleOwner, { info ->
                info?.let {
                    LogDog.withTag("GroupCall").debug("Observed joined info: $info")
                    onGroupCallAcceptQueued(it)
                }
            })
    }

    fun observeInviteGroupCallAcceptSuccess(activity: FragmentActivity, agciuc: AcceptGroupCallInvitationUseCase) {
        agciuc.accepted
            .observe(viewLifecycleOwner, { info ->
                info?.let {
                    onGroupCallAcceptSuccess(activity, it)
                }
            })
    }

    fun observeInviteGroupCallAcceptType(agciuc: AcceptGroupCallInvitationUseCase) {
        agciuc.resultType
            .observe(viewLifecycleOwner, {
                LogDog.withTag("GroupCall").info("onResultUpdate: $it")
                onGroupCallAcceptType(agciuc, it)
            })
    }

    fun observeInviteGroupCallConfirmSuccess(activity: FragmentActivity, cgciuc: ConfirmGroupCallIUseCase, info: GroupCallInfo) {
        cgciuc.confirmResult
            .observe(viewLifecycleOwner, {
                onGroupCallConfirmSuccess(activity, info, cgciuc, it == true)
            })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        mTime = System.currentTimeMillis()
        super.onActivityCreated(savedInstanceState)

        init()
        // Logs how long onActivityCreated took from entry, including init.
        LogDog.instance.info("onActivityCreated time=${System.currentTimeMillis() - mTime}")
        bindLiveOnboardingData()
    }

    // Click handling is routed through ClickCheckerAspect
    override fun onClick(event: MotionEvent) {
        val point = Factory.makeJP(`ajc$tjp_1`, this, this, event)
        onClickMotionAdvice(this, event, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    protected fun onClickGiftButton() {
        sendGiftButtonMatomoEvent()
        pressGiftButton()
        checkToShowPurchaseDialog()
    }

    override fun onClickUserProfileItem(type: ProfileContract.UserProfileDialogListener.PressType?, value: Any?) {
        // Any exception from a press, including a value of the wrong type, is logged and
        // swallowed, so the dialog action fails silently.
        try {
            when {
                ProfileContract.UserProfileDialogListener.PressType.REPLY == type -> {
                    getDialogManager().dismissAll()
                    val user: UserModel? = value as UserModel?
                    showEditCommentLayout()
                    // A reply pre-fills the comment box with "@", the user's openID and a trailing
                    // space. It throws, and is caught below, when value is null.
                    setCommentEditText("@" + user!!.openID + " ")
                }
                ProfileContract.UserProfileDialogListener.PressType.POKE.equals(type) -> {
                    val user: UserModel? = value as UserModel?
                    onPokeButtonClicked(user!!)
                }
                ProfileContract.UserProfileDialogListener.PressType.BLOCKADE.equals(type) -> {
                    val user: UserModel? = value as UserModel?
                    onBlockadeButtonClicked(user!!)
                }
                ProfileContract.UserProfileDialogListener.PressType.PRIVATE_MESSAGE.equals(type) -> {
                    onPrivateMsgButtonClicked()
                }
                ProfileContract.UserProfileDialogListener.PressType.STREAMER_RECAP.equals(type) -> {
                    onStreamerRecapButtonClicked()
                }
                ProfileContract.UserProfileDialogListener.PressType.SCHEDULE.equals(type) -> {
                    val user: UserModel? = value as UserModel?
                    onScheduleButtonClicked(user)
                }
                ProfileContract.UserProfileDialogListener.PressType.NOTE.equals(type) -> {
                    val user: UserModel? = value as UserModel?
                    onNoteButtonClicked(user)
                }
                ProfileContract.UserProfileDialogListener.PressType.ARMY_GIFT_SENT.equals(type) -> {
                    armyViewModel.value.fetchArmyData(mStreamUserID)
                }
            }
        } catch(e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    override fun onClosePIPView() {
        mPIPModel = null
        dismissMoreDialog()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        try {
            // A configuration change that arrives while the fragment is not resumed and
            // picture-in-picture is active is ignored, so resizing the PIP window never triggers
            // the landscape or portrait relayout.
            if (!isResumed && true == pipViewModel.value.pipActiveData.value) return

            // With the orientation locked by hand, the layout is rebuilt for the current
            // isScreenLandscape value and the orientation in newConfig is not read.
            if (manualLockOrientation) {
                changeOrientationLayout()
                return
            }
            // The layout is rebuilt only when the orientation actually flips. Repeated events with
            // the same orientation, and any orientation other than portrait or landscape, leave it
            // unchanged.
            when(newConfig.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    if (isScreenLandscape) {
                        isScreenLandscape = false
                        changeOrientationLayout()
                    }
                }
                Configuration.ORIENTATION_LANDSCAPE -> {
                    if (!isScreenLandscape) {
                        isScreenLandscape = true
                        changeOrientationLayout()
                    }
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()

        // In the normal state the page and root are set and the content is logged as a show or a
        // stream. In the density-modified state only the PIP-show tag is set.
        if (!isDensityModified) {
            setPage("Livestream_LiveScreen")
            isRootPage = true
            val liveId = mLiveInteractionViewModel.value.roomId
            GenericLogEventUtils.logContent(
                if (isTVShow) ContentType.SHOW else ContentType.STREAM,
                liveId
            )
        } else {
            GenericLogEventUtils.setTag(
                GenericLogEventTag.TagBuilder("PIP-show")
                    .keyword("Livestream_LiveScreen.PIP-show")
                    .prefix(
                            "Livestream_LiveScreen"
                    )
                    .build()
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The live viewer trace is started only when the shared tracer already holds one.
        if (FirebasePerformanceTracer.sharedInstance.getLiveViewerTrace() != null) {
            FirebasePerformanceTracer.sharedInstance.getLiveViewerTrace()!!.start()
        }
        val time = System.currentTimeMillis()
        // In the density-modified state, the layout is inflated from the fragment's context rather
        // than the inflater passed in. The same state is logged as the PIP-show tag in
        // onCreateGenericLogEventPage.
        if (isDensityModified) {
            mInflater = LayoutInflater.from(context)
        } else {
            mInflater = inflater
        }
        mRootV = FragmentLiveInteractionBinding.inflate(mInflater, container, false).root
        LogDog.instance.info("onCreateView time=${System.currentTimeMillis() - time}")
        // View models are bound once the root view exists, and every observer is tied to
        // viewLifecycleOwner, so the observers end with the view.
        initViewModel()
        return mRootV
    }

    override fun onDestroy() {
        super.onDestroy()
        mLiveMessageEventPresenter?.onDestroy()
        // The follow observer is unregistered before leaving the stream so that no follow updates
        // reach a destroyed fragment.
        streamerFollowObserver.unregister()
        quitLiveStream()
        checkIfAskUserToRatingUnderMenuActivity(context)
        checkNeedToShowNewUserMission()
    }

    override fun onDestroyView() {
        // The push check timer is stopped and the activity listener removed before release, and
        // the superclass runs last.
        mPNCheckTimer?.stop()
        if( isGuestMode) {
            mGuestModeEnhancementPresenter?.onDestroy()
        }
        if (activity is LiveStreamBaseInterface)
            (activity as LiveStreamBaseInterface).unregisterActivityListener(this)
        release()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    protected fun onFetchKeepAlive() {
        handlePressedLikeCount()
        checkHasUnDownloadGift()
        updateGameStatusToServer()
    }

    override fun onKeyboardVisibilityEvent(isOpen: Boolean) {
        // Keyboard events arriving after detach are ignored.
        if (!isAdded){
            return
        }
        // Pager swiping is disabled while the keyboard is open, so typing cannot switch rooms.
        setPagerSwipeEnable(!isOpen)
        isKeyboardVisible = isOpen
        // Closing the keyboard hides the comment layout unless the sticker menu is still showing.
        if (!isOpen && !isCommentEditTextViewStickerMenuShow()) {
            hideEditCommentLayout()
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // The leave event is sent only after a tracking start time has been set. The stay is
            // whole seconds, truncated, so 65,900 ms elapsed is logged as 65.
            if (mTrackingStartTime > 0) {
                val visitTimes: Int =
                    ((System.currentTimeMillis() - (mTrackingStartTime)) / 1000).toInt()
                LogEventUtil.logStreamLeave(
                    mLiveStreamID.toString(),
                    mStreamUserID,
                    visitTimes,
                    mTrackingModel
                )
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    override fun onPermissionAccepted(action: PermissionAction, isAnyDenied: Boolean) {
        // Request code 32 posts video chat action 2 for the current user, and 64 opens the
        // broadcast screen. Any other request code is ignored.
        when (action.requestCode) {
            32 -> {
                mVideoChatPresenter?.postAction(2, myUserId)
            }
            64 -> {
                openLiveBroadcastActivity()
            }
        }
    }

    override fun onPostCommentFail() {
        // No toast is shown when the fragment is no longer attached to an activity.
        val activity = activity ?: return
        ToastCompat.makeText(activity, activity.getString(R.string.common_no_response_please_try_again_later), Toast.LENGTH_SHORT).show()
    }

    override fun onPostCommentSuccess(response: CommentResponseModel?) {
        // The counter is held in the companion object, so it is shared by all instances and
        // outlives this fragment. It is incremented even when the fragment is already detached.
        mCommentCountOverThisEntry++
        if (context == null) return
        LogEventUtil.logServerInformedFirebaseEvent(response?.sendToFirebase)
    }

    @DeprecatedGenericLogEventField(resIds = [R.id.v_head, R.id.v_head2, R.id.v_barrage_bar])
    override fun onPreClick(view: View?): Boolean {
        // Without a live model, the click returns true and none of the branches below run.
        val liveModel = mLiveModel ?: return true


        when (view?.id) {
            R.id.v_scheduled_streamer_info -> {
                DialogLogic.instance.showStreamerScheduleDialog(
                        activity,
                        liveModel.userInfo.userID,
                        liveModel.userInfo.displayName,
                        StreamerScheduleDialogFragment.ScheduleType.VIEW
                )
                // Only the schedule branch returns true. Share falls through to the final false,
                // and the header and barrage branches return false.
                return true
            }
            R.id.iv_edit_navbar -> {
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder("SHARE")
                        .prefix("current")
                        .build()
                )
                handleButtonBarClickEvent(BottomBarContract.BottomBarFeature.SHARE)
            }
            R.id.v_head,
            R.id.v_head2,
            R.id.v_barrage_bar -> {
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder("live_hour_leaderboard")
                        .prefix("current")
                        .build()
                )
                return false
            }
        }
        return false
    }

    /**
     * Acts only on Approve, Invite or Add addressed to myUserId. Input with no group call info, or
     * arriving while the activity is not alive, is logged and ignored.
     */
    protected open fun onReceivedGroupCallActionUpdated(groupCallActionPubnub: GroupCallActionPubnub) {
        val groupCallInfo = groupCallActionPubnub.groupCallInfo
        val activity: FragmentActivity? = if (ActivityExt.isActivityAlive(getActivity())) {
            getActivity()
        } else {
            null
        }
        if (groupCallInfo == null || activity == null) {
            LogDog.instance.withTag("GroupCall").info(" group call info  or activity is null ")
            return
        }
        // Outside a group call the live is marked ready first. activityViewModel must be set by
        // then or the !! throws.
        if (!isGroupCall) {
            activityViewModel!!.value.setLiveReady(true)
        }
        if (groupCallActionPubnub.groupCallAction === GroupCallAction.Approve && TextUtils.equals(
                groupCallActionPubnub.userID,
                myUserId
            )
        ) {
            gotoGroupCallBroadcast(activity, groupCallInfo)
        } else if (groupCallActionPubnub.groupCallAction === GroupCallAction.Invite && TextUtils.equals(
                groupCallActionPubnub.userID,
                myUserId
            )
        ) {
            // In picture-in-picture an Invite is parked in pendingGroupCallActionPubnub instead of
            // showing a dialog. A later Invite or Add replaces it. Approve is never parked.
            if (activity?.isInPictureInPictureMode == true) {
                pendingGroupCallActionPubnub = groupCallActionPubnub
                return
            }
            // An Invite with no host member is dropped silently, before any listener or dialog is
            // set up.
            val hostGroupCallMember: GroupCallMember = groupCallInfo.findHostMember() ?: return
            // The result listener sits on the activity's fragment manager under a fixed key.
            // Registering again replaces the earlier one, and it is removed when this fragment's
            // view lifecycle is destroyed.
            activity.supportFragmentManager.setFragmentResultListener(
                "GroupCallInvitation",
                viewLifecycleOwner
            ) { requestKey, result ->
                onGroupCallInvitationResult(
                    activity,
                    groupCallInfo,
                    requestKey,
                    result
                )
            }
            // The view switches to video-only before the invitation dialog appears.
            mListener!!.onVideoViewOnlyChanged(true)
            DialogLogic.getInstance().showGroupCallInvitationDialog(activity, hostGroupCallMember)
        } else if (groupCallActionPubnub.groupCallAction === GroupCallAction.Add && TextUtils.equals(
                groupCallActionPubnub.userID,
                myUserId
            )
        ) {
            if (activity?.isInPictureInPictureMode == true) {
                pendingGroupCallActionPubnub = groupCallActionPubnub
                return
            }
            // Unlike Invite, the dialog is shown before its result listener is registered.
            DialogLogic.getInstance().showGroupCallYourTurnDialog(activity, groupCallInfo, 0)
            activity.supportFragmentManager.setFragmentResultListener(
                "YOUR_TURN_REQUEST_KEY",
                viewLifecycleOwner
            ) { requestKey, result ->
                onYourTurnResult(
                    activity,
                    groupCallInfo,
                    requestKey,
                    result
                )
            }
        }
    }

    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        // Leave events are skipped while density is modified. Content leave is also skipped in
        // picture-in-picture.
        if (!isDensityModified) {
            val logEventUtils = GenericLogEventUtils.instance
            logEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("StreamLeave").prefix("Livestream_LiveScreen").build()
            )
            if (activity?.isInPictureInPictureMode != true) {
                logEventUtils.logContentLeave(if (isTVShow) ContentType.SHOW else ContentType.STREAM)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        limitedGoodsTabImpl?.loadGifts()
        checkDisplayMetrics()
        syncBaggage()
    }

    override fun onSentGenericLogEventPage() {
        super.onSentGenericLogEventPage()
        // Matches the leave logging: no join event while density is modified.
        if (!isDensityModified) {
            GenericLogEventUtils.instance.logEvent(
                GenericLogEventTag.TagBuilder("StreamJoin").prefix("Livestream_LiveScreen")
                    .traceApiName("enterLiveStream").build()
            )
        }
    }

    override fun onStart() {
        super.onStart()
        executeStart()
    }

    override fun onStop() {
        super.onStop()
        mStreamerRecapPresenter?.onStop()
        mNotePresenter?.stop()
        mCelebratePresenter?.onStop()
    }

    override fun onSwipe(type: LiveStreamViewPager.GestureType, startEvent: MotionEvent?, endEvent: MotionEvent?) {
        // While set, all swipes are ignored.
        if (manualSkipGestureListener) {
            return
        }
        if (type == LiveStreamViewPager.GestureType.SWIPE_LEFT) {
            showInteractionFragment()
        } else if (type == LiveStreamViewPager.GestureType.SWIPE_RIGHT) {
            if (AppLogic.getInstance().shouldShowLastBottomPage()) {
                // Right swipe hides to the last bottom page, index values().size - 1 (e.g. 2 of 3
                // types), or to page 0. Any other gesture only closes comment editing.
                hideInteractionFragment(endEvent!!, LiveBottomType.values().size - 1)
            } else {
                hideInteractionFragment(endEvent!!, 0)
            }
        } else {
            hideEditCommentLayout()
        }
    }

    override fun onTopNotificationClicked(type: Constants.NotificationType) {
        when (type) {
            // Only the campaign countdown opens the gift dialog, and only while attached.
            Constants.NotificationType.CAMPAIGN_COUNTDOWN -> if (isAdded) {
                showGiftDialog()
            }
            else -> {
            }
        }
    }

    /**
     * The three pools are created per view. The animation pool starts paused.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        mLogicPool = createLiveStreamPoolExecutor(1, Int.MAX_VALUE)
        mRenderPool = createLiveStreamPoolExecutor(1, Int.MAX_VALUE)
        mAnimationPool = createLiveStreamPoolExecutor(1, Int.MAX_VALUE)
        mAnimationPool!!.pause()
        commentUpdateTimer = HandlerTimer()
        // The first tick runs with no delay, then one every UPDATE_COMMENT_LIST_MILLISECOND.
        commentUpdateTimer!!.postRepeating(Runnable { refreshCommentsIfVisible() }, 0L, UPDATE_COMMENT_LIST_MILLISECOND)
        // The init chain starts once the render pool exists: createInitView queues initFragment.
        createInitView()
    }

    open fun openLiveBroadcastActivity() {
        if (activityViewModel != null) {
            // The stored info, possibly null, is posted once and then cleared.
            activityViewModel!!.value.postGroupCallInfo(groupCallInfo)
        }
        groupCallInfo = null
    }

    override fun pagerScrollState(state: Int) {
        // Records whether the tutorial was showing only when the pager reports state 1.
        if (state == 1) {
            mIsScrollOnTutorialView = mLiveInteractionViewModel.value.isShowingTutorial()
        }
    }

    protected fun pressGiftButton() {
        if (mIsShowingOtherToast) {
            mIsShowingOtherToast = false
        }
        // A null live model counts as gifting disabled, so the state dialog is shown instead of
        // the gift dialog.
        if (null != mLiveModel && mLiveModel!!.canSendGift != 0) {
            showGiftDialog()
            isFirstPressGiftButton = false
        } else {
            if (null != mGiftStateDialog) mGiftStateDialog = null
            mGiftStateDialog =
                Dialog(context!!, 2131952170)
            mGiftStateDialog!!.setContentView(2131494227)

            val wm = mGiftStateDialog!!.window
            wm!!.setGravity(Gravity.BOTTOM)
            wm.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            (mGiftStateDialog!!.findViewById<View>(R.id.title) as TextView).text =
                getString(2131889249)
            var closeBtn =
                mGiftStateDialog!!.findViewById<View>(R.id.end) as Button
            // The listener holds the fragment weakly, so the open dialog does not keep a destroyed
            // fragment reachable.
            closeBtn.setOnClickListener(LiveInteractionFragment32(this))
            mGiftStateDialog!!.show()
        }
    }

    private class DismissGiftStateClickListener constructor(fragment: LiveInteractionFragment) :
        View.OnClickListener {
        private val mFragment: WeakReference<LiveInteractionFragment> = WeakReference(fragment)
        override fun onClick(v: View) {
            val fragment = mFragment.get()
            // Does nothing once the fragment is gone, density is modified or the dialog reference
            // is cleared.
            if (null != fragment && !fragment.isDensityModified && null != fragment.mGiftStateDialog) {
                fragment.mGiftStateDialog!!.dismiss()
            }
        }
    }

    @UiThread
    protected open fun reInit() {
        mProgressV!!.visibility = View.GONE
        hideEditCommentLayout()
        restoreCommentEditTextView()
        if (isScreenLandscape) {
            // Landscape: full screen width and 65% of the height, e.g. 1080 gives 702. Portrait
            // sets only the width, so the height keeps its earlier value; the initial -1 equals
            // MATCH_PARENT.
            mGiftTabBoxWidth = mScreenWidth / 1
            mGiftTabBoxHeight = (mScreenHeight * 0.65f).toInt()
        } else {
            mGiftTabBoxWidth = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Both listeners are built once and reused by later reInit calls, so they capture this
        // fragment rather than state from one call.
        if (mGiftTabListener == null) mGiftTabListener =
            object : GiftTabFragment.GiftTabFragmentClickListener {
                override fun onUserClick(user: UserModel) {
                    showUserDialog(ProfileContract.ParamType.MODEL, user, "")
                }

                override fun onButtonClick(action: String) {
                    if ("subscribe" == action) {
                        showArmyInstructionDialogFragment()
                    } else if ("recharge" == action) {
                        checkBlacklistBeforeShowGiftPurchaseDialog()
                    } else if ("m_level" == action) {
                        showMLevelInstruction()
                    }
                }

                override fun onTopBannerClick() {
                    showArmyInstructionDialogFragment()
                }

                override fun onPositionSelected(position: Int) {
                    goToEventDetailActivity(position)
                }

                override fun onLinkClick(title: String, url: String) {
                    val i = Intent()
                    i.setClass(activity, HtmlActivity::class.java)
                    i.putExtra("linkUrl", url)
                    i.putExtra("linkTitle", title)
                    if (mStreamerUserModel != null) {
                        i.putExtra("streamerUserID", mStreamerUserModel!!.userID)
                    }
                    startActivity(i)
                }

                override fun onBaggageClick(model: BaggageModel?) {
                    sendBaggageGenericLogEvent(model)
                    sendBaggageItems(model!!)
                }

                override fun onGiftSelected(gift: GiftModel?) {
                    sendSentGiftGenericLogEvent(gift)
                    // gift must be non-null. Hand-drawn stickers always go through
                    // sendGiftByModel, even for admins; other gifts from admins go to
                    // handleGiftClickFromFragment.
                    if (GiftModel.GiftType.HandDrawSticker == gift!!
                            .giftType
                    ) {
                        sendGiftByModel(gift)
                    } else if (isAdmin) {
                        handleGiftClickFromFragment(gift)
                    } else {
                        sendGiftByModel(gift)
                    }
                }

                override fun onRefresh() {
                    goToNewUserPromoteMission()
                }

                override fun onRedEnvelopeSelected(it: RedEnvelopeModel) {
                    this@LiveInteractionFragment.onRedEnvelopeClick(it)
                }

                override fun onCampaignShown() {
                    tryShowPKRuleHint()
                }

                override fun onBaggageMissionClick() {
                    goToBaggageMission()
                }

            }
        if (mGiftTabBoxDissListener == null) mGiftTabBoxDissListener =
            object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    // The private-message hint is shown at most once per request, since the flag
                    // is cleared first.
                    if (mShouldShowPMHint) {
                        mShouldShowPMHint = false
                        showPrivateMessageHint()
                    }
                    giftViewModel.value.refreshCountDown()
                }
            }
        // UI refreshes are queued on the render pool, while showing or hiding the interactive view
        // runs right away on this thread.
        addRenderPool(Runnable {
            refreshUserInfoUI()
        })
        addRenderPool(Runnable { closeDialogAfterReInit() })
        if (isShowVideoViewOnly) hideInteractiveView() else showInteractiveView()
        addRenderPool(Runnable { refreshLiveInfoUI() })
        addRenderPool(Runnable { initPIP() })
        addRenderPool(Runnable { updateCelebrateView() })
        viewStubReInit()
        if (null != giftAnimationViewModel) {
            giftAnimationViewModel!!.cancelAll()
        }
    }

    protected fun receivedAchievementValue(livePubnub: LiveInfoPubnub) {
        if (null != mLiveModel) {
            // The same LiveModel instance is updated in place and then handed to the view model;
            // nothing happens without a model.
            val model: LiveModel = mLiveModel as LiveModel
            model.achievementValue = livePubnub.achievementValue
            model.liveViewerCount = livePubnub.liveViewerCount

            mLiveInteractionViewModel.value.updateLiveModel(model)
        }
    }

    protected fun receivedMarketplaceStatus(i18tokenModel: I18TokenModel?) {
        if (i18tokenModel == null) {
            return
        }
        showMarketplaceStatusAnimation(i18tokenModel)
    }
    /**
     * Drops the poke when the viewer is the streamer of this live, and also when pokeInfo is null
     * or density is modified. mLiveModel must be non-null whenever context is, or the userID read
     * throws before the try block.
     */
    protected fun receivedPoke(pokeInfo: PokeInfo?) {
        if (context != null
            && AppLogic.getInstance().isSelfUser(context!!, mLiveModel!!.userID)
        ) {
            return
        }
        if (pokeInfo == null || isDensityModified) {
            return
        }

        try {
            // 隱身狀態
            if (mIsEnableInvisibleStatus && (pokeInfo.isPokeAll || pokeInfo.isPokeAllNewbie || pokeInfo.isPokeAllSuperfan)) {
                return
            }

            // 是否是新手
            var pokeAllNewbie = pokeInfo.isPokeAllNewbie
            // A newbie broadcast is shown only to newbie viewers, and it is readdressed to this
            // user so the display name below is read from the rewritten receiver.
            if (pokeAllNewbie) {
                if (!Singleton.getInstance().isNewbieRockViewer) {
                    return
                }

                pokeInfo.receiver = PokeInfo.Receiver(myUserId, myOpenId)
            }

            // 是否是 superfan
            val isSuperfan = pokeInfo.isSuperfan(myUserId)
            val isPokeAll = pokeInfo.isPokeAll == true || isSuperfan
            var isPokeAllSuperfan = pokeInfo.isPokeAllSuperfan == true
            // A superfan-only broadcast is dropped for anyone who is not a superfan.
            if (isPokeAllSuperfan && !isSuperfan) {
                return
            }

            // 是否是受poke者
            var isPoke = false
            var receiver = pokeInfo.receiver
            // Direct poke: shown only when both IDs are non-empty and equal, so an empty myUserId
            // never matches an empty receiver ID.
            if (!TextUtils.isEmpty(myUserId)
                && receiver != null
                && !TextUtils.isEmpty(receiver.userID)
                && myUserId == receiver.userID
            ) {
                isPoke = true
            }

            // 是否是 poke back sender
            var isPokeBack = false
            if (pokeInfo.isPokeBack && !TextUtils.isEmpty(myUserId) && pokeInfo.sender != null && !TextUtils.isEmpty(
                    pokeInfo.sender!!.userID
                ) && myUserId == pokeInfo.sender!!.userID
            ) {
                isPokeBack = true
            }
            if (pokeAllNewbie || isPokeAll || isPoke || isPokeBack) {
                if (isPokeAll || isSuperfan) {
                    pokeInfo.receiver = PokeInfo.Receiver(myUserId, myOpenId)
                }

                // From here isPokeBack is the raw flag again, not the sender check. A poke back
                // that passed as a poke-all or direct poke still renders as a poke back.
                isPokeBack = pokeInfo.isPokeBack
                val commentPubnub = LiveCommentPubnub()
                val sender = pokeInfo.sender
                receiver = pokeInfo.receiver
                val pokeExtInfo = pokeInfo.pokeExtInfo
                val displayUserPubnub = DisplayUserPubnub()
                displayUserPubnub.level = sender!!.level
                displayUserPubnub.userID = sender.userID
                displayUserPubnub.gloryroadInfo = sender.gloryroadInfo
                displayUserPubnub.gloryRoadMode = sender.gloryRoadMode
                displayUserPubnub.levelBadges = sender.levelBadges
                commentPubnub.setIsPoke(true)
                commentPubnub.setIsPokeBack(isPokeBack)
                if (isPokeBack) {
                    displayUserPubnub.displayName = sender.displayName
                    LogEventUtil.logAfPoke("received_poke_back")
                } else {
                    // Up to three gift slots are resolved to models before onPokeGiftsReady runs
                    // on the UI thread; empty slots are skipped.
                    var gift: PokeInfo.PokeGiftInfo? = pokeExtInfo!!.gift1
                    if (gift != null) {
                        gift.model = getGiftModel(gift.giftID)
                    }

                    gift = pokeExtInfo.gift2
                    if (gift != null) {
                        gift.model = getGiftModel(gift.giftID)
                    }

                    gift = pokeExtInfo.gift3
                    if (gift != null) {
                        gift.model = getGiftModel(gift.giftID)
                    }

                    displayUserPubnub.displayName = receiver!!.displayName
                    commentPubnub.pokePoint = pokeExtInfo.point
                    runOnUiThread { this.onPokeReceived(pokeInfo) }
                    LogEventUtil.logAfPoke("received_streamer_poke")
                }

                // 是否是多人連線
                if (pokeInfo.isGroupCall) {
                    // In group calls the extra name is the poke-back receiver for poke backs and
                    // the sender otherwise. A null receiver leaves the receiver names unset.
                    if (isPokeBack) {
                        if (receiver != null) {
                            displayUserPubnub.pokeSenderOrPokeBackReceiverName = receiver.displayName
                        }
                    } else {
                        displayUserPubnub.pokeSenderOrPokeBackReceiverName = sender.displayName
                    }

                    if (receiver != null) {
                        displayUserPubnub.pokeReceiverName = receiver.displayName
                    }

                    commentPubnub.setGroupStream()
                }

                commentPubnub.displayUser = displayUserPubnub
                runOnUiThread { this.onPokeCommentReceived(commentPubnub) }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    protected open fun receivedSubscriberEnterLive(pubnub: LiveEnterPubnub?) {
        // Null entries and entries whose display name equals myUserId are dropped, so the viewer's
        // own entry never gets an enter animation.
        if ((pubnub != null) && !this.myUserId.equals(pubnub.getDisplayName())) {
            // Processing is only scheduled when the queue was empty; later entries are picked up by that pass.
            if (this.mLiveEnterPubNubQueue.size == 0) {
                // The entry is queued before the pass is scheduled, so processEnterLiveQueue
                // always finds at least this one.
                mLiveEnterPubNubQueue.offer(pubnub)
                runOnUiThread { onSubscriberEnterLive() }
            } else {
                mLiveEnterPubNubQueue.offer(pubnub)
            }
        }
    }

    protected open fun refreshFollowState() {
        if (isAdded()) {
            this.mStreamUserID.equals(this.myUserId)
        }
    }

    protected open fun refreshLiveInfoUI() {
        val liveModel = this.mLiveModel
        if (liveModel != null) {
            this.mLiveNowViewersCount = liveModel.getLiveViewerCount()
            setStreamMute(liveModel.getStreamMute())
            val provider = CdnProvider.toProviderName(this.mCdnProvider)
            try {
                this.mStreamingLogModel.url = this.mVideoURL
                this.mStreamingLogModel.provider = provider
                // The URL and provider are set before the host, so if URI parsing throws on a null
                // or malformed URL, those two fields keep the new values and the host keeps its
                // previous one.
                this.mStreamingLogModel.host = URI(this.mVideoURL).getHost()
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
            // This replaces the "TW" default; until the first refresh with a live model, the
            // region stays "TW".
            this.mStreamerRegion = liveModel.getRegion()
            restartPersonalEventCountDown()
            val celebratePresenter = this.mCelebratePresenter
            val celebrateLiveModel = this.mLiveModel
            if ((celebratePresenter == null) || (celebrateLiveModel == null)) {
                val celebrateNewYearLayout = this.mCelebrateNewYearLayout
                if (celebrateNewYearLayout != null) {
                    // 8 is View.GONE, so the layout takes no space while there is no presenter or
                    // live model.
                    celebrateNewYearLayout.setVisibility(8)
                }
            } else {
                celebratePresenter.handleCollectionInfo(celebrateLiveModel.getCelebrateCollectionInfo())
            }
        }
        // The note presenter and its result listeners are built only once. getViewLifecycleOwner()
        // throws if the view does not exist, so this must run between onCreateView and
        // onDestroyView.
        if (this.mNotePresenter == null) {
            val noteView = object : NoteContract.NoteView {
                override fun onNoteSaved(streamerID: String?, note: String?) {
                    // The edit and view dialogs are dismissed before the new view dialog is shown,
                    // and the field is overwritten, so at most one view dialog stays referenced.
                    getDialogManager().dismissAll()
                    val noteEditDialog = this@LiveInteractionFragment.mNoteEditDialog
                    if ((noteEditDialog != null) && noteEditDialog.isVisible()) {
                        noteEditDialog.dismiss()
                    }
                    val noteViewDialog = this@LiveInteractionFragment.mNoteViewDialog
                    if ((noteViewDialog != null) && noteViewDialog.isVisible()) {
                        noteViewDialog.dismiss()
                    }
                    this@LiveInteractionFragment.mNoteViewDialog = DialogLogic.getInstance().showNoteViewDialog(this@LiveInteractionFragment.getActivity(), streamerID, note)
                }

                override fun onNoteRefreshed() {
                    // Errors from showing the toast are logged and not rethrown, so a failed toast
                    // does not break the refresh callback.
                    try {
                        ToastCompat.makeFromResource(this@LiveInteractionFragment.getActivity(), 2131891675, 0).show()
                    } catch (e: java.lang.Exception) {
                        LogDog.instance.logThrowable(e)
                    }
                }

                override fun showNoteEditor(streamerID: String?, note: String?) {
                    getDialogManager().dismissAll()
                    val noteEditDialog = this@LiveInteractionFragment.mNoteEditDialog
                    if ((noteEditDialog != null) && noteEditDialog.isVisible()) {
                        noteEditDialog.dismiss()
                    }
                    this@LiveInteractionFragment.mNoteEditDialog = DialogLogic.getInstance().showNoteEditDialog(this@LiveInteractionFragment.getActivity(), streamerID, note)
                }

                override fun isActive(): Boolean {
                    // The presenter checks this before calling back, so callbacks stop once the
                    // fragment is detached.
                    return isAdded()
                }
            }

            this.mNotePresenter = NotePresenterImpl(noteView, apiClient)
            val activity: FragmentActivity? = getActivity()
            if (activity != null) {
                val fragmentManager: FragmentManager = activity.getSupportFragmentManager()
                // Tying the listeners to the view lifecycle removes them when the view is
                // destroyed, so a result never reaches a destroyed view.
                fragmentManager.setFragmentResultListener("REQUEST_KEY_NOTE_VIEW", getViewLifecycleOwner()) { requestKey, bundle -> onNoteViewResult(noteView, requestKey, bundle) }
                fragmentManager.setFragmentResultListener("REQUEST_KEY_NOTE_EDIT", getViewLifecycleOwner()) { requestKey, bundle -> onNoteEditResult(requestKey, bundle) }
            }
        }
    }

    protected open fun refreshUserInfoUI() {
        // The follow, music and event refreshes run only once a streamer user model is set.
        if (this.mStreamerUserModel != null) {
            refreshFollowState()
            refreshMusicInfo()
            refreshStreamerEvent()
        }
    }

    /**
     * releaseLayout nulls mLiveModel and mStreamerUserModel, so any step after it must not rely on
     * either. The buy point count is saved before teardown starts.
     */
    override fun release() {
        this.mLiveInteractionViewModel.value.stopDashboard()
        Setting.getUserSetting().setBuyPointCount(this.myBuyPointCount.toInt())
        releaseLiveMessageEventModule()
        stopPersonalEventCountDown()
        stopBoardingTimer()
        quitLiveStream()
        releaseLayout()
        releaseModule()
        stopLiveLeaderboardAnimation()
        releaseFollowingReminderRunnable()
        releaseHandDrawnGiftView()
        dismissDialog()
        releaseLiveStreamPool()
        releaseAllListenerAndRunnable()
        releaseCommentUpdateTimer()
    }

    protected open fun releaseAllListenerAndRunnable() {
        this.mEnterLiveAnimationListener = null
        this.mGiftTabBoxDissListener = null
        this.mGiftTabListener = null
    }

    /**
     * Bitmaps in both orientation trees are released before the comment inputs are released and
     * the views are removed from mRootV.
     */
    protected open fun releaseLayout() {
        releaseAllBitmap(this.mPortraitV)
        releaseAllBitmap(this.mLandscapeV)
        val giftAniV2 = this.giftAniV2
        if (giftAniV2 != null) {
            giftAniV2.release()
        }
        val streamerBitmap = this.mStreamerBitmap
        // The streamer bitmap is recycled only if it has not been recycled already.
        if ((streamerBitmap != null) && !streamerBitmap.isRecycled()) {
            streamerBitmap.recycle()
        }
        val portraitV = this.mPortraitV
        if (portraitV != null) {
            var lcet: CommentEditTextView? = portraitV.findViewById(R.id.live_common_float_bottom_comment_edittextview)
            if (lcet != null) {
                lcet.release()
            }
            var anims: ViewGroup? = portraitV.findViewById(R.id.fragmentAnimLayoutV2)
            if (anims != null) {
                anims.removeAllViews()
            }
        }
        val landscapeV = this.mLandscapeV
        if (landscapeV != null) {
            var lcet: CommentEditTextView? = landscapeV.findViewById(R.id.live_common_float_bottom_comment_edittextview)
            if (lcet != null) {
                lcet.release()
            }
            var anims: ViewGroup? = landscapeV.findViewById(R.id.fragmentAnimLayoutV2)
            if (anims != null) {
                anims.removeAllViews()
            }
        }
        // A null token removes every callback and message posted to mUiHandler, including delayed
        // ones.
        this.mUiHandler.removeCallbacksAndMessages(null)
        clearEnterAnimation()
        val pokeDialog = this.mPokeDialog
        if (pokeDialog != null) {
            pokeDialog.dismiss()
        }
        // Clearing the references after dismissing keeps a second release from dismissing the same
        // dialogs again.
        this.mPokeDialog = null
        val newBiePokeDialog = this.mNewBiePokeDialog
        if (newBiePokeDialog != null) {
            newBiePokeDialog.dismiss()
        }
        this.mNewBiePokeDialog = null
        hideGiftBoxFragment()
        this.giftTabFragment = null
        val videoChatListDialog = this.mVideoChatListDialog
        if (videoChatListDialog != null) {
            videoChatListDialog.dismiss()
        }
        val confirmVideoChatDialog = this.mConfirmVideoChatDialog
        if (confirmVideoChatDialog != null) {
            confirmVideoChatDialog.dismiss()
        }
        val voiceMessageGiftDialogFragment = this.mVoiceMessageGiftDialogFragment
        // Unlike the other dialogs, this one is dismissed only while it is added to a fragment
        // manager.
        if ((voiceMessageGiftDialogFragment != null) && voiceMessageGiftDialogFragment.isAdded()) {
            voiceMessageGiftDialogFragment.dismiss()
        }
        // Pending enter entries are discarded here; because the queue is then empty, the next
        // received entry schedules a fresh pass.
        this.mLiveEnterPubNubQueue.clear()
        updateStreamerBitmap(null)
        this.mEnterLiveModel = null
        this.mPIPModel = null
        this.mLiveModel = null
        this.mStreamerUserModel = null
        val rootV = this.mRootV
        if (rootV != null) {
            rootV.removeAllViews()
        }
    }

    protected open fun releaseModule() {
        val streamerRecapPresenter = this.mStreamerRecapPresenter
        if (streamerRecapPresenter != null) {
            streamerRecapPresenter.onDestroy()
        }
        val limitedGoodsTabImpl = this.limitedGoodsTabImpl
        if (limitedGoodsTabImpl != null) {
            limitedGoodsTabImpl.release()
        }
        val notePresenter = this.mNotePresenter
        if (notePresenter != null) {
            notePresenter.detachView()
        }
        val celebratePresenter = this.mCelebratePresenter
        if (celebratePresenter != null) {
            celebratePresenter.onDestroy()
        }
        val videoChatPresenter = this.mVideoChatPresenter
        if (videoChatPresenter != null) {
            videoChatPresenter.onDestroy()
        }
        val iapReminderPresenter = this.mIapReminderPresenter
        if (iapReminderPresenter != null) {
            iapReminderPresenter.onDestroy()
            // Of the presenters here, only this one has its field cleared after onDestroy.
            this.mIapReminderPresenter = null
        }
    }

    @UiThread
    protected open fun runOnUiThread(runnable: Runnable?) {
        // Runs the runnable with no delay.
        runOnUiThread(runnable!!, 0L)
    }

    /**
     * Each FireBase sender reports against mStreamingLogModel, whose URL, provider and host are
     * filled in by refreshLiveInfoUI.
     */
    open fun sendAdaptivePullStreamToFireBase(eventName: String?, parameterName: String?) {
        LogEventUtil.logAdaptivePull(this.mStreamingLogModel, eventName, parameterName)
    }

    protected open fun sendBaggageGenericLogEvent(giftModel: BaggageModel?) {
        if (giftModel == null) {
            return
        }
        // The tag for sending from the baggage matches the one for a normal single-recipient gift.
        GenericLogEventUtils.instance.sendTag(GenericLogEventTag.TagBuilder("send_gift").prefix("current").traceApiName("sendGift_v2").component(ComponentType.GIFT.value, giftModel.giftID).build())
        sendGiftStatusGenericLogEvent(giftModel.giftState, giftModel.giftID)
    }

    protected open fun sendBaggageItems(giftModel: BaggageModel) {
        // If the gift ID has no gift data, the send is abandoned and a NullPointerException
        // carrying the ID is recorded instead of thrown.
        val giftData: GiftModel? = getGiftModel(giftModel.giftID, false)
        if (giftData == null) {
            var strNullName: String? = "null not found."
            if (giftModel != null) {
                strNullName = giftModel.giftID
            }
            var hasNullName: NullPointerException = NullPointerException("sendBaggageItems:" + strNullName)
            Logs.recordException(hasNullName)
            return
        }
        this.baggageViewModel.value.sendBaggageItems(giftModel, giftData)
        LogEventUtil.logAfSendGiftBaggage()
    }

    open fun sendBitrateToFireBase(bitrate: Long) {
        LogEventUtil.logReceiveBps(this.mStreamingLogModel, bitrate)
    }

    open fun sendBufferingCountToFireBase(bufferingCount: Int, bufferingTime: Long, buffering10mCount: Long, play10mCount: Long) {
        LogEventUtil.logBufferingTime(this.mStreamingLogModel, bufferingCount, bufferingTime, buffering10mCount, play10mCount)
    }

    open fun sendBufferingTimeToFireBase(playSuccessCount: Long, playFailCount: Long) {
        LogEventUtil.logDownloadTime(this.mStreamingLogModel, playSuccessCount, playFailCount)
    }

    open fun sendFirstRenderTimeToFireBase(firstRenderCount: Long) {
        LogEventUtil.logFirstRender(this.mStreamingLogModel, firstRenderCount)
    }

    open fun sendGiftByModel(giftModel: GiftModel?) {
        if (giftModel == null) {
            return
        }
        // Sending a limited gift to everyone is rejected before the per-gift limit state is
        // checked.
        if ((giftModel.getGiftType() == GiftModel.GiftType.LimitGift) && isSendGiftToAll) {
            showLimitGiftErrorToast(2131890275)
            return
        }
        // Limit states 2, 4 and 3 each block the send with their own toast. Any other state goes
        // on to the checks below.
        when (giftModel.getLimitGiftState()) {
            2 -> {
                showLimitGiftErrorToast(2131890274)
                return
            }
            4 -> {
                showLimitGiftErrorToast(2131890281)
                return
            }
            3 -> {
                showLimitGiftErrorToast(2131890283)
                return
            }
        }
        // A hand-drawn sticker opens the drawing board instead of being sent; the board takes over
        // the send.
        if (GiftModel.GiftType.HandDrawSticker == giftModel.getGiftType()) {
            showHandDrawnCreateBoardFragment(giftModel, false)
            return
        }
        if (isSendGiftToAll) {
            // The send-to-all path requires mLiveModel to be non-null, because the !! throws
            // otherwise. If the group call has no member list, nothing is sent.
            if (this.mLiveModel!!.getGroupCallInfo().members != null) {
                sendAllGiftByModel(giftModel, null, this.mLiveModel!!.getGroupCallInfo().members!!.size)
            }
            return
        }
        // Single-recipient send with the tipping flag false; sendTippingGift calls the same
        // overload with true.
        sendGiftByModel(giftModel, null, null, 0, false)
    }

    open fun sendOutlierToFireBase(parameterName: MutableMap<String, Any?>) {
        LogEventUtil.logStreamOutlier(this.mStreamingLogModel, parameterName)
    }

    protected open fun sendSentGiftGenericLogEvent(giftModel: GiftModel?) {
        if (giftModel == null) {
            return
        }
        if (isSendGiftToAll) {
            GenericLogEventUtils.instance.sendTag(GenericLogEventTag.TagBuilder("button_send_gift_all").prefix("none").component(ComponentType.GIFT.value, giftModel.getGiftID()).traceApiName("sentGift_all").keyword("button_send_gift_all").build())
        } else {
            if (giftModel.isRedEnvelope()) {
                // A trace API name is attached only for red envelope type 1; for any other type it
                // is null.
                GenericLogEventUtils.instance.sendTag(GenericLogEventTag.TagBuilder("redenvelope_item").prefix("Livestream_Envelope.Send").traceApiName(if (giftModel.getRedEnvelopeType() == 1) "postRedEnvelope" else null).component(ComponentType.REDENVELOPE.value, giftModel.getGiftID()).build())
            } else {
                GenericLogEventUtils.instance.sendTag(GenericLogEventTag.TagBuilder("send_gift").prefix("current").traceApiName("sendGift_v2").component(ComponentType.GIFT.value, giftModel.getGiftID()).build())
            }
        }
        // The gift status event is sent for every non-null gift, whichever tag was chosen above.
        sendGiftStatusGenericLogEvent(giftModel.getGiftState(), giftModel.getGiftID())
    }

    /**
     * Tipping goes straight to the board or to the send, without the limited-gift checks that
     * sendGiftByModel applies.
     */
    protected open fun sendTippingGift(giftModel: GiftModel?) {
        if (giftModel == null) {
            return
        }
        if (GiftModel.GiftType.HandDrawSticker == giftModel.getGiftType()) {
            showHandDrawnCreateBoardFragment(giftModel, true)
        } else {
            sendGiftByModel(giftModel, null, null, 0, true)
        }
    }

    protected open fun sendToFollowStreamer(friendModel: UserModel?) {
        sendToFollowStreamer(friendModel, false)
    }

    open fun sendVideoLatencyTimeToFireBase(pts: Long, playSuccessCount: Long, playFailCount: Long) {
        LogEventUtil.logVideoLatency(this.mStreamingLogModel, pts, playSuccessCount, playFailCount)
    }

    /**
     * Copies the stream identity out of the model and returns a listener that writes player events
     * back into this fragment's fields. A null model leaves the earlier ids untouched.
     */
    override fun setLiveModel(liveModel: LiveModel?, listener: LiveInteractionFragmentListener?): LiveStreamFragment.LiveStreamVideoListener {
        this.mLiveModel = liveModel
        this.mListener = listener

        if (liveModel != null) {
            mLiveStreamID = liveModel.liveStreamID
            mRoomID = liveModel.streamID
            // mRoomID keeps a null stream id as null, but mStreamID falls back to an empty string
            // so it is never null.
            mStreamID = liveModel.streamID ?: ""
            mStreamerUserModel = liveModel.userInfo
            mStreamType = liveModel.streamerType
            createLimitedGoodsTab()
            if (mStreamerUserModel != null) {
                mStreamUserID = mStreamerUserModel!!.userID
                if (mStreamerUserModel?.programInfo != null) {
                    // isTVShow is only ever set to true here; a later model without programInfo
                    // does not clear it.
                    isTVShow = true
                }

                // Skipped when giftAnimationViewModel has not been assigned yet, so the streamer
                // id is only passed on if the view model exists before this call.
                giftAnimationViewModel?.apply{
                    setStreamerId(mStreamUserID)
                }
            }
        }

        return object : LiveStreamFragment.LiveStreamVideoListener {
            override fun onCdnProviderChanged(cdnProvider: Int) {
                mCdnProvider = cdnProvider

                val provider = CdnProvider.toProviderName(cdnProvider)
                mStreamingLogModel.provider = provider
            }

            override fun onVideoUrlChanged(url: String?) {
                mVideoURL = url
                mStreamingLogModel.url = mVideoURL
            }

            override fun onStreamCustomInfoUpdate(`object`: JSONObject) {
                try {
                    LogDog.instance.info("onStreamCustomInfoUpdate, object :" + `object`.toString())
                    // Only the first key present is handled. "sticker" wins over
                    // "streamQualityIndex", which wins over "ivsLatency".
                    if (!`object`.isNull("sticker")) {
                        val sticker = `object`.getJSONObject("sticker")
                        val show = sticker.getBoolean("show")
                        if (show) {

                            val gMsg = Gson().fromJson(sticker.getJSONObject("info").toString(),
                                GiftMsgPubnub::class.java)

                            // A known gift's duration overrides the one parsed from JSON; with no
                            // gift model the parsed value stays.
                            getGiftModel(gMsg.giftID)?.apply {
                                gMsg.stickerDuration = durationMs
                            }

                            // Cleared before queuing so the sticker's start animation runs again.
                            gMsg.startAnimationDone = false
                            stickerNotifyViewModel.value.enqueue(gMsg)

                        }
                    } else if (!`object`.isNull("streamQualityIndex")) {
                        val jsonObject = `object`.getJSONObject("streamQualityIndex")
                        val streamerLiveTimestamp: Long = jsonObject.getLong("timestamp")

                        val deviceTimeDiffInMs: Long = StreamIndexQualityConfig.serverDiffTimeInMs
                        val myTimestampInMs: Long = System.currentTimeMillis()
                        // Shifts the local clock onto server time before comparing it with the
                        // streamer's timestamp. Example: local 1,000,500 ms with a diff of -300
                        // gives 1,000,200, and with a streamer stamp of 999,700 the latency is 500
                        // ms.
                        val myLiveTimeInMs: Long = myTimestampInMs + deviceTimeDiffInMs
                        val videoLatencyTimeInMs: Long = myLiveTimeInMs - streamerLiveTimestamp

                        // Values failing the check are sent as outliers and never reach the stream
                        // log's latency record.
                        if (isValidStreamingValue(videoLatencyTimeInMs)) {
                            sendVideoLatencyTimeToFireBase(
                                videoLatencyTimeInMs,
                                streamerLiveTimestamp,
                                deviceTimeDiffInMs
                            )
                            mStreamLogViewModel!!.value.recordLatency(videoLatencyTimeInMs)
                        } else {
                            val serverTime: Long = StreamIndexQualityConfig.serverTimestamp
                            val upTimeDiffInMs: Long = StreamIndexQualityConfig.upTimeDiffInMs

                            val details: MutableMap<String, Any?> = HashMap()
                            details["serverTimestamp"] = serverTime
                            // Reported relative to the current boot time, not as a raw uptime
                            // value.
                            details["uptimeDiff"] =
                                upTimeDiffInMs - TimeUtil.getBootTimeMillis()

                            val map: MutableMap<String, Any?> = HashMap()
                            map["type"] = "videoLatency"
                            map["time"] = videoLatencyTimeInMs
                            map["seiTime"] = streamerLiveTimestamp
                            map["deviceTimeDiff"] = deviceTimeDiffInMs
                            map["details"] = details

                            sendOutlierToFireBase(map)
                        }
                    } else if (!`object`.isNull("ivsLatency")) {
                        val videoLatencyTimeInMs = `object`.optLong("ivsLatency")

                        if (isValidStreamingValue(videoLatencyTimeInMs)) {
                            // This latency comes without a streamer timestamp or device diff, so
                            // both are passed as 0.
                            sendVideoLatencyTimeToFireBase(videoLatencyTimeInMs, 0, 0)
                            mStreamLogViewModel!!.value.recordLatency(videoLatencyTimeInMs)
                        } else {
                            val map: MutableMap<String, Any?> = HashMap()
                            map["type"] = "videoLatency"
                            map["time"] = videoLatencyTimeInMs

                            sendOutlierToFireBase(map)
                        }
                    }
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            }

            override fun onKeepAliveIpChanged(keepAliveIp: String?) {
                mKeepAliveIP = keepAliveIp
            }

            override fun onVideoLogAppended(`object`: JSONObject) {
                mVideoLogJson!!.put(`object`)
            }

            override fun onStreamIdChanged(streamId: String?) {
                // A null stream id is ignored and the previous id is kept.
                streamId?.let {
                    mStreamID = it
                    mStreamingLogModel.streamUniqueID = it
                }
            }

            override fun onStreamStateChanged(trackingStreamState: Int) {
                mStreamState = trackingStreamState
            }

            override fun onPlayerTypeChanged(playerType: PlayerType) {
                mStreamingLogModel.playerType = playerType.value
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
                try {
                    mStreamingLogModel.width = width
                    mStreamingLogModel.height = height
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            }

            override fun onFirstRenderTime(trackingTimeMs: Long, streamLiveTimeInSecs: Long) {
                // Recorded only while the shared value is below 1, so the first fragment to render
                // sets it for all of them.
                if (mFirstWatchLiveStartTime < 1) {
                    mFirstWatchLiveStartTime = trackingTimeMs.toInt()
                }
                mInitVideoDuringTimeSec = streamLiveTimeInSecs
                // The first-render event is sent at most once per instance. A live time of 0 means
                // it is not known yet, so nothing is sent and the next callback tries again.
                if (!mIsSendFirstRenderLog) {
                    val videoRenderedTimeInSecs =
                        mInitVideoDuringTimeSec
                    if (mInitVideoDuringTimeSec != 0L) {
                        // Set before the validity check, so an outlier report also counts as the
                        // one send.
                        mIsSendFirstRenderLog = true
                        if (isValidStreamingValue(videoRenderedTimeInSecs)) {
                            sendFirstRenderTimeToFireBase(videoRenderedTimeInSecs)
                        } else {
                            val upTimeDiffInMs: Long = StreamIndexQualityConfig.upTimeDiffInMs

                            val details: MutableMap<String, Any?> = HashMap()
                            details["uptimeDiff"] =
                                upTimeDiffInMs - TimeUtil.getBootTimeMillis()

                            val map: MutableMap<String, Any?> = HashMap()
                            map["type"] = "firstRender"
                            map["renderTime"] = videoRenderedTimeInSecs
                            map["details"] = details

                            sendOutlierToFireBase(map)
                        }
                    }
                }
            }

            override fun onPlayerError(error: String) {
                LogEventUtil.logStreamPlayerErrorAsync(mStreamingLogModel, error)
            }

            override fun onBufferingLog(bufferingLog: BufferingLog?) {
                try {
                    bufferingLog?.apply {
                        when (bufferingLog.type) {
                            BufferingLog.BufferingType.UPDATE_BITRATE -> {
                                sendBitrateToFireBase(bufferingLog.bitrate.toLong())
                            }

                            // Flushes the count and total built up by UPDATE_BUFFERING_END since
                            // the last flush, then resets both. Example: buffering ends of 300 ms
                            // and 200 ms flush as count 2 and total 500, then both return to 0.
                            BufferingLog.BufferingType.UPDATE_BUFFERING_COUNT -> {
                                sendBufferingCountToFireBase(
                                    bufferingCount,
                                    totalBufferingTime,
                                    bufferingLog.bufferingStartTime,
                                    bufferingLog.bufferingEndTime
                                )
                                bufferingCount = 0
                                totalBufferingTime = 0
                            }

                            BufferingLog.BufferingType.UPDATE_BUFFERING_END -> {
                                // Buffering duration is end minus start. Invalid durations are
                                // reported as outliers and do not add to the count or the total.
                                val t = (bufferingLog.bufferingEndTime - bufferingLog.bufferingStartTime)
                                if (isValidStreamingValue(t)) {
                                    bufferingCount = bufferingCount.inc()
                                    totalBufferingTime += t
                                    sendBufferingTimeToFireBase(
                                        bufferingLog.bufferingStartTime,
                                        bufferingLog.bufferingEndTime
                                    )
                                } else {
                                    val upTimeDiffInMs: Long =
                                        StreamIndexQualityConfig.upTimeDiffInMs

                                    val details: MutableMap<String, Any?> = HashMap()
                                    details["uptimeDiff"] =
                                        upTimeDiffInMs - TimeUtil.getBootTimeMillis()

                                    val map: MutableMap<String, Any?> = HashMap()
                                    map["type"] = "dt"
                                    map["bt"] = bufferingLog.bufferingStartTime
                                    map["bd"] = bufferingLog.bufferingEndTime
                                    map["bi"] = t
                                    map["details"] = details

                                    sendOutlierToFireBase(map)
                                }
                            }

                            BufferingLog.BufferingType.ADAPTIVE_PULL_STREAM -> {
                                sendAdaptivePullStreamToFireBase(
                                    bufferingLog.adaptiveMode,
                                    bufferingLog.adaptiveUrl
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onStreamIdle() {
            }
        }
    }

    /**
     * Passes the new id to each presenter that exists; null presenters are skipped. mLiveStreamID
     * is updated last.
     */
    protected open fun setLiveStreamID(liveStreamID: Int) {
        mLiveInteractionViewModel.value.dashboardId = liveStreamID
        mLiveModel?.liveStreamID = liveStreamID
        mCelebratePresenter?.selectPage(liveStreamID)
        mVideoChatPresenter?.acceptRequest(liveStreamID)
        limitedGoodsTabImpl?.setTabId(liveStreamID)
        mIapReminderPresenter?.setStreamId(liveStreamID)
        mStreamingLogModel.streamId = liveStreamID
        mLiveStreamID = liveStreamID
    }

    protected open fun setLiveStreamVolume(volumeLeft: Float, volumeRight: Float) {
        if (null != mListener) {
            mListener!!.onPositionChanged(volumeLeft, volumeRight)
        }
    }

    /**
     * The flag is stored as the landscape state, and manual locking is marked as on whatever value
     * is passed.
     */
    override fun setManualLockOrientation(manualLock: Boolean) {
        this.isScreenLandscape = manualLock
        this.manualLockOrientation = true
    }

    override fun setManualSkipGestureListener(manual: Boolean) {
        this.manualSkipGestureListener = manual
    }

    protected fun setOrientation(orientation: Int) {
        // Has no effect unless the hosting activity implements LiveStreamBaseInterface.
        if (activity is LiveStreamBaseInterface) {
            (activity as LiveStreamBaseInterface).setStreamQuality(orientation)
        }
    }

    protected fun setSendGiftResultListener(sendGiftResultListener: SendGiftResultListener?) {
        this.sendGiftResultListener = sendGiftResultListener
    }

    protected open fun setupScreenOrientationByLockState(lock: Boolean) {
        // 1 locks to portrait, -1 leaves the orientation unspecified
        setOrientation(if (lock) 1 else -1)
        controlOrientationLock(lock)
    }

    protected fun shouldHideToastByTutorial(): Boolean {
        // True only while the onboarding dialog exists and reports itself as showing.
        return liveInteractionOnBoardingDialogFragment != null &&
                liveInteractionOnBoardingDialogFragment?.isDialogShowing() == true
    }

    protected fun showArmyInstructionDialogFragment() {
        // Shows nothing while the activity is finishing or when it is not an AppCompatActivity.
        activity?.takeIf { it.isFinishing.not() }
            ?.takeIf { it is AppCompatActivity }
            ?.let {
                // Avoids showing a second copy while the instruction dialog is already added.
                if (mArmyInstructionDialogFragment?.isAdded == true)
                    return@let

                DialogLogic.getInstance().showArmyInstructionDialog(childFragmentManager)
            }
    }

    fun showArmyOrganizationDialogFragment() {
        LogEventUtil.logArmyIntroImpression(
            "rock_area",
            "viewer",
            mLiveInteractionViewModel.value.currentUser!!.userID
        )
        val army = armyViewModel.value.getArmy()
        // The live model from the view model is cast to LiveModel, so this throws if it holds any
        // other type.
        getDialogManager().showArmyOrganization(
            object : RankMemberAdapter.OnItemClickListener { override fun onItemClick(model: ArmyInfoModel) = onArmyOrganizationClicked(model) },
            mLiveInteractionViewModel.value.currentUser,
            mLiveInteractionViewModel.value.liveModelData.value as LiveModel,
            army
        )
    }

    protected open fun showFullScreenAnimation(@LiveEnterAnimationPubnub.AnimationType type: Int) {
        // The guardian animation plays only in portrait, outside TV shows, and only for type 1.
        if (!isScreenLandscape && !isTVShow && type == 1) {
            giftAnimationViewModel?.relayLiveGift(
                AppAnimationUtils.createDefaultLiveGift(
                    AppAnimationUtils.AnimationType.GUARDIAN,
                    myOpenId
                )
            )
        }
    }

    protected open fun showGiftDialog() {
        showGiftDialog(null)
    }

    /**
     * Synchronized on this fragment instance, so purchase dialog requests from these entry points
     * run one at a time.
     */
    @Synchronized
    protected open fun showGiftPurchaseDialog() {
        showGiftPurchaseDialog(PurchaseDialogFragment.SelectedTab.DEPOSIT, null)
    }

    @Synchronized
    fun showGiftPurchaseDialogWithMerchandiseId(productId: String?) {
        showGiftPurchaseDialog(PurchaseDialogFragment.SelectedTab.DEPOSIT, productId)
    }

    @Synchronized
    protected fun showGiftPurchaseDialogWithTab(tab: PurchaseDialogFragment.SelectedTab) {
        showGiftPurchaseDialog(tab, null)
    }

    protected fun showGroupReminderDialog() {
        getDialogManager().showGroupReminderDialog()
    }

    /**
     * Requires mLiveModel to be set by setLiveModel first; otherwise the !! throws.
     */
    fun showGuardianDialog(source: String?) {
        LogEventUtil.logGuardianIntroImpression(
            "viewer",
            mLiveModel!!.userID,
            source
        )
        getDialogManager().showPickerDialog(
            mLiveModel!!.userID,
            true,
            true,
            when(isTVShow){
                true -> ContentType.SHOW
                else -> ContentType.STREAM
            }, mLiveStreamID.toString()){
            dialogFragment, type, args ->
            onGuardianPicked(dialogFragment, type, args)
        }
    }

    open fun showInteractionFragment() {
        // Acts only while video-only mode is on; otherwise the interactive view is already shown.
        if (!isShowVideoViewOnly) {
            return
        }

        LogEventUtil.logInStreamAction(
            "viewer",
            mLiveModel!!.userID,
            "swipe_left"
        )

        showInteractiveView()
    }

    protected fun showMLevelInstruction() {
        activity?.let{
            // Starting the activity is skipped while the host activity is finishing.
            if(it.isFinishing.not()){
                val intent = Intent()
                intent.setClass(activity, MLevelInstructionActivity::class.java)
                intent.putExtra(
                    "bundle_key_exit_mode",
                    "exit_mode_modal"
                )
                it.startActivity(intent)
                it.overridePendingTransition(
                    R.anim.anim_7f01001f,
                    R.anim.anim_7f010075
                )
            }
        }
    }

    protected fun showMonsterLayout() {
        // Posted to the UI thread so callers on other threads can trigger the refresh.
        runOnUiThread(Runnable { onMonsterShown() })
    }

    fun syncBaggage() {
        baggageViewModel.value.syncBaggage()
    }
    protected fun showMonsterToast(toast: I18TokenModel) {
        // The toast is skipped in landscape, in video-only mode and when the density is modified.
        if (isScreenLandscape || isShowVideoViewOnly || isDensityModified) {
            return
        }
        try {
            // The toast view is inflated once and reused; only the message text is replaced on
            // later calls.
            if (mMonsterToast == null) {
                val view: ConstraintLayout = LayoutMonsterToastBinding.inflate(mInflater, mRootV, false).root
                mMonsterToast = ToastCompat.makeCustomView(Story17Application.getActivity(), view, Toast.LENGTH_LONG)
                mMonsterToast?.setGravity(Gravity.CENTER, 0, 0)
            }
            mMonsterToast?.getView()?.apply {
                findViewById<TextView>(com.ixberel.media17.R.id.message).text = I18nTokenUtils.toSpanned(toast)
            }
            mMonsterToast?.show()
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    protected open fun showNetworkComment() {
        val model = GeneralCommentModel()
        model.type = GeneralCommentModel.GeneralCommentType.COMMENT_NETWORK_INDICATOR
        // The network indicator comment shows no action.
        model.isActionShow = false
        model.message = getString(2131892491)
        model.messageColor = 2131100151
        model.content = GradientDrawable().apply {
            setColor(resources.getColor(2131099893))
            cornerRadius = resources.getDimensionPixelOffset(2131165625).toFloat()
        }
        addComment(model)
    }

    protected fun showPinCommentUserListDialog(list: List<String>) {
        getDialogManager().showPinCommentUsers(list)
    }

    protected fun showPreviousToast() {
        val activity = activity
        // The queued toast is shown once and then cleared; its i18n token text wins over the raw
        // text.
        if (mQueueToast != null && activity != null) {
            val rawToast = mQueueToast!!.toastText
            val i18Toast = if (mQueueToast!!.i18TokenModel != null) I18nTokenUtils.toSpanned(mQueueToast!!.i18TokenModel).toString() else rawToast
            mQueueToast = null
            ToastCompat.makeFromText(activity, i18Toast!!, Toast.LENGTH_SHORT).show()
        }
    }

    protected fun showPrivateMessageHint() {
        // A group stream logs with a different prefix, keyword and page name than a normal live
        // stream.
        val isInGroupStream = mLiveModel?.groupCallInfo != null
        DialogLogic.getInstance().showNormalConfirmDialogWithListener(activity, true, getString(2131891613),
            mPmNotif, getString(2131891611), object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onSingleClick() {
                    val prefix =
                        if (isInGroupStream) "GroupStream_PrivateMsg.Dialogue"
                        else "Livestream_LiveScreen"
                    val keyword =
                        if (isInGroupStream) "abe01a35-ed3e-46f0-8456-4587893c86b6"
                        else "button_confirm"
                    GenericLogEventUtils.sendTag(
                        GenericLogEventTag.TagBuilder("fragment_dialog_bottom_btn")
                            .keyword(keyword)
                            .prefix(prefix)
                            .build()
                    )
                }
                override fun onPositiveClick() {
                }
                override fun onNegativeClick() {}
            }
        )?.apply {
            setPage(if (isInGroupStream) "GroupStream_PrivateMsg.Dialogue" else "Dialog_PrivateMsg")
            forceRefreshPageInfo()
        }
    }

    fun showRockAreaListDialogFragment() {
        getDialogManager().showRockAreaList(
            mLiveInteractionViewModel.value.dashboardId,
            mLiveInteractionViewModel.value.currentUser!!.userID,
            false)
    }

    @Synchronized
    protected fun showStreamerInfoDialog(source: String?) {
        val activity = activity
        // Without an attached activity no dialog is shown.
        if (activity == null) {
            return
        }
        getDialogManager().showProfileDialog(
            activity,
            null,
            mLiveModel,
            true,
            true,
            mLiveStreamID.toString() + "",
            ProfileContract.ParamType.MODEL,
            mStreamerUserModel,
            "",
            source,
            this@LiveInteractionFragment,
            getIsInPKStreaming()
        )
    }

    protected fun showRecharge() {
        runOnUiThread { checkBlacklistBeforeShowGiftPurchaseDialog() }
    }

    protected fun showSuperFanLevelUpAnimation(giftID: String) {
        showAnimationById(giftID)
    }

    /**
     * 將禮物動畫加入佇列，有 endAction 時註冊動畫結束後的動作
     */
    private fun showAnimationById(giftID: String, endAction: OneTimeAnimationEndAction?) {
        if (giftAnimationViewModel == null) {
            return
        }
        val liveGiftsModel: LiveGiftsModel = giftID.toLiveGiftsModel()
        // Does nothing when giftAnimationViewModel is null; the end action is tied to the gift ID
        // and registered after the gift is queued.
        this.giftAnimationViewModel?.enqueueGift(liveGiftsModel)
        endAction?.let {
            this.giftAnimationViewModel?.addAnimationEndAction(giftID, it)
        }
    }

    @Synchronized
    fun showUserDialog(userId: String) {
        showUserDialog(ProfileContract.ParamType.USER_ID, userId, "")
    }

    @Synchronized
    protected fun showVoiceMessageDialog() {
        // Returns without showing anything when checkNotSelfTarget fails; throws if mLiveModel is
        // null.
        if (!AppLogic.getInstance().checkNotSelfTarget(context!!, mLiveModel!!.userID)) {
            return
        }
        // Any voice message dialog that is already added is dismissed first, so only one stays
        // referenced.
        if (mVoiceMessageGiftDialogFragment != null &&
            mVoiceMessageGiftDialogFragment!!.isAdded) {
            mVoiceMessageGiftDialogFragment!!.dismiss()
        }
        mVoiceMessageGiftDialogFragment =
            DialogLogic.getInstance().showVoiceMessageGiftDialog(
                activity,
                true,
                true,
                mLiveStreamID,
                object : VoiceMessageGiftDialogFragment.VoiceMessageGiftListener {
                    override fun onRecordLimitError(code: Int, time: Int) {
                        // Code 52001 disables posting; every other code keeps it enabled.
                        val postEnabled: Boolean = code != 52001
                        handleFollowOnlyCommentError(postEnabled, time)
                    }

                    override fun onPurchaseClick(clickID: String?) {
                        if (clickID.contentEquals("BUTTON_PURCHASE")) {
                            checkBlacklistBeforeShowGiftPurchaseDialog()
                        }
                    }

                    // The live stream is muted while a voice message plays or records, and full
                    // volume is restored on stop or pause.
                    override fun onPlayStarted() {
                        setLiveStreamVolume(0f, 0f)
                    }

                    override fun onRecordStopped() {
                        setLiveStreamVolume(1f, 1f)
                    }

                    override fun onPlayPaused() {
                        setLiveStreamVolume(1f, 1f)
                    }

                    override fun onRecordStarted() {
                        setLiveStreamVolume(0f, 0f)
                    }

                    override fun onUploadSuccess() {
                        setDefaultCommentView(false)
                    }
                }
            )
    }

    override fun skipTouchListener(motionEvent: MotionEvent): Boolean {
        try {
            // Lifting a finger while loading logs the tutorial event and hides the loading mask.
            if (motionEvent.action == MotionEvent.ACTION_UP && mLiveInteractionViewModel.value.isLoading) {
                context.sendGenericLogEvent(
                    GenericLogEventTag.TagBuilder("switchTutorial_next_stream_click")
                        .prefix("LiveScreen_tutorial_switch_mask")
                        .build()
                )
                mLiveInteractionViewModel.value.hideLoading()
            }
            // Returns true only when the message edit layout needs to swallow the touch; any
            // exception logs and returns false.
            if (isMessageEditLayoutNeedSkipTouchListener(motionEvent)) {
                return true
            }
        } catch (e: Exception) {
            LogDog.logException(e)
        }
        return false
    }

    fun syncRecentGift() {
        apiClient.getRecentGifts(
            mLiveStreamID.toString(),
            object : ResponseCallback<LiveGiftModelsTab.Gifts?> {
                // The red envelope sync runs on both success and failure; on failure it gets null.
                override fun onSuccess(resultData: LiveGiftModelsTab.Gifts?) {
                    syncRecentRedEnvelope(resultData?.gifts)
                }

                override fun onFailure(error: ResponseError) {
                    syncRecentRedEnvelope(null)
                }
            }
        )
    }

    internal fun updateKeepAliveState() {
        try {
            // The expiry toast is shown at most once per fragment instance, because the flag is
            // set before showing it.
            if (mIsEnableInvisibleStatus && !mIsShowInvisibleStatusToast) {
                if (!MLevelUtils.canSeeInvisible(context)) {
                    if (MLevelUtils.exceedsKeepLevelMax(context)) {
                        mIsShowInvisibleStatusToast = true
                        showInvisibleStatusExpireToast()
                    }
                }
            }
        } catch (exception: Exception) {
            LogDog.logException(exception)
            Logs.recordException(exception)
        }
    }

    /**
     * @param enable 要不要顯示 Loading Animation
     */
    override fun updateLoadingAnimationEnable(enable: Boolean) {
        // The animation views are created lazily on first use.
        if (mLoadingAnimationContainer == null) {
            initUpdateAnimationView()
        }
        if (enable) {
            startUpdateAnimation()
            mLoadingAnimationContainer?.visibility = View.VISIBLE
        } else if (mLoadingAnimation != null && mLoadingAnimationContainer != null) {
            mLoadingAnimation!!.visibility = View.GONE
            mLoadingAnimationContainer!!.visibility = View.GONE
        }
    }

    /**
     * Results are wanted only while the fragment is added.
     */
    override fun waitResult(): Boolean {
        return isAdded
    }

    fun getGiftModel(giftId: String?): GiftModel? {
        return getGiftModel(giftId, false)
    }

    @DeprecatedGenericLogEventField(resIds = [2131300867, 2131299720, 2131299741, 2131299721, 2131299672])
    override fun onClick(view: View?) {
        // The click is handed to ClickCheckerAspect as a join point, and the aspect decides
        // whether the click body runs.
        val point = Factory.makeJP(`ajc$tjp_0`, this, this, view)
        onClickViewAdvice(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    @UiThread
    protected fun runOnUiThread(runnable: Runnable, delayMs: Long) {
        // Runnables are dropped when the fragment is not active.
        if (!isFragmentActive()) {
            return
        }
        // A delay of 0 or less still posts to the main looper instead of running inline, so the
        // runnable always runs after the current frame of work.
        if (delayMs > 0) {
            mUiHandler.postDelayed(runnable, delayMs)
        } else {
            mUiHandler.post(runnable)
        }
    }
    protected fun sendToFollowStreamer(user: UserModel?, showLock: Boolean) {
         // Defaults the list position to 0.
         sendToFollowStreamer(user, showLock, 0)
    }

    /**
     * 顯示禮物盒或禮物 Tab；禮物尚未準備好時顯示 Progress 並同步禮物
     */
    @Synchronized
    protected fun showGiftDialog(callback: ApiManager.RequestCallback?) {
        val notArmyMember = armyViewModel.value.isNotArmyMember()
        val openGiftWithArmyInfo = if (ABTestLogic.getInstance().isEnabled) false else notArmyMember
        // A pending limited-gift refresh request is consumed here, so this call shows nothing and
        // only a later call can open the gift box.
        if (giftViewModel.value.consumeLimitGiftRequest()) {
            LogDog.error("skip show gift box when gift tabs need refresh")
            return
        } else if (giftViewModel.value.isRequestInProgress()) {
            LogDog.error("skip show gift box when gift tabs is sync")
            isUserClickGiftBoxBeforeSyncGiftDone = true
            mProgressV!!.visibility = View.VISIBLE
            return
        }
        // Opening requires both the tab model and a non-empty gift map; otherwise a load is
        // started and the progress view is shown.
        if (giftModelTab != null && !giftViewModel.value.giftMap.isEmpty()) {
            hideGiftBoxFragment()
            // The region filter runs only once, while the filtered tab is still null, and the
            // empty recent tab is pruned at the same time.
            if (giftModelTabFilterByRegion == null) {
                filterGiftByStreamerRegion(mStreamerRegion)
                removeEmptyRecentTab()
            }
            if (hideGoodTab()) {
                removeEmptyGoodTab()
            }
            if (GiftBoxFragment.isVersionInRange()) {
                GiftBoxPerfTracker.markClickTime()
                showGiftBoxFragment(false)
            } else {
                GiftTabPerfTracker.markClickTime()
                giftTabFragment = showGiftTabFragment(
                    giftModelTabFilterByRegion!!,
                    true,
                    openGiftWithArmyInfo,
                    getCorrectVisibleWidthForGiftbox(),
                    mGiftTabBoxHeight,
                    0,
                    isScreenLandscape,
                    HashMap(giftViewModel.value.giftMap),
                    mLiveStreamID.toString(),
                    mGiftTabListener!!,
                    mGiftTabBoxDissListener,
                    mLiveModel!!.pmInfo,
                    baggageViewModel.value.baggageModels,
                    mStreamerRegion,
                    this.limitedGoodsTabImpl,
                    newGiftTabFragmentData()
                )
            }
            mIsCampaignClicked = false
            callback?.onResult(true)
            // The gift list update is requested only after the box or tab is already shown.
            giftViewModel.value.refreshGiftList()
        } else {
            mProgressV!!.visibility = View.VISIBLE
            giftViewModel.value.startGiftTabLoad()
        }
    }

    internal fun sendToFollowStreamer(user: UserModel?, showLock: Boolean, position: Int) {
        // A null user is ignored and no follow request is sent.
        if (user == null) { return }
        // The result is reported with the original position and showLock, so the caller can update
        // the matching item.
        followManager.value.sendFollowUser(user.userID) { id, status ->
            onFollowStreamerResult(position, showLock, user, id, status)
        }
    }

    @Synchronized
    protected fun showGiftPurchaseDialog(tab: PurchaseDialogFragment.SelectedTab, openReason: String?) {
        try {
            // Only one purchase dialog is shown at a time; if the check itself throws, the error
            // is logged and a new dialog is still opened.
            if (mPurchaseDialog != null && mPurchaseDialog!!.dialog != null
                && mPurchaseDialog!!.dialog!!.isShowing) {
                return
            }
        } catch (e: Exception) {
            LogDog.logException(e)
        }
        if (!isAdded) {
            return
        }
        // The purchase dialog opens in portrait; the orientation lock set here is released in the
        // dismiss listener.
        if (isScreenLandscape) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            controlOrientationLock(true)
        }
        val itemWidth = resources.getDimensionPixelOffset(2131166074)
        mPurchaseDialog = DialogLogic.getInstance().showPurchaseDialogWithOptions(
            activity,
            true,
            itemWidth,
            if (isTVShow) ContentType.SHOW else ContentType.STREAM,
            mLiveStreamID.toString(),
            mStreamUserID,
            mStreamID,
            false,
            openReason,
            tab,
            object : PurchaseDialogFragment.PurchaseDialogListener {
                override fun onItemSelected(dialog: DialogFragment, type: Int) {
                    super.onItemSelected(dialog, type)
                    isPurchasing = false
                }

                override fun onPointsGranted(dialog: DialogFragment, totalPoints: Long) {
                    // This counts grant events, not points: each callback adds 1 whatever
                    // totalPoints is.
                    myBuyPointCount += 1
                    // The new total goes to the gift tab and the voice message dialog only when
                    // they are added, then to this fragment.
                    giftTabFragment?.takeIf { it.isAdded }?.changeGiftPoint(totalPoints)
                    if (mVoiceMessageGiftDialogFragment != null && mVoiceMessageGiftDialogFragment!!.isAdded) {
                        mVoiceMessageGiftDialogFragment!!.changeGiftPoint(totalPoints)
                    }

                    changeGiftPoint(totalPoints)

                    isPurchasing = false
                }

                override fun onItemTypesGranted(types: List<Int>) {
                    // Type 1 refreshes the baggage and type 3 the barrage info; every other type
                    // is ignored.
                    for (type in types) {
                        when (type) {
                            1 -> syncBaggage()
                            3 -> updateBarrageInfo()
                            else -> {}
                        }
                    }
                }

                override fun onGiftPackagePurchased() {
                    giftViewModel.value.markRefreshRequested()
                }

                override fun onPurchaseError(dialog: DialogFragment, errorCode: Int) {
                    isPurchasing = true
                }
            }
        )

        // Clearing mPurchaseDialog on dismiss lets the next call open a new dialog.
        mPurchaseDialog?.setOnDismissListener { dialog: DialogInterface? ->
            controlOrientationLock(false)
            mPurchaseDialog = null
            isPurchasing = false
            // After dismissal, any gift dialog still showing resyncs its points; errors in this
            // block are dropped so the dismissal still completes.
            try {
                if (giftTabFragment != null &&
                    giftTabFragment!!.dialog != null && giftTabFragment!!.dialog!!.isShowing
                ) {
                    giftTabFragment!!.syncGiftPoint()
                }
                if (mVoiceMessageGiftDialogFragment != null &&
                    mVoiceMessageGiftDialogFragment!!.dialog != null && mVoiceMessageGiftDialogFragment!!.dialog!!.isShowing
                ) {
                    mVoiceMessageGiftDialogFragment!!.syncGiftPoint()
                }
                if (sendGiftResultListener != null) {
                    sendGiftResultListener!!.onGiftSendStart()
                }
                syncGiftPoint()
            } catch (e: Exception) {}
        }
    }

    enum class HOUR_LEADER_BOARD_TYPE {
        NORMAL,
        GIFT_ONLY,
        SIMPLE_MARQUEE
    }

    interface ILiveStreamActivityCloseListener {
        fun onPageChanged()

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
                armyInfoModel = armyViewModel.value.findArmyMemberByUserId((para as UserModel).userID)
            }else if(paramType == ProfileContract.ParamType.USER_ID) {
                armyInfoModel = armyViewModel.value.findArmyMemberByUserId(para as String)
            }else if (paramType == ProfileContract.ParamType.OPENID) {
                armyInfoModel = armyViewModel.value.findArmyMemberByName(para as String)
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
            if (mStreamerUserModel!!.clanInfo != null && mStreamerUserModel!!.clanInfo.displayClans != null && mStreamerUserModel!!.clanInfo.displayClans.size > 0) {
                clanID = (mStreamerUserModel!!.clanInfo.displayClans[0] as UserModel.DisplayClansBean).clanID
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

        if (checkUserHasSufficientGiftPoint(giftModel, stickerModel, isLuckyDrawEnable, userPoint.toLong(), isFromGiftBar)) {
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
                    targetUser = getSendGiftUserId()!!
                } else if (TextUtils.isEmpty(targetUserModel.userID)) {
                    targetUser = getSendGiftUserId()!!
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
                ) { success, needSyncGift, giftMetaModelHashMap, groupCallId, groupCallType, point, code, response -> handleSendGiftResult(giftModel, stickerModel, isLuckyDrawEnable, success, needSyncGift, giftMetaModelHashMap, groupCallId, groupCallType, point, code, response) }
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
            if (handDrawCreateGiftDialogFragment != null && handDrawCreateGiftDialogFragment.isDialogShowing()) {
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
                    giftAnimationViewModel!!.enqueueGift(liveGiftsModel)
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

        handleGiftResponse(giftModel!!, needSyncGift, giftMetaModelHashMap, false, chatRoomId!!)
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

    override fun normalClick(view: View?) {}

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
