package com.ixberel.media17.fragment.live;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.fenvolor.core.utils.network.INetworkHandle;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.LiveStreamTraviaActivity;
import com.ixberel.media17.activity.base.LiveStreamBaseInterface;
import com.ixberel.media17.activity.base.OnBackPressedListener;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.business.SharePlatformHelper;
import com.ixberel.media17.business.SharePlatformLogic;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.NormalCheckboxDialogFragment;
import com.ixberel.media17.fragment.dialog.TriviaGameResultDialogFragment;
import com.ixberel.media17.fragment.dialog.TriviaGetMedalDialogFragment;
import com.ixberel.media17.fragment.dialog.TriviaLatencySynchronizeDialogFragment;
import com.ixberel.media17.fragment.dialog.TriviaVoteDialogFragment;
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.ReactMsgPubnub;
import com.ixberel.media17.model.RespTriviaVoteModel;
import com.ixberel.media17.model.TriviaGameModel;
import com.ixberel.media17.model.TriviaLiveModel;
import com.ixberel.media17.model.TriviaLiveModel.TriviaGameType;
import com.ixberel.media17.model.TriviaVoteInfo;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.model.pubnub.GetTriviaMedalPubnub;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.model.pubnub.LiveInfoPubnub;
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition.PubnubType;
import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView;
import com.ixberel.media17.modules.comment.dialog.PinCommentUserListDialogFragment;
import com.ixberel.media17.modules.comment.view.PinCommentTextView;
import com.ixberel.media17.modules.commenttag.view.CommentTagView;
import com.ixberel.media17.modules.common.model.TriviaMedalAcceptModel;
import com.ixberel.media17.modules.defaultcomment.customview.ui.DefaultCommentLayout;
import com.ixberel.media17.modules.followcore.ui.FollowView;
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomBaseStreamFragment;
import com.ixberel.media17.modules.note.fragment.NoteViewDialogFragment;
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper;
import com.ixberel.media17.modules.profile.fragment.UserProfileDialogFragment;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.trivia.dialogfragment.TriviaWinnerDialogfragment;
import com.ixberel.media17.utils.LogEventUtil;
import com.ixberel.media17.view.CommentEditTextView;
import com.ixberel.media17.view.SharePlatformListener.SharePlatformType;
import com.ixberel.media17.view.SharePlatformView.ShareBundle.ShareProcessListener;
import com.robinhood.ticker.TickerView;
import java.util.ArrayList;

import kotlin.Lazy;
import org.json.JSONObject;

// This file holds one section of the TriviaInteractionFragment class: its trivia view setup,
// vote and medal dialogs, pubnub message routing, and share handling. Members declared in other
// sections that this code calls:
// handleTriviaMedal(pubnub: GetTriviaMedalPubnub)
// handleIncomingMessage(o: Any)
// updatePinnedComment(b: LiveCommentPubnub)
// convertReactToComment(pubnub: ReactMsgPubnub)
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
// isWinnerDialogShowing(): Boolean
// keepLiveStreamAlive()
// onFollowChanged(s: String, status: FollowStatus)
// updateReferralLabel()
// updateVoteInfo(info: TriviaVoteInfo)
class TriviaInteractionFragment : LiveInteractionBaseFragment(),
    View.OnClickListener,
    OnBackPressedListener, LiveStreamBaseInterface.LiveStreamActivityListener,
    LiveStreamBaseInterface.CommentListener {

    private var liveId2: Int = 0
    private var liveId: String? = null
    private var liveModel: LiveModel? = null
    private var getMedalPubnub: GetTriviaMedalPubnub? = null
    private var hasMedalPending: Boolean = false
    private var triviaLiveModel: TriviaLiveModel? = null
    /**
     * Filled by TRIVIA pubnub messages in arrival order. Game ids are taken from the same messages
     * as currentGameId.
     */
    private val gameModelQueue = ArrayList<TriviaGameModel>()
    private var currentGameId: Int = 0
    private var voteDialog: TriviaVoteDialogFragment? = null
    private var answerCount = 0
    private var answerCountByOption: SparseIntArray? = null
    /**
     * Stored as an ordinal Int, not the enum, so comparisons must use BufferingStatus ordinals.
     */
    private var bufferingStatus: Int = LiveRoomBaseStreamFragment.BufferingStatus.INITIATING.ordinal
    private var medalCount: Int = 0
    internal var bottomBarView: StreamBottomBarView? = null
    protected var containerLayout: FrameLayout? = null
    protected var contentView: View? = null
    protected var backgroundImage: ImageView? = null
    protected var overlayView2: View? = null
    protected var countTextView: TextView? = null
    internal var overlayView: View? = null
    private var tickerView: TickerView? = null
    private var titleTextView: TextView? = null
    private var triviaIconView: ImageView? = null
    private var actionIconView: ImageView? = null
    private var actionButton: ImageView? = null
    private var actionLayout: LinearLayout? = null
    private var bottomLayout: ConstraintLayout? = null
    internal lateinit var overlayView3: View
    private var messageTextView: TextView? = null
    private var actionButton2: Button? = null
    private var actionButton3: Button? = null
    private var answerContainerView: View? = null
    private var answerTextView10: TextView? = null
    private var countdownContainerView: View? = null
    private var winnerDialog: TriviaWinnerDialogfragment? = null
    private var gameResultDialog: TriviaGameResultDialogFragment? = null
    private var latencySyncDialog: TriviaLatencySynchronizeDialogFragment? = null
    private var getMedalDialog: TriviaGetMedalDialogFragment? = null
    private var userModel: UserModel? = null
    private var noteViewDialog: NoteViewDialogFragment? = null
    private var followView: FollowView? = null
    private var pinCommentView: PinCommentTextView? = null
    private var viewStub: ViewStub? = null
    private var hintVisible: Boolean = false
    private var mainHandler: Handler? = null
    private var hideLayoutRunnable: Runnable? = null
    private var goToLiveStreamData: GoToLiveStreamData? = null
    private var commentListView: ListView? = null
    private var commentRecyclerView: RecyclerView? = null
    private var defaultCommentLayout: DefaultCommentLayout? = null
    private var commentTagView: CommentTagView? = null
    private var checkboxDialog: NormalCheckboxDialogFragment? = null
    private var pinCommentUserListDialog: PinCommentUserListDialogFragment? = null
    private var isLandscape: Boolean = false
    internal var isPinCommentVisible = false
    protected lateinit var commentEditText: CommentEditTextView
    private var userProfileDialog: UserProfileDialogFragment? = null
    private var isSharing: Boolean = false
    private var isActive = false
    private var isVoteInline = false
    private var isVoteEnabled = false
    private var medalTitle: String? = null
    private var anchorNickname: String? = null
    private var editLayoutShowing: Boolean = false
    private var commentPubnub: LiveCommentPubnub? = null
    private var checkboxTitle: String? = null
    private var answerText: String? = null
    private var exitMessage: String? = null
    private var extraText: String? = null
    private var bannerText: String? = null
    private var counter: Int = 0
    private val networkHandle: Lazy<INetworkHandle>
    private val brazeWrapper: Lazy<IBrazeWrapper>

    // initialize views
    private fun initViews() {
        // containerLayout must be set before this runs. Every lookup dereferences it.
        contentView = containerLayout!!.findViewById(R.id.content)
        tickerView = containerLayout!!.findViewById(R.id.question_count_ticker_view)
        triviaIconView = containerLayout!!.findViewById(R.id.trivia_icon_iv)
        actionIconView = containerLayout!!.findViewById(R.id.action_icon_iv)
        actionButton = containerLayout!!.findViewById(R.id.action_button_iv)
        titleTextView = containerLayout!!.findViewById(R.id.title_tv)
        // Only one comment view is looked up and shown, chosen by a device setting. getCommentView
        // checks the same setting, so it returns the view set up here.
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
        // Runs after all views are bound.
        setupDanmakuView()
    }

    private fun setupFollowView() {
        // Nothing is set up until the user model is known.
        val user = userModel ?: return
        followView!!.setUserId(user.getUserID())
        followView!!.setEntrancePage("in_stream")
        followView!!.setFollowClickResultListener { s, status -> onFollowChanged(s, status) }
    }

    /**
     * Returns null if the matching view was never bound by initViews.
     */
    internal fun getCommentView(): ViewGroup? {
        if (Setting.getDeviceSetting().isRecyclerCommentEnabled()) {
            return commentRecyclerView
        }
        return commentListView
    }

    /**
     * The banner is shown only when goodCount is above 1, and a null token suppresses it. It hides
     * itself 5000 ms after the latest call.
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
            // One Runnable instance is reused so removeCallbacks below can cancel the earlier
            // pending hide.
            if (hideLayoutRunnable == null) {
                hideLayoutRunnable = object : Runnable {
                    override fun run() {
                        // The hide can fire after the fragment is detached. Skipping it then
                        // avoids touching views of a removed fragment.
                        if (!isAdded) return
                        overlayView2!!.setVisibility(View.GONE)
                    }
                }
            }
            // A second banner restarts the timer. For example, calls at 0 s and 3 s hide it at 8
            // s, not at 5 s.
            if (hintVisible) {
                mainHandler!!.removeCallbacks(hideLayoutRunnable!!)
            }
            mainHandler!!.postDelayed(hideLayoutRunnable!!, 5000)
            hintVisible = true
        }
    }

    /**
     * Fetches final vote results and shows them with END status. On failure no dialog is shown.
     */
    private fun fetchVoteResult() {
        apiClient.getTriviaVoteResult(liveId2.toString(), object : ResponseCallback<RespTriviaVoteModel>() {
            override fun onSuccess(model: RespTriviaVoteModel?) {
                showVoteDialog(buildVoteInfo(model, TriviaVoteInfo.TriviaVoteStatus.END))
            }

            override fun onFailure(error: ResponseError) {}
        })
    }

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
     * Called on each countdown tick. Ticks 0, 5, 10, … (every multiple of 5) refresh the
     * keep-alive, so a countdown of 12 down to 0 triggers it at 10, 5 and 0.
     */
    @Synchronized
    private fun onCountdownTick(countdown: Int, questionNo: Long) {
        if (countdown % 5 == 0) {
            keepLiveStreamAlive()
        }
    }

    /**
     * Not shown once the user has already confirmed (isActive) or before the trivia model is
     * known. Any visible copy is dismissed first so two checkbox dialogs never stack.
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
                    // The checkbox state is not used. isActive is set and the pending medal shown
                    // without waiting for the confirm response, whose result is not inspected.
                    override fun onConfirm(isChecked: Boolean) {
                        apiClient.sendTriviaConfirm("" + liveId2, object : ResponseCallback<Any> () {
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
     * Routes a pubnub message by type. `what` is compared against PubnubType ordinals, so
     * reordering that enum changes which branch a message takes. Every branch runs inside one try,
     * so a missing JSON key (getJSONObject throws), a Gson failure or a null model is logged and
     * the message is dropped rather than crashing.
     */
    private fun handlePubnubMessage(what: Int, dataJson: JSONObject?) {
        val gson = Gson()
        try {
            // Stream end and info change need no payload, so they are handled before the null
            // check on dataJson below.
            if (what == PubnubType.LIVE_STREAM_END.ordinal) {
                liveStreamEndFromPubnub()
                // The close button is shown only for the on-TV game type hosted in
                // LiveStreamTraviaActivity. It is posted to the UI thread because this method may
                // be called off it.
                if (liveModel!!.getTriviaGame().getType() == TriviaGameType.Trivia_On_TV && getActivity() is LiveStreamTraviaActivity) {
                    getActivity()!!.runOnUiThread(object : Runnable {
                        override fun run() {
                            (getActivity() as LiveStreamTraviaActivity).showCloseButton()
                        }
                    })
                }
            } else if (what == PubnubType.LIVE_STREAM_INFO_CHANGE.ordinal) {
                fetchLiveInfo(liveId2)
            }

            if (dataJson == null) return

            // Each type reads its payload from its own key ("liveinfo", "commentMsg", "reactMsg",
            // "triviaMsg", "voteInfo", "deathExemptionMedalInfo", "timeSyncMsg"). A message whose
            // key is absent throws into the catch below.
            if (what == PubnubType.LIVE.ordinal) {
                val liveInfoPubnub = gson.fromJson(dataJson.getJSONObject("liveinfo").toString(), LiveInfoPubnub::class.java)
                // Only viewer-count updates are forwarded. Other live-info types are parsed and
                // then ignored.
                if (liveInfoPubnub.getLiveInfoType() === LiveInfoPubnub.LiveInfoType.LIVEVIEWERCOUNT) {
                    onLiveInfoReceived(liveInfoPubnub)
                }
            } else if (what == PubnubType.COMMENT.ordinal) {
                val pubnub = gson.fromJson(dataJson.getJSONObject("commentMsg").toString(), LiveCommentPubnub::class.java)
                handleIncomingMessage(pubnub!!)
            } else if (what == PubnubType.STREAMER_REACT_MSG.ordinal) {
                val pubnub = gson.fromJson(dataJson.getJSONObject("reactMsg").toString(), ReactMsgPubnub::class.java)
                convertReactToComment(pubnub)
            } else if (what == PubnubType.TRIVIA.ordinal) {
                val pubnub = gson.fromJson(dataJson.getJSONObject("triviaMsg").toString(), TriviaGameModel::class.java)
                LogDog.instance.info("[Trivia] [pubnub] gameID :" + pubnub.getGameID() + ", status :" + pubnub.getStatus() + ", quizNo :" + pubnub.getCurrentQuiz().getQuizNo())
                // Trivia game messages are not acted on here. The latest game id is recorded and
                // the model is queued in arrival order.
                currentGameId = pubnub.getGameID()
                gameModelQueue.add(pubnub)
            } else if (what == PubnubType.TRIVIA_VOTE.ordinal) {
                val info = gson.fromJson(dataJson.getJSONObject("voteInfo").toString(), TriviaVoteInfo::class.java)
                LogDog.instance.info(" status :" + info.getVoteStatus().toString())
                onVoteReceived(info)
            } else if (what == PubnubType.TRIVIA_MEDAL_GET.ordinal) {
                getMedalPubnub = gson.fromJson(dataJson.getJSONObject("deathExemptionMedalInfo").toString(), GetTriviaMedalPubnub::class.java)
                handleTriviaMedal(getMedalPubnub!!)
            } else if (what == PubnubType.STREAM_SYNC.ordinal) {
                // The raw JSON object is passed on unparsed, with true as the second argument.
                handleTimeSyncMessage(dataJson.getJSONObject("timeSyncMsg"), true)
            } else if (what == PubnubType.PROGRAM_ANNOUNCE_COMMENT.ordinal) {
                val pubnub = gson.fromJson(dataJson.getJSONObject("commentMsg").toString(), LiveCommentPubnub::class.java)
                updatePinnedComment(pubnub)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

    }

    /**
     * The pending flag is cleared as the dialog opens, so the same medal is not queued again.
     */
    private fun showGetMedalDialog(info: GetTriviaMedalPubnub) {
        hasMedalPending = false
        getMedalDialog = DialogLogic.getInstance().showTriviaGetMedalDialog(getActivity(), info, medalTitle,
                object : TriviaGetMedalDialogFragment.GetMedalListener {
                    override fun onMedalReceived(info: GetTriviaMedalPubnub, value: String) {
                        apiClient.acceptTriviaMedal(info.getGameID(), value, info.getTimestamp(), object : ResponseCallback<TriviaMedalAcceptModel>() {
                            override fun onSuccess(model: TriviaMedalAcceptModel?) {
                                // medalCount is replaced with the server's count, not incremented.
                                // A null model produces no toast and no onClaimFinished call.
                                if (model != null) {
                                    medalCount = model.getCount()
                                    updateReferralLabel()

                                    ToastCompat.makeFromText(getActivity(), getString(R.string.getting_medal), Toast.LENGTH_LONG).show()
                                    // The dialog may have been dismissed while the request was in
                                    // flight. It is told the outcome only if still added.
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
     * Nothing happens for a null info or while voting is disabled. Work is posted to the UI thread
     * because vote info arrives from network callbacks.
     */
    private fun showVoteDialog(voteInfo: TriviaVoteInfo?) {
        if (voteInfo != null && isVoteEnabled) {
            getActivity()!!.runOnUiThread(object : Runnable {
                override fun run() {
                    // Inline mode updates the in-layout vote view instead of any dialog. An
                    // already-open dialog is refreshed in place rather than replaced.
                    if (isVoteInline) {
                        updateVoteInfo(voteInfo)
                    } else if (voteDialog != null && voteDialog!!.isAdded()) {
                        voteDialog!!.refreshVoteInfo(voteInfo)
                    } else {
                        // A visible result dialog is closed first so the vote dialog is not shown
                        // on top of it.
                        if (gameResultDialog != null && gameResultDialog!!.isAdded()) {
                            gameResultDialog!!.dismiss()
                        }
                        voteDialog = DialogLogic.getInstance().showTriviaVoteDialog(getActivity(), voteInfo,
                                object : TriviaVoteDialogFragment.TriviaVoteListener {
                                    override fun onOptionSelected(option: Int) {
                                        incrementVoteCount(option)
                                    }

                                    // Closing the vote dialog ends the user's live session.
                                    override fun onClose() {
                                        notifyUserEndLive()
                                    }
                                })
                    }
                }
            })
        }
    }

    /**
     * Ignored while a sync dialog is already showing. Otherwise the winner, vote and result
     * dialogs are cleared first so the sync dialog is the only one left.
     */
    private fun showLatencySyncDialog() {
        if (latencySyncDialog != null && latencySyncDialog!!.isDialogShowing()) return
        mainHandler!!.post(object : Runnable {
            override fun run() {
                if (isWinnerDialogShowing()) {
                    winnerDialog!!.dismiss()
                }
                dismissVoteDialog()
                dismissResultDialogs()
                latencySyncDialog = DialogLogic.getInstance().showTriviaLatencySynchronizeDialog(getActivity())
            }
        })
    }

    /**
     * Sends the total answer count together with per-option counts. answerCountByOption must
     * already be created.
     */
    @Synchronized
    private fun submitVote() {
        LogDog.instance.info("vote data :" + answerCountByOption!!.toString())
        apiClient.sendTriviaVote(liveId2.toString(), answerCount, answerCountByOption, object : ResponseCallback<RespTriviaVoteModel>() {
            override fun onSuccess(model: RespTriviaVoteModel?) {
                LogDog.instance.info("vote successful response :" + Gson().toJson(model))
                onVoteReceived(buildVoteInfo(model, null))
                // Per-option counts are reset only after a successful send. On failure they are
                // left as they are.
                resetOptionVoteCounts()
            }

            override fun onFailure(error: ResponseError) {}
        })
    }

    /**
     * Falls back to the plain Trivia type when the trivia model is not loaded yet. userModel and
     * liveModel must be non-null here.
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
                // contentView is visible for the length of the share and hidden on every
                // completion path.
                contentView!!.setVisibility(View.VISIBLE)
            }

            override fun onShareComplete(activity: FragmentActivity, type: SharePlatformType, message: String, isSuccess: Boolean) {
                isSharing = false
                val shareTypeID = SharePlatformHelper.getPlatformId(type)
                // -1 means the platform has no id, so no reaction is reported and the view is just
                // hidden.
                if (-1 != shareTypeID) {
                    if (isSuccess) {
                        // After a successful share, the view is hidden only once the reaction call
                        // returns. The toast reflects that call's result, not the share itself.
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

                // The share event is logged only on success and only for platforms with a
                // non-empty key.
                if (isSuccess) {
                    val shareType = SharePlatformHelper.getPlatformKey(type)
                    if (!TextUtils.isEmpty(shareType)) LogEventUtil.logLiveStreamShare(shareType, liveId)
                }
            }
        }, false, liveId2, anchorNickname, userModel!!.getUserID(), userModel!!.getOpenID(), liveModel!!.getCaption(),
                userModel!!.getPicture(), false, triviaGameType, bannerText)
    }

    companion object {
        private var instanceCount = 0
    }
}
