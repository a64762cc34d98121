package com.ixberel.media17.fragment.live

import android.os.Handler
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.fenvolor.biz.secret.SecretConstant
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.INetworkHandle
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.StreamSyncModel
import com.ixberel.media17.model.TriviaLiveModel
import com.ixberel.media17.model.TriviaVoteInfo
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition
import com.ixberel.media17.modules.ably.interfaces.AblyContract
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.note.fragment.NoteEditDialogFragment
import com.ixberel.media17.modules.note.fragment.NoteViewDialogFragment
import com.ixberel.media17.modules.note.interfaces.NoteContract
import com.ixberel.media17.modules.profile.fragment.UserProfileDialogFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.alberio.AlbeRioPresenterImpl
import com.ixberel.media17.modules.alberio.interfaces.AlbeRioContract
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.StreamTimeSyncUtils
import com.ixberel.media17.view.CommentEditTextView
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
import java.util.ArrayList
import kotlin.Lazy
import org.aspectj.lang.JoinPoint
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

class TriviaInteractionFragment : LiveInteractionBaseFragment(), View.OnClickListener,
    OnBackPressedListener, LiveStreamBaseInterface.LiveStreamActivityListener,
    LiveStreamBaseInterface.CommentListener {
    private var pubNub: PubNub? = null
    private var isLandscape = false
    private var whichOptionSelected = -1
    private var voteInfo: TriviaVoteInfo? = null

    private fun setupNoteDialogs() {
        if (notePresenter == null) {
            val noteView = object : NoteContract.NoteView {
                override fun onNoteSaved(title: String?, body: String?) {
                    // Any open profile, edit or view dialog is closed first, so only the new view
                    // dialog remains.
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
                    // A toast failure is logged and not propagated to the presenter.
                    try {
                        ToastCompat.makeFromResource(activity, R.string.comment_later, 0).show()
                    } catch (e: Exception) {
                        LogDog.getInstance().logThrowable(e)
                    }
                }

                // The view dialog is left open here. Only the profile and edit dialogs are closed
                // before the editor opens.
                override fun showNoteEditor(title: String?, body: String?) {
                    if (userProfileDialog?.isVisible == true) {
                        userProfileDialog?.dismiss()
                    }
                    if (noteEditDialog?.isVisible == true) {
                        noteEditDialog?.dismiss()
                    }
                    noteEditDialog = DialogLogic.getInstance().showNoteEditDialog(activity, title, body)
                }

                // isAdded lets the presenter skip callbacks after the fragment detaches.
                override fun isActive(): Boolean {
                    return isAdded
                }
            }
            // The presenter and result listeners are created once per fragment, but start() runs
            // on every call.
            notePresenter = NotePresenterImpl(noteView, apiClient)
            val activity = activity
            if (activity != null) {
                val fm = activity.getSupportFragmentManager()
                // The listeners are registered on the activity's fragment manager with this
                // fragment as lifecycle owner, so results are delivered only while this fragment
                // is active.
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

    @Synchronized
    private fun subscribePubNub(live: String) {
        // Creating the client is idempotent: @Synchronized plus this guard keep two callers from
        // building two clients. The status callback clears pubNub so a later call can build a
        // fresh one.
        if (pubNub != null) return

        try {
            val currentUserId = Setting.getInstance().getUserId()
            var userId = currentUserId
            // An empty id is swapped for a fixed placeholder so UserId always gets a non-empty
            // value.
            if (TextUtils.isEmpty(currentUserId)) {
                userId = "EmptyUserId"
            }

            val pubnubConfig = PNConfiguration(UserId(userId!!))
            pubnubConfig.setSubscribeKey(
                KoinJavaComponent.get<SecretConstant>(SecretConstant::class.java).resolveSecretForStateAlt()
            )
            pubnubConfig.setUuid(this.currentUserId)
            pubnubConfig.setAuthKey(TokenUtils.getAccessToken())
            pubnubConfig.setReconnectionPolicy(PNReconnectionPolicy.LINEAR)
            pubnubConfig.setSubscribeTimeout(60000)
            pubnubConfig.setOrigin(Constants.getPubnubOrigin())
            pubnubConfig.setSecure(true)
            pubnubConfig.setSuppressLeaveEvents(true)
            pubnubConfig.setPresenceTimeoutWithCustomInterval(300, 0)

            val pubnubClient = PubNub(pubnubConfig)
            // Stored before the listener and subscribe are set up, so the guard above and the
            // status callback both see this client.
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

                    // If decoding or parsing fails, type stays UNKNOWN0's ordinal and payload may
                    // be null. handlePubnubMessage is still called and must handle both.
                    var type = PnbnubTypeDefinition.PubnubType.UNKNOWN0.ordinal
                    var payload: JSONObject? = null
                    try {
                        // When the gzip decode returns empty, the raw message text is parsed as
                        // JSON instead.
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

                // Connected is only logged. Unexpected disconnects and timeouts reconnect the same
                // client. Any other category drops the reference, but only while the fragment is
                // added.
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

                            // When detached, pubNub is left as it is, so a failure reported after
                            // detach does not clear it.
                            if (isAdded) {
                                val pubnubClient2 = pubNub
                                if (pubnubClient2 != null) {
                                    LogEventUtil.logPubnubFailure(status.getCategory().name)
                                    pubNub = null
                                }
                            }
                        }
                    } catch (e: Exception) {
                        LogDog.getInstance().logThrowable(e)
                    }
                }
            })

            // The sync base is taken in seconds just before subscribing.
            baseSyncSeq = Singleton.getCurrentTimeSeconds()
            pubNub!!.subscribe().channels(mutableListOf(Constants.getPubnubChannelName(live))).execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The vote dialog is closed on the calling thread. The end notification is posted through
     * mainHandler, which must already be set. The listener is checked again when the runnable
     * runs.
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

    private fun sendAlbeRioMessage(requestType: Int) {
        if (albeRioPresenter != null) {
            albeRioPresenter?.enterRoom(requestType)
        }
    }

    /**
     * This is true only when the landscape barrage info exists and is enabled. A null model or
     * null info gives false.
     */
    private fun isLandscapeBarrageEnabled(): Boolean {
        return liveModel != null &&
                liveModel?.getLandscapeBarrageInfo() != null &&
                liveModel?.getLandscapeBarrageInfo()?.isEnable() == true
    }

    companion object {
        private var clickEventJoinPoint: JoinPoint.StaticPart? = null
        private var clickViewJoinPoint: JoinPoint.StaticPart? = null

        private var initialLatency = 0

        private var instanceCount = 0
    }

    private var startTime: Long = 0

    private var mainHandler: Handler? = null

    private var interactionListener: LiveInteractionFragment.LiveInteractionFragmentListener? = null

    protected var contentView: View? = null
    protected var containerLayout: FrameLayout? = null
    internal var overlayView3: View? = null
    private var titleTextView: TextView? = null
    private var triviaIconView: ImageView? = null
    private var commentListView: ListView? = null
    private var actionIconView: ImageView? = null
    private var backgroundImage: ImageView? = null
    private var followView: FollowView? = null
    private var commentRecyclerView: RecyclerView? = null

    protected var actionButton: ImageView? = null
    private var actionButton2: Button? = null
    private var viewStub: ViewStub? = null
    private var optionsLayout: ConstraintLayout? = null
    private var countdownTextView: TextView? = null
    private var answerTextView1: TextView? = null
    private var answerTextView2: TextView? = null
    private var answerTextView3: TextView? = null
    private var answerTextView4: TextView? = null
    private var optionIcon1: ImageView? = null
    private var optionIcon2: ImageView? = null
    private var optionIcon3: ImageView? = null
    private var optionIcon4: ImageView? = null
    private var messageTextView: TextView? = null

    private var answerOne: TextView? = null
    private var answerTextView6: TextView? = null
    private var answerTextView7: TextView? = null
    private var answerFour: TextView? = null
    private var answerTextView9: TextView? = null
    private var firstOptionLayout: FrameLayout? = null
    private var optionLayoutSecond: FrameLayout? = null
    private var optionLayoutThird: FrameLayout? = null
    private var bottomOverlayContainer: FrameLayout? = null

    private var answerCountByOption: SparseIntArray? = null
    private var userProfileDialog: UserProfileDialogFragment? = null
    private var noteViewDialog: NoteViewDialogFragment? = null
    private var noteEditDialog: NoteEditDialogFragment? = null

    private var checkboxTitle: String? = null
    private var secondaryTitle: String? = null
    private var hideQuizCount = false
    private var lastEndedReason: String? = null

    private val answerTextViewList = ArrayList<TextView?>()

    private val answerTextViewSecondList = ArrayList<TextView?>()

    private val optionLayouts = ArrayList<FrameLayout?>()

    protected var commentEditText: CommentEditTextView? = null

    private var notePresenter: NotePresenterImpl? = null

    private var ablyPresenter: AblyContract.AblyPresenter? = null
    private var albeRioPresenter: AlbeRioContract.AlbeRioPresenter? = null

    private var liveModel: LiveModel? = null
    private var triviaLiveModel: TriviaLiveModel? = null

    private var currentUserId: String? = null

    private var voteEnded = false

    private var lastHighlightIndex = 0

    private val streamTimeSyncUtils: StreamTimeSyncUtils

    private var baseSyncSeq = 0

    private val networkHandle: Lazy<INetworkHandle> =
        KoinJavaComponent.inject<INetworkHandle>(INetworkHandle::class.java)

    init {
        streamTimeSyncUtils = StreamTimeSyncUtils()
    }

    /**
     * Only method 1 is handled. seqNo orders the rounds: an older round is dropped, a newer one
     * resets streamTimeSyncUtils, and equal ones add to the current round. Any missing nested
     * field throws from !!, and the catch below only logs it.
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
                // A late message from an earlier round must not reset or feed the round in
                // progress.
                if (seqNo < lastHighlightIndex) {
                    return
                }


                if (seqNo > lastHighlightIndex) {
                    lastHighlightIndex = seqNo
                    streamTimeSyncUtils.reset()
                }


                // Once a round has failed, the rest of its messages are ignored until a newer
                // seqNo resets the utility.
                if (streamTimeSyncUtils.getStatus() == StreamTimeSyncUtils.ProcessStatus.FAIL_ROUND) {
                    return
                }


                // Trivia timer messages are split by type (1 counts as a check, 2 as normal), and
                // other types add nothing. Every non-trivia sync message counts as long.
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
                when (streamTimeSyncUtils.getStatus()) {
                    StreamTimeSyncUtils.ProcessStatus.LONG_LATENCY -> {
                        if (interactionListener != null) {
                            interactionListener?.onLiveModelUpdated(liveModel)
                            showLatencySyncDialog()
                        }
                        // Whole seconds since startTime, with negatives logged as 0. For example,
                        // startTime 10_000 ms and now 25_500 ms give 15.
                        seconds = (Singleton.getCurrentTimeMillis() - startTime) / 1000
                        logStreamSync(
                            streamTimeSyncUtils.getStatus(), lastHighlightIndex,
                            if (seconds > 0) seconds else 0
                        )
                    }

                    // A round that turns FAIL_ROUND in this call is still logged once; later
                    // messages for it stop at the check above.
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
     * Keys 0 to 3 are the four answer options, matching the index used by the option touch
     * listeners. The map is replaced, not cleared.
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

    private fun forwardToAbly(userId: Int) {
        if (ablyPresenter != null) {
            ablyPresenter?.attach(userId)
        }
    }


    /**
     * This only works on an added fragment in a Trivia_On_TV game. Otherwise it returns before any
     * view is touched.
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
            // The stub is inflated only while optionsLayout is unset. A second inflate throws once
            // the stub has been replaced in its parent, so the fallback just makes it visible.
            if (optionsLayout == null) {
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
                // The overlay ends visible only when hideQuizCount is set, and otherwise it is
                // hidden again.
                it.setVisibility(View.VISIBLE)
                if (!hideQuizCount) {
                    it.setVisibility(View.GONE)
                }
            }

            // The lists are cleared first so repeated refreshes don't append duplicate views.
            // Position i in each list is answer option i.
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
            optionLayouts.add(firstOptionLayout)
            optionLayouts.add(optionLayoutSecond)
            optionLayouts.add(optionLayoutThird)
            optionLayouts.add(bottomOverlayContainer)

            // Pressing an option counts the vote and dims it until released.
            optionLayouts.forEachIndexed { i, layout ->
                layout!!.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent): Boolean {
                        // Every ACTION_DOWN counts one vote, so repeated presses on the same
                        // option each add to its count. Both branches do nothing once voteEnded is
                        // true.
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
                        // Every touch event is consumed, so no click handling on these layouts
                        // runs.
                        return true
                    }
                })
            }
            // The last known vote info is applied again to the newly bound views.
            updateVoteInfo(this.voteInfo)
        } else if (!isLandscape && triviaLiveModel!!.getType() == TriviaLiveModel.TriviaGameType.Trivia_On_TV) {
            if (this.optionsLayout != null) {
                optionsLayout!!.setVisibility(View.GONE)
            }
            showVoteDialog(voteInfo)
        }
    }
}
