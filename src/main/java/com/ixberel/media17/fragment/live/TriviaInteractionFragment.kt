/*
 * Runs the viewer side of a live trivia stream. After setLiveModel supplies the stream, startSync
 * enters it through ApiManager and uses the enter response's messageProvider to connect AlbeRio,
 * Ably or PubNub, and each of the three feeds handlePubnubMessage. That dispatcher decodes
 * payloads with Gson and routes comments, viewer counts, votes, medals, time syncs and game
 * states. Game states from the transport and from the player's SEI callback both reach
 * handleSeiMessage, which drops stale sequence numbers and opens the question, result, winner and
 * vote dialogs. A per-second ticker sends a keepalive on every fifth tick, and each orientation
 * change reruns changeOrientationLayout, which rebinds views in initViews and then rebuilds
 * presenters in init.
 */
package com.ixberel.media17.fragment.live

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.widget.AbsListView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.biz.danmaku.data.repository.DanmakusRepository
import com.fenvolor.biz.secret.SecretConstant
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogPosition
import com.fenvolor.core.logevent.generic.extensions.getLogTitle
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.INetworkHandle
import com.google.gson.Gson
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LiveStreamTraviaActivity;
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.adapter.live.NewLiveCommentAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.SharePlatformHelper;
import com.ixberel.media17.business.SharePlatformLogic;
import com.ixberel.media17.fragment.TriviaGameQAFragment
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.NormalCheckboxDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaGameResultDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaGetMedalDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaLatencySynchronizeDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaReferralDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaVoteDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.utils.StreamIndexQualityConfig
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.CommentResponseModel
import com.ixberel.media17.model.CommodityInfoModel
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.GeneralCommentModel
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.KeepAliveModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.ReactMsgPubnub
import com.ixberel.media17.model.RespTriviaVoteModel
import com.ixberel.media17.model.StreamSyncModel
import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.model.TriviaGameModel
import com.ixberel.media17.model.TriviaLiveModel
import com.ixberel.media17.model.TriviaLiveModel.TriviaGameType;
import com.ixberel.media17.model.TriviaVoteInfo
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.api.ErrorResponse
import com.ixberel.media17.model.data.BufferingLog
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel
import com.ixberel.media17.model.pubnub.GetTriviaMedalPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveInfoPubnub
import com.ixberel.media17.model.pubnub.LivePromoteModel
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition.PubnubType;
import com.ixberel.media17.modules.ably.AblyPresenterImpl
import com.ixberel.media17.modules.ably.interfaces.AblyContract
import com.ixberel.media17.modules.barrage.LiveBarrageImpl
import com.ixberel.media17.modules.barrage.customview.CustomizeDanmakuView
import com.ixberel.media17.modules.barrage.customview.TextDanmakuView
import com.ixberel.media17.modules.barrage.customview.WrappedDanmakuView
import com.ixberel.media17.modules.barrage.interfaces.LiveBarrageContract
import com.ixberel.media17.modules.bottombar.BottomBarPresenter
import com.ixberel.media17.modules.bottombar.args.MoreEntry
import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView
import com.ixberel.media17.modules.bottombar.datastore.BottomBarDataStore
import com.ixberel.media17.modules.bottombar.fragement.BottomBarMoreDialogFragment
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.bottombar.model.BottomBarBtnViewModel
import com.ixberel.media17.modules.comment.dialog.PinCommentUserListDialogFragment
import com.ixberel.media17.modules.comment.model.CommentLiveMode
import com.ixberel.media17.modules.comment.model.CommentStyle
import com.ixberel.media17.modules.comment.view.PinCommentTextView
import com.ixberel.media17.modules.commenttag.CommentTagPresenterImpl
import com.ixberel.media17.modules.commenttag.interfaces.CommentTagContract
import com.ixberel.media17.modules.commenttag.view.CommentTagView
import com.ixberel.media17.modules.common.model.TriviaMedalAcceptModel;
import com.ixberel.media17.modules.common.model.TriviaMyCorrectAnswerModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.defaultcomment.DefaultCommentImpl
import com.ixberel.media17.modules.defaultcomment.customview.ui.DefaultCommentLayout
import com.ixberel.media17.modules.defaultcomment.interfaces.DefaultCommentContract
import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.ui.FollowClickResultListener
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.hint.frgament.FocusModeHintDialogFragment
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftCommentActionParameter
import com.ixberel.media17.modules.livebroadcast.utils.PlayerType
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomBaseStreamFragment
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.loadimage.OnLoadBitmapListener
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.note.fragment.NoteEditDialogFragment
import com.ixberel.media17.modules.note.fragment.NoteViewDialogFragment
import com.ixberel.media17.modules.note.interfaces.NoteContract
import com.ixberel.media17.modules.notification.braze.BrazeCustomEvent
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.ixberel.media17.modules.profile.fragment.UserProfileDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogViewModel
import com.ixberel.media17.modules.trivia.dialogfragment.TriviaWinnerDialogfragment
import com.ixberel.media17.modules.alberio.AlbeRioPresenterImpl
import com.ixberel.media17.modules.alberio.interfaces.AlbeRioContract
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.CalculationUtil
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.StreamTimeSyncUtils
import com.ixberel.media17.utils.TelephonyInfoUtils
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.media17.utils.UserInfoUtil
import com.ixberel.media17.view.CommentEditTextView
import com.ixberel.media17.view.LiveStreamViewPager
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformListener.SharePlatformType;
import com.ixberel.media17.view.SharePlatformView
import com.ixberel.media17.view.SharePlatformView.ShareBundle.ShareProcessListener;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.UserId
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.enums.PNReconnectionPolicy
import com.pubnub.api.enums.PNStatusCategory
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.objects_api.channel.PNChannelMetadataResult
import com.pubnub.api.models.consumer.objects_api.membership.PNMembershipResult
import com.pubnub.api.models.consumer.objects_api.uuid.PNUUIDMetadataResult
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.files.PNFileEventResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import com.robinhood.ticker.TickerUtils
import com.robinhood.ticker.TickerView
import java.net.URI
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.TimerTask
import kotlin.Lazy;
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import org.json.JSONArray
import org.json.JSONObject;
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent

/**
 * Live-room interaction layer for trivia games: it reacts to SEI game messages by opening the
 * question, result and winner dialogs and tracks the user's role and answers per quiz.
 */
// This file holds one section of the TriviaInteractionFragment class: its trivia view setup,
// vote and medal dialogs, pubnub message routing, and share handling. Members declared in other
// sections that this code calls:
// onGetTriviaMedal(pubnub: GetTriviaMedalPubnub?)
// handleComment(o: Any?)
// onPinComment(b: LiveCommentPubnub?)
// onReactMessage(pubnub: ReactMsgPubnub)
// onVoteReceived(b: TriviaVoteInfo?)
// onLiveInfoReceived(pubnub: LiveInfoPubnub)
// buildVoteInfo(model: RespTriviaVoteModel?, status: TriviaVoteInfo.TriviaVoteStatus?): TriviaVoteInfo
// showPendingMedal()
// dismissVoteDialog()
// incrementVoteCount(i: Int)
// notifyUserEndLive()
// dismissResultDialogs()
// setupDanmakuView()
// handleTimeSyncMessage(o: JSONObject, z: Boolean)
// resetOptionVoteCounts()
// liveStreamEndFromPubnub()
// fetchLiveInfo(a: Int)
// isDialogShowing(): Boolean (the winner dialog)
// keepLiveStreamAlive()
// onFollowChanged(s: String, status: FollowStatus)
// updateReferralLabel()
// updateVoteInfo(info: TriviaVoteInfo)
// Entering a live stream, fetching live info, keep-alive polling, and a few note and dialog helpers.
// Members used here but declared elsewhere in this class:
//   fun onPinComment(comment: LiveCommentPubnub?)
//   fun onVoteReceived(vote: TriviaVoteInfo?)
//   fun updateFullScreenButton()
//   fun updateViewerCount()
//   fun hideHintLayout()
//   fun showTipBanner(level: Int, message: I18TokenModel)
//   fun showCheckboxDialog()
//   fun startSecondTimer()
//   fun openStoreRating()
//   fun resetOptionVoteCounts()
//   fun forwardToAbly(liveId: Int)
//   fun refreshTriviaOverlay()
//   fun subscribePubNub(channel: String)
//   fun sendAlbeRioMessage(liveId: Int)
//   fun refreshBarrageMode()
//   fun updateTriviaIcon()
//   fun updateReferralLabel()
//   fun handleEnterLiveError(errorCode: String?)
//   fun refreshLiveInfoUI()
open class TriviaInteractionFragment : LiveInteractionBaseFragment(), View.OnClickListener, OnBackPressedListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
    LiveStreamBaseInterface.CommentListener {

    /**
     * Receives an onUserEndLive call through notifyUserEndLive when the viewer leaves. That
     * happens when a VIEWER taps the close button, when the exit dialog's negative button is
     * pressed, when the vote dialog asks to close, or when choosing the close path throws.
     */
    interface UserEndLiveListener {
        fun onUserEndLive()
    }

    /**
     * These fields belong to the companion object, so every instance of this fragment reads and
     * changes the same values.
     *
     * Shared by every instance of this fragment, not per instance.
     *
     * Static join-point descriptors for the two onClick overloads, built once when the class
     * loads.
     */
    companion object {
        private var sharedCounter: Int = 0

        private var sharedIndex: Int = 0

        private var joinPointStaticPart: JoinPoint.StaticPart? = null
        /**
         * Counts successful comment posts. It lives in the companion, so posts from any instance
         * of this fragment add to the same total. Both the postComment success callback and
         * onPostCommentSuccess increment it.
         */
        private var instanceCount: Int = 0

        /**
         * Both descriptors are assigned by the companion's init block before any instance exists.
         * onClick reads them to build a join point on each call, so they must be initialized
         * before the first click arrives.
         */
        private lateinit var clickViewJoinPoint: JoinPoint.StaticPart
        private lateinit var clickEventJoinPoint: JoinPoint.StaticPart

        init {
            initJoinPoints()
        }

        /**
         * Builds one method-execution descriptor for each onClick overload: one takes a View and
         * the other takes a MotionEvent, and both are declared on this class. The two onClick
         * methods reuse these descriptors rather than describing the method again on every click.
         */
        private fun initJoinPoints() {
            val factory = Factory("TriviaInteractionFragment.java", TriviaInteractionFragment::class.java)
            clickViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.live.TriviaInteractionFragment",
                    "android.view.View", "view", "", "void"), 3381)
            clickEventJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.live.TriviaInteractionFragment",
                    "android.view.MotionEvent", "e", "", "void"), 3660)
        }

        private var initialLatency = 0

        /**
         * Handles the note-view fragment result. Only action 1 opens the note editor, filled from
         * the bundle's user id and content. Any other action is ignored, including the -1 used
         * when the key is missing. The request key arrives as customLinkMsg and is not read.
         */
        private fun sendNoteFromBundle(
            noteView: NoteContract.NoteView,
            customLinkMsg: String,
            msgBundle: Bundle
        ) {
            if (msgBundle.getInt(
                    "ARG_NOTE_VIEW_ACTION",
                    -1
                ) == 1
            ) {
                // Missing strings default to empty, so the editor opens blank instead of failing
                // when a field was left out. The user id goes into the editor's first argument and
                // the content into the second.
                noteView.showNoteEditor(
                    msgBundle.getString(
                        "ARG_NOTE_USER_ID",
                        ""
                    ),
                    msgBundle.getString(
                        "ARG_NOTE_CONTENT",
                        ""
                    )
                )
            }
        }

        /**
         * Dispatches a click by view identity (===), so a view matches only if it is the exact
         * instance held in the field. The first match wins, and a view that matches nothing does
         * nothing.
         */
        private fun handleClick(fragment: TriviaInteractionFragment, view: View?, point: JoinPoint?) {
            if (view === fragment.closeButton) {
                try {
                    val model = fragment.triviaLiveModel
                    // A Trivia_On_TV game asks before leaving, whatever the role. For other games
                    // a VIEWER leaves at once, while any other role, including a null role, sees
                    // the exit confirmation.
                    if (model != null && model.type == TriviaLiveModel.TriviaGameType.Trivia_On_TV) {
                        fragment.showExitConfirmDialog()
                    } else if (fragment.triviaGameRole == LiveModel.TriviaGameRole.VIEWER) {
                        fragment.notifyUserEndLive()
                    } else {
                        fragment.showExitConfirmDialog()
                    }
                } catch (e: Exception) {
                    fragment.notifyUserEndLive()
                }
            } else if (view === fragment.shareButton) {
                fragment.shareTriviaLive()
            } else if (view === fragment.answerTextView10) {
                // The referral dialog needs an attached activity and a completed enter response.
                // It also reads liveModel with !!, so setLiveModel must already have supplied a
                // model. CodeVerifiedHandler forwards any verified code to the stream-log view
                // model.
                if (fragment.activity != null && fragment.enterLiveModel != null) {
                    DialogLogic.getInstance().showTriviaReferralDialog(
                        fragment.activity,
                        TriviaReferralDialogFragment.ReferralDialogType.MYLIFE,
                        fragment.liveModel!!.triviaGame.picture,
                        fragment.enterLiveModel!!.triviaInfo.medalUsableBeforeNQuiz,
                        CodeVerifiedHandler(fragment)
                    )
                }
            } else if (view === fragment.firstOptionLayout) {
                // The four option layouts map to vote slots 0 to 3 in answerCountByOption.
                // incrementVoteCount ignores taps until resetOptionVoteCounts has created that
                // map.
                fragment.incrementVoteCount(0)
            } else if (view === fragment.optionLayoutSecond) {
                fragment.incrementVoteCount(1)
            } else if (view === fragment.optionLayoutThird) {
                fragment.incrementVoteCount(2)
            } else if (view === fragment.optionLayoutFourth) {
                fragment.incrementVoteCount(3)
            }
        }

        // Logs the click as an analytics event, then runs the click handler.
        private fun tracedHandleClick(
            fragment: TriviaInteractionFragment,
            view: View?,
            point: JoinPoint?,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            aspect.log("target start==============================")
            try {
                // The clicked view is the join point's first argument. A page name is resolved in
                // this order: the method's annotations, then the manager's lookup, then the
                // page-name provider, then the switch table. A custom page name set on the manager
                // overrides all of them.
                val signature = joinPoint.signature as MethodSignature?
                val clickedView = joinPoint.args[0] as View
                var pageName: String? = null
                if (signature != null) {
                    val method = signature.method
                    if (method != null) {
                        // A method marked DeprecatedGenericLogEvent skips analytics completely.
                        // The handler runs and the tracer returns before any page name is
                        // computed.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            handleClick(fragment, view, joinPoint)
                            aspect.log("DeprecatedGenericLogEvent method=" + method.name + " is return")
                            aspect.log("target end==============================")
                            return
                        }
                        // With GenericLogEventCurrentPage, the page is the last entry of the
                        // page-name stack, which is the most recently pushed page. An empty stack
                        // leaves the name null, so the fallbacks further down can fill it.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pageNames = GenericLogEventManager.instance.getPageNameStack()
                            pageName = if (pageNames.isNotEmpty()) pageNames.last() else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Views whose id appears in the annotation's resIds are exempt from
                            // logging. A view without an id (-1, which is View.NO_ID) cannot
                            // match, so it falls through to logging.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                handleClick(fragment, view, joinPoint)
                                aspect.log("DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                // The resource entry name is the event key. A view without an id gets no key,
                // which later suppresses the event while the page name is still written to the
                // log.
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    aspect.log("viewId=$resourceEntryName")
                } else {
                    aspect.log("viewId=" + null)
                    resourceEntryName = null
                }
                if (pageName == null) {
                    pageName = GenericLogEventManager.instance.findPageName(joinPoint.target, clickedView)
                }
                // The provider is asked only when the view carries a non-empty log keyword and no
                // page name was found yet. This way views tagged with a keyword still get a page.
                val keyword = clickedView.getLogKeyword()
                if (!keyword.isNullOrEmpty()) {
                    if (pageName.isNullOrEmpty()) {
                        pageName = ClickCheckerAspect.getPageNameProvider(aspect).getCurrentPageName()
                    }
                }
                val currentPageName = pageName
                if (currentPageName != null) {
                    // The switch table can redirect one page name to another. If it maps page A to
                    // page B, the event is sent under B.
                    val switchedPageName = GenericLogEventManager.instance.getSwitchedPageName(currentPageName)
                    if (switchedPageName != null) {
                        aspect.log("switch event key from page name=$currentPageName to page name=$switchedPageName")
                        pageName = switchedPageName
                    }
                }
                // A custom page name set on the manager replaces whatever was resolved above,
                // including a name produced by the switch table.
                val customPageName = GenericLogEventManager.instance.getCustomPageName()
                if (customPageName != null) {
                    aspect.log("custom event key display page name=$customPageName")
                    pageName = customPageName
                }
                // An empty page name counts as null, so nothing is sent when the resolved name is
                // "". An event is sent only when there is both a non-empty page name and a
                // resource entry name.
                var eventPageName = pageName
                if (eventPageName != null) {
                    if (TextUtils.isEmpty(eventPageName)) {
                        eventPageName = null
                    }
                    if (eventPageName != null) {
                        if (resourceEntryName != null) {
                            aspect.sendGenericLogEvent(
                                eventPageName, resourceEntryName, clickedView.getLogTitle(),
                                clickedView.getLogPosition(), clickedView.getLogExtra(), keyword
                            )
                        }
                        aspect.log("custom event key display page name=$pageName")
                    }
                }
                aspect.log("keyword=$keyword")
                // The handler runs after the event is sent. If any logging step throws, the catch
                // below still runs the handler, so a click is not lost to an analytics failure.
                handleClick(fragment, view, joinPoint)
            } catch (e: Exception) {
                aspect.log("Exception=" + e.message)
                handleClick(fragment, view, joinPoint)
            }
            aspect.log("target end==============================")
        }

        // Logs the touch as an analytics event, then runs the touch handler.
        private fun tracedHandleTouchClick(
            fragment: TriviaInteractionFragment,
            event: MotionEvent?,
            point: JoinPoint?,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            aspect.log("target start==============================")
            try {
                // Resolves the page name the same way tracedHandleClick does. It reads the touched
                // view from the join point's first argument and dispatches to handleTouchClick
                // instead of handleClick.
                val signature = joinPoint.signature as MethodSignature?
                val touchedView = joinPoint.args[0] as View
                var pageName: String? = null
                if (signature != null) {
                    val method = signature.method
                    if (method != null) {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            handleTouchClick(fragment, event, joinPoint)
                            aspect.log("DeprecatedGenericLogEvent method=" + method.name + " is return")
                            aspect.log("target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pageNames = GenericLogEventManager.instance.getPageNameStack()
                            pageName = if (pageNames.isNotEmpty()) pageNames.last() else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (touchedView.id != -1 && annotation.resIds.contains(touchedView.id)) {
                                handleTouchClick(fragment, event, joinPoint)
                                aspect.log("DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                val resourceEntryName: String?
                if (touchedView.id != -1) {
                    resourceEntryName = touchedView.resources.getResourceEntryName(touchedView.id)
                    aspect.log("viewId=$resourceEntryName")
                } else {
                    aspect.log("viewId=" + null)
                    resourceEntryName = null
                }
                if (pageName == null) {
                    pageName = GenericLogEventManager.instance.findPageName(joinPoint.target, touchedView)
                }
                val keyword = touchedView.getLogKeyword()
                if (!keyword.isNullOrEmpty()) {
                    if (pageName.isNullOrEmpty()) {
                        pageName = ClickCheckerAspect.getPageNameProvider(aspect).getCurrentPageName()
                    }
                }
                val currentPageName = pageName
                if (currentPageName != null) {
                    val switchedPageName = GenericLogEventManager.instance.getSwitchedPageName(currentPageName)
                    if (switchedPageName != null) {
                        aspect.log("switch event key from page name=$currentPageName to page name=$switchedPageName")
                        pageName = switchedPageName
                    }
                }
                val customPageName = GenericLogEventManager.instance.getCustomPageName()
                if (customPageName != null) {
                    aspect.log("custom event key display page name=$customPageName")
                    pageName = customPageName
                }
                var eventPageName = pageName
                if (eventPageName != null) {
                    if (TextUtils.isEmpty(eventPageName)) {
                        eventPageName = null
                    }
                    if (eventPageName != null) {
                        if (resourceEntryName != null) {
                            aspect.sendGenericLogEvent(
                                eventPageName, resourceEntryName, touchedView.getLogTitle(),
                                touchedView.getLogPosition(), touchedView.getLogExtra(), keyword
                            )
                        }
                        aspect.log("custom event key display page name=$pageName")
                    }
                }
                aspect.log("keyword=$keyword")
                handleTouchClick(fragment, event, joinPoint)
            } catch (e: Exception) {
                aspect.log("Exception=" + e.message)
                handleTouchClick(fragment, event, joinPoint)
            }
            aspect.log("target end==============================")
        }

        /**
         * Lives in the companion, so every instance shares it. onLatencyUpdated overwrites it with
         * each playback duration until one converts to at least 1; after that the value stays
         * fixed.
         */
        private var INT_CURRENT_LATENCY = 0

        private fun handleTouchClick(fragment: TriviaInteractionFragment, event: MotionEvent?, point: JoinPoint?) {
        }
    }

    /**
     * Holds the streamer's user id, taken from the live model's userInfo in setLiveModel. It is
     * not the numeric stream id, which is liveId2. It is passed to the trivia join and leave logs,
     * and sendCommentWithRetry needs it to be non-null.
     */
    private var liveId: String? = null
    private var thirdOptionLayout: FrameLayout? = null
    private var commentTagPresenter: CommentTagContract.CommentTagPresenter? = null
    private var streamerId: String? = null
    private var userProfileDialog: UserProfileDialogFragment? = null
    private var fourthOptionLayout: FrameLayout? = null
    // END Barrage
    private var commentTagView: CommentTagView? = null
    private var streamerName: String? = null
    /**
     * Per-second tick timer created by startSecondTimer. Every fifth tick sends a keepalive.
     * cancelHideTimer destroys it and resets it to null so a new timer can be created later.
     */
    private var countdownTimer: HandlerTimer? = null
    private var firstOptionText: TextView? = null
    private var defaultCommentPresenter: DefaultCommentContract.DefaultCommentPresenter? = null
    private var secondOptionText: TextView? = null
    private var defaultCommentLayout: DefaultCommentLayout? = null
    private var streamerPicture: String? = null
    private var thirdOptionText: TextView? = null
    private var defaultCommentEnabled: Boolean = false
    private var liveCaption: String? = null
    private var fourthOptionText: TextView? = null
    private var liveRegion: String? = null
    private var firstOptionCount: TextView? = null
    private var secondOptionCount: TextView? = null
    private var syncTimestamp: Long = 0L
    private var viewerCount: Int = 0
    private var thirdOptionCount: TextView? = null
    private var streamerLevel: Int = 0
    private var fourthOptionCount: TextView? = null
    /**
     * Navigation data taken from the hosting LiveStreamBaseInterface activity in
     * onActivityCreated. init writes the pin, region and grid size onto it, and the join and leave
     * logs include it.
     */
    private var goToLiveStreamData: GoToLiveStreamData? = null
    private var liveTitle: String? = null
    private var questionTextView: TextView? = null
    private var liveStatus: Int = 0
    private var questionNumberTextView: TextView? = null
    private var commentAdapterListener: LiveCommentAdapter.LiveCommentAdapterListener? = null
    /**
     * Created lazily by showTipBanner and then reused. hideHintLayout hides the banner only when
     * this runnable exists.
     */
    private var hideLayoutRunnable: Runnable? = null
    private var firstOptionIcon: ImageView? = null
    private var secondOptionIcon: ImageView? = null
    private var thirdOptionIcon: ImageView? = null
    private var enterTime: Long = 0L
    private var fourthOptionIcon: ImageView? = null
    private var liveStartTime: Long = 0L
    private var answerContainerView: View? = null
    private var latencySyncDialog: TriviaLatencySynchronizeDialogFragment? = null
    private var lastRefreshTime: Long = 0L
    internal var overlayView: View? = null
    private var notePresenter: NotePresenterImpl? = null
    private var isLiveEnded: Boolean = false
    private var countdownContainerView: View? = null
    private var noteEditDialog: NoteEditDialogFragment? = null
    internal var layoutOffset: Int = 0
    /**
     * Tap counts per vote option, with keys 0 to 3. It stays null until resetOptionVoteCounts
     * first builds it. submitVote sends it, and a successful submit replaces it with zeros.
     */
    private var answerCountByOption: SparseIntArray? = null
    private var noteViewDialog: NoteViewDialogFragment? = null
    private var isMuted: Boolean = false
    /**
     * Game description from the enter response. Its type decides whether the vote and TV overlay
     * code runs, which happens only for Trivia_On_TV. It also decides whether the close button
     * asks before leaving.
     */
    private var triviaLiveModel: TriviaLiveModel? = null
    /**
     * Repeating timer created by startRefreshTimer. It calls submitVote every refreshInterval
     * milliseconds. cancelCommentHideTimer stops it when a vote closes and during release.
     */
    private var commentHideTimer: HandlerTimer? = null
    private var pinCommentView: PinCommentTextView? = null
    /**
     * Host callbacks for stream end, landscape permission, next start time and model updates. Many
     * paths null-check it, but handleSeiMessage uses it with !!, so setLiveModel must set it
     * before game messages arrive.
     */
    private var interactionListener: LiveInteractionFragment.LiveInteractionFragmentListener? = null
    /**
     * Latest vote snapshot, stored after onVoteReceived merges the counts. resetVoteState clears
     * it. buildVoteInfo borrows its type when a response carries no status.
     */
    private var voteInfo: TriviaVoteInfo? = null
    /**
     * Last comment passed to onPinComment. It is stored even when the pin view does not exist yet.
     */
    private var pinnedComment: LiveCommentPubnub? = null
    private var isFollowing: Boolean = false
    private var pinCommentUserListDialog: PinCommentUserListDialogFragment? = null
    /**
     * When true, handleComment appends the region and moderation flags to each comment's text.
     * Flagged comments are then shown instead of being filtered out.
     */
    private var showCommentDebugInfo: Boolean = false
    internal var isKeyboardShown: Boolean = false
    /**
     * Copied from the user setting in init. When set, the progress overlay shows a status text,
     * and comment trimming allows 1000 entries instead of 250.
     */
    private var isFullScreen: Boolean = false
    // 问答页面
    private var gameQaFragment: TriviaGameQAFragment? = null
    /**
     * Most recent result dialog. dismissResultDialogs and showVoteDialog close it, and each new
     * result dialog replaces the reference.
     */
    private var gameResultDialog: TriviaGameResultDialogFragment? = null
    /**
     * Landscape vote options panel, found after the view stub is inflated. It is null until the
     * first landscape refreshTriviaOverlay, and that method uses the null value to know it must
     * inflate the stub.
     */
    private var optionsLayout: ConstraintLayout? = null
    /**
     * Root view returned by onCreateView. changeOrientationLayout swaps its single child between
     * the portrait and landscape layouts, and initViews searches under it for each view it binds.
     */
    var containerLayout: FrameLayout? = null
    /**
     * 21 dp square copy of the streamer thumbnail, made by loadTriviaIcon. Comment adapters get it
     * as the default avatar. It stays null until the image loads.
     */
    private var avatarBitmap: Bitmap? = null
    /**
     * Stream-log view model, bound in onCreateView through initViewModel. init records the
     * streaming log through it, and CodeVerifiedHandler stores referral codes on it.
     */
    private var viewerStreamLogViewModel: Lazy<ViewerStreamLogViewModel>? = null
    protected var contentView: View? = null
    private var tickerView: TickerView? = null
    /**
     * When true, the viewer's own comments get moderation feedback. A flagged user sees a one-time
     * dialog, and a flagged comment gets replacement text.
     */
    private var warnOwnDirtyComment: Boolean = false
    private var closeImage: ImageView? = null
    private var checkboxDialog: NormalCheckboxDialogFragment? = null
    /**
     * Keeps the flagged-user dialog to one showing per fragment instance.
     */
    private var hasShownDirtyWarning: Boolean = false
    private var shareImage: ImageView? = null
    /**
     * Streaming diagnostics, rebuilt on each init call. refreshLiveInfoUI fills in the URL,
     * provider and host, and the player callbacks log bitrate and buffering against it.
     */
    private var streamingLog: StreamingLogModel? = null
    private var userEndLiveListener: UserEndLiveListener? = null
    /**
     * Pending retry for a failed comment. Only one exists at a time, because sendCommentWithRetry
     * and postComment cancel the previous one first.
     */
    private var commentRetryTask: CommentRetryTask? = null
    /**
     * Latest trivia game model parsed from a SEI or transport message. It is assigned before the
     * sequence check. Its current quiz drives the title, and its type decides whether
     * setTriviaViewVisible does anything.
     */
    private var triviaGame: TriviaGameModel? = null
    private var giftImage: ImageView? = null
    internal var screenWidth: Int = 0
    private var getMedalDialog: TriviaGetMedalDialogFragment? = null
    private var viewerCountText: TextView? = null
    internal var screenHeight: Int = 0
    private var medalPubnub: GetTriviaMedalPubnub? = null
    private var followView: FollowView? = null
    /**
     * Text passed as the medal dialog's title. shareTriviaQuiz overwrites it with the user's
     * referral code once self info loads.
     */
    private var medalTitle: String? = null
    protected var headerView: View? = null
    private var medalMessage: String? = null
    protected var titleTextView: TextView? = null
    private var medalImageUrl: String? = null
    /**
     * Visible window frame, captured once after the first layout pass. In landscape it is stored
     * with its axes swapped. adjustContentScroll uses it as the frame without a keyboard.
     */
    private var keyboardBounds: Rect? = null
    protected var backgroundImage: ImageView? = null
    private var commentListView: ListView? = null

    private var commentRecyclerView: RecyclerView? = null
    protected var portraitLayout: ViewGroup? = null
    private var actionLayout: LinearLayout? = null
    protected var bottomContainer: ViewGroup? = null
    private var albeRioPresenter: AlbeRioContract.AlbeRioPresenter? = null
    private var rootLayout: ConstraintLayout? = null
    protected var commentEditText: CommentEditTextView? = null
    private var winnerDialog: TriviaWinnerDialogfragment? = null
    private var ablyPresenter: AblyContract.AblyPresenter? = null
    internal var editLayout: View? = null
    private var voteDialog: TriviaVoteDialogFragment? = null
    // START Barrage
    private var barragePresenter: LiveBarrageContract.BaseLiveBarragePresenter? = null
    private var messageTextView: TextView? = null
    private var gameViewStub: ViewStub? = null
    private var textDanmakuView: TextDanmakuView? = null
    private var sendButton: Button? = null
    private var danmakuViewStub: ViewStub? = null
    private var cancelButton: Button? = null
    private var customDanmakuView: CustomizeDanmakuView? = null
    /**
     * PubNub client, created once by subscribePubNub. destroyPubNub clears it, and that is what
     * allows a later subscribe to create a new client.
     */
    private var pubNub: PubNub? = null
    private var focusModeHintDialog: FocusModeHintDialogFragment? = null
    private var liveModel: LiveModel? = null
    private var newCommentAdapter: NewLiveCommentAdapter? = null
    private var countdownTextView: TextView? = null
    private var bottomBarPresenter: BottomBarContract.BottomBarPresenter? = null
    /**
     * Response of the last successful enterLiveStream. The question dialog and the referral dialog
     * both read its triviaInfo, so both need the enter call to have succeeded.
     */
    private var enterLiveModel: EnterLiveModel? = null
    private var commentAdapter: LiveCommentAdapter? = null
    /**
     * Main-thread handler created at the start of onActivityCreated. Most UI updates from
     * transport and network callbacks are posted through it, and release removes everything still
     * queued.
     */
    private var mainHandler: Handler? = null
    private var firstOptionLayout: FrameLayout? = null
    internal var bottomBarView: StreamBottomBarView? = null
    /**
     * Streamer's profile. It first comes from the live model and is later replaced by
     * syncLiveUserInfo. Sharing, following and icon loading read it.
     */
    private var userModel: UserModel? = null
    private var secondOptionLayout: FrameLayout? = null
    private var bottomBarMoreDialog: BottomBarMoreDialogFragment? = null
    /**
     * Colour sent with each comment. enterLiveStream sets it from the response's msg and falls
     * back to white when msg is empty.
     */
    private var bannerColor: String? = "#FFFFFF"
    private var displayMode: Int = 4
    /**
     * The status is held as an enum ordinal, so comparisons must use ordinal values rather than
     * enum constants.
     *
     * Stored as an ordinal Int, not the enum, so comparisons must use BufferingStatus ordinals.
     *
     * Starts as INITIATING and is sent as an ordinal with each keepalive.
     *
     * Starts as the INITIATING ordinal until the player reports a buffering status.
     */
    private var bufferingStatus: Int = LiveRoomBaseStreamFragment.BufferingStatus.INITIATING.ordinal
    private var retryCount: Int = 0
    private val isStreamer: Boolean = false
    /**
     * Marks a syncLiveUserInfo request in flight. The method returns early while it is true, and
     * both callbacks clear it.
     */
    private var isPaused: Boolean = false
    /**
     * Comments that arrived within 500 ms of the last list refresh. The next call that passes the
     * throttle appends them ahead of its own comment.
     */
    private var pendingComments: ArrayList<Any?>? = ArrayList()
    private var commentCount: Int = 0
    /**
     * Time of the last comment list refresh. addCommentToQueue uses it for its 500 ms throttle.
     */
    private var lastCommentTime: Long = 0L
    private var eventJsonArray: JSONArray? = JSONArray()
    private var isRetrying: Boolean = false
    /**
     * Consecutive failed keepalives. A success resets it to 0, and the sixth failure in a row, and
     * any after it, reports the stream as ended.
     */
    private var keepAliveFailCount: Int = 0
    private var gameRole: LiveModel.TriviaGameRole? = LiveModel.TriviaGameRole.VIEWER
    private val gameList: ArrayList<TriviaGameModel> = ArrayList()
    private val questionAnswerMap: SparseIntArray = SparseIntArray()
    private var selectedAnswerIndex: Int = 99
    /**
     * While true, handleSeiMessage does not open the question dialog. It is set on a forced
     * version upgrade and after an elimination in a Trivia game. It is cleared when a quiz share
     * finishes or is dismissed, or when the result dialog's secondary action runs.
     */
    private var isAnswerLocked: Boolean = false
    /**
     * Holds whether a medal can be used in the current game, copied from the enter response or
     * from isMedalUsable. It is passed to the question dialog and cleared when the dialog reports
     * that a medal was spent.
     */
    private var answeredCorrectly: Boolean = false
    private var currentQuestionNumber: Int = 0
    private var isEliminated: Boolean = false
    private var isVoting: Boolean = false
    private var hasVoted: Boolean = false
    private var animationDurationMs: Long = 200L
    private val countdownIntervalMs: Long = 1000L
    private var isCountingDown: Boolean = false
    /**
     * Option index the viewer chose for the current quiz, or 99 when there is none. QUIZ_START and
     * resetTriviaRole set it back to 99. A QUIZ_RESULT that still finds 99 may restore a saved
     * answer.
     */
    private var currentRoundIndex: Int = 0
    /**
     * Sequence number of the last accepted message for currentGameId. It starts at the disabled
     * marker, and messages that carry that marker skip the sequence check.
     */
    private var currentGameSeqNo: Int = TriviaGameModel.triviaGameSeqNotEnable
    private var baseSyncSeq: Int = 0
    private val optionTextViews: ArrayList<TextView> = ArrayList()
    private val optionCountViews: ArrayList<TextView> = ArrayList()
    /**
     * Question list owned by the question dialog. It is cleared at each QUIZ_START, replaced when
     * the dialog reports a shuffle, and passed back to the dialog the next time it opens.
     */
    private var answeredQuestions: ArrayList<Int>? = ArrayList()
    /**
     * The four landscape option layouts, rebuilt in refreshTriviaOverlay. Their alpha shows press
     * feedback, and resetOptionAlpha restores it.
     */
    private val optionLayouts: ArrayList<FrameLayout> = ArrayList()
    private var hasProgram: Boolean = false
    private val versionUpgradeTag: String = "VERSION_UPGRADE"
    private var isLatencySynced: Boolean = false
    /**
     * Vote counts after merging with the previous snapshot. resetVoteState replaces it with an
     * empty list.
     */
    private var pendingOptionIds: ArrayList<Int>? = ArrayList()
    /**
     * Set when a medal message arrives and cleared when the medal dialog opens. showPendingMedal
     * shows the dialog only while this flag is set.
     */
    private var hasMedalPending: Boolean = false
    /**
     * Highest time-sync sequence number seen so far. Starting at -1 makes any first message with a
     * non-negative sequence count as newer.
     */
    private var lastHighlightIndex: Int = -1
    /**
     * Collects time-sync samples for one sequence number. handleTimeSyncMessage resets it when a
     * newer sequence arrives, and reads its status to decide what to log and whether to open the
     * sync dialog.
     */
    private var streamTimeSyncUtils: StreamTimeSyncUtils = StreamTimeSyncUtils()
    private val pubnubProviderName: String = "Pubnub"
    private val albeRioProviderName: String = "AlbeRio"
    private val ablyProviderName: String = "Ably"
    private val isTriviaEnabled: Boolean = true
    private var messageProvider: String? = null
    /**
     * Set from the configuration in onActivityCreated and onConfigurationChanged, before the
     * layout is rebuilt. This way the views set up in init see the current orientation.
     */
    protected var isLandscape: Boolean = false
    private var isDanmakuEnabled: Boolean = false
    private val danmakuQueue: ArrayList<Any?> = ArrayList()
    private var isFirstEnter: Boolean = true
    /**
     * Leave warning shown in the exit confirmation. It comes from the enter response's
     * leaveGameToastText.
     */
    private var exitMessage: String? = ""
    /**
     * Vote topic text from the enter response, shown on the check label of the landscape options
     * panel.
     */
    private var lastEndedReason: String? = ""
    private var quizDescription: String? = ""
    private var correctAnswer: String? = ""
    /**
     * Disclaimer body shown by showCheckboxDialog, filled from the enter response.
     */
    private var answerText: String? = ""
    private var latencySyncCount: Int = 0
    /**
     * Each of these dependencies is resolved through Koin only when its value is first read.
     */
    private val networkHandleLazy: Lazy<INetworkHandle> = KoinJavaComponent.inject<INetworkHandle>(INetworkHandle::class.java)
    private val brazeWrapperLazy: Lazy<IBrazeWrapper> = KoinJavaComponent.inject<IBrazeWrapper>(IBrazeWrapper::class.java)
    private val danmakusRepository: Lazy<DanmakusRepository> = KoinJavaComponent.inject<DanmakusRepository>(DanmakusRepository::class.java)
    /**
     * Profile dialog actions. REPLY opens the comment editor prefilled with an @ mention of the
     * user's open id. NOTE loads that user's note. A payload of the wrong type fails the cast, and
     * the error is only logged.
     */
    private val profileDialogListener: ProfileContract.UserProfileDialogListener =
        object : ProfileContract.UserProfileDialogListener {
            override fun onClickUserProfileItem(type: ProfileContract.UserProfileDialogListener.PressType?, o: Any?) {
                try {
                    if (type == ProfileContract.UserProfileDialogListener.PressType.REPLY) {
                        val model = o as UserModel
                        showEditCommentLayout()
                        val s = "@" + model.getOpenID() + " "
                        commentEditText!!.setTextFor(CommentEditTextView.CommentType.MESSAGE, s)
                    } else if (type == ProfileContract.UserProfileDialogListener.PressType.NOTE) {
                        onNoteButtonClicked(o as UserModel?)
                    }
                } catch (e: Exception) {
                    LogDog.Companion.logException(e)
                }
            }
        }
    /**
     * When true, the pin text is filled in but the pin view stays GONE.
     */
    private var isPinCommentHidden: Boolean = false

    /**
     * Does not read the message itself. handlePubnubMessage has already stored it in
     * getMedalPubnub, so this only marks a medal as pending and tries to show it. If the viewer is
     * not active, or a question dialog is showing, the medal waits until showPendingMedal runs
     * again from onFragmentDestroyed or from the disclaimer confirmation.
     */
    private fun onGetTriviaMedal(pubnub: GetTriviaMedalPubnub?) {
        if (activity == null) {
            return
        }
        hasMedalPending = true
        showPendingMedal()
    }

    /**
     * Takes the display text from the nested comment, or from the plain content when there is
     * none. It then applies the debug, own-comment or moderation rules and queues the comment on
     * the main thread. A null text after the rules drops the comment. The text only decides
     * whether the comment passes, except where a rule writes it back into the model.
     */
    private fun handleComment(o: Any?) {
        try {
            if (o is LiveCommentPubnub) {
                val liveComment = o
                val isDirtyUser: Boolean = liveComment.getIsDirtyUser()
                val isDirty: Boolean = liveComment.getIsDirty()
                val comment = liveComment.getComment()
                var text: String?
                if (comment != null) {
                    text = comment.getText()
                } else {
                    text = liveComment.getContent()
                }
                // In debug mode, content "hi" with region X and the isDirty flag becomes "hi (X)
                // (IsDirty)". A flagged user takes precedence over a flagged comment, so only one
                // flag is appended.
                if (showCommentDebugInfo) {
                    // Append region and moderation flags to the shown text
                    val region = liveComment.getRegion()
                    if (region != null && !region.isEmpty()) {
                        text = "$text ($region)"
                    }
                    if (isDirtyUser) {
                        text = "$text (IsDirtyUser)"
                    } else if (isDirty) {
                        text = "$text (IsDirty)"
                    }
                    if (comment != null) {
                        comment.setText(text)
                    } else {
                        liveComment.setContent(text)
                    }
                } else if (currentUserId == liveComment.getDisplayUser()!!.getUserID()) {
                    if (warnOwnDirtyComment) {
                        // The warning appears once per fragment instance, on the first own comment
                        // that arrives from a flagged user.
                        if (isDirtyUser && !hasShownDirtyWarning) {
                            hasShownDirtyWarning = true
                            DialogLogic.getInstance().showNormalConfirmDialog(activity, false, getString(2131887069), "", getString(2131891065))
                        }
                        if (isDirty) {
                            // A flagged own comment shows a fixed replacement string instead of
                            // its text.
                            text = getString(2131887070)
                            if (comment != null) {
                                comment.setText(text)
                            } else {
                                liveComment.setContent(text)
                            }
                        }
                    }
                } else if (isDirtyUser || isDirty) {
                    // Flagged comments from other users are not shown
                    text = null
                }
                if (text == null) {
                    return
                }
                // Posted to the main thread so the barrage, tag and list updates run there. The
                // isAdded check drops comments that land after the fragment has detached.
                mainHandler!!.post(Runnable {
                    if (!isAdded) {
                        return@Runnable
                    }
                    barragePresenter?.addComment(liveComment)
                    commentTagPresenter?.setComment(liveComment)
                    addCommentToQueue(liveComment)
                })
            } else if (o is LivePromoteModel) {
                LogDog.Companion.debug("object instanceof LivePromoteModel")
                mainHandler!!.post(Runnable {
                    if (!isAdded) {
                        return@Runnable
                    }
                    addCommentToQueue(o)
                })
            }
        } catch (e: Exception) {
            LogDog.Companion.logException(e)
        }
    }

    /**
     * Stores the comment, then on the main thread either shows its text in the pin view or hides
     * the view when the comment or its text is empty. While isPinCommentHidden is set, the view
     * stays GONE even when it has text.
     */
    private fun onPinComment(comment: LiveCommentPubnub?) {
        pinnedComment = comment
        if (pinCommentView == null) {
            return
        }
        mainHandler!!.post(Runnable {
            if (!isAdded) {
                return@Runnable
            }
            val pinView = pinCommentView ?: return@Runnable
            // 8 is View.GONE and 0 is View.VISIBLE.
            val i = 8
            if (comment != null && comment.getComment() != null && !TextUtils.isEmpty(comment.getComment().getText())) {
                pinView.setComment(comment.getComment().getText())
                pinView.visibility = if (!isPinCommentHidden) 0 else i
                // Mentions in the pin open a user list dialog. Any earlier list still showing is
                // dismissed first, so only one list is on screen.
                pinView.setPinCommentListener(object : PinCommentTextView.PinCommentListener {
                    override fun onMentionsChanged(list: List<String>) {
                        val dialog = pinCommentUserListDialog
                        if (dialog != null && dialog.isDialogShowing()) {
                            dialog.dismiss()
                        }
                        pinCommentUserListDialog = DialogLogic.getInstance()
                            .showPinCommentUserListDialog(activity, list)
                    }
                })
            } else {
                pinView.visibility = 8
            }
        })
    }

    /**
     * Turns a streamer reaction into a synthetic comment. The display user gets the sender's
     * level, the open id as display name, an empty user id and the glory-road data. react is the
     * reaction type plus one, so type 0 becomes 1. Badges are copied from the display user only
     * when the comment has none.
     */
    private fun onReactMessage(pubnub: ReactMsgPubnub) {
        val reactComment = LiveCommentPubnub()
        val displayUser: DisplayUserPubnub = pubnub.getDisplayUser()
        displayUser.setLevel(pubnub.getLevel())
        displayUser.setDisplayName(pubnub.getOpenID())
        displayUser.setUserID("")
        displayUser.setGloryRoadMode(pubnub.getGloryRoadMode())
        displayUser.setGloryroadInfo(pubnub.getGloryroadInfo())
        reactComment.setReact(pubnub.getType() + 1)
        reactComment.setDisplayUser(displayUser)
        if (reactComment.getTopRightBadge() == null && displayUser.getTopRightIconURL() != null) {
            val image = LiveCommentPubnub.CommentImage()
            image.setUrl(displayUser.getTopRightIconURL())
            reactComment.setTopRightBadge(image)
        }
        if ((reactComment.getPrefixBadges() == null || reactComment.getPrefixBadges().isEmpty())
            && displayUser.getPfxBadgeURL() != null
        ) {
            val image = LiveCommentPubnub.CommentImage()
            image.setUrl(displayUser.getPfxBadgeURL())
            val list: MutableList<LiveCommentPubnub.CommentImage> = ArrayList()
            list.add(image)
            reactComment.setPrefixBadges(list)
        }
        // The barrage gets the reaction at once. The comment list gets it through a main-thread
        // post, where enqueueLiveComment drops it if the fragment has detached.
        val barragePresenter = this.barragePresenter
        if (barragePresenter != null) {
            barragePresenter.addComment(reactComment)
        }
        mainHandler!!.post { enqueueLiveComment(reactComment) }
    }

    private var hintVisible: Boolean = false
    private var barrageShown = false

    private var liveId2 = 0
    private var currentUserId: String? = null
    private var answerCount = 0
    private var hideQuizCount = false
    private var isActive = false
    private var voteEnded = false
    private var getMedalPubnub: GetTriviaMedalPubnub? = null

    private var currentGameId = 0
    private var isCommentPaused = false
    private var bannerText: String? = null
    private var triviaGameRole: LiveModel.TriviaGameRole? = null
    private var hintDialog: FocusModeHintDialogFragment? = null
    private val answerRecords: SparseIntArray = SparseIntArray()
    private var hideUi = false
    private var achievementMode = 0
    private var customDanmakuViewStub: ViewStub? = null
    private var triviaIconView: ImageView? = null
    private var actionIconView: ImageView? = null
    private var actionButton: ImageView? = null
    protected var overlayView2: View? = null
    protected lateinit var imageView: ImageView
    private lateinit var commentTagEmptyView: LinearLayout
    internal lateinit var bannerTextView: View

    /**
     * Opens the medal dialog only when all of these hold: the viewer is active, a medal is
     * pending, a medal message is stored, and no question dialog is showing, either because none
     * exists or because it is closed.
     */
    private fun showPendingMedal() {
        if (isActive && hasMedalPending) {
            val pubnub = getMedalPubnub
            if (pubnub != null) {
                val dialog: BaseDialogFragment? = gameQaFragment
                if (dialog == null) {
                    showGetMedalDialog(pubnub)
                } else if (!dialog.isDialogShowing()) {
                    showGetMedalDialog(pubnub)
                }
            }
        }
    }

    /**
     * Returns the viewer to PLAYER for a new game, hides the quiz title and clears the vote state.
     * It also forgets answers by setting the option index to 99 and clearing answerRecords. It
     * runs at the first quiz, at GAME_END and after GAME_RESULT.
     */
    private fun resetTriviaRole() {
        triviaGameRole = LiveModel.TriviaGameRole.PLAYER
        if (titleTextView!!.getVisibility() != View.GONE) {
            titleTextView!!.setVisibility(View.GONE)
        }
        resetVoteState()
        currentRoundIndex = 99
        answerRecords.clear()
    }

    @Synchronized
    private fun onVoteReceived(info: TriviaVoteInfo?) {
        val triviaModel = triviaLiveModel
        if (triviaModel == null || !isActive) {
            return
        }

        if (activity != null && info != null && triviaModel.type == TriviaLiveModel.TriviaGameType.Trivia_On_TV) {
            LogDog.Companion.info("[Trivia] received vote : " + Gson().toJson(info))
            activity!!.runOnUiThread(object : Runnable {
                override fun run() {
                    pendingOptionIds = ArrayList()
                    val countIds = info.counts
                    if (countIds != null) {
                        for (i in 0 until countIds.size) {
                            val existing = voteInfo
                            if (existing != null && countIds.size > i && existing.counts.size > i) {
                                if (countIds.get(i) > existing.counts.get(i)) {
                                    pendingOptionIds!!.add(countIds.get(i))
                                } else {
                                    pendingOptionIds!!.add(existing.counts.get(i))
                                }
                            } else {
                                pendingOptionIds!!.add(countIds.get(i))
                            }
                        }

                        voteInfo = info
                        // The vote's type is kept in answerCount, and submitVote sends it back
                        // together with the tap counts.
                        answerCount = info.type
                        if (pendingOptionIds!!.size > 0) {
                            voteInfo!!.counts = pendingOptionIds
                            info.counts = pendingOptionIds
                        }
                    }

                    when (info.voteStatus) {
                        // START hides the quiz count so the landscape panel can appear, opens or
                        // refreshes the vote view, and starts the repeating submit timer.
                        TriviaVoteInfo.TriviaVoteStatus.START -> {
                            hideQuizCount = true
                            showVoteDialog(info)
                            startRefreshTimer()
                        }
                        // END sets voteEnded so presses stop counting, shows the current view, and
                        // then fetches the final counts from the server.
                        TriviaVoteInfo.TriviaVoteStatus.END -> {
                            voteEnded = true
                            resetOptionAlpha()
                            showVoteDialog(info)
                            fetchVoteResult()
                        }
                        // CLOSE hides the vote dialog and the landscape panel, resets the vote
                        // state and stops the submit timer.
                        TriviaVoteInfo.TriviaVoteStatus.CLOSE -> {
                            hideQuizCount = false
                            dismissVoteDialog()
                            if (optionsLayout != null) {
                                optionsLayout!!.setVisibility(View.GONE)
                            }
                            resetVoteState()
                            cancelCommentHideTimer()
                        }
                        else -> {
                        }
                    }
                }
            })
        }
    }

    /**
     * Dismisses the vote dialog only if it is attached. Any exception from the dismiss is logged
     * instead of thrown.
     */
    private fun dismissVoteDialog() {
        try {
            val dialog: Fragment? = voteDialog
            if (dialog != null && dialog.isAdded) {
                voteDialog!!.dismiss()
            }

        } catch (e: Exception) {
            LogDog.Companion.logThrowable(e)
        }

    }

    /**
     * Copies only the viewer count onto the live model, then refreshes the ticker on the main
     * thread. Nothing happens while no live model is set.
     */
    private fun onLiveInfoReceived(pubnub: LiveInfoPubnub) {
        val model = liveModel
        if (model != null) {
            model.liveViewerCount = pubnub.liveViewerCount
            mainHandler!!.post(object : Runnable {
                override fun run() {
                    if (!isAdded) {
                        return
                    }

                    updateViewerCount()
                }
            })
        }
    }

    private var isLive = false

    /**
     * The full-screen button is clickable exactly when the live model enables landscape barrage.
     * Without a model or a presenter nothing changes.
     */
    private fun updateFullScreenButton() {
        val model = liveModel ?: return
        val presenter = bottomBarPresenter
        if (presenter != null) {
            presenter.setFeatureClickable(BottomBarContract.BottomBarFeature.FULL_SCREEN, model.isLandscapeBarrage)
        }
    }

    private fun notifyUserEndLive() {
        val listener = userEndLiveListener ?: return
        listener.onUserEndLive()
    }

    /**
     * Updates the ticker only when the viewer count is positive, so a count of 0 leaves the
     * previous number. achievementMode 1 shows the achievement value instead; with count 120, mode
     * 1 and value 45, the ticker shows 45. The trivia icon becomes visible unless a swipe has
     * hidden the UI. A missing model or view throws, and the error is logged.
     */
    private fun updateViewerCount() {
        try {

            LogDog.Companion.info("update viewer count :" + liveModel!!.liveViewerCount)

            if (liveModel!!.liveViewerCount > 0) {

                if (!hideUi && triviaIconView!!.getVisibility() != View.VISIBLE) {
                    triviaIconView!!.setVisibility(View.VISIBLE)
                }

                val text = if (achievementMode == 1) {
                    liveModel!!.achievementValue.toString()
                } else {
                    liveModel!!.liveViewerCount.toString()
                }
                tickerView!!.setText(text)

            }

        } catch (e: Exception) {
            LogDog.Companion.logThrowable(e)
        }

    }

    // Scrolls the root content view so that the stored keyboard bounds stay visible.
    private fun adjustContentScroll(isKeyboardShown: Boolean, useRightEdge: Boolean) {
        if (keyboardBounds != null) {
            val rect = Rect()
            val childAt = (activity!!.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
            childAt.getWindowVisibleDisplayFrame(rect)
            // Closing the keyboard scrolls back to the origin. Opening it scrolls by the stored
            // bottom minus the current visible bottom: a stored 1920 and a visible 1100 scroll up
            // by 820. In landscape the stored rectangle has its axes swapped, so its right field
            // holds the captured bottom.
            if (!isKeyboardShown) {
                childAt.scrollTo(0, 0)
            } else {
                val bounds = keyboardBounds!!
                val bottom = bounds.bottom
                // A stored bottom of 0 or less leaves the content where it is.
                if (bottom > 0) {
                    if (useRightEdge) {
                        childAt.scrollTo(0, bounds.right - rect.bottom)
                    } else {
                        childAt.scrollTo(0, bottom - rect.bottom)
                    }
                }
            }
        }
    }

    private var commentPubnub: LiveCommentPubnub? = null
    private val answerTextViewList: ArrayList<TextView?> = ArrayList()

    private var checkboxTitle: String? = null

    /**
     * Reports one stream-sync result as an API log: the status ordinal, the sequence number and
     * the duration passed in.
     */
    private fun logStreamSync(result: StreamTimeSyncUtils.ProcessStatus, seqNo: Int, playerDuration: Long) {
        val params = HashMap<String, Any>()
        params["type"] = "stream_sync_log"
        params["result"] = result.ordinal
        params["seqNo"] = seqNo
        params["player_duration"] = playerDuration
        LogEventUtil.logApiLog("", params)
    }

    /**
     * Shows the focus-mode hint only in landscape, with landscape barrage on, and while the device
     * setting says the hint has not been shown. A hint that is already visible blocks a second
     * one. Failures to show are logged and recorded.
     */
    private fun showFocusModeHint() {
        if (isLandscapeBarrageEnabled() && isLandscape && !Setting.getDeviceSetting().isFocusModeHintShown()) {
            val dialog: Fragment? = hintDialog
            if (dialog != null && dialog.isVisible()) {
                return
            }

            try {
                hintDialog = FocusModeHintDialogFragment.newInstance()
                hintDialog!!.setCancelable(true)
                hintDialog!!.show(getFragmentManager()!!, "FocusModeHintDialogFragment")
            } catch (e: Exception) {
                LogDog.Companion.logThrowable(e)
                Logs.recordException(e)
            }
        }

    }

    /**
     * Counts one tap for an option and makes sure the submit timer runs; startRefreshTimer returns
     * early if one already exists. Starting from zeros, two taps on option 2 give {0:0, 1:0, 2:2,
     * 3:0}, and the next submit sends them.
     */
    private fun incrementVoteCount(optionId: Int) {
        if (answerCountByOption != null) {
            startRefreshTimer()
            val map = answerCountByOption!!
            map.put(optionId, map.get(optionId) + 1)
        }
    }

    /**
     * Shows or hides the countdown container, but only for a Trivia game. It records the choice in
     * isCommentPaused, which init uses to restore the container after an orientation rebuild.
     */
    private fun setTriviaViewVisible(visible: Boolean) {
        val game = triviaGame
        if (game != null && game.type == TriviaLiveModel.TriviaGameType.Trivia) {
            if (visible) {
                if (countdownContainerView!!.getVisibility() != View.VISIBLE) {
                    countdownContainerView!!.setVisibility(View.VISIBLE)
                }
            } else {
                if (countdownContainerView!!.getVisibility() != View.GONE) {
                    countdownContainerView!!.setVisibility(View.GONE)
                }
            }
            isCommentPaused = visible
        }
    }

    /**
     * Returns each option to full opacity, undoing the 0.3 dimming applied on press.
     */
    private fun resetOptionAlpha() {
        for (i in 0..optionLayouts.size - 1) {
            if (optionLayouts.get(i) != null) {
                optionLayouts.get(i)!!.setAlpha(1.0f)
            }
        }
    }

    /**
     * Clears the vote flags and data and shows the vote-supported text in the counting colour. It
     * then zeroes the shown counts, restores opacity, rebuilds the tap map and refreshes the
     * overlay. refreshTriviaOverlay returns early unless a Trivia_On_TV game is set.
     */
    private fun resetVoteState() {
        voteEnded = false
        hideQuizCount = false
        pendingOptionIds = ArrayList()
        voteInfo = null

        if (countdownTextView != null) {
            countdownTextView!!.setText(resources.getString(R.string.common_vote_supported))
            countdownTextView!!.setTextColor(Color.parseColor("#f006c5"))
        }

        for (i in 0..answerTextViewList.size - 1) {
            if (answerTextViewList.get(i) != null) {
                answerTextViewList.get(i)!!.setText(0.toString())
            }
        }
        resetOptionAlpha()
        resetOptionVoteCounts()
        refreshTriviaOverlay()
    }

    /**
     * Dismissal runs later in a main-thread post and reads the fields at that time. It therefore
     * closes whatever question or result dialog they hold when the post runs, and skips detached
     * dialogs.
     */
    private fun dismissResultDialogs() {
        mainHandler!!.post(object : Runnable {
            override fun run() {
                if (!isAdded) {
                    return
                }

                if (gameQaFragment != null) {
                    val dialog = gameQaFragment
                    if (dialog != null && dialog.isAdded) {
                        gameQaFragment!!.dismiss()
                    }

                }

                if (gameResultDialog != null) {
                    val dialog2 = gameResultDialog
                    if (dialog2 != null && dialog2.isAdded) {
                        gameResultDialog!!.dismiss()
                    }

                }
            }
        })
    }

    /**
     * Every call, even with empty text, marks the barrage as used and hides the default-comment
     * panel. Non-empty text cancels any pending retry and is posted. On success the post is
     * counted and a custom event is logged with the stream id and userModel's id; on failure the
     * text goes to sendCommentWithRetry. The editor closes right after sending, without waiting
     * for the result, and it also closes when apiClient is null.
     */
    @Synchronized
    private fun postComment(text: String, @CommentStyle.CommentType type: Int) {
        barrageShown = true
        setDefaultCommentView(false)
        if (text.length > 0) {
            cancelCommentRetry()
            val apiClient: ApiClient? = this@TriviaInteractionFragment.apiClient
            if (apiClient != null) {
                // currentUserId and bannerColor are read with !!, so init and the defaults must
                // have set them.
                apiClient.postCommentWithLogging(liveId2, currentUserId!!, text, 0, bannerColor!!, type, CommentLiveMode.Normal.value, object : ResponseCallback<CommentResponseModel> {
                    override fun onSuccess(commentResponseModel: CommentResponseModel?) {
                        instanceCount++
                        brazeWrapperLazy.value.logCustomEvent(
                            BrazeCustomEvent.PostComment(
                                liveId2.toString(),
                                if (userModel != null) userModel!!.userID else ""
                            )
                        )
                    }

                    override fun onFailure(responseError: ResponseError?) {
                        sendCommentWithRetry(text, type)
                    }
                })
            }
            hideEditCommentLayout()
        }
    }

    /**
     * Sends text as comment type 0. The editor uses this path for typed messages.
     */
    @Synchronized
    private fun postDefaultComment(text: String) {
        postComment(text, 0)
    }

    /**
     * Releases the comment editor and closes the mention list dialog, clearing its reference.
     */
    private fun dismissCommentEditor() {
        if (commentEditText != null) {
            commentEditText!!.release()
        }

        val dialog: BaseDialogFragment? = pinCommentUserListDialog
        if (dialog != null) {
            dialog.dismiss()
        }

        pinCommentUserListDialog = null
    }

    private fun destroyCommentPresenter() {
        val presenter = defaultCommentPresenter
        if (presenter != null) {
            presenter.onDestroy()
        }
    }

    private fun destroyNotePresenter() {
        val presenter = notePresenter
        if (presenter != null) {
            presenter.stop()
        }
    }

    /**
     * Applies the swipe-controlled hideUi flag. Hiding removes the ticker, icons, title, comment
     * list, barrage, bottom bar, tag, default panel and pin. Showing restores them, picks list or
     * barrage by orientation when landscape barrage is on, and brings back the default panel only
     * if no comment was sent. It shows the quiz number one-based, so quizNo 0 shows 1; in
     * landscape this is skipped while a vote hides the count.
     */
    private fun updateLayoutVisibility() {
        if (hideUi) {
            tickerView!!.setVisibility(View.GONE)
            triviaIconView!!.setVisibility((View.GONE))
            actionIconView!!.setVisibility(View.GONE)
            actionButton!!.setVisibility(View.GONE)
            titleTextView!!.setVisibility(View.GONE)
            if (Setting.getDeviceSetting().useRecyclerComment()) {
                commentRecyclerView!!.setVisibility(View.GONE)
            } else {
                commentListView!!.setVisibility(View.GONE)
            }

            if (isLandscapeBarrageEnabled() && customDanmakuView != null) {
                customDanmakuView!!.setVisibility(View.GONE)
            }
            bottomBarView!!.setVisibility(View.GONE)
            commentTagView!!.setVisibility(View.GONE)
            defaultCommentLayout!!.setVisibility(View.GONE)
            pinCommentView!!.setVisibility(View.GONE)
        } else {
            tickerView!!.setVisibility(View.VISIBLE)
            triviaIconView!!.setVisibility((View.VISIBLE))
            actionIconView!!.setVisibility(View.VISIBLE)
            actionButton!!.setVisibility(View.VISIBLE)
            bottomBarView!!.setVisibility(View.VISIBLE)
            updateCommentTagView()
            if (!barrageShown) {
                defaultCommentLayout!!.setVisibility(View.VISIBLE)
            }

            val commentListView2 = getCommentView()
            if (isLandscapeBarrageEnabled()) {
                commentListView2?.setVisibility(if (isLandscape) View.GONE else View.VISIBLE)
                if (customDanmakuView != null) {
                    customDanmakuView!!.setVisibility(if (isLandscape) View.VISIBLE else View.GONE)
                }

            } else {
                commentListView2?.setVisibility(View.VISIBLE)
            }

            val game = triviaGame
            if (game != null && game.getCurrentQuiz() != null) {
                val quiz = game.getCurrentQuiz()

                if (isLandscape) {
                    if (!hideQuizCount) {
                        if (titleTextView!!.getVisibility() != View.VISIBLE) {
                            titleTextView!!.setVisibility(View.VISIBLE)
                        }

                        val titleQuizNoText = resources.getString(R.string.common_quiz_no)
                        val titleQuizNoValue = StringCompact.format2(titleQuizNoText, (quiz.quizNo + 1).toString())
                        titleTextView!!.setText(titleQuizNoValue)
                    }

                } else {
                    if (titleTextView!!.getVisibility() != View.VISIBLE) {
                        titleTextView!!.setVisibility(View.VISIBLE)
                    }

                    val titleQuizNoText = resources.getString(R.string.common_quiz_no)
                    val titleQuizNoValue = StringCompact.format2(titleQuizNoText, (quiz.quizNo + 1).toString())
                    titleTextView!!.setText(titleQuizNoValue)
                }
            }

            // Recheck whether pin comment should be updated or not.
            onPinComment(commentPubnub)
        }
    }

    /**
     * Cancels the pending auto-hide and hides the banner only when a hide runnable exists. The
     * visibility flag is cleared either way.
     */
    private fun hideHintLayout() {
        if (hideLayoutRunnable != null) {
            this.overlayView2!!.setVisibility(View.GONE)
            mainHandler!!.removeCallbacks(hideLayoutRunnable!!)
        }

        hintVisible = false
    }

    /**
     * The correct count is stored on the game result before the dialog is built, so the dialog
     * shows it. If the request fails, no result dialog appears. apiClient must be non-null
     * here.
     */
    private fun fetchCorrectAnswerResult(forceShow: Boolean) {
        apiClient!!.getTriviaWinnerCorrectCount(currentGameId.toString(), object : ResponseCallback<TriviaMyCorrectAnswerModel> {
            override fun onSuccess(correctAnswerModel: TriviaMyCorrectAnswerModel?) {
                val game = triviaGame
                // The count is stored only when both the response and the game's result exist.
                // Otherwise the dialog shows whatever count the result already holds.
                if (correctAnswerModel != null && game != null && game.result != null) {
                    game.result.setMyCorrectCount(correctAnswerModel.count)
                }

                gameResultDialog = DialogLogic.getInstance().showTriviaResultDialogDetailed(
                    activity,
                    false,
                    false,
                    true,
                    0,
                    forceShow,
                    triviaGame,
                    object : TriviaGameResultDialogFragment.TriviaResultListener {
                        // Both dialog buttons hide the countdown container again through
                        // setTriviaViewVisible(false).
                        override fun onPrimaryAction() {
                            setTriviaViewVisible(false)
                        }

                        override fun onSecondaryAction() {
                            setTriviaViewVisible(false)
                        }
                    })
            }

            override fun onFailure(e: ResponseError?) {
            }
        })
    }

    /**
     * Releases the text barrage view and drops the reference, so setupDanmakuView creates a fresh
     * one.
     */
    private fun releaseDanmakuView() {
        val danmakuView: WrappedDanmakuView? = textDanmakuView
        if (danmakuView != null) {
            danmakuView.release()
            textDanmakuView = null
        }

    }

    /**
     * Runs only in landscape with barrage enabled. It re-anchors the pin and the banner with a
     * ConstraintSet: 4 is BOTTOM and 3 is TOP, so each view's bottom sits on another view's top.
     * It then creates the text barrage view once, inflates the barrage stub if it is not shown,
     * and attaches the text view to the barrage surface. In portrait, or without barrage, the
     * layout is left alone.
     */
    private fun setupDanmakuView() {
        if (isLandscapeBarrageEnabled() && isLandscape) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(bottomContainer as ConstraintLayout)
            constraintSet.clear(pinCommentView!!.getId(), 4)
            constraintSet.connect(pinCommentView!!.getId(), 4, commentTagEmptyView.getId(), 3, 0)
            constraintSet.clear(bannerTextView.getId(), 4)
            constraintSet.connect(bannerTextView.getId(), 4, 2131299678, 3, 0)
            constraintSet.applyTo(bottomContainer as ConstraintLayout)
            if (textDanmakuView == null) {
                textDanmakuView = TextDanmakuView(getContext())
            }

            val stub: ViewStub? = containerLayout!!.findViewById<ViewStub>(R.id.customizeDanmakuViewStub)
            customDanmakuViewStub = stub
            if (stub != null && !stub.isShown()) {
                customDanmakuViewStub!!.setVisibility(View.VISIBLE)
            }

            // Both calls receive !isLandscape, which is false here because this path runs only in
            // landscape.
            textDanmakuView!!.setUsePrimary(!isLandscape)
            customDanmakuView = containerLayout!!.findViewById<CustomizeDanmakuView>(R.id.customDanmakuView)
            textDanmakuView!!.attachView(!isLandscape, customDanmakuView)

        }
    }

    /**
     * Converts a vote response into a TriviaVoteInfo. Counts and options come from the response.
     * The type is the given status's ordinal, or the stored vote's type when status is null; with
     * no status and no stored vote the type keeps its default. A null response returns null, which
     * showVoteDialog and onVoteReceived both skip.
     */
    private fun buildVoteInfo(resp: RespTriviaVoteModel?, status: TriviaVoteInfo.TriviaVoteStatus?): TriviaVoteInfo? {
        if (resp == null) {
            return null
        }

        val info = TriviaVoteInfo()
        if (status == null && voteInfo != null) {
            info.type = voteInfo!!.type
        } else if (status != null) {
            info.type = status.ordinal
        }

        info.counts = resp.counts
        info.options = resp.options
        return info
    }

    private val gameModelQueue = ArrayList<TriviaGameModel>()
    /**
     * Number of medals the viewer holds. It is set from the enter response, the medal-claim
     * response and the medal-fetch response, goes down by one when a medal is spent, and is shown
     * on the referral label.
     */
    private var medalCount: Int = 0
    protected var countTextView: TextView? = null
    private var bottomLayout: ConstraintLayout? = null
    internal var overlayView3: View? = null
    private var actionButton2: Button? = null
    private var actionButton3: Button? = null
    /**
     * Referral label. It shows the medal count when medals are supported, and clicking it opens
     * the referral dialog.
     */
    private var answerTextView10: TextView? = null
    /**
     * Hint stub. refreshTriviaOverlay inflates it into the landscape options panel the first time
     * it is needed.
     */
    private var viewStub: ViewStub? = null
    internal var isPinCommentVisible = false
    /** True while a quiz share is in progress. */
    private var isSharing: Boolean = false
    /**
     * When true, showVoteDialog updates the landscape panel through updateVoteInfo instead of
     * using a dialog.
     */
    private var isVoteInline = false
    /**
     * Gate for showVoteDialog. While it is false, no vote dialog opens and no inline update is
     * made.
     */
    private var isVoteEnabled = false
    /**
     * Holds the live model's streamID. It becomes the streaming log's unique id and is passed to
     * sharing.
     */
    private var anchorNickname: String? = null
    /**
     * Copied from the enter response's isShouldShowDisclaimer. When true, the viewer must confirm
     * the disclaimer before becoming active.
     */
    private var editLayoutShowing: Boolean = false
    private var extraText: String? = null
    private var counter: Int = 0
    private val networkHandle: Lazy<INetworkHandle> = networkHandleLazy
    private val brazeWrapper: Lazy<IBrazeWrapper> = brazeWrapperLazy

    // initialize views
    private fun initViews() {
        contentView = containerLayout!!.findViewById(R.id.content)
        tickerView = containerLayout!!.findViewById(R.id.question_count_ticker_view)
        triviaIconView = containerLayout!!.findViewById(R.id.trivia_icon_iv)
        actionIconView = containerLayout!!.findViewById(R.id.action_icon_iv)
        actionButton = containerLayout!!.findViewById(R.id.action_button_iv)
        titleTextView = containerLayout!!.findViewById(R.id.title_tv)
        if (Setting.getDeviceSetting().isRecyclerCommentEnabled()) {
            commentRecyclerView = containerLayout!!.findViewById(R.id.comment_rv)
            commentRecyclerView!!.setVisibility(View.VISIBLE)
        } else {
            commentListView = containerLayout!!.findViewById(R.id.comment_lv)
            commentListView!!.setVisibility(View.VISIBLE)
        }
        actionLayout = containerLayout!!.findViewById(R.id.action_ll)
        bottomLayout = containerLayout!!.findViewById(R.id.layout_bottom)
        followView = containerLayout!!.findViewById(R.id.follow_streamer_view)
        commentEditText = containerLayout!!.findViewById(R.id.et_comment)
        overlayView2 = containerLayout!!.findViewById(R.id.layout_container)
        countTextView = containerLayout!!.findViewById(R.id.text_count)
        backgroundImage = containerLayout!!.findViewById(R.id.img_bg)
        viewStub = containerLayout!!.findViewById(R.id.viewStub_hint)
        overlayView3 = containerLayout!!.findViewById(R.id.progress_layout)
        messageTextView = containerLayout!!.findViewById(R.id.text_message)
        actionButton2 = containerLayout!!.findViewById(R.id.btn_left)
        actionButton3 = containerLayout!!.findViewById(R.id.btn_right)
        answerContainerView = containerLayout!!.findViewById(R.id.trivia_question_container)
        answerTextView10 = containerLayout!!.findViewById(R.id.tv_svod_count)
        overlayView = containerLayout!!.findViewById(R.id.loading_layout)
        countdownContainerView = containerLayout!!.findViewById(R.id.trivia_count_down_container)
        bottomBarView = containerLayout!!.findViewById(R.id.bottom_bar_view)
        commentTagView = containerLayout!!.findViewById(R.id.comment_tag_view)
        defaultCommentLayout = containerLayout!!.findViewById(R.id.broadcast_layout)
        pinCommentView = containerLayout!!.findViewById(R.id.pin_comment_textview)
        setupDanmakuView()
    }

    /**
     * Needs userModel. It points the follow button at that user and reports follow results to
     * onFollowChanged.
     */
    private fun setupFollowView() {
        val user = userModel ?: return
        followView!!.setUserId(user.getUserID())
        followView!!.setEntrancePage("in_stream")
        followView!!.followClickResultListener = FollowClickResultListener { s, status -> onFollowChanged(s, status) }
    }

    /**
     * Returns the recycler or the list view, chosen by the same device setting that initViews
     * used, so it matches the view that was bound.
     */
    internal fun getCommentView(): ViewGroup? {
        if (Setting.getDeviceSetting().isRecyclerCommentEnabled()) {
            return commentRecyclerView
        }
        return commentListView
    }

    /**
     * Shows the check-in banner only for a level above 1 that has a message token. The background
     * is the drawable for that level, and the banner hides 5 s later. A second call within those 5
     * s cancels the earlier hide, so the banner stays for 5 s after the latest call.
     */
    private fun showTipBanner(goodCount: Int, tipI18Token: I18TokenModel?) {
        if (goodCount > 1) {
            if (tipI18Token == null) return
            val message = AppLogic.getInstance().getI18nString(tipI18Token.getKey(), tipI18Token.getParams())
            countTextView!!.setText(message)
            backgroundImage!!.setImageResource(
                    AppLogic.getInstance().getCheckinLevelDrawable(false, goodCount)
            )
            overlayView2!!.setVisibility(View.VISIBLE)
            if (hideLayoutRunnable == null) {
                hideLayoutRunnable = object : Runnable {
                    override fun run() {
                        if (!isAdded) return
                        overlayView2!!.setVisibility(View.GONE)
                    }
                }
            }
            if (hintVisible) {
                mainHandler!!.removeCallbacks(hideLayoutRunnable!!)
            }
            mainHandler!!.postDelayed(hideLayoutRunnable!!, 5000)
            hintVisible = true
        }
    }

    /**
     * Fetches the final counts after a vote ends and shows them as an END vote. A failure leaves
     * the last shown counts.
     */
    private fun fetchVoteResult() {
        apiClient.getTriviaVotes(liveId2.toString(), object : ResponseCallback<RespTriviaVoteModel> {
            override fun onSuccess(model: RespTriviaVoteModel?) {
                showVoteDialog(buildVoteInfo(model, TriviaVoteInfo.TriviaVoteStatus.END))
            }

            override fun onFailure(error: ResponseError) {}
        })
    }

    /**
     * Asks before leaving. Only the negative button leaves, through notifyUserEndLive; the
     * positive button does nothing here. The message is exitMessage from the enter response and
     * stays empty until that response arrives.
     */
    private fun showExitConfirmDialog() {
        val title: String? = getActivity()!!.getString(R.string.live_stream_close_trivia_dialog_title)
        val descriptionMessage = exitMessage
        val positiveButton = getActivity()!!.getString(R.string.back)
        val negativeButton = getActivity()!!.getString(R.string.message_leave)
        DialogLogic.getInstance().showTriviaNormalConfirmDialog(getActivity(), false, title, descriptionMessage,
                positiveButton, negativeButton, object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
            override fun onSingleClick() {}
            override fun onPositiveClick() {}

            override fun onNegativeClick() {
                notifyUserEndLive()
            }

        })
    }

    /**
     * Sends a keepalive on every fifth tick. With ticks one second apart, that is ticks 5, 10, 15
     * and so on, about once every 5 s.
     */
    @Synchronized
    private fun onCountdownTick(countdown: Int, questionNo: Long) {
        if (countdown % 5 == 0) {
            keepLiveStreamAlive()
        }
    }

    /**
     * Shows the disclaimer only while the viewer is not active and a game is known, replacing any
     * copy still attached. Confirming reports the read (its result is ignored), activates the
     * viewer and shows any pending medal. Cancelling leaves the viewer inactive, so game and vote
     * messages keep being ignored.
     */
    private fun showCheckboxDialog() {
        if (isActive) return
        if (triviaLiveModel == null) return
        if (checkboxDialog != null && checkboxDialog!!.isAdded()) {
            checkboxDialog!!.dismiss()
        }
        checkboxDialog = DialogLogic.getInstance().showNormalCheckboxDialog(getActivity(), true, checkboxTitle,
                answerText, getResources().getString(R.string.yes), getResources().getString(R.string.no),
                object : NormalCheckboxDialogFragment.NormalCheckboxListener {
                    override fun onCheckChanged(isChecked: Boolean) {}
                    override fun onConfirm(isChecked: Boolean) {
                        apiClient.sendTriviaDisclaimerRead("" + liveId2, object : ResponseCallback<Any> {
                            override fun onSuccess(pubnub: Any?) {}
                            override fun onFailure(error: ResponseError) {}
                        })
                        isActive = true
                        showPendingMedal()
                    }
                    override fun onCancel(isChecked: Boolean) {}
                })
    }

    /**
     * Shared dispatcher for all three transports. what is compared with PubnubType ordinals, so
     * the payload's type number must equal the enum position. End and info-change types act before
     * the null check, so they work without a payload. Each other type needs the payload and reads
     * one named object from it. A missing key or a parse error is caught and logged.
     */
    private fun handlePubnubMessage(what: Int, dataJson: JSONObject?) {
        val gson = Gson()
        try {
            // A stream end tears down the dialogs. For a Trivia_On_TV game shown inside
            // LiveStreamTraviaActivity, it also shows that activity's close button on the UI
            // thread.
            if (what == PubnubType.LIVE_STREAM_END.ordinal) {
                liveStreamEndFromPubnub()
                if (liveModel!!.getTriviaGame().getType() == TriviaGameType.Trivia_On_TV && getActivity() is LiveStreamTraviaActivity) {
                    getActivity()!!.runOnUiThread(object : Runnable {
                        override fun run() {
                            (getActivity() as LiveStreamTraviaActivity).showCloseButton()
                        }
                    })
                }
            } else if (what == PubnubType.LIVE_STREAM_INFO_CHANGE.ordinal) {
                // An info change refetches the live model. fetchLiveInfo drops the call while
                // another fetch is still running.
                fetchLiveInfo(liveId2)
            }

            if (dataJson == null) return

            if (what == PubnubType.LIVE.ordinal) {
                val liveInfoPubnub = gson.fromJson(dataJson.getJSONObject("liveinfo").toString(), LiveInfoPubnub::class.java)
                // Only viewer-count updates are applied; other live-info types are decoded and
                // then ignored.
                if (liveInfoPubnub.getLiveInfoType() === LiveInfoPubnub.LiveInfoType.LIVEVIEWERCOUNT) {
                    onLiveInfoReceived(liveInfoPubnub)
                }
            } else if (what == PubnubType.COMMENT.ordinal) {
                val pubnub = gson.fromJson(dataJson.getJSONObject("commentMsg").toString(), LiveCommentPubnub::class.java)
                handleComment(pubnub!!)
            } else if (what == PubnubType.STREAMER_REACT_MSG.ordinal) {
                val pubnub = gson.fromJson(dataJson.getJSONObject("reactMsg").toString(), ReactMsgPubnub::class.java)
                onReactMessage(pubnub)
            } else if (what == PubnubType.TRIVIA.ordinal) {
                val pubnub = gson.fromJson(dataJson.getJSONObject("triviaMsg").toString(), TriviaGameModel::class.java)
                LogDog.instance.info("[Trivia] [pubnub] gameID :" + pubnub.getGameID() + ", status :" + pubnub.getStatus() + ", quizNo :" + pubnub.getCurrentQuiz().getQuizNo())
                // The model is queued in arrival order and the message handed on on the UI thread
                // as a SEI message is. The latest game id is recorded once that message is handled.
                gameModelQueue.add(pubnub)
                val triviaMsg = dataJson.getJSONObject("triviaMsg")
                activity?.runOnUiThread {
                    handleSeiMessage(triviaMsg)
                    currentGameId = pubnub.getGameID()
                }
            } else if (what == PubnubType.TRIVIA_VOTE.ordinal) {
                val info = gson.fromJson(dataJson.getJSONObject("voteInfo").toString(), TriviaVoteInfo::class.java)
                LogDog.instance.info(" status :" + info.getVoteStatus().toString())
                onVoteReceived(info)
            } else if (what == PubnubType.TRIVIA_MEDAL_GET.ordinal) {
                // Stored before onGetTriviaMedal runs, so showPendingMedal finds it whether the
                // dialog opens now or later.
                getMedalPubnub = gson.fromJson(dataJson.getJSONObject("deathExemptionMedalInfo").toString(), GetTriviaMedalPubnub::class.java)
                onGetTriviaMedal(getMedalPubnub!!)
            } else if (what == PubnubType.STREAM_SYNC.ordinal) {
                // true marks a transport sync, which counts check and normal samples. SEI syncs
                // pass false.
                handleTimeSyncMessage(dataJson.getJSONObject("timeSyncMsg"), true)
            } else if (what == PubnubType.PROGRAM_ANNOUNCE_COMMENT.ordinal) {
                val pubnub = gson.fromJson(dataJson.getJSONObject("commentMsg").toString(), LiveCommentPubnub::class.java)
                // A program announcement replaces the pinned comment.
                onPinComment(pubnub)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

    }

    /**
     * Clears the pending flag before showing, so showPendingMedal does not open the dialog a
     * second time. A claim sends the game id, the dialog's value and the medal timestamp. A
     * success with a body sets the medal count, refreshes the label, shows a toast and tells the
     * dialog it finished. A failure shows a toast and reports false. A successful empty body
     * changes nothing.
     */
    private fun showGetMedalDialog(info: GetTriviaMedalPubnub) {
        hasMedalPending = false
        getMedalDialog = DialogLogic.getInstance().showTriviaGetMedalDialog(getActivity(), info, medalTitle,
                object : TriviaGetMedalDialogFragment.GetMedalListener {
                    override fun onMedalReceived(info: GetTriviaMedalPubnub, value: String) {
                        apiClient.postTriviaMedalAccept(info.getGameID(), value, info.getTimestamp(), object : ResponseCallback<TriviaMedalAcceptModel> {
                            override fun onSuccess(model: TriviaMedalAcceptModel?) {
                                if (model != null) {
                                    medalCount = model.count
                                    updateReferralLabel()

                                    ToastCompat.makeFromText(getActivity(), getString(R.string.getting_medal), Toast.LENGTH_LONG).show()
                                    if (getMedalDialog != null && getMedalDialog!!.isAdded()) {
                                        getMedalDialog!!.onClaimFinished(true)
                                    }
                                }
                            }

                            override fun onFailure(error: ResponseError) {
                                ToastCompat.makeFromText(getActivity(), getString(R.string.get_medal_fail_tip_content), Toast.LENGTH_SHORT).show()
                                if (getMedalDialog != null && getMedalDialog!!.isAdded()) {
                                    getMedalDialog!!.onClaimFinished(false)
                                }
                            }

                        })
                    }
                })
    }

    /**
     * Shows the vote state only when vote display is enabled and info is non-null. Inline mode
     * updates the landscape panel, and an attached vote dialog is rebound to the new info.
     * Otherwise any result dialog is closed and a new vote dialog opens; its option taps count
     * votes and its close request leaves the stream.
     */
    private fun showVoteDialog(voteInfo: TriviaVoteInfo?) {
        if (voteInfo != null && isVoteEnabled) {
            getActivity()!!.runOnUiThread(object : Runnable {
                override fun run() {
                    if (isVoteInline) {
                        updateVoteInfo(voteInfo)
                    } else if (voteDialog != null && voteDialog!!.isAdded()) {
                        voteDialog!!.bindVoteInfo(voteInfo)
                    } else {
                        if (gameResultDialog != null && gameResultDialog!!.isAdded()) {
                            gameResultDialog!!.dismiss()
                        }
                        voteDialog = DialogLogic.getInstance().showTriviaVoteDialog(getActivity(), voteInfo,
                                object : TriviaVoteDialogFragment.TriviaVoteListener {
                                    override fun onOptionSelected(option: Int) {
                                        incrementVoteCount(option)
                                    }

                                    override fun onCloseRequested() {
                                        notifyUserEndLive()
                                    }
                                })
                    }
                }
            })
        }
    }

    /**
     * Opens the latency sync dialog unless one is already showing. On the main thread it first
     * closes the winner, vote, question and result dialogs, then shows the sync dialog.
     */
    private fun showLatencySyncDialog() {
        if (latencySyncDialog != null && latencySyncDialog!!.isDialogShowing()) return
        mainHandler!!.post(object : Runnable {
            override fun run() {
                if (isDialogShowing()) {
                    winnerDialog!!.dismiss()
                }
                dismissVoteDialog()
                dismissResultDialogs()
                latencySyncDialog = DialogLogic.getInstance().showTriviaLatencySynchronizeDialog(getActivity())
            }
        })
    }

    /**
     * Sends the vote type in answerCount together with the tap counts. On success the response
     * goes back through onVoteReceived with no status, which keeps the stored type, and the counts
     * reset to zeros. On failure the counts stay, and the next tick sends them along with any new
     * taps.
     */
    @Synchronized
    private fun submitVote() {
        LogDog.instance.info("vote data :" + answerCountByOption!!.toString())
        apiClient.postTriviaVotes(liveId2.toString(), answerCount, answerCountByOption!!, object : ResponseCallback<RespTriviaVoteModel> {
            override fun onSuccess(model: RespTriviaVoteModel?) {
                LogDog.instance.info("vote successful response :" + Gson().toJson(model))
                onVoteReceived(buildVoteInfo(model, null))
                resetOptionVoteCounts()
            }

            override fun onFailure(error: ResponseError) {}
        })
    }

    /**
     * Shares the live stream. contentView is shown when sharing starts and hidden when it ends.
     * For a known platform, a successful share is reported with that platform's id and a toast
     * shows the result; for an unknown platform (id -1) the view is only hidden. Successful shares
     * are also logged by platform key. userModel and liveModel are read with !!, so both must be
     * set.
     */
    private fun shareTriviaLive() {
        isSharing = true
        var triviaGameType: TriviaGameType? = TriviaGameType.Trivia
        val model = triviaLiveModel
        if (model != null) {
            triviaGameType = model.getType()
        }
        LogEventUtil.logInStreamShare(liveId)

        SharePlatformLogic.getInstance().shareTriviaGame(getActivity(), object : ShareProcessListener {
            override fun onShareStart(activity: FragmentActivity, type: SharePlatformType) {
                contentView!!.setVisibility(View.VISIBLE)
            }

            override fun onShareComplete(activity: FragmentActivity, type: SharePlatformType, message: String?, isSuccess: Boolean) {
                isSharing = false
                val shareTypeID = SharePlatformHelper.getPlatformId(type)
                if (-1 != shareTypeID) {
                    if (isSuccess) {
                        ApiManager.reactToLiveStream(liveId2, shareTypeID, object : ApiManager.promoteTopLiveStreamCallback {
                            override fun onResult(isSuccess: Boolean) {
                                try {
                                    if (isSuccess) ToastCompat.makeFromText(getActivity(), getString(R.string.shared), Toast.LENGTH_SHORT).show() else ToastCompat.makeFromText(
                                            getActivity(),
                                            context!!.getString(R.string.not_share),
                                            Toast.LENGTH_SHORT
                                    ).show()
                                    contentView!!.setVisibility(View.GONE)
                                } catch (e: Exception) {
                                    LogDog.instance.logThrowable(e)
                                }

                            }
                        })
                    } else {
                        ToastCompat.makeFromText(getActivity(), context!!.getString(R.string.not_share), Toast.LENGTH_SHORT).show()
                        contentView!!.setVisibility(View.GONE)
                    }
                } else {
                    contentView!!.setVisibility(View.GONE)
                }

                if (isSuccess) {
                    val shareType = SharePlatformHelper.getPlatformKey(type)
                    if (!TextUtils.isEmpty(shareType)) LogEventUtil.logLiveStreamShare(shareType, liveId)
                }
            }
        }, false, liveId2, anchorNickname, userModel!!.getUserID(), userModel!!.getOpenID(), liveModel!!.getCaption(),
                userModel!!.getPicture(), false, triviaGameType, bannerText)
    }

    private var enterTimeMillis: Long = 0

    private var refreshInterval: Long = 0

    private var comments: ArrayList<Any> = ArrayList()

    protected var isUserScrolling: Boolean = false

    /**
     * Adds a comment to the list, trims old comments and refreshes the comment view.
     */
    @Synchronized
    private fun addCommentToQueue(comment: Any) {
        // Comments without a display user are dropped before anything else happens.
        if (comment is LiveCommentPubnub && comment.displayUser == null) {
            return
        }
        // Comments arriving within 500 ms of the last refresh wait for the next one
        if (System.currentTimeMillis() - lastCommentTime < 500L) {
            pendingComments!!.add(comment)
            return
        }
        // Throttled comments join the list now, ahead of the current one, so arrival order is
        // kept. They wait until a later comment passes the throttle.
        if (pendingComments!!.size > 0) {
            comments.addAll(pendingComments as ArrayList<Any>)
        }
        try {
            // The list can grow to 250 entries while the viewer follows the newest comments, or to
            // 1000 while scrolling back or in full screen.
            val maxCount = if (!isUserScrolling && !isFullScreen) 250 else 1000
            val size = comments.size
            val list: ArrayList<Any>
            if (size > maxCount) {
                list = ArrayList()
                // Trimming keeps the newest 249 entries, in order, before the new comment is
                // added. For example, 251 entries over the 250 limit keep indexes 2 to 250, and
                // adding the new comment brings the list to 250.
                for (index in size - 1 downTo size - 249) {
                    list.add(comments[index])
                }
                Collections.reverse(list)
                comments = list
            } else {
                list = comments
            }
            comments.add(comment)
            pendingComments!!.clear()
            // The adapter listener is built once and shared by both adapters. updateCommentTagView
            // hands the same object to the tag view.
            if (commentAdapterListener == null) {
                commentAdapterListener = object : LiveCommentAdapter.LiveCommentAdapterListener {
                    override fun onOpenIdClick2(pubnub: LiveCommentPubnub?, openId: String?) {
                        if (pubnub == null || openId == null) return
                        // Tapping an open id opens that user's profile. The third argument is
                        // empty when the id is the comment author's own open id, and the comment
                        // content otherwise.
                        val content = if (openId == pubnub.openID) "" else pubnub.content
                        this@TriviaInteractionFragment.showUserDialog(ProfileContract.ParamType.OPENID, openId, content!!)
                    }

                    override fun getCurrentUserId(): String? = this@TriviaInteractionFragment.currentUserId

                    override fun getRoomOwnerId(): String? = this@TriviaInteractionFragment.liveModel?.userID

                    override fun getStreamerUserId(): String? = this@TriviaInteractionFragment.liveModel?.userID

                    override fun getDefaultAvatar(): Bitmap? = this@TriviaInteractionFragment.avatarBitmap

                    override fun onTextClick(text: String?) {}

                    override fun onLimitGiftClick(parameter: LimitGiftCommentActionParameter) {}

                    override fun onGeneralCommentClick(
                        type: GeneralCommentModel.GeneralCommentType?,
                        value: String?,
                        extra: String?
                    ) {}

                    override fun onPromoteClick(model: LivePromoteModel?) {}

                    override fun onFreshUserEnterClick(model: FreshUserEnterMsgModel?) {}
                }
            }
            if (Setting.getDeviceSetting().isNewCommentListEnabled()) {
                if (newCommentAdapter == null) {
                    val adapter = NewLiveCommentAdapter(commentAdapterListener, false)
                    newCommentAdapter = adapter
                    commentRecyclerView!!.adapter = adapter
                }
                // submitList receives a copy because ListAdapter ignores a resubmission of the
                // same list instance.
                newCommentAdapter!!.submitList(ArrayList(comments))
                // Auto-scroll happens only while the viewer is not scrolling back.
                if (!isUserScrolling) {
                    commentRecyclerView!!.smoothScrollToPosition(list.size)
                }
            } else {
                val currentAdapter = commentAdapter
                if (currentAdapter == null) {
                    val adapter = LiveCommentAdapter(context!!, comments, commentAdapterListener)
                    commentAdapter = adapter
                    commentListView!!.adapter = adapter
                } else {
                    currentAdapter.setItems(comments)
                }
                commentAdapter!!.notifyDataSetChanged()
                if (!isUserScrolling) {
                    commentListView!!.setSelection(list.size)
                }
            }
            // The refresh time is recorded only after a successful refresh, so an exception keeps
            // the previous throttle window.
            lastCommentTime = System.currentTimeMillis()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Routes Ably messages into the shared dispatcher. loadTriviaIcon rebuilds this presenter on
     * each init.
     */
    private fun initAblyPresenter() {
        this.ablyPresenter = AblyPresenterImpl(object : AblyContract.AblyView {
            override fun onMessage(type: Int, message: JSONObject?) {
                this@TriviaInteractionFragment.handlePubnubMessage(type, message)
            }
        })
    }

    /**
     * Loads the user's referral code, then opens the share dialog for the current quiz and its answer.
     *
     * @param model     Trivia game model holding the current quiz.
     */
    private fun shareTriviaQuiz(model: TriviaGameModel, shareLink: String) {
        // Marks a share as in progress, then takes the quiz text and the first option flagged as
        // the answer. If no option is flagged, the previous answer text stays.
        isSharing = true
        quizDescription = model.currentQuiz.description
        val options = model.currentQuiz.options
        for (index in options.indices) {
            if (options[index].isIsAnswer) {
                correctAnswer = options[index].description
                break
            }
        }
        UserInfoUtil.getUserInfo(Setting.getUserSetting().getUserId(),
            object : ApiManager.GetSelfInfoCallback {
                // Nothing is shown when loading self info fails, and isAnswerLocked then stays as
                // it was. The referral code is stored in medalTitle and shared together with the
                // quiz.
                override fun onSelfInfo(success: Boolean, errorMessage: String?, userInfo: UserModel?) {
                    if (!success || userInfo == null) return
                    if (userInfo.triviaInfo != null) {
                        medalTitle = userInfo.triviaInfo.referralCode
                    }
                    SharePlatformLogic.getInstance().showTriviaShareDialog(this@TriviaInteractionFragment.activity,
                        object : SharePlatformView.ShareBundle.ShareProcessListener {
                            override fun onShareComplete(activity: FragmentActivity,
                                                         platform: SharePlatformListener.SharePlatformType,
                                                         shareUrl: String?, success: Boolean) {
                                // Finishing the share or dismissing the dialog clears the answer
                                // lock, so the viewer can answer again after an elimination share.
                                isSharing = false
                                isAnswerLocked = false
                            }

                            override fun onShareStart(activity: FragmentActivity,
                                                      platform: SharePlatformListener.SharePlatformType) {}
                        },
                        quizDescription, correctAnswer, medalTitle, shareLink,
                        DialogInterface.OnDismissListener {
                            isAnswerLocked = false
                        })
                }
            })
    }

    /**
     * Initializes the trivia action bottom bar.
     */
    private fun initBottomBar() {
        // Presenter callbacks: hiding refreshes the bar's buttons, showing opens the more-options
        // dialog unless one is already attached, and feature taps go to handleButtonBarClickEvent.
        bottomBarPresenter = BottomBarPresenter(object : BottomBarContract.BottomBarView {
            override fun showBadge(text: String?) {}

            override fun hideBottomBar() {
                bottomBarView!!.refreshButtons()
            }

            override fun showBottomBar() {
                if (bottomBarMoreDialog != null && bottomBarMoreDialog!!.isAdded) return
                try {
                    bottomBarMoreDialog = DialogLogic.getInstance().showBottomBarMoreDialog(
                        this@TriviaInteractionFragment.activity, bottomBarPresenter, MoreEntry.TRIVIA)
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                    Logs.recordException(e)
                }
            }

            override fun setButtonText(key: String?, text: String?) {}

            override fun resetButtons() {}

            override fun showFeature(feature: BottomBarContract.BottomBarFeature) {
                handleButtonBarClickEvent(feature)
            }

            override fun getRecapButtonModel(): BottomBarBtnViewModel? = null
        }, BottomBarDataStore.createFullScreenButtons(), isLandscape)
        bottomBarPresenter!!.updateProgress(5, 4)
        bottomBarView!!.setPresenter(bottomBarPresenter)
        // Full-screen status is 0 only in portrait when there is no model or the game is not a
        // Trivia game; otherwise it is 1. For example, portrait Trivia_On_TV gives 0 and portrait
        // Trivia gives 1.
        bottomBarPresenter!!.setFeatureStatus(BottomBarContract.BottomBarFeature.FULL_SCREEN, if (!isLandscape && (liveModel == null || liveModel!!.triviaGame.type != TriviaLiveModel.TriviaGameType.Trivia)) 0 else 1)
    }

    /**
     * Sends a comment through a retrying task, replacing any pending one.
     *
     * @param comment     Comment text to send.
     * @param commentType Style code for the comment.
     */
    @Synchronized
    private fun sendCommentWithRetry(comment: String, @CommentStyle.CommentType commentType: Int) {
        // Cancelling first keeps at most one retry task alive. liveId is read with !!, so the
        // streamer id from setLiveModel must be set.
        cancelCommentRetry()
        commentRetryTask = CommentRetryTask(this, comment, bannerColor, liveId2, liveId!!,
            currentUserId, commentType, CommentLiveMode.Normal.value)
        commentRetryTask!!.start()
    }

    /**
     * Rebuilds the container after switching between portrait and landscape.
     */
    @Synchronized
    private fun changeOrientationLayout() {
        // Hides the keyboard, then replaces containerLayout's child with the layout for the
        // current orientation. Each layout is inflated once and reused, and is detached from any
        // old parent before being added. The -1, -1 parameters are MATCH_PARENT. initViews then
        // rebinds the views and init rebuilds listeners and presenters, in that order, because
        // init reads the views that initViews just found.
        hideKeyboard()
        containerLayout!!.removeAllViews()
        val layoutParams = FrameLayout.LayoutParams(-1, -1)
        val container: ViewGroup
        if (isLandscape) {
            if (bottomContainer == null) {
                bottomContainer = mInflater.inflate(2131494529, containerLayout, false) as ViewGroup
            }
            container = bottomContainer!!
            if (container.parent != null) {
                (bottomContainer!!.parent as ViewGroup).removeView(bottomContainer as View)
            }
        } else {
            if (portraitLayout == null) {
                portraitLayout = mInflater.inflate(2131494530, containerLayout, false) as ViewGroup
            }
            container = portraitLayout!!
            if (container.parent != null) {
                (portraitLayout!!.parent as ViewGroup).removeView(portraitLayout as View)
            }
        }
        containerLayout!!.addView(container, layoutParams)
        initViews()
        init()
    }

    /** Starts the once-per-second countdown tick. */
    private fun startSecondTimer() {
        // Only one ticker runs while countdownTimer is set. Runs that happen after the fragment
        // detaches return without counting.
        if (countdownTimer == null) {
            countdownTimer = HandlerTimer()
            countdownTimer!!.postRepeating(object : TimerTask() {
                private var tickCount: Int = 0
                override fun run() {
                    if (!this@TriviaInteractionFragment.isAdded) return
                    ++tickCount
                    this@TriviaInteractionFragment.onCountdownTick(tickCount, 1000L)
                }
            }, 0L, 1000L)
        }
    }

    /** Initializes barrage when it is enabled. */
    private fun initBarrage() {
        // Builds a new presenter on each init while landscape barrage is on, and calls
        // removeBarrage with the stream id right after creating it. When a text barrage view
        // exists, each incoming comment goes to it and hides the default-comment panel.
        if (!isLandscapeBarrageEnabled()) return
        barragePresenter = LiveBarrageImpl(context, object : LiveBarrageContract.LiveBarrageView {
            override fun isActive(): Boolean = this@TriviaInteractionFragment.isAdded

            override fun onCommentReceived(comment: LiveCommentPubnub?) {
                if (textDanmakuView != null) {
                    textDanmakuView!!.addComment(comment)
                    setDefaultCommentView(false)
                    barrageShown = true
                }
            }
        }, true, apiClient, danmakusRepository.value)
        barragePresenter!!.removeBarrage(liveId2)
    }

    /** Opens this app's Play Store page. */
    private fun openStoreRating() {
        // Falls back to the web listing when no app can handle the market link.
        val intent = Intent("android.intent.action.VIEW",
            Uri.parse("market://details?id=${context!!.packageName}"))
        intent.addFlags(1208483840)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent("android.intent.action.VIEW",
                Uri.parse("http://play.google.com/store/apps/details?id=${context!!.packageName}")))
        }
    }

    /**
     * Assigns listeners for the comment editor.
     */
    private fun setCommentListeners() {
        // Consumes each touch on the editor bar so it does not reach the views underneath it.
        actionLayout!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent?): Boolean = true
        })
        commentEditText!!.setCommentEditListener(object : CommentEditTextView.CommentEditListener {
            // Passes the inverse of barrage mode to the default-comment panel's empty state.
            override fun onBarrageModeChanged(barrageOn: Boolean) {
                if (defaultCommentPresenter != null) defaultCommentPresenter!!.updateEmptyState(barrageOn.not())
            }

            override fun onPointsRecharge(pid: String, productId: String) {
                AppLogic.getInstance().openPointsRecharge(this@TriviaInteractionFragment.requireActivity())
            }

            override fun onFocusChanged(hasFocus: Boolean) {
            }

            override fun onEditBack(view: CommentEditTextView) {
                hideEditCommentLayout()
            }

            override fun onFollowOnlyClick() {
            }

            override fun onPanelClosed() {
            }

            override fun onStyleSelected(style: Int) {
            }

            override fun onInputTextChanged(
                view: CommentEditTextView,
                source: CommentEditTextView.CommentType,
                sequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onCommentSend(
                view: CommentEditTextView,
                type: CommentEditTextView.CommentType,
                comment: String,
                style: CommentStyle?
            ) {
                // Only plain messages are posted; other editor types are ignored here.
                if (type == CommentEditTextView.CommentType.MESSAGE) {
                    postDefaultComment(comment)
                }
            }
        })
    }

    /** Runs submitVote repeatedly, every refreshInterval milliseconds. */
    private fun startRefreshTimer() {
        // Only one submit timer runs at a time. refreshInterval comes from the device setting in
        // init, and cancelCommentHideTimer lets a later vote start a new timer.
        if (commentHideTimer == null) {
            commentHideTimer = HandlerTimer()
            commentHideTimer!!.postRepeating(object : TimerTask() {
                override fun run() {
                    if (!this@TriviaInteractionFragment.isAdded) return
                    submitVote()
                }
            }, 0L, refreshInterval)
        }
    }

    /** Prepares the comment list and keeps the newest comments visible. */
    private fun setupCommentList() {
        // Resets the scrolling flag, then attaches scroll and touch listeners. A touch down or
        // move (actions 0 and 2) marks the viewer as scrolling back. An idle state (0) at the
        // bottom clears the flag, which turns auto-scroll and the 250-entry limit back on.
        isUserScrolling = false
        if (Setting.getDeviceSetting().isNewCommentListEnabled()) {
            commentRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                var atBottom: Boolean = false
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    try {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        val totalItemCount = newCommentAdapter!!.itemCount
                        // Counts as the bottom when the last visible position is at least the last
                        // index; with 20 items, the last visible position must be 19.
                        atBottom = firstVisibleItem + (layoutManager.findLastVisibleItemPosition()
                                - layoutManager.findFirstVisibleItemPosition()) >= totalItemCount - 1
                    } catch (e: Exception) {
                        LogDog.instance.logThrowable(e)
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == 0 && atBottom) isUserScrolling = false
                }
            })
            commentRecyclerView!!.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    val action = event.action
                    if (action == 0 || action == 2) isUserScrolling = true
                    return false
                }
            })
            // The layout manager is set up once. It is vertical (1) and stacks from the end, so
            // the newest comments sit at the bottom, and item animations are turned off.
            if (context != null && commentRecyclerView!!.layoutManager == null) {
                val layoutManager = LinearLayoutManager(context!!, 1, false)
                layoutManager.stackFromEnd = true
                commentRecyclerView!!.layoutManager = layoutManager
                val itemDecoration = ContextCompat.getDrawable(context!!, 2131232379)
                val layoutDecoration = DividerItemDecoration(context!!, 1)
                if (itemDecoration != null) {
                    layoutDecoration.setDrawable(itemDecoration)
                    commentRecyclerView!!.addItemDecoration(layoutDecoration)
                }
                commentRecyclerView!!.itemAnimator = null as RecyclerView.ItemAnimator?
                commentRecyclerView!!.setHasFixedSize(true)
            }
            // An existing adapter is reattached and scrolled to its last item after the next
            // layout.
            if (newCommentAdapter != null) {
                if (commentRecyclerView!!.adapter !== newCommentAdapter) {
                    commentRecyclerView!!.adapter = newCommentAdapter as RecyclerView.Adapter<*>?
                }
                commentRecyclerView!!.post(object : Runnable {
                    override fun run() {
                        if (!this@TriviaInteractionFragment.isAdded) return
                        commentRecyclerView!!.smoothScrollToPosition(newCommentAdapter!!.itemCount - 1)
                    }
                })
            }
        } else {
            commentListView!!.setOnScrollListener(object : AbsListView.OnScrollListener {
                var atBottom: Boolean = false
                override fun onScroll(
                    absListView: AbsListView,
                    firstVisibleItem: Int,
                    visibleItemCount: Int,
                    totalItemCount: Int
                ) {
                    // With 16 items, a first visible item of 10 and 5 visible items, 15 ≥ 15
                    // counts as the bottom.
                    atBottom = firstVisibleItem + visibleItemCount >= totalItemCount - 1
                }

                override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {
                    if (scrollState == 0 && atBottom) isUserScrolling = false
                }
            })
            commentListView!!.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    val action = event.action
                    if (action == 0 || action == 2) isUserScrolling = true
                    return false
                }
            })
            if (commentAdapter != null) {
                if (commentListView!!.adapter !== commentAdapter) {
                    commentListView!!.adapter = commentAdapter as LiveCommentAdapter
                }
                commentListView!!.post(object : Runnable {
                    override fun run() {
                        if (!this@TriviaInteractionFragment.isAdded) return
                        commentListView!!.setSelection(commentAdapter!!.count - 1)
                    }
                })
            }
        }
    }

    /** Cancels any waiting comment retry task. */
    private fun cancelCommentRetry() {
        if (commentRetryTask != null) {
            commentRetryTask!!.cancel()
            commentRetryTask = null
        }
    }

    var bottomBarHeight: Int = 0

    private var jwtToken: String? = null
    private var lastErrorMessage: String? = null
    private var currentState = 4

    private var isApplyEnabled = false

    /**
     * Builds the tag presenter, which counts as active only while the fragment is attached to an
     * activity. A tag tap opens the editor prefilled with an @ mention of the display name.
     * Clearing animates the tag in only outside landscape barrage, and only when the tag was
     * hidden.
     */
    private fun setupCommentTagPresenter() {
        commentTagPresenter = CommentTagPresenterImpl(object : CommentTagContract.CommentTagView {
            override fun isActive(): Boolean {
                return this@TriviaInteractionFragment.activity != null &&
                        this@TriviaInteractionFragment.isAdded
            }

            override fun showComment(commentPubnub: LiveCommentPubnub?) {
                if (commentPubnub == null) {
                    return
                }
                showEditCommentLayout()
                val displayName = "@${commentPubnub.getDisplayUser()!!.displayName} "

                commentEditText!!.setTextFor(
                    CommentEditTextView.CommentType.MESSAGE,
                    displayName,
                )
            }

            override fun hideComment() {
                commentTagView!!.visibility = View.GONE
            }

            override fun clearComment() {
                commentTagView?.let { tagView ->
                    if (!isLandscapeBarrageEnabled() || !isLandscape) {
                        if (!tagView.isShown) {
                            val animation =
                                AnimationUtils.loadAnimation(context, R.anim.scale_center_fast)
                            tagView.setAnimation(animation)
                        }
                        tagView.updateContent()
                    }
                }
            }
        })
        // commentAdapterListener may still be null at this point; updateCommentTagView assigns it
        // again later.
        commentTagView!!.liveCommentAdapterListener = commentAdapterListener
        commentTagView!!.presenter = commentTagPresenter
    }

    /**
     * Stops the per-second ticker, and with it the periodic keepalives, then clears the field so
     * startSecondTimer can create a new one.
     */
    private fun cancelHideTimer() {
        countdownTimer?.destroy()
        countdownTimer = null
    }

    /**
     * Only the full-screen and comment features act; other features are ignored.
     */
    private fun handleButtonBarClickEvent(
        feature: BottomBarContract.BottomBarFeature,
    ) {
        when (feature) {
            BottomBarContract.BottomBarFeature.FULL_SCREEN -> toggleFullScreen()

            BottomBarContract.BottomBarFeature.COMMENT -> showEditCommentLayout()
            else -> {
            }
        }
    }

    /**
     * Closes the result dialogs, then maps the enter error code to an end reason: "blocked",
     * "live_killed" and "ended" map to their own types, and any other code ends as
     * NETWORK_UNSTABLE.
     */
    private fun handleEnterLiveError(message: String) {
        dismissResultDialogs()

        when (message) {
            "blocked" -> {
                interactionListener?.onLiveStreamEnded(liveModel, LiveStreamFragment.EndedType.BLOCKED)
            }
            "live_killed" -> {
                interactionListener?.onLiveStreamEnded(liveModel, LiveStreamFragment.EndedType.LIVE_KILLED)
            }
            "ended" -> {
                interactionListener?.onLiveStreamEnded(liveModel, LiveStreamFragment.EndedType.DEFAULT)

            }
            else -> {
                interactionListener?.onLiveStreamEnded(liveModel, LiveStreamFragment.EndedType.NETWORK_UNSTABLE)

            }
        }
    }

    /**
     * Hides the keyboard and the editor bar, and brings the bottom bar back unless a swipe has
     * hidden the UI. Failures are logged.
     */
    private fun hideEditCommentLayout() {
        try {
            hideKeyboard()
            actionLayout!!.visibility = View.GONE
            if (!this.hideUi) {
                bottomBarView!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Builds the default-comment presenter. Visibility changes apply only once the presenter
     * exists. Choosing a tip posts it as a comment, which also hides the panel.
     */
    private fun initDefaultCommentPresenter() {
        defaultCommentPresenter =
            DefaultCommentImpl(object : DefaultCommentContract.DefaultCommentView {
                override fun isActive(): Boolean {
                    return isAdded
                }

                override fun showOnBoarding(isVisible: Boolean) {
                    try {
                        if (defaultCommentPresenter != null) {
                            defaultCommentLayout!!.visibility = if (isVisible) View.VISIBLE else View.GONE
                            defaultCommentLayout!!.setPresenter(defaultCommentPresenter)
                        }
                    } catch (e: Exception) {
                        LogDog.getInstance().logThrowable(e)
                        Logs.e(e)
                    }
                }

                override fun showTip(tip: String) {
                    postComment(tip, 8)
                }

                override fun setEmptyVisible(isVisible: Boolean) {
                    try {
                        if (defaultCommentLayout != null) {
                            defaultCommentLayout!!.visibility = if (isVisible) View.VISIBLE else View.GONE
                        }
                    } catch (e: Exception) {
                        LogDog.getInstance().logThrowable(e)
                        Logs.e(e)
                    }
                }
            })
    }

    /**
     * Stops the vote submit timer and clears the field, so the next vote can start a new one.
     */
    private fun cancelCommentHideTimer() {
        commentHideTimer?.destroy()
        commentHideTimer = null
    }
    private var configValueF: String? = null
    private var configValueG: String? = null
    var commentListHeight: Int = 0

    /**
     * Rebuilds behaviour on the newly bound views after each orientation change. It restores the
     * countdown state, builds the barrage and default-comment presenters, reads user settings, and
     * configures the full-screen overlay, ticker and trivia styling. It then starts a new
     * streaming log, wires listeners, loads the streamer icon (which also rebuilds the AlbeRio and
     * Ably presenters) and refreshes the visible parts. Presenters built here are replaced on the
     * next call, not reused.
     */
    private fun init() {
        setTriviaViewVisible(isCommentPaused)
        refreshTriviaOverlay()

        initBarrage()
        initDefaultCommentPresenter()
        this.bottomBarHeight = Setting.getUserSetting().getBottomBarHeight()
        // commentListHeight comes from the trivia_referral_quizno app value, which enterLiveStream
        // stores from medalUsableBeforeNQuiz. The default 3 is used until a value has been stored.
        this.commentListHeight = DatabaseLogic.getSharedInstance()
            .getAppValue("trivia_referral_quizno", 3).toInt()

        currentUserId = Setting.getUserSetting().getUserId()
        jwtToken = TokenUtils.getAccessToken()
        isFullScreen = Setting.getUserSetting().isFullScreenEnabled()
        // Apply mode turns on only when the enable flag is set and the app version reaches
        // android_apply_version. The default Int.MAX_VALUE keeps it off when that key is absent.
        // For example, version 500 with a stored 480 turns it on.
        if (DatabaseLogic.getSharedInstance()
                .getAppValue("enable", false) && AppLogic.getInstance()
                .getAppVersionCode() >= DatabaseLogic.getSharedInstance()
                .getAppValue("android_apply_version", Int.MAX_VALUE).toInt()
        ) {
            isApplyEnabled = true
        }

        // In full screen the progress overlay shows a status text: the last error if there is one,
        // otherwise a waiting text that enterLiveStream later replaces with the provider name.
        if (isFullScreen) {
            overlayView3!!.setVisibility(View.VISIBLE)
            actionButton2!!.setVisibility(View.INVISIBLE)
            messageTextView!!.setVisibility(View.INVISIBLE)
            actionButton2!!.setOnClickListener {
            }
            if (lastErrorMessage != null) {
                actionButton2!!.setEnabled(true)
                messageTextView!!.setText(lastErrorMessage)
                actionButton2!!.setTag(lastErrorMessage)
            } else {
                actionButton2!!.setEnabled(false)
                messageTextView!!.setText("Waiting....")
            }
            actionButton3!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    toggleFullScreen()
                }
            })
        } else {
            overlayView3!!.setVisibility(View.GONE)
        }

        // The ticker animates number changes over 1000 ms with an overshoot.
        tickerView!!.animationDuration = 1000
        tickerView!!.animationInterpolator = OvershootInterpolator()
        tickerView!!.setCharacterLists(TickerUtils.provideNumberList())
        // Trivia games get the gradient background, dark text and Trivia icons. Other game types
        // keep white ticker text.
        if (liveModel != null && liveModel!!.triviaGame != null && liveModel!!.triviaGame.type == TriviaLiveModel.TriviaGameType.Trivia) {
            answerContainerView!!.setBackgroundResource(R.drawable.gradient_android_trivia)
            tickerView!!.setTextColor(Color.parseColor("#28232d"))
            triviaIconView!!.setImageResource(R.drawable.ic_icon_trivia)
            actionButton!!.setImageResource(R.drawable.ic_start_timer)
            actionIconView!!.setImageResource(R.drawable.icna_star_live)
            titleTextView!!.setTextColor(Color.parseColor("#28232d"))
            titleTextView!!.setShadowLayer(
                2F,
                2F,
                2F,
                Color.parseColor("#000000")
            )
        } else {
            tickerView!!.setTextColor(Color.parseColor("#ffffff"))
        }
        streamingLog = StreamingLogModel()

        // If recording the log fails, for example before the view model is bound or when there is
        // no userModel, the error is logged and the rest of init continues.
        try {
            streamingLog!!.userId = currentUserId
            streamingLog!!.streamId = liveId2
            streamingLog!!.streamUniqueID = anchorNickname
            streamingLog!!.netType = TelephonyInfoUtils.getNetworkTypeName()
            streamingLog!!.carrier = TelephonyInfoUtils.getOperatorName()
            viewerStreamLogViewModel!!.value.recordStreamingLog(
                userModel!!.userID, streamingLog!!
            )
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }

        // Touching the bottom area while the editor bar is open closes the bar and consumes the
        // touch. Otherwise touches pass through.
        bottomLayout!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                if (actionLayout != null && actionLayout!!.isShown()) {
                    hideEditCommentLayout()
                    return true
                }
                return false
            }
        })

        updateFullScreenButton()
        refreshInterval = Setting.getDeviceSetting().getRefreshInterval().toLong()
        actionButton!!.setOnClickListener(this)
        actionIconView!!.setOnClickListener(this)
        answerTextView10!!.setOnClickListener(this)

        // Runs only when there is a streamer profile: the thumbnail loads and the profile is
        // refreshed from the server.
        if (userModel != null) {
            loadTriviaIcon(Singleton.getInstance().getImageUrl("THUMBNAIL_" + userModel!!.picture))
            syncLiveUserInfo(userModel!!.userID)
        }
        setupCommentList()
        // Shows the current quiz number one-based. In landscape during a vote, the title stays
        // hidden.
        if (triviaGame != null && triviaGame!!.currentQuiz != null) {
            if (titleTextView!!.getVisibility() != View.VISIBLE) {

                if (isLandscape && hideQuizCount) {
                    titleTextView!!.setVisibility(View.GONE)
                } else {
                    titleTextView!!.setVisibility(View.VISIBLE)
                }
            }
            titleTextView!!.setText(
                StringCompact.format2(
                    resources.getString(R.string.quiz_no),
                    (triviaGame!!.currentQuiz.quizNo + 1).toString()
                )
            )
        }

        updateViewerCount()
        updateLayoutVisibility()

        // Writes the pin tag, the region and the grid style ordinal onto the navigation data as
        // strings for later logs.
        if (liveModel != null && goToLiveStreamData != null) {
            goToLiveStreamData!!.setPin("" + liveModel!!.specialTag)
            goToLiveStreamData!!.setRegion(liveModel!!.region)
            goToLiveStreamData!!.setSize("" + liveModel!!.gridStyle.ordinal)
        }

        refreshBarrageMode()

        updateReferralLabel()
        showFocusModeHint()
        refreshBottomBar()

        updateCommentTagView()

        hideDefaultCommentIfNeeded()
        updateTriviaIcon()

        onPinComment(this.commentPubnub)

        refreshTriviaOverlay()
    }

    private fun initViewModel() {
        // Scoped to the parent fragment, so sibling fragments under the same parent share the
        // instance. requireParentFragment throws when there is no parent.
        viewerStreamLogViewModel =
            ViewModelCompat.viewModel(requireParentFragment(), ViewerStreamLogViewModel::class.java)
    }

    private var whichOptionSelected = -1

    /**
     * Creates the note presenter and the fragment-result listeners only once; later calls just
     * restart the presenter.
     */
    private fun setupNoteDialogs() {
        if (notePresenter == null) {
            val noteView = object : NoteContract.NoteView {
                override fun onNoteSaved(title: String?, body: String?) {
                    if (userProfileDialog?.isVisible == true) {
                        userProfileDialog?.dismiss()
                    }
                    if (noteEditDialog?.isVisible == true) {
                        noteEditDialog?.dismiss()
                    }
                    if (noteViewDialog?.isVisible == true) {
                        noteViewDialog?.dismiss()
                    }
                    noteViewDialog = DialogLogic.getInstance().showNoteViewDialog(activity, title, body)
                }

                override fun onNoteRefreshed() {
                    try {
                        ToastCompat.makeFromResource(activity, R.string.comment_later, 0).show()
                    } catch (e: Exception) {
                        LogDog.getInstance().logThrowable(e)
                    }
                }

                override fun showNoteEditor(title: String?, body: String?) {
                    if (userProfileDialog?.isVisible == true) {
                        userProfileDialog?.dismiss()
                    }
                    if (noteEditDialog?.isVisible == true) {
                        noteEditDialog?.dismiss()
                    }
                    noteEditDialog = DialogLogic.getInstance().showNoteEditDialog(activity, title, body)
                }

                override fun isActive(): Boolean {
                    return isAdded
                }
            }
            notePresenter = NotePresenterImpl(noteView, apiClient)
            val activity = activity
            if (activity != null) {
                val fm = activity.getSupportFragmentManager()
                // The listeners are registered on the activity's fragment manager with this
                // fragment as lifecycle owner, so they are removed when this fragment's lifecycle
                // is destroyed.
                fm.setFragmentResultListener("REQUEST_KEY_NOTE_VIEW", this, { requestKey, bundle ->
                    sendNoteFromBundle(noteView, requestKey, bundle)
                })
                fm.setFragmentResultListener("REQUEST_KEY_NOTE_EDIT", this, { requestKey, bundle ->
                    handleNoteEditAction(requestKey, bundle)
                })
            }
        }
        notePresenter?.start()
    }

    /**
     * Creates at most one PubNub client per fragment and subscribes to the channel for the given
     * name. The user id falls back to "EmptyUserId" when the stored id is empty, while the uuid
     * uses currentUserId with !!. The subscribe key comes from the injected SecretConstant, the
     * access token is the auth key, and reconnection is linear. Setup errors are printed; if the
     * client had already been stored, later calls return early.
     */
    @Synchronized
    private fun subscribePubNub(live: String) {
        if (pubNub != null) return

        try {
            val currentUserId = Setting.getInstance().getUserId()
            var userId = currentUserId
            if (TextUtils.isEmpty(currentUserId)) {
                userId = "EmptyUserId"
            }

            val pubnubConfig = PNConfiguration(UserId(userId!!))
            pubnubConfig.setSubscribeKey(
                KoinJavaComponent.get<SecretConstant>(SecretConstant::class.java).resolveSecretForStateAlt()
            )
            pubnubConfig.setUuid(this.currentUserId!!)
            pubnubConfig.setAuthKey(TokenUtils.getAccessToken())
            pubnubConfig.setReconnectionPolicy(PNReconnectionPolicy.LINEAR)
            pubnubConfig.setSubscribeTimeout(60000)
            pubnubConfig.setOrigin(Constants.getPubnubOrigin())
            pubnubConfig.setSecure(true)
            pubnubConfig.setSuppressLeaveEvents(true)
            pubnubConfig.setPresenceTimeoutWithCustomInterval(300, 0)

            val pubnubClient = PubNub(pubnubConfig)
            pubNub = pubnubClient
            pubnubClient.addListener(object : SubscribeCallback() {
                override fun channel(pubnub: PubNub, result: PNChannelMetadataResult) {}
                override fun file(pubnub: PubNub, result: PNFileEventResult) {}
                override fun membership(pubnub: PubNub, result: PNMembershipResult) {}
                override fun messageAction(pubnub: PubNub, result: PNMessageActionResult) {}
                override fun presence(pubnub: PubNub, result: PNPresenceEventResult) {}
                override fun signal(pubnub: PubNub, result: PNSignalResult) {}
                override fun uuid(pubnub: PubNub, result: PNUUIDMetadataResult) {}

                override fun message(pubnubClient: PubNub, message: PNMessageResult) {
                    if (message.getChannel() == null) return

                    var type = PnbnubTypeDefinition.PubnubType.UNKNOWN0.ordinal
                    var payload: JSONObject? = null
                    try {
                        // Each payload first goes through decodeGzipData. The decoded text is used
                        // when it is non-empty, and the raw text otherwise. If parsing fails, the
                        // type stays at UNKNOWN0's ordinal and the payload may be null, so the
                        // dispatcher matches nothing.
                        val decoded = AppLogic.getInstance().decodeGzipData(message.getMessage().toString())
                        payload = JSONObject(
                            if (TextUtils.isEmpty(decoded)) message.getMessage().toString() else decoded
                        )
                        type = payload.getInt("type")
                    } catch (e: Exception) {
                        LogDog.getInstance().logThrowable(e)
                    }

                    LogDog.getInstance().info("PubNub type=$type, obj=${message.getMessage()}")
                    handlePubnubMessage(type, payload)
                }

                // Handles connection status. A connect is logged. An unexpected disconnect or a
                // timeout reconnects and logs a failure. Any other category logs its error and,
                // while the fragment is attached, destroys the client so pubNub becomes null.
                override fun status(pubnubClient: PubNub, status: PNStatus) {
                    try {
                        if (status.getCategory() == PNStatusCategory.PNConnectedCategory) {
                            if (pubnubClient != null) {
                                LogDog.getInstance().info("[PubNub SUBSCRIBE] Connected : $live")
                            }
                        } else if (status.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {
                            pubnubClient.reconnect()
                            LogEventUtil.logPubnubFailure(status.getCategory().name)
                            LogDog.getInstance().info("[PubNub SUBSCRIBE] UnexpectedDisconnect : $live : Reconnecting... ")
                        } else if (status.getCategory() == PNStatusCategory.PNTimeoutCategory) {
                            pubnubClient.reconnect()
                            LogEventUtil.logPubnubFailure(status.getCategory().name)
                            LogDog.getInstance().info("[PubNub SUBSCRIBE] Timeout : $live : Reconnecting... ")
                        } else {
                            val statusInfo = if (status.getErrorData() != null) {
                                status.getErrorData().getInformation()
                            } else {
                                ""
                            }
                            LogDog.getInstance().info("[PubNub SUBSCRIBE] Error : $live : status : $statusInfo")

                            if (isAdded) {
                                val pubnubClient2 = pubNub
                                if (pubnubClient2 != null) {
                                    LogEventUtil.logPubnubFailure(status.getCategory().name)
                                    destroyPubNub()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        LogDog.getInstance().logThrowable(e)
                    }
                }
            })

            baseSyncSeq = Singleton.getCurrentTimeSeconds()
            pubNub!!.subscribe().channels(mutableListOf(Constants.getPubnubChannelName(live))).execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The vote dialog closes at once. The result dialogs close and the end is reported later on
     * the main thread, and only when a host listener exists.
     */
    private fun liveStreamEndFromPubnub() {
        dismissVoteDialog()
        mainHandler!!.post(object : Runnable {
            override fun run() {
                if (interactionListener != null) {
                    dismissResultDialogs()
                    interactionListener?.onLiveStreamEnded(liveModel, LiveStreamFragment.EndedType.DEFAULT)
                }
            }
        })
    }

    /**
     * Builds the AlbeRio presenter; its connection callbacks do nothing.
     */
    private fun initAlbeRioPresenter() {
        albeRioPresenter = AlbeRioPresenterImpl(context, object : AlbeRioContract.AlbeRioView {
            override fun onDisconnected(code: Int) {}
            override fun onEnterRoom(requestType: Int, code: Int) {}
            override fun onConnected(code: Boolean) {}

            // AlbeRio messages go to the same dispatcher as PubNub ones, so both transports trigger
            // identical handling.
            override fun onMessage(type: Int, json: JSONObject?) {
                handlePubnubMessage(type, json)
            }
        })
    }

    /**
     * Passes the given value on as enterRoom's argument. Nothing happens without a presenter.
     */
    private fun sendAlbeRioMessage(requestType: Int) {
        if (albeRioPresenter != null) {
            albeRioPresenter?.enterRoom(requestType)
        }
    }

    /**
     * True only when there is a live model whose landscape barrage info exists and is enabled.
     */
    private fun isLandscapeBarrageEnabled(): Boolean {
        return liveModel != null &&
                liveModel?.getLandscapeBarrageInfo() != null &&
                liveModel?.getLandscapeBarrageInfo()?.isEnable == true
    }

    private var startTime: Long = 0
    private var answerTextView1: TextView? = null
    private var answerTextView2: TextView? = null
    private var answerTextView3: TextView? = null
    private var answerTextView4: TextView? = null
    private var optionIcon1: ImageView? = null
    private var optionIcon2: ImageView? = null
    private var optionIcon3: ImageView? = null
    private var optionIcon4: ImageView? = null

    private var answerOne: TextView? = null
    private var answerTextView6: TextView? = null
    private var answerTextView7: TextView? = null
    private var answerFour: TextView? = null
    private var answerTextView9: TextView? = null
    private var optionLayoutSecond: FrameLayout? = null
    private var optionLayoutThird: FrameLayout? = null
    private var bottomOverlayContainer: FrameLayout? = null
    private var secondaryTitle: String? = null

    private val answerTextViewSecondList = ArrayList<TextView?>()

    init {
        streamTimeSyncUtils = StreamTimeSyncUtils()
    }

    /**
     * Processes only method 1 time syncs. Samples are grouped by sequence number: an older
     * sequence is ignored, a newer one resets the collector, and a round marked FAIL_ROUND takes
     * no more samples until a newer sequence arrives. For example, with 4 recorded, 3 is dropped,
     * 5 resets, and a second 5 adds a sample. Transport syncs count type 1 as a check and type 2
     * as normal; SEI syncs count as long.
     */
    @Synchronized
    private fun handleTimeSyncMessage(json: JSONObject, isTriviaTimer: Boolean) {
        try {

            val timeSync = Gson().fromJson<StreamSyncModel>(
                json.toString(),
                StreamSyncModel::class.java
            )
            if (timeSync.getTimeSync()!!.getMethod() == 1) {
                val seqNo = timeSync.getTimeSync()!!.getInfo()!!.getSeqNo()
                val syncType = timeSync.getTimeSync()!!.getInfo()!!.getType()
                if (seqNo < lastHighlightIndex) {
                    return
                }


                if (seqNo > lastHighlightIndex) {
                    lastHighlightIndex = seqNo
                    streamTimeSyncUtils.reset()
                }


                if (streamTimeSyncUtils.getStatus() == StreamTimeSyncUtils.ProcessStatus.FAIL_ROUND) {
                    return
                }


                if (isTriviaTimer) {
                    if (syncType == 1) {
                        streamTimeSyncUtils.onCheckReceived()
                    } else if (syncType == 2) {
                        streamTimeSyncUtils.onNormalReceived()
                    }
                } else {
                    streamTimeSyncUtils.onLongReceived()
                }


                var seconds: Long = 0
                // Long latency notifies the host and opens the sync dialog when a listener exists,
                // then logs. Normal latency and failed rounds only log. The logged duration is
                // whole seconds since entering, clamped at 0, so 12 500 ms gives 12.
                when (streamTimeSyncUtils.getStatus()) {
                    StreamTimeSyncUtils.ProcessStatus.LONG_LATENCY -> {
                        if (interactionListener != null) {
                            interactionListener?.onLiveModelUpdated(liveModel!!)
                            showLatencySyncDialog()
                        }
                        seconds = (Singleton.getCurrentTimeMillis() - startTime) / 1000
                        logStreamSync(
                            streamTimeSyncUtils.getStatus(), lastHighlightIndex,
                            if (seconds > 0) seconds else 0
                        )
                    }

                    StreamTimeSyncUtils.ProcessStatus.NORMAL_LATENCY, StreamTimeSyncUtils.ProcessStatus.FAIL_ROUND -> {
                        seconds = (Singleton.getCurrentTimeMillis() - startTime) / 1000
                        logStreamSync(
                            streamTimeSyncUtils.getStatus(), lastHighlightIndex,
                            if (seconds > 0) seconds else 0
                        )
                    }

                    else -> {}
                }
            }
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Replaces the tap map with zeros for options 0 to 3. It is synchronized like submitVote,
     * which reads the map.
     */
    @Synchronized
    private fun resetOptionVoteCounts() {
        answerCountByOption = SparseIntArray()
        answerCountByOption?.let {
            it.put(0, 0)
            it.put(1, 0)
            it.put(2, 0)
            it.put(3, 0)
        }
    }

    /**
     * Attaches Ably to the given id. Nothing happens without a presenter.
     */
    private fun forwardToAbly(userId: Int) {
        if (ablyPresenter != null) {
            ablyPresenter?.attach(userId)
        }
    }

    /**
     * Drives the TV vote display, and does nothing unless a Trivia_On_TV game is set and the
     * fragment is attached. In landscape it inflates the options panel once, rebinds its labels,
     * icons and layouts, and shows the panel only while a vote hides the quiz count. In portrait
     * it hides the panel and shows votes through showVoteDialog.
     */
    private fun refreshTriviaOverlay() {
        if (triviaLiveModel == null || !isAdded ||
            triviaLiveModel!!.getType() != TriviaLiveModel.TriviaGameType.Trivia_On_TV
        ) {
            return
        }

        if (hideQuizCount && isLandscape) {
            titleTextView!!.setVisibility(View.GONE)
        }

        if (this.isLandscape) {
            if (optionsLayout == null) {
                // A view stub can be inflated only once. If it has already been replaced, inflate
                // throws and the stub is just made visible.
                try {
                    viewStub!!.inflate()
                } catch (e: Exception) {
                    viewStub!!.visibility = View.VISIBLE
                }
            }

            optionsLayout = view!!.findViewById(2131299422)
            optionsLayout!!.let {
                countdownTextView = it.findViewById(R.id.quiz_countdown)
                firstOptionLayout = it.findViewById(R.id.frm_quiz_one)
                optionLayoutSecond = it.findViewById<FrameLayout>(R.id.frm_quiz_two)
                optionLayoutThird = it.findViewById<FrameLayout>(R.id.frm_quiz_three)
                bottomOverlayContainer = it.findViewById<FrameLayout>(R.id.frm_quiz_four)
                answerTextView1 = it.findViewById(R.id.txt_quiz_answer_one)
                answerTextView2 = it.findViewById(R.id.txt_quiz_answer_two)
                answerTextView3 = it.findViewById(R.id.txt_quiz_answer_three)
                answerTextView4 = it.findViewById(R.id.txt_quiz_answer_four)
                answerOne = it.findViewById(R.id.txt_quiz_one)
                answerTextView6 = it.findViewById(R.id.txt_quiz_two)
                answerTextView7 = it.findViewById(R.id.txt_quiz_three)
                answerFour = it.findViewById(R.id.txt_quiz_four)
                optionIcon1 = it.findViewById(R.id.iv_quiz_one)
                optionIcon2 = it.findViewById(R.id.iv_quiz_two)
                optionIcon3 =
                    it.findViewById(R.id.iv_quiz_three)
                optionIcon4 = it.findViewById(R.id.iv_quiz_four)
                answerTextView9 = it.findViewById(R.id.txt_quiz_check)
                answerTextView9!!.setText(lastEndedReason)
                it.setVisibility(View.VISIBLE)
                // The panel is first made visible and then hidden again unless a vote is running,
                // so it ends up visible only while hideQuizCount is true.
                if (!hideQuizCount) {
                    it.setVisibility(View.GONE)
                }
            }

            // The lists are cleared and refilled so that their positions match option indexes 0 to
            // 3 after each rebind.
            answerTextViewList.clear()
            answerTextViewSecondList.clear()
            optionLayouts.clear()
            answerTextViewList.add(this.answerOne)
            answerTextViewList.add(this.answerTextView6)
            answerTextViewList.add(this.answerTextView7)
            answerTextViewList.add(this.answerFour)
            answerTextViewSecondList.add(this.answerTextView1)
            answerTextViewSecondList.add(this.answerTextView2)
            answerTextViewSecondList.add(this.answerTextView3)
            answerTextViewSecondList.add(this.answerTextView4)
            optionLayouts.add(firstOptionLayout!!)
            optionLayouts.add(optionLayoutSecond!!)
            optionLayouts.add(optionLayoutThird!!)
            optionLayouts.add(bottomOverlayContainer!!)

            // Pressing an option counts the vote and dims it until released.
            optionLayouts.forEachIndexed { i, layout ->
                layout!!.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent): Boolean {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {

                            if (!voteEnded) {
                                incrementVoteCount(i)
                                optionLayouts.get(i)?.setAlpha(0.3f)
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (!voteEnded) {
                                optionLayouts.get(i)?.setAlpha(1.0f)
                            }
                        }
                        // Returning true consumes the gesture, so votes are counted here on press
                        // rather than through click handling.
                        return true
                    }
                })
            }
            updateVoteInfo(this.voteInfo)
        } else if (!isLandscape && triviaLiveModel!!.getType() == TriviaLiveModel.TriviaGameType.Trivia_On_TV) {
            if (this.optionsLayout != null) {
                optionsLayout!!.setVisibility(View.GONE)
            }
            showVoteDialog(voteInfo)
        }
    }

    private var anchorId: String? = null
    private var lastEventType = 0
    private var lastPingTime: Long = 0
    private var pendingLogs: JSONArray? = null
    private var isFetchingLiveInfo = false
    private var isEnteringLive = false
    private var isMedalSupported = false

    /**
     * Enters a stream one call at a time; a call made while another is in flight is dropped. The
     * result is ignored if the fragment has detached or the stream has changed. On success it
     * stores the response, sets up medals, colours, the transport and the timers, fetches live
     * info, and applies the trivia texts, game, role, default comments and pinned comment. A
     * forced-upgrade error locks answers and offers the store; other errors end the stream with a
     * mapped reason.
     */
    @Synchronized
    private fun enterLiveStream(liveId: Int) {
        if (this.isEnteringLive) {
            return
        }
        this.isEnteringLive = true
        ApiManager.enterLiveStream(liveId, object : ApiManager.EnterLiveStreamCallback {
            override fun onResult(success: Boolean, errorCode: String?, anchorLevel: Int, msg: String?, level: Int, streamUrl: String?, endPointIP: String?, enterLiveModel: EnterLiveModel?, messageProvider: Int, linkObject: CommodityInfoModel?, errModel: ErrorResponse?) {
                // The in-flight flag is cleared before the checks below, so even an ignored result
                // allows a new attempt.
                this@TriviaInteractionFragment.isEnteringLive = false
                if (!this@TriviaInteractionFragment.isAdded) {
                    return
                }
                if (this@TriviaInteractionFragment.liveId2 != liveId) {
                    return
                }
                if (success) {
                    enterTimeMillis = System.currentTimeMillis()
                    startTime = Singleton.getCurrentTimeMillis()
                    LogEventUtil.logTriviaJoin(
                        this@TriviaInteractionFragment.liveId,
                        liveId2.toString(),
                        goToLiveStreamData
                    )
                    // The medal count is taken only when medals are usable, and is 0 otherwise.
                    // The quiz limit is saved for init to read later.
                    if (enterLiveModel!!.triviaInfo != null) {
                        this@TriviaInteractionFragment.isMedalSupported =
                            enterLiveModel.triviaInfo.isMedalSupported
                        this@TriviaInteractionFragment.answeredCorrectly =
                            enterLiveModel.triviaInfo.isMedalUsable
                        if (this@TriviaInteractionFragment.answeredCorrectly) {
                            this@TriviaInteractionFragment.medalCount =
                                enterLiveModel.triviaInfo.deathExemptionMedal
                        } else {
                            this@TriviaInteractionFragment.medalCount = 0
                        }
                        this@TriviaInteractionFragment.updateReferralLabel()
                        DatabaseLogic.getSharedInstance().setIntValue(
                            "trivia_referral_quizno",
                            enterLiveModel.triviaInfo.medalUsableBeforeNQuiz
                        )
                    }
                    this@TriviaInteractionFragment.enterLiveModel = enterLiveModel
                    this@TriviaInteractionFragment.lastEventType = anchorLevel
                    if (msg != null && msg.isNotEmpty()) {
                        this@TriviaInteractionFragment.bannerColor = msg
                    } else {
                        this@TriviaInteractionFragment.bannerColor = "#FFFFFF"
                    }
                    // A model with an end time means the stream is already over, so it is reported
                    // as ended and no transport is connected.
                    if (this@TriviaInteractionFragment.liveModel!!.endTime > 0) {
                        if (this@TriviaInteractionFragment.interactionListener != null) {
                            this@TriviaInteractionFragment.interactionListener!!.onLiveStreamEnded(
                                this@TriviaInteractionFragment.liveModel,
                                LiveStreamFragment.EndedType.DEFAULT
                            )
                        }
                        return
                    }
                    // messageProvider 1 selects AlbeRio and 2 selects Ably. Any other value,
                    // including 0, falls back to PubNub on channel "media17." plus the id, so id
                    // 123 gives "media17.123".
                    if (this@TriviaInteractionFragment.enterLiveModel!!.messageProvider == 1) {
                        mirrorProvider = "AlbeRio"
                        this@TriviaInteractionFragment.sendAlbeRioMessage(
                            this@TriviaInteractionFragment.liveId2
                        )
                        // The provider name becomes the status text and the button tag on the
                        // full-screen overlay, and the button is then enabled.
                        this@TriviaInteractionFragment.actionButton2!!.tag = mirrorProvider
                        this@TriviaInteractionFragment.messageTextView!!.text = mirrorProvider
                    } else if (this@TriviaInteractionFragment.enterLiveModel!!.messageProvider == 2) {
                        mirrorProvider = "Ably"
                        this@TriviaInteractionFragment.forwardToAbly(this@TriviaInteractionFragment.liveId2)
                        this@TriviaInteractionFragment.actionButton2!!.tag = mirrorProvider
                        this@TriviaInteractionFragment.messageTextView!!.text = mirrorProvider
                    } else {
                        mirrorProvider = "Pubnub"
                        this@TriviaInteractionFragment.subscribePubNub("media17." + this@TriviaInteractionFragment.liveId2)
                        this@TriviaInteractionFragment.actionButton2!!.tag = mirrorProvider
                        this@TriviaInteractionFragment.messageTextView!!.text = mirrorProvider
                    }
                    this@TriviaInteractionFragment.actionButton2!!.isEnabled = true
                    // The ticker starts only after a transport has been chosen, so keepalives
                    // begin after entering.
                    this@TriviaInteractionFragment.startSecondTimer()
                    // Check-in levels above 1 show the banner; otherwise any banner is hidden.
                    if (enterLiveModel.checkinLevel > 1) {
                        this@TriviaInteractionFragment.showTipBanner(
                            enterLiveModel.checkinLevel,
                            enterLiveModel.checkinMsg
                        )
                    } else {
                        this@TriviaInteractionFragment.hideHintLayout()
                    }
                    this@TriviaInteractionFragment.fetchLiveInfo(liveId)
                    // The extra info supplies the disclaimer flag and texts, the exit warning, the
                    // share wording, the display style and an optional vote topic, each resolved
                    // through i18n tokens.
                    val triviaExtraInfo = enterLiveModel.triviaExtraInfo
                    if (triviaExtraInfo != null) {
                        this@TriviaInteractionFragment.editLayoutShowing =
                            triviaExtraInfo.isShouldShowDisclaimer
                        this@TriviaInteractionFragment.checkboxTitle = AppLogic.getInstance()
                            .getI18nString(triviaExtraInfo.disclaimerTitle.key, triviaExtraInfo.disclaimerTitle.params)
                        this@TriviaInteractionFragment.answerText = AppLogic.getInstance()
                            .getI18nString(triviaExtraInfo.disclaimerText.key, triviaExtraInfo.disclaimerText.params)
                        this@TriviaInteractionFragment.exitMessage = AppLogic.getInstance()
                            .getI18nString(triviaExtraInfo.leaveGameToastText.key, triviaExtraInfo.leaveGameToastText.params)
                        this@TriviaInteractionFragment.bannerText = AppLogic.getInstance()
                            .getI18nString(triviaExtraInfo.shareWording.key, triviaExtraInfo.shareWording.params)
                        achievementMode = triviaExtraInfo.leftTopDisplayStyle
                        if (triviaExtraInfo.voteTopic != null) {
                            this@TriviaInteractionFragment.lastEndedReason = AppLogic.getInstance()
                                .getI18nString(triviaExtraInfo.voteTopic.key, triviaExtraInfo.voteTopic.params)
                        }
                        this@TriviaInteractionFragment.updateTriviaIcon()
                    }
                    // Without a game in the response, isActive is not changed here.
                    if (enterLiveModel.triviaGame != null) {
                        this@TriviaInteractionFragment.triviaLiveModel =
                            enterLiveModel.triviaGame
                        if (this@TriviaInteractionFragment.interactionListener != null && enterLiveModel.triviaGame.nextStartTime > 0) {
                            interactionListener!!.onPointUpdated(enterLiveModel.triviaGame.nextStartTime.toLong())
                        }
                        // A TV game gets its overlay and a fresh zeroed tap map right away.
                        if (this@TriviaInteractionFragment.triviaLiveModel!!.type == TriviaLiveModel.TriviaGameType.Trivia_On_TV) {
                            this@TriviaInteractionFragment.refreshTriviaOverlay()
                            this@TriviaInteractionFragment.resetOptionVoteCounts()
                        }
                        // A required disclaimer must be confirmed before the viewer becomes
                        // active; otherwise the viewer becomes active immediately.
                        if (this@TriviaInteractionFragment.editLayoutShowing) {
                            this@TriviaInteractionFragment.showCheckboxDialog()
                        } else {
                            this@TriviaInteractionFragment.isActive = true
                        }
                    }
                    if (enterLiveModel.triviaMyRole != null) {
                        this@TriviaInteractionFragment.triviaGameRole =
                            enterLiveModel.triviaMyRole
                        LogDog.instance.info("[trivia] enter live stream role :" + this@TriviaInteractionFragment.triviaGameRole.toString())
                        // A viewer who joins with the VIEWER role is told the game has already
                        // started, using the TV variant of the warning for Trivia_On_TV.
                        if (this@TriviaInteractionFragment.triviaGameRole == LiveModel.TriviaGameRole.VIEWER) {
                            gameResultDialog = DialogLogic.getInstance().showTriviaResultDialog(
                                this@TriviaInteractionFragment.activity,
                                false,
                                true,
                                if (this@TriviaInteractionFragment.triviaLiveModel != null && this@TriviaInteractionFragment.triviaLiveModel!!.type == TriviaLiveModel.TriviaGameType.Trivia_On_TV)
                                    TriviaGameResultDialogFragment.WarningType.GAME_ALREADY_START_TV.ordinal
                                else
                                    TriviaGameResultDialogFragment.WarningType.GAME_ALREADY_START.ordinal,
                                false,
                                null,
                                object :
                                    TriviaGameResultDialogFragment.TriviaResultListener {
                                    override fun onPrimaryAction() {
                                    }

                                    override fun onSecondaryAction() {
                                    }
                                })
                        }
                    }
                    if (this@TriviaInteractionFragment.defaultCommentPresenter != null && enterLiveModel.defaultComments != null && enterLiveModel.defaultComments.size > 0) {
                        this@TriviaInteractionFragment.defaultCommentPresenter!!.setComments(
                            enterLiveModel.defaultComments
                        )
                    }
                    if (this@TriviaInteractionFragment.enterLiveModel!!.pinnedProgramComment != null) {
                        this@TriviaInteractionFragment.onPinComment(this@TriviaInteractionFragment.enterLiveModel!!.pinnedProgramComment)
                    }
                    return
                }
                // A forced upgrade locks answering. The positive button closes the activity, and
                // the negative button opens the store first and then closes it.
                if ("VERSION_UPGRADE" == errorCode) {
                    this@TriviaInteractionFragment.isAnswerLocked = true
                    DialogLogic.getInstance().showTriviaNormalConfirmDialog(
                        this@TriviaInteractionFragment.activity, false, getString(
                            R.string.live_force_version_update_title
                        ), getString(R.string.live_force_version_update_text),
                        getString(R.string.force_version_update_confirm_dialog_yes_button),
                        getString(
                            R.string.force_version_update_confirm_dialog_no_button
                        ), object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                            override fun onPositiveClick() {
                                this@TriviaInteractionFragment.activity!!.finish()
                            }

                            override fun onNegativeClick() {
                                this@TriviaInteractionFragment.openStoreRating()
                                this@TriviaInteractionFragment.activity!!.finish()
                            }

                            override fun onSingleClick() {
                            }
                        })
                } else {
                    this@TriviaInteractionFragment.handleEnterLiveError(errorCode!!)
                }
            }
        })
    }

    /**
     * True only when an answer is recorded for this quiz number and the option at that index is
     * marked as the answer. If quiz 2 is recorded as option 1, options[1].isIsAnswer decides. An
     * out-of-range index throws, is logged, and counts as wrong.
     */
    private fun isUserAnswerCorrect(quiz: TriviaGameModel.CurrentQuiz): Boolean {
        try {
            if (answerRecords.indexOfKey(quiz.quizNo) >= 0) {
                LogDog.instance
                    .info("Q " + quiz.quizNo + ", user answer :" + answerRecords[quiz.quizNo])
                if ((quiz.options[answerRecords[quiz.quizNo]] as TriviaGameModel.CurrentQuiz.Options).isIsAnswer) {
                    return true
                }
            }
        } catch (ex: Exception) {
            LogDog.instance.logThrowable(ex)
        }

        return false
    }

    /**
     * Fetches live info one request at a time. A success is applied only while attached and still
     * on the same stream. It then refreshes the streaming log, the viewer count, the full-screen
     * button and the barrage mode.
     */
    @Synchronized
    private fun fetchLiveInfo(liveId: Int) {
        if (this.isFetchingLiveInfo) {
            return
        }
        this.isFetchingLiveInfo = true
        apiClient.getLiveStreamInfo(liveId.toString(), object : ResponseCallback<LiveModel> {
            override fun onSuccess(liveModel: LiveModel?) {
                this@TriviaInteractionFragment.isFetchingLiveInfo = false
                if (this@TriviaInteractionFragment.isAdded && this@TriviaInteractionFragment.liveId2 == liveId && liveModel != null) {
                    this@TriviaInteractionFragment.liveModel = liveModel
                    this@TriviaInteractionFragment.refreshLiveInfoUI()
                    this@TriviaInteractionFragment.updateViewerCount()
                    this@TriviaInteractionFragment.updateFullScreenButton()
                    this@TriviaInteractionFragment.refreshBarrageMode()
                }
            }

            override fun onFailure(error: ResponseError) {
                this@TriviaInteractionFragment.isFetchingLiveInfo = false
            }
        })
    }

    /**
     * Loads the note for a user only when both the user and the note presenter exist.
     */
    private fun onNoteButtonClicked(user: UserModel?) {
        if (user != null && notePresenter != null) {
            notePresenter!!.loadNote(user.userID, user)
        }
    }

    /**
     * True when the winner dialog exists and is showing.
     */
    private fun isDialogShowing(): Boolean {
        val dialog: BaseDialogFragment? = this.winnerDialog
        return dialog != null && dialog.isDialogShowing()
    }

    /**
     * Builds the keepalive metadata from the network handle's latest info, using empty JSON when
     * there is none. It adds the endpoint IP from onAnchorIdChanged and the playback state under
     * provider.
     */
    private fun keepLiveStreamAlive() {
        try {
            val latencyJson =
                networkHandle.value.getNetworkInfo().value?.toString() ?: "{}"
            val metaData = JSONObject(latencyJson)
            try {
                metaData.put("endPointIP", anchorId)
                metaData.put("provider", currentState)

            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
            // The pending logs are swapped for a fresh array before the request, so each batch is
            // sent once. A failed request does not put them back. On the first call pendingLogs is
            // null, and null is passed, unless an action log has already arrived.
            val logs = pendingLogs
            pendingLogs = JSONArray()
            ApiManager.sendViewerKeepaliveWithDefaultMode(
                jwtToken,
                currentUserId,
                liveId2,
                logs,
                0,
                metaData,
                bufferingStatus,
                lastPingTime,
                0,
                object :
                    ApiManager.NewKeepLiveStreamCallback {
                    override fun onResult(status: Boolean, endedStatus: String?, keepAliveModel: KeepAliveModel?) {
                        // A success resets the failure count and requires a keepalive model. Its
                        // vote may be null, which onVoteReceived ignores.
                        if (status) {
                            keepAliveFailCount = 0
                            onVoteReceived(keepAliveModel!!.vote)
                        } else {
                            // Six failures in a row end the stream; at one keepalive every five
                            // ticks that is about 30 s. An ended status maps to BLOCKED,
                            // LIVE_KILLED or DEFAULT, as in handleEnterLiveError.
                            keepAliveFailCount++
                            if (keepAliveFailCount >= 6 && interactionListener != null) {
                                interactionListener!!.onLiveStreamEnded(
                                    liveModel,
                                    LiveStreamFragment.EndedType.DEFAULT
                                )
                            }
                            if (endedStatus.equals("blocked")) {
                                if (interactionListener != null) {
                                    interactionListener!!.onLiveStreamEnded(
                                        liveModel,
                                        LiveStreamFragment.EndedType.BLOCKED
                                    )
                                }
                            } else if (endedStatus.equals("live_killed")) {
                                if (interactionListener != null) {
                                    interactionListener!!.onLiveStreamEnded(
                                        liveModel,
                                        LiveStreamFragment.EndedType.LIVE_KILLED
                                    )
                                }

                            } else if (endedStatus.equals("ended")) {
                                if (interactionListener != null) {
                                    interactionListener!!.onLiveStreamEnded(
                                        liveModel,
                                        LiveStreamFragment.EndedType.DEFAULT
                                    )
                                }

                            }
                        }
                    }
                })
        } catch (ex: Exception) {
            LogDog.instance.logThrowable(ex)
        }

    }

    private var mirrorProvider: String? = null

    /**
     * Play modes compared with the game's triviaGameType. MAX_CORRECT makes the viewer a player
     * again at each quiz and skips elimination. ONE_LIFE shows the winning result only to players
     * who remain.
     */
    enum class TriviaPlayMode {
        ONE_LIFE,
        MAX_CORRECT
    }

    private var liveUrl: String? = null

    private var currentOpenId: String? = null

    private var leftIconView: ImageView? = null

    private var rightIconView: ImageView? = null

    protected var iconImageView: ImageView? = null

    /**
     * Set when the viewer spends a medal on the open quiz, which spares them elimination when the
     * dialog closes. QUIZ_START clears it.
     */
    private var answerTimedOut: Boolean = false

    private var activityState: Int = 4

    private var defaultCommentRetryTask: CommentRetryTask? = null

    private var pendingRefresh: Boolean = false

    private var pendingMessage: String? = null

    private var pendingTag: String? = null

    /**
     * Handles a game or time-sync message on the UI thread, and ignores it while no activity is
     * attached or the viewer is not active. A payload without timeSync is a game model: stale
     * sequence numbers are dropped, the state is logged to the server, and the state picks which
     * dialogs to show. A payload with timeSync goes to handleTimeSyncMessage as an SEI sync.
     */
    @Synchronized
    private fun handleSeiMessage(obj: JSONObject) {
        if (activity == null || !isActive) {
            return
        }
        LogDog.instance.info("[trivia] get sei model :$obj")
        val gson = Gson()
        if (obj.isNull("timeSync")) {
            val triviaSeiModel = gson.fromJson(obj.toString(), TriviaGameModel::class.java)
            // triviaGame is replaced before the sequence check, so it holds the newest parsed
            // model even when the message is then dropped.
            triviaGame = triviaSeiModel
            if (triviaSeiModel != null) {
                // Ignore messages whose sequence number is not newer than the last one of the same game
                if (triviaSeiModel.gameSeqNo != TriviaGameModel.triviaGameSeqNotEnable) {
                    val currentGameID = currentGameId
                    val newGameID = triviaSeiModel.gameID
                    // After game 7 with seq 3, another game 7 seq 3 is dropped and seq 4 is
                    // accepted, while game 8 with any seq starts fresh.
                    if (currentGameID != newGameID) {
                        currentGameId = newGameID
                        currentGameSeqNo = triviaSeiModel.gameSeqNo
                    } else {
                        if (currentGameSeqNo >= triviaSeiModel.gameSeqNo) {
                            return
                        }
                        currentGameSeqNo = triviaSeiModel.gameSeqNo
                    }
                }
                val triviaGameState: TriviaGameModel.TriviaGameState = triviaSeiModel.status
                try {
                    // Each accepted message reports the game, quiz, state, repeat count and
                    // sequence. The result is ignored, and failures are logged.
                    ApiManager.sendTriviaLog(activity, triviaSeiModel.gameID.toString(), triviaSeiModel.currentQuiz.quizNo, triviaSeiModel.status.ordinal, triviaSeiModel.seiRepeatCount, triviaSeiModel.gameSeqNo, object: ApiManager.TriviaLogCallback {
                        override fun onResult(success: Boolean) {
                        }
                    })
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
                val playMode = triviaSeiModel.triviaGameType
                // Any accepted state first closes an open winner dialog.
                if (isDialogShowing()) {
                    winnerDialog!!.dismiss()
                }
                // QUIZ_END closes the question dialog.
                if (triviaGameState == TriviaGameModel.TriviaGameState.QUIZ_END) {
                    val fragment = gameQaFragment
                    if (fragment != null && fragment.isAdded) {
                        gameQaFragment?.dismiss()
                    }
                } else if (triviaGameState == TriviaGameModel.TriviaGameState.GAME_END) {
                    // GAME_END resets the role and answers, refreshes the medal count, and closes
                    // the question and vote dialogs.
                    resetTriviaRole()
                    fetchMedalCount()
                    val fragment2 = gameQaFragment
                    if (fragment2 != null && fragment2.isAdded) {
                        gameQaFragment?.dismiss()
                    }
                    dismissVoteDialog()
                } else if (triviaGameState == TriviaGameModel.TriviaGameState.QUIZ_START || triviaGameState == TriviaGameModel.TriviaGameState.QUIZ_RESULT) {
                    // In MAX_CORRECT mode the viewer plays each quiz, even after an earlier wrong
                    // answer.
                    if (TriviaPlayMode.MAX_CORRECT == playMode) {
                        triviaGameRole = LiveModel.TriviaGameRole.PLAYER
                    }
                    // A question state closes any showing latency sync dialog.
                    val triviaLatencySynchronizeDialogFragment = latencySyncDialog
                    if (triviaLatencySynchronizeDialogFragment != null && triviaLatencySynchronizeDialogFragment.isDialogShowing()) {
                        latencySyncDialog?.dismiss()
                    }
                    if (triviaGameState == TriviaGameModel.TriviaGameState.QUIZ_START) {
                        // A new question forgets the previous choice and the medal-use flag.
                        currentRoundIndex = 99
                        myLastAnswer = 99
                        answerTimedOut = false
                    }
                    isMedalSupported = triviaSeiModel.isMedalSupported
                    // The first question of a game resets the role and answers and recomputes
                    // medal usability from the current count.
                    if (triviaGameState == TriviaGameModel.TriviaGameState.QUIZ_START && triviaSeiModel.currentQuiz.quizNo == 0) {
                        resetTriviaRole()
                        updateReferralLabel()
                        answeredCorrectly = isMedalUsable()
                    }
                    if (triviaSeiModel.currentQuiz != null) {
                        if (!hideUi && titleTextView!!.visibility != View.VISIBLE) {
                            if (isLandscape && hideQuizCount) {
                                titleTextView!!.visibility = View.GONE
                            } else {
                                titleTextView!!.visibility = View.VISIBLE
                            }
                        }
                        titleTextView!!.text = StringCompact.format2(resources.getString(2131893344), (triviaSeiModel.currentQuiz.quizNo + 1).toString())
                    }
                    val fragment3 = gameQaFragment
                    if (fragment3 != null && fragment3.isAdded) {
                        gameQaFragment?.dismiss()
                    }
                    val editLayout = actionLayout
                    if (editLayout != null && editLayout.isShown) {
                        hideEditCommentLayout()
                    }
                    // While answers are locked, the question dialog is not opened.
                    if (!isAnswerLocked) {
                        // Trivia games forbid landscape while the question is open;
                        // onFragmentDestroyed allows it again.
                        if (triviaLiveModel!!.type == TriviaLiveModel.TriviaGameType.Trivia) {
                            interactionListener!!.onLandscapeChanged(false)
                        }
                        dismissVoteDialog()
                        // QUIZ_START clears the answered list. A QUIZ_RESULT with no choice yet,
                        // for the same game and quiz that onDestroyView saved, restores that saved
                        // option and records it. A viewer who re-entered is then judged on the
                        // answer they gave before.
                        if (triviaGameState != TriviaGameModel.TriviaGameState.QUIZ_RESULT) {
                            answeredQuestions!!.clear()
                        } else if (currentRoundIndex == 99 && triviaSeiModel.gameID == DatabaseLogic.getSharedInstance().triviaLastGameId && triviaSeiModel.currentQuiz.quizNo == DatabaseLogic.getSharedInstance().triviaLastQuizNo) {
                            currentRoundIndex = DatabaseLogic.getSharedInstance().triviaLastOption
                            answerRecords.append(DatabaseLogic.getSharedInstance().triviaLastQuizNo, currentRoundIndex)
                        }
                        setTriviaViewVisible(true)
                        gameQaFragment =
                            DialogLogic.getInstance().showTriviaGameQADialog(activity, triviaGameRole, currentRoundIndex, answeredCorrectly, enterLiveModel!!.triviaInfo, triviaSeiModel, answeredQuestions, medalCount, object : TriviaGameQAFragment.TriviaQAListener {
                                // An answer updates the current choice, the value saved on
                                // destroy, and the per-quiz record that isUserAnswerCorrect reads.
                                override fun onAnswerSubmitted(questionIndex: Int, optionIndex: Int) {
                                    currentRoundIndex = optionIndex
                                    myLastAnswer = optionIndex
                                    answerRecords.append(questionIndex, optionIndex)
                                    LogDog.instance.info("[trivia] answerTriviaGame, quizNo :$questionIndex, answer :$optionIndex")
                                }

                                override fun onOptionsShuffled(shuffledQuestions: ArrayList<Int>) {
                                    answeredQuestions = shuffledQuestions
                                }

                                // Code 8001 shows the too-late warning and 8000 the
                                // duplicate-answer warning, and either one makes the viewer a
                                // VIEWER. Other codes are ignored.
                                override fun onAnswerError(errorCode: Int) {
                                    if (errorCode == 8001 || errorCode == 8000) {
                                        val errorType = if (errorCode == 8001) TriviaGameResultDialogFragment.WarningType.ANSWER_TOO_LATE.ordinal else TriviaGameResultDialogFragment.WarningType.DUPLICATE_ANSWER.ordinal
                                        triviaGameRole = LiveModel.TriviaGameRole.VIEWER
                                        LogDog.instance.info("[trivia] get trivia error return, errorCode :$errorCode")
                                        setTriviaViewVisible(true)
                                        gameResultDialog = DialogLogic.getInstance().showTriviaResultDialog(activity, false, true, errorType, false, null, object : TriviaGameResultDialogFragment.TriviaResultListener {
                                            override fun onPrimaryAction() {
                                                setTriviaViewVisible(false)
                                            }

                                            override fun onSecondaryAction() {
                                                setTriviaViewVisible(false)
                                            }
                                        })
                                    }
                                }

                                // Spending a medal lowers the count by one, marks medals unusable
                                // for this game, and sets answerTimedOut, which skips the
                                // elimination check below.
                                override fun onLifeRequested() {
                                    answeredCorrectly = false
                                    medalCount -= 1
                                    updateReferralLabel()
                                    answerTimedOut = true
                                }

                                override fun onFragmentDestroyed() {
                                    setTriviaViewVisible(false)
                                    if (triviaLiveModel!!.type == TriviaLiveModel.TriviaGameType.Trivia) {
                                        interactionListener!!.onLandscapeChanged(true)
                                    }
                                    showPendingMedal()
                                    // Elimination needs all of these: the dialog came from a
                                    // QUIZ_RESULT, the viewer is a PLAYER, the recorded answer is
                                    // wrong or missing, the mode is not MAX_CORRECT, and no medal
                                    // was spent. In Trivia games it also locks answering until the
                                    // share or the secondary action.
                                    if (triviaGameState == TriviaGameModel.TriviaGameState.QUIZ_RESULT && triviaGameRole == LiveModel.TriviaGameRole.PLAYER && !isUserAnswerCorrect(triviaGame!!.currentQuiz) && playMode != TriviaPlayMode.MAX_CORRECT && !answerTimedOut) {
                                        triviaGameRole = LiveModel.TriviaGameRole.VIEWER
                                        if (triviaGame!!.type == TriviaLiveModel.TriviaGameType.Trivia) {
                                            isAnswerLocked = true
                                        }
                                        gameResultDialog = DialogLogic.getInstance().showTriviaResultDialog(activity, false, false, 0, triviaGame!!.type == TriviaLiveModel.TriviaGameType.Trivia, triviaGame, object : TriviaGameResultDialogFragment.TriviaResultListener {
                                            override fun onPrimaryAction() {
                                                // The primary action shares the quiz, passing the
                                                // game picture as the share link.
                                                shareTriviaQuiz(triviaGame!!, liveModel!!.triviaGame.picture)
                                            }

                                            override fun onSecondaryAction() {
                                                isAnswerLocked = false
                                            }
                                        })
                                    }
                                }
                            })
                    }
                } else if (triviaGameState == TriviaGameModel.TriviaGameState.GAME_RESULT) {
                    val fragment4 = gameQaFragment
                    if (fragment4 != null && fragment4.isAdded) {
                        gameQaFragment?.dismiss()
                    }
                    // On GAME_RESULT, a reward shows the winner dialog. In ONE_LIFE mode, players
                    // who remain see the result when a winner count exists; other modes fetch the
                    // viewer's correct count first. The host then gets the next start time.
                    // resetTriviaRole runs even when there is no result.
                    triviaSeiModel.result?.let { result ->
                        val isTrivia = triviaSeiModel.type == TriviaLiveModel.TriviaGameType.Trivia
                        if (triviaSeiModel.totalReward > 0) {
                            winnerDialog = DialogLogic.getInstance().showTriviaWinnerDialog(activity, triviaSeiModel)
                        }
                        if (TriviaPlayMode.ONE_LIFE == triviaSeiModel.triviaGameType) {
                            val isInUserWinners = result.winnersCount != null && triviaGameRole == LiveModel.TriviaGameRole.PLAYER
                            if (isInUserWinners) {
                                setTriviaViewVisible(true)
                                gameResultDialog = DialogLogic.getInstance().showTriviaResultDialog(activity, isInUserWinners, false, 0, isTrivia, triviaSeiModel, object : TriviaGameResultDialogFragment.TriviaResultListener {
                                    override fun onPrimaryAction() {
                                        setTriviaViewVisible(false)
                                    }

                                    override fun onSecondaryAction() {
                                        setTriviaViewVisible(false)
                                    }
                                })
                            }
                        } else {
                            fetchCorrectAnswerResult(isTrivia)
                        }
                        interactionListener!!.onPointUpdated(result.nextStartTime.toLong())
                    }
                    resetTriviaRole()
                } else if (triviaGameState == TriviaGameModel.TriviaGameState.DRAW_RESULT) {
                    // On DRAW_RESULT, a reward shows the winner dialog, and a winning result
                    // appears only when the current user is in the winners list. The loop stops at
                    // the first match.
                    if (triviaSeiModel.totalReward > 0) {
                        winnerDialog = DialogLogic.getInstance().showTriviaWinnerDialog(activity, triviaSeiModel)
                    }
                    val triviaGameResultModel = triviaSeiModel.result
                    if (triviaGameResultModel != null && ArrayUtils.collectionSize(triviaGameResultModel.winners) > 0) {
                        for (winner in triviaGameResultModel.winners) {
                            if (currentUserId!! == winner.userID) {
                                setTriviaViewVisible(true)
                                val isTrivia2 = triviaSeiModel.type == TriviaLiveModel.TriviaGameType.Trivia
                                gameResultDialog = DialogLogic.getInstance().showTriviaResultDialog(activity, true, false, 0, isTrivia2, triviaSeiModel, object : TriviaGameResultDialogFragment.TriviaResultListener {
                                    override fun onPrimaryAction() {
                                        setTriviaViewVisible(false)
                                    }

                                    override fun onSecondaryAction() {
                                        setTriviaViewVisible(false)
                                    }
                                })
                                return
                            }
                        }
                    }
                }
            }
        } else {
            // SEI time syncs pass false, so their samples count as long-latency checks.
            handleTimeSyncMessage(obj, false)
        }
    }

    /**
     * Tells the server the viewer left and hides the keyboard whatever the outcome. A
     * stop-watching event is logged only when userModel has a user id.
     */
    private fun quitLiveStream() {
        val userData = userModel
        val str = userData?.userID ?: ""
        apiClient.quitRoom(liveId2, object : ResponseCallback<Any> {
            override fun onFailure(resError: ResponseError) {
                tryToHideKeyboard()
            }

            override fun onSuccess(response: Any?) {
                val userId = str
                tryToHideKeyboard()
                if (TextUtils.isEmpty(userId)) {
                    return
                }
                brazeWrapperLazy.value.logCustomEvent(BrazeCustomEvent.StopWatchingStream(liveId2.toString(), userId))
            }
        })
    }

    /**
     * Handles note edit results: action 1 logs and saves the note, and action 2 refreshes it.
     * Other actions are ignored, including a missing action (-1).
     */
    private fun handleNoteEditAction(requestKey: String, bundle: Bundle) {
        val action = bundle.getInt("ARG_NOTE_EDIT_ACTION", -1)
        if (action == 1) {
            val noteUserId = bundle.getString("ARG_NOTE_USER_ID", "")
            val noteContent = bundle.getString("ARG_NOTE_CONTENT", "")
            LogEventUtil.logProfileNoteConfirm(noteUserId)
            notePresenter?.saveNote(noteUserId, noteContent)
        } else if (action == 2) {
            notePresenter?.refresh()
        }
    }

    /**
     * Unsubscribes and destroys the client, swallowing errors. The reference is cleared only when
     * both steps complete.
     */
    private fun destroyPubNub() {
        try {
            if (pubNub != null) {
                pubNub!!.unsubscribeAll()
                pubNub!!.destroy()
                pubNub = null
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Copies the live model's viewer count into currentQuestionNumber. It then records the play
     * URL, a provider label chosen by a substring of that URL, and the host on the streaming log.
     * A missing URL throws and is logged, leaving those fields as they were.
     */
    private fun refreshLiveInfoUI() {
        val obj: LiveModel? = this.liveModel
        if (obj != null) {
            currentQuestionNumber = obj.getLiveViewerCount()
            try {
                streamingLog!!.url = liveUrl
                streamingLog!!.provider = if (liveUrl!!.contains("wansu")) "wansu" else "qiniu"
                streamingLog!!.host = URI(liveUrl).getHost()
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }

    /**
     * Destroys the AlbeRio and Ably presenters and clears them, then destroys the comment tag
     * presenter.
     */
    private fun releaseModule() {
        if (albeRioPresenter != null) {
            albeRioPresenter!!.onDestroy()
        }
        albeRioPresenter = null
        if (ablyPresenter != null) {
            ablyPresenter!!.onDestroy()
        }
        ablyPresenter = null
        if (commentTagPresenter != null) {
            commentTagPresenter!!.onDestroy()
        }
    }

    /**
     * Drops the comment if the fragment is no longer attached.
     */
    private fun enqueueLiveComment(pubnub: LiveCommentPubnub?) {
        if (!isAdded) {
            return
        }
        addCommentToQueue(pubnub!!)
    }

    /**
     * Enables the bottom bar only in landscape, with full-screen status 1 in landscape and 0 in
     * portrait, and closes any open more-options dialog.
     */
    private fun refreshBottomBar() {
        if(bottomBarPresenter != null) {
            bottomBarPresenter!!.setBarEnabled(isLandscape)
            bottomBarView!!.setPresenter(bottomBarPresenter)
            bottomBarPresenter!!.setFeatureStatus(BottomBarContract.BottomBarFeature.FULL_SCREEN, if (isLandscape) 1 else 0)
        }

        val dialog = bottomBarMoreDialog
        if (dialog != null && dialog.isAdded) {
            bottomBarMoreDialog?.dismiss()
        }
    }

    /**
     * Hiding also clears the presenter's comments. The call does nothing while detached or before
     * the presenter exists.
     */
    private fun setDefaultCommentView(visible: Boolean) {
        if (!isAdded || defaultCommentPresenter == null) {
            return
        }
        if (!visible) {
            defaultCommentPresenter!!.clear()
        }
        defaultCommentPresenter!!.updateEmptyState(visible)
    }

    /**
     * Shows the keyboard and the editor bar and hides the bottom bar. Failures are logged.
     */
    private fun showEditCommentLayout() {
        try {
            showKeyboard()
            actionLayout!!.visibility = View.VISIBLE
            bottomBarView!!.visibility = View.GONE
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Opens a profile dialog unless it would show the current user. Depending on type, the check
     * compares the user model, the user id or the open id. An open profile dialog is dismissed
     * first, and errors are logged.
     */
    @Synchronized
    private fun showUserDialog(type: ProfileContract.ParamType, identifier: Any?, username: String) {
        try {
            if (type === ProfileContract.ParamType.MODEL) {
                if (currentUserId!! == (identifier as UserModel).userID) return
            } else if (type === ProfileContract.ParamType.USER_ID) {
                if (currentUserId!! == identifier as String?) return
            } else if (type === ProfileContract.ParamType.OPENID) {
                if (currentOpenId!! == identifier as String?) return
            }

            if (userProfileDialog != null) userProfileDialog!!.dismiss()

            userProfileDialog = DialogLogic.getInstance().showViewerProfileDialog(activity, null, liveModel, true, false, "" + liveId2, type, identifier, username, "", profileDialogListener, false, false)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Enters the current stream. It needs a live model from setLiveModel and does nothing without
     * one.
     */
    private fun startSync() {
        if (liveModel == null) {
            return
        }
        val oldgid: Int = liveId2
        enterLiveStream(oldgid)
    }

    private var shareButton: ImageView? = null
    private var closeButton: ImageView? = null
    protected var tvMsg: TextView? = null
    private var liveInteractionListener: LiveInteractionFragment.LiveInteractionFragmentListener? = null
    private var optionLayoutFourth: FrameLayout? = null

    /**
     * Refreshes the streamer profile, one request at a time. On success while attached, it
     * replaces userModel, notifies the host and rewires the follow button.
     */
    @Synchronized
    private fun syncLiveUserInfo(userId: String) {
        if (this.isPaused)
            return
        if (apiClient == null) {
            return
        }
        this.isPaused = true
        apiClient!!.getUserInfo(userId, object : ResponseCallback<UserModel> {
            override fun onSuccess(response: UserModel?) {
                this@TriviaInteractionFragment.isPaused = false
                if (this@TriviaInteractionFragment.isAdded) {
                    response?.let {
                        this@TriviaInteractionFragment.userModel = it
                        if (liveInteractionListener != null) {
                            liveInteractionListener!!.onStreamerChanged(userModel!!)
                        }
                        this@TriviaInteractionFragment.setupFollowView()
                    }
                }

            }

            override fun onFailure(error: ResponseError?) {
                isPaused = false
            }
        })
    }

    /**
     * A new follow is reported to the stream, and the local follower count goes up by one before
     * the host is told, so the shown count changes without a refetch.
     */
    private fun onFollowChanged(userId: String, followStatus: FollowStatus) {
        if (followStatus == FollowStatus.FOLLOWING) {
            ApiManager.reactToLiveStream(liveId2, 3, null)
            userModel?.let {
                it.setFollowerCount(it.followerCount + 1)
                if (liveInteractionListener != null) {
                    liveInteractionListener!!.onStreamerChanged(userModel!!)
                }
            }
        }
    }

    /**
     * Applies barrage mode only when it is enabled, a presenter and a barrage view exist, and the
     * UI is not hidden. Landscape shows the barrage and makes the list INVISIBLE, so it keeps its
     * space. It also sets the editor's length limit from the live model, with no limit when
     * checking is off, and hides special barrages when isDisableSystemType is set or no barrage
     * info exists. Portrait hides the barrage and shows the list.
     */
    private fun refreshBarrageMode() {
        val danmakuView = this.customDanmakuView
        if (this.isLandscapeBarrageEnabled() && this.barragePresenter != null && danmakuView != null && !this.hideUi) {
            val v = getCommentView()
            if (this.isLandscape) {
                danmakuView.visibility = View.VISIBLE
                v?.visibility = View.INVISIBLE
                if (isLandscapeBarrageEnabled()) {
                    val liveModel1 = this.liveModel
                    if (liveModel1 != null) {
                        val editText = this.commentEditText
                        if (editText != null) {
                            try {
                                if (liveModel1.commentInfo != null && liveModel1.commentInfo.isCheckInputLength) {
                                    editText.setLengthLimit(
                                        true,
                                        CommentEditTextView.CommentType.MESSAGE,
                                        liveModel1.commentInfo.maxInputLength
                                    )
                                } else {
                                    editText.setLengthLimit(
                                        false,
                                        CommentEditTextView.CommentType.MESSAGE,
                                        Int.MAX_VALUE
                                    )
                                }
                            } catch (e: Exception) {
                                LogDog.instance.logThrowable(e)
                                Logs.e(e)
                            }
                        }

                        val danmakuTextView = this.textDanmakuView
                        if (danmakuTextView != null) {
                            try {
                                val model = this.liveModel
                                // Special barrages stay hidden unless the barrage info says otherwise
                                val hideSpecial = if (model != null && model.landscapeBarrageInfo != null) {
                                    model.landscapeBarrageInfo.isDisableSystemType
                                } else {
                                    true
                                }
                                danmakuTextView.setHideSpecialBarrage(hideSpecial)
                            } catch (e: Exception) {
                                LogDog.instance.logThrowable(e)
                                Logs.e(e)
                            }
                        }
                    }
                }
            } else {
                danmakuView.visibility = View.GONE
                v?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Hides the keyboard only while attached, because quitLiveStream's callbacks can arrive after
     * release.
     */
    private fun tryToHideKeyboard() {
        if (!this@TriviaInteractionFragment.isAdded) {
            return
        }
        hideKeyboard()
    }

    /**
     * Loads the streamer thumbnail into a 21 dp square default avatar for comments. Then, whatever
     * the load does, it rebuilds the AlbeRio and Ably presenters, so those exist only after an
     * init that had a userModel.
     */
    private fun loadTriviaIcon(iconUrl: String) {
        try {
            with(LoadImageExt) { context.loadBitmapWithDefaults(iconUrl, object : OnLoadBitmapListener() {
                override fun onSuccess(bitmap: Bitmap) {
                    val size = 21.intDpToPixels()
                    this@TriviaInteractionFragment.avatarBitmap = Bitmap.createScaledBitmap(bitmap, size, size, false)
                }
            }) }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        this.initAlbeRioPresenter()
        this.initAblyPresenter()
    }

    /**
     * Once a comment has been sent, the default-comment panel is cleared and marked hidden.
     */
    private fun hideDefaultCommentIfNeeded() {
        if (this.defaultCommentLayout != null && this.defaultCommentPresenter != null && this.barrageShown) {
            this.setDefaultCommentView(false)
        }

    }

    /**
     * Rebinds the listener and presenter, then shows the tag only when the UI is visible, a tag
     * comment exists, and the screen is not landscape with barrage; otherwise it hides the tag.
     * Portrait with barrage enabled still shows it.
     */
    private fun updateCommentTagView() {
        val presenter = this.commentTagPresenter
        if (presenter != null) {
            val view = this.commentTagView
            if (view != null) {
                view.liveCommentAdapterListener = commentAdapterListener
                view.presenter = presenter
                if (!hideUi && presenter.comment != null &&
                    (!isLandscapeBarrageEnabled() || isLandscapeBarrageEnabled() && !isLandscape)
                ) {
                    view.updateContent()
                } else {
                    view.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Medals are usable only when they are supported and at least one is held.
     */
    private fun isMedalUsable(): Boolean {
        if (this.isMedalSupported) {
            return this.medalCount > 0
        }
        return false
    }

    /**
     * Styles the ticker and icon from the live model. achievementMode 1 uses a 12 dp icon and
     * shows the achievement value; other modes use a 24 dp icon chosen by game type. Trivia games
     * use dark ticker text, and other types use white.
     */
    private fun updateTriviaIcon() {
        val model = this.liveModel
        if (model != null && model.triviaGame != null) {
            val ticker = this.tickerView!!
            val iconView = this.triviaIconView!!
            val triviaType = TriviaLiveModel.TriviaGameType.Trivia
            ticker.setTextColor(if (model.triviaGame.type == triviaType) Color.parseColor("#28232d") else Color.parseColor("#ffffff"))
            val layoutParams = iconView.layoutParams
            if (this.achievementMode == 1) {
                iconView.setImageResource(2131232552)
                layoutParams.height = CalculationUtil.dpToPx(12.0f, context)
                layoutParams.width = CalculationUtil.dpToPx(12.0f, context)
                iconView.layoutParams = layoutParams
                ticker.text = model.achievementValue.toString()
            } else {
                val iconRes = if (model.triviaGame.type == triviaType) 2131233357 else 2131233356
                iconView.setImageResource(iconRes)
                layoutParams.height = CalculationUtil.dpToPx(24.0f, context)
                layoutParams.width = CalculationUtil.dpToPx(24.0f, context)
                iconView.layoutParams = layoutParams
            }
        }
    }

    /**
     * Shows the medal count after the tap-to-earn text, for example that text followed by " (2)"
     * for two medals, but only when medals are supported. Otherwise the label is set to GONE.
     */
    private fun updateReferralLabel() {
        val label = this.answerTextView10!!
        if (isMedalSupported) {
            label.text = getString(R.string.trivia_referral_tap_to_earn) + " (" + medalCount + ")"
            if (label.visibility != View.VISIBLE) {
                label.visibility = View.VISIBLE
            }
        } else {
            if (label.visibility != View.GONE) {
                label.visibility = View.GONE
            }
        }
    }

    /**
     * Refreshes the medal count after a game. While attached, it updates the label and medal
     * usability; failures are ignored.
     */
    private fun fetchMedalCount() {
        apiClient!!.getTriviaMetalInfo(object : ResponseCallback<TriviaMedalAcceptModel?> {
            override fun onSuccess(response: TriviaMedalAcceptModel?) {
                if (!this@TriviaInteractionFragment.isAdded) {
                    return
                }
                response?.let {
                    this@TriviaInteractionFragment.medalCount = it.count
                    this@TriviaInteractionFragment.updateReferralLabel()
                    this@TriviaInteractionFragment.answeredCorrectly = this@TriviaInteractionFragment.isMedalUsable()
                }
            }

            override fun onFailure(e: ResponseError?) {}
        })
    }

    /**
     * Static nested class that holds the fragment explicitly. It stores a verified referral code
     * on the stream-log view model, and does nothing before the view model is bound.
     */
    private class CodeVerifiedHandler(private val fragment: TriviaInteractionFragment) :
        TriviaReferralDialogFragment.CodeVerifiedListener {

        override fun codeVerified(referralCode: String?) {
            this.fragment.viewerStreamLogViewModel?.value?.setMedalReferralCode(referralCode)
        }
    }

    private var playbackDurationMillis: Long = 0

    internal var layoutOffsetPx: Int=0

    private var bufferingCount= 0

    private var lastMessageTime:Long= 0

    private var myLastAnswer=99

    private val pendingItems: ArrayList<Any> = ArrayList()

    private var bonusCurrency: String? = null
    private var bonusMultiple: String? = null

    /**
     * Flips the requested orientation based on the current configuration. Landscape requests
     * portrait and sets full-screen status 0; portrait requests landscape with status 1. A missing
     * or finishing activity stops the method.
     */
    private fun toggleFullScreen() {
        // 取得螢幕方向
        val orientation = this.resources.configuration.orientation

        val activity=activity
        activity?.apply {
            if(this.isFinishing)return
        }
        activity ?:return

        val nextStatus = if (orientation==Configuration.ORIENTATION_LANDSCAPE ) 0 else 1
        bottomBarPresenter!!.setFeatureStatus(BottomBarContract.BottomBarFeature.FULL_SCREEN, nextStatus)
        if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

    }

    /**
     * Updates the landscape vote panel only in landscape while a vote hides the quiz count. It
     * closes any vote dialog, shows the panel, switches the header to the ended or counting text,
     * and dims the icons after the end. Counts fill the count labels and option texts fill the
     * answer labels by index; entries beyond the bound labels are ignored, so counts [12, 3] set
     * only the first two labels.
     */
    private fun updateVoteInfo(info: TriviaVoteInfo?) {

        if (info == null || !isLandscape ) {
            return
        }
        if (!hideQuizCount){
            return
        }

        dismissVoteDialog()

        optionsLayout?.let {
            if (hideQuizCount) {
                titleTextView!!.visibility = View.GONE
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        // 判斷顯示文字 結束或倒數？
        if (info.voteStatus==TriviaVoteInfo.TriviaVoteStatus.END && countdownTextView!=null) {
            // An END update sets voteEnded, which also stops presses from counting until
            // resetVoteState runs.
            voteEnded=true
            countdownTextView?.text=resources.getString(R.string.trivia_vote_result_end)

            countdownTextView?.setTextColor(Color.parseColor("#a9a4b0"))

        }else{
            if(!voteEnded && info.voteStatus!=TriviaVoteInfo.TriviaVoteStatus.END){
                countdownTextView!!.text = resources.getString(R.string.trivia_vote_result_counting)
                countdownTextView!!.setTextColor(Color.parseColor("#f006c5"))
            }
        }

        // 選項圖像顯示
        if(voteEnded){
            optionIcon1!!.setImageResource(R.drawable.ic_10alpha_trivia)
            optionIcon2!!.setImageResource(R.drawable.ic_10alpha_trivia)
            optionIcon3!!.setImageResource(R.drawable.ic_10alpha_trivia)
            optionIcon4!!.setImageResource(R.drawable.ic_10alpha_trivia)
        }else{
            optionIcon1!!.setImageResource(R.drawable.ic_1_trivia)
            optionIcon2!!.setImageResource(R.drawable.ic_2_trivia)
            optionIcon3!!.setImageResource(R.drawable.ic_3_trivia)
            optionIcon4!!.setImageResource(R.drawable.ic_4_trivia)
        }

        val data = info.counts

        if (data != null) {

            for (i in data.indices) {
                if(answerTextViewList.size>i)
                    answerTextViewList[i]!!.text = data[i].toString()
            }
        }

        // option text
        val options = info.options
        if (options != null) {
            for (i in options.indices) {
                if(answerTextViewSecondList.size>i && answerTextViewSecondList[i]!=null && options[i]!=null)
                    answerTextViewSecondList[i]!!.text = options[i]
            }
        }

    }

    override fun onClosePIPView() {
    }

    override fun handleCloseActivity(): Boolean {
        return false
    }

    fun setUserEndLiveListener(listener: UserEndLiveListener?) {
        userEndLiveListener = listener
    }

    override fun onActivityCallResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Activity results go to the share logic only while a share is in progress.
        if (isSharing) {
            SharePlatformLogic.getInstance().onActivityResult(requestCode, resultCode, data)
        }

    }
    override fun isPagerScrolling(isScrolling: Boolean) {
    }

    /**
     * The setup order matters. The main handler comes first because the rebuild posts UI work
     * through it. Orientation is read before a layout is chosen, and navigation data is read
     * before init uses it. The stream is entered last, once views and presenters exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mainHandler = Handler(Looper.getMainLooper())


        layoutOffsetPx = resources.getDimensionPixelSize(R.dimen.pagelivestream_viewpage_height_add)
        isLandscape= resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        val activity2 = activity
        if (activity2 is LiveStreamBaseInterface) {
            activity2.registerActivityListener(this)
            goToLiveStreamData = activity2.goToLiveStreamData
        }


        initViews2()
        changeOrientationLayout()
        initBottomBar()
        setupCommentTagPresenter()
        setupNoteDialogs()
        startSync()


        // Captured in a post so that the frame reflects the laid-out window.
        containerLayout!!.post(object : Runnable {
            override fun run() {
                keyboardBounds = Rect()
                containerLayout!!.getWindowVisibleDisplayFrame(keyboardBounds!!)
                if (isLandscape) {
                    // In landscape the visible frame is kept with its axes swapped
                    keyboardBounds = Rect(keyboardBounds!!.top, keyboardBounds!!.left, keyboardBounds!!.bottom, keyboardBounds!!.right)
                }
            }
        })

    }

    override fun onBackPressed(): Boolean {
        // Reports Back as handled while the editor bar is showing; this method does not close the
        // bar.
        return if (actionLayout?.isShown==true) {
            true
        } else {
            false
        }
    }

    override fun onClick(event: MotionEvent) {
        // Each call builds a join point from the static descriptor and goes through the tracing
        // wrapper, which logs and then runs the handler.
        val point = Factory.makeJP(clickEventJoinPoint, this, this, event)
        tracedHandleTouchClick(this, event, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }

    override fun onClick(view: View) {
        val point = Factory.makeJP(clickViewJoinPoint, this, this, view)
        tracedHandleClick(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            // Orientation is updated before the rebuild so that the right layout is chosen.
            isLandscape = newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE
            changeOrientationLayout()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        liveModel?.apply {
            GenericLogEventUtils.logContent(ContentType.TRIVIA, streamID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a modified density, a fresh inflater from the context replaces the one passed in.
        // changeOrientationLayout reuses mInflater.
        mInflater = if (isDensityModified) {
            LayoutInflater.from(context)
        } else {
            inflater
        }


        containerLayout=  mInflater.inflate(R.layout.fragment_interaction_trivia, container, false) as FrameLayout

        initViewModel()
        return containerLayout
    }

    override fun onDestroy() {
        super.onDestroy()


    }

    override fun onDestroyView() {
        super.onDestroyView()

        triviaGame?.apply {

            // Leaving while a question is open and answered saves the game, quiz and option, and a
            // later QUIZ_RESULT for the same quiz restores them. 99 means no answer, and nothing
            // is saved.
            if (this.status==TriviaGameModel.TriviaGameState.QUIZ_START  && myLastAnswer!=99){
                LogDog.instance.info("model.getStatus() :${this.status}, myLastAnswer =$myLastAnswer")
                DatabaseLogic.getSharedInstance().triviaLastGameId=this.gameID
                DatabaseLogic.getSharedInstance().triviaLastQuizNo=this.currentQuiz.quizNo
                DatabaseLogic.getSharedInstance().triviaLastOption=myLastAnswer
            }

        }

        // release tears down transports, timers, dialogs and presenters, after the answer has been
        // saved.
        release()
    }
    override fun onKeyboardVisibilityEvent(isOpen: Boolean) {
        if(!isOpen){
            hideEditCommentLayout()
        }
        // Below API 29 the content is scrolled by adjustContentScroll; newer versions skip that
        // step.
        if (Build.VERSION.SDK_INT < 29) {
            adjustContentScroll(isOpen,isLandscape)
        }

    }

    override fun onPause() {
        super.onPause()
        try {
            // Logs the stay in whole seconds since entering, so 125 400 ms gives 125. Nothing is
            // logged before a successful enter.
            if (enterTimeMillis  > 0) {
                val endTime = System.currentTimeMillis()
                val stayDuration = ((endTime- enterTimeMillis) / 1000).toInt()
                LogEventUtil.logTriviaLeave(liveId, liveId2.toString(),stayDuration, goToLiveStreamData)
            }

            textDanmakuView?.pauseActiveView()
        } catch (e: java.lang.Exception) {
            LogDog.instance.logThrowable(e)
        }
    }
    override fun onPostCommentFail() {
        val activity = activity ?: return
        ToastCompat.makeFromText(activity, activity.getString(com.ixberel.media17.R.string.tips_comment_send_fail),0).show()
    }
    override fun onPostCommentSuccess(model: CommentResponseModel?) {
        instanceCount++

    }
    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()

        GenericLogEventUtils.logType(ContentType.TRIVIA)
    }

    override fun onResume() {
        super.onResume()

        if (commentAdapter != null) {
            commentAdapter?.onStart()
         }

        try {
            val fragment = gameQaFragment
            // If a question dialog exists but is not showing, landscape is allowed again, as
            // onFragmentDestroyed would do.
            if (fragment != null && !fragment.isDialogShowing()) {
                interactionListener?.onLandscapeChanged(true)
            }
            textDanmakuView?.resumeActiveView()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // After a successful enter, returning to the foreground restarts the stay clock and
            // logs a new join, which pairs with the leave logged in onPause.
            if (enterTimeMillis > 0) {
                enterTimeMillis = System.currentTimeMillis()
                LogEventUtil.logTriviaJoin(liveId, liveId2.toString(),goToLiveStreamData)
            }
        }catch (e: java.lang.Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    override fun onSwipe(gestureType: LiveStreamViewPager.GestureType?, event: MotionEvent?, event1: MotionEvent?) {
        hideEditCommentLayout()
        // Swiping left shows the overlay UI, and swiping right hides it.
        if (gestureType == LiveStreamViewPager.GestureType.SWIPE_LEFT) {
            hideUi = false
            updateLayoutVisibility()
        } else if (gestureType == LiveStreamViewPager.GestureType.SWIPE_RIGHT) {
            hideUi = true
            updateLayoutVisibility()
        }
    }

    override fun pagerScrollState(position: Int) {

    }

    /**
     * Tears down in this order: unregisters from the activity, drops queued main-thread posts,
     * stops the comment adapter and closes the editor and dialogs. It then destroys PubNub, hides
     * the hint, tells the server the viewer quit, stops the timers and the retry, and destroys the
     * presenters and the barrage view.
     */
    override fun release() {
        val activity = activity
        if (activity is LiveStreamBaseInterface) {
            activity.unregisterActivityListener(this)
        }
        if (mainHandler != null) {
            mainHandler!!.removeCallbacksAndMessages(null)
        }
        if (commentAdapter != null) {
            commentAdapter?.onStop()
        }
        dismissCommentEditor()
        dismissResultDialogs()
        destroyPubNub()
        hideHintLayout()
        quitLiveStream()
        cancelHideTimer()
        cancelCommentHideTimer()
        cancelCommentRetry()
        releaseModule()
        releaseDanmakuView()
        destroyCommentPresenter()
        destroyNotePresenter()


    }

    /**
     * Receives the stream before the fragment enters it. It stores the model and the host
     * listener, derives the stream id, the streamID and the streamer profile, and notes whether a
     * program exists. It returns the player listener, which supplies SEI messages, action logs,
     * latency, buffering and playback state for keepalives and logs.
     */
    override fun setLiveModel(liveModel2: LiveModel?, listener: LiveInteractionFragment.LiveInteractionFragmentListener?): LiveStreamFragment.LiveStreamVideoListener {

        liveModel=liveModel2

        interactionListener = listener
        if (liveModel2 != null) {
            liveId2 =liveModel2.liveStreamID
            anchorNickname=liveModel2.streamID
            userModel = liveModel2.userInfo
            if (userModel != null) {
                liveId = userModel?.userID
                if(userModel?.programInfo!=null){
                    hasProgram=true
                }
            }

        }
        return object : LiveStreamFragment.LiveStreamVideoListener{
            override fun onVideoSizeChanged(width: Int, height: Int) {}

            override fun onActionLog(pixThroughActionJsonObject: JSONObject?) {
                // Logs reported before the first keepalive start a new pending array.
                (pendingLogs ?: JSONArray().also { pendingLogs = it }).put(pixThroughActionJsonObject)
            }
            /**
             * Records the latest playback duration and ping time; the ping time goes out with each
             * keepalive.
             */
            override fun onLatencyUpdated(playbackDuration: Long, lastPingTime: Long) {
                if(INT_CURRENT_LATENCY<1){
                    INT_CURRENT_LATENCY = playbackDuration.toInt()
                }

                playbackDurationMillis = playbackDuration

                this@TriviaInteractionFragment.lastPingTime=lastPingTime

            }


            override fun onStreamingMessage(model: String) {
                LogEventUtil.logStreamPlayerErrorAsync(streamingLog,model)

            }

            /**
             * Bitrate updates log the bitrate, and buffering-count updates log the running count
             * and total. A buffering end whose computed duration passes isValidStreamingValue adds
             * to the count and the total and logs the download time; any other duration is logged
             * as an outlier along with the boot-time difference. Exceptions end the call silently.
             */
            override fun onBufferingLog(model: BufferingLog?) {
                val item=model ?:return
                try {
                    if (item.type == BufferingLog.BufferingType.UPDATE_BITRATE) {
                        LogEventUtil.logReceiveBps(streamingLog, item.bitrate.toLong())


                    } else if (item.type == BufferingLog.BufferingType.UPDATE_BUFFERING_COUNT) {
                        LogEventUtil.logBufferingTime(streamingLog, bufferingCount, lastMessageTime,item.bufferingStartTime ,item.bufferingEndTime)

                    } else if (item.type == BufferingLog.BufferingType.UPDATE_BUFFERING_END) {

                        val bufferingDuration = item.bufferingStartTime - item.bufferingEndTime

                        if (isValidStreamingValue(bufferingDuration)) {
                            bufferingCount ++
                            lastMessageTime += bufferingDuration

                            LogEventUtil.logDownloadTime(streamingLog, item.bufferingStartTime,item.bufferingEndTime)

                            return
                        }

                        val upTimeDiffInMs = StreamIndexQualityConfig.upTimeDiffInMs

                        val errorData = HashMap<String, Any>()

                        errorData["uptimeDiff"] = upTimeDiffInMs - TimeUtil.getBootTimeMillis()

                        val bufferingDetails = HashMap<String, Any>()
                        bufferingDetails["type"] = "dt"
                        bufferingDetails["bt"] = item.bufferingStartTime
                        bufferingDetails["bd"] = item.bufferingEndTime
                        bufferingDetails["bi"] = bufferingDuration
                        bufferingDetails["details"] = errorData
                        LogEventUtil.logStreamOutlier(streamingLog, bufferingDetails)

                    }
                } catch (e: java.lang.Exception) {
                    return
                }
            }

            override fun onPlayUrlChanged(url: String?) {
                liveUrl=url
            }

             override fun onStreamTypeChanged(type: String?) {
            }

            override fun onBufferingStatusChanged(status: Int) {
                // The player's buffering status goes out as an Int with each keepalive.
                this@TriviaInteractionFragment.bufferingStatus = status
            }

            override fun onPlayerTypeChanged(type: PlayerType?) {
            }

            override fun onPlaybackStateChanged(state: Int) {
                // The playback state is sent under the key provider in the keepalive metadata.
                this@TriviaInteractionFragment.currentState=state
            }

            override fun onLatencySynchronized() {
                // Closes the sync dialog one second after the player reports that latency is
                // synchronized.
                mainHandler!!.postDelayed(object : Runnable {
                    override fun run() {
                        if (latencySyncDialog != null && latencySyncDialog!!.isDialogShowing()) {
                            latencySyncDialog!!.dismiss()
                        }
                    }
                }, 1000)
            }

            override fun onAnchorIdChanged(udId: String?) {
                this@TriviaInteractionFragment.anchorId=udId
            }

            override fun onSeiMessage(json: JSONObject?) {
                // SEI messages are moved to the UI thread. This needs an attached activity and
                // non-null JSON.
                activity!!.runOnUiThread(object : Runnable {
                    override fun run() {
                        handleSeiMessage(json!!)
                    }
                })
            }

        }
    }

    override fun setManualLockOrientation(manualLockOrientation: Boolean) {
    }

    override fun waitResult(): Boolean {
        // Reports whether results can still be delivered: true while the fragment is attached.
        return isAdded
    }

    override fun onRoomChanged() {}

    override fun onTopNotificationClicked(type: Constants.NotificationType?) {
    }

    override fun updateLoadingAnimationEnable(enable: Boolean) {
    }

    override fun skipTouchListener(event: MotionEvent?): Boolean {
        return false
    }

    override fun setManualSkipGestureListener(manualSkipGestureListener: Boolean) {
    }
    override fun onPageSelected(position: Int) {
    }

    override fun onOpenPIPView() {
    }

    private fun initViews2() {


    }
}
