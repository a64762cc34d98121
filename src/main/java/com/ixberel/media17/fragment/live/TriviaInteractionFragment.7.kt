package com.ixberel.media17.fragment.live

import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.INetworkHandle
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaGameResultDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.model.CommodityInfoModel
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.KeepAliveModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TriviaGameModel
import com.ixberel.media17.model.TriviaLiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.api.ErrorResponse
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.defaultcomment.interfaces.DefaultCommentContract
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomBaseStreamFragment
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.note.interfaces.NoteContract
import com.ixberel.media17.modules.trivia.dialogfragment.TriviaWinnerDialogfragment
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import org.aspectj.lang.JoinPoint
import org.json.JSONArray
import org.json.JSONObject

// Entering a live stream, fetching live info, keep-alive polling, and a few note and dialog helpers.
// Members used here but declared elsewhere in this class:
//   fun updatePinnedComment(comment: LiveCommentPubnub)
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
class TriviaInteractionFragment : LiveInteractionBaseFragment(),
    View.OnClickListener,
    OnBackPressedListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
    LiveStreamBaseInterface.CommentListener {
    private var liveId: String? = null
    private var anchorId: String? = null
    private var defaultCommentPresenter: DefaultCommentContract.DefaultCommentPresenter? = null
    private var currentUserId: String? = null
    private var jwtToken: String? = null
    /**
     * The numeric id every async callback compares against, to tell current responses from stale
     * ones.
     */
    private var liveId2 = 0
    private var currentState = 4
    /**
     * Starts as INITIATING and is sent as an ordinal with each keepalive.
     */
    private var bufferingStatus: Int = LiveRoomBaseStreamFragment.BufferingStatus.INITIATING.ordinal
    /**
     * Consecutive keepalive failures. It reaches 6 before the stream is treated as ended.
     */
    private var keepAliveFailCount = 0
    private var lastEventType = 0
    private var goToLiveStreamData: GoToLiveStreamData? = null
    private var lastPingTime: Long = 0
    private var pendingLogs: JSONArray? = null
    private var enterTimeMillis: Long = 0
    private var notePresenter: NotePresenterImpl? = null
    private var isFetchingLiveInfo = false
    private var triviaLiveModel: TriviaLiveModel? = null
    private var liveModel: LiveModel? = null
    private var interactionListener: LiveInteractionFragment.LiveInteractionFragmentListener? = null
    protected open lateinit var containerLayout: FrameLayout
        
    private lateinit var triviaIconView: ImageView
    private lateinit var actionIconView: ImageView
    private lateinit var followView: FollowView
    protected open lateinit var backgroundImage: ImageView
        
    private lateinit var actionLayout: LinearLayout
    private var winnerDialog: TriviaWinnerDialogfragment? = null
    internal lateinit var overlayView3: View
        
    private lateinit var messageTextView: TextView
    private lateinit var actionButton2: Button
    private lateinit var actionButton3: Button
    private var isEnteringLive = false
    private var enterLiveModel: EnterLiveModel? = null
    private var userModel: UserModel? = null
    /**
     * Keyed by quiz number, the value is the chosen option index.
     */
    private val answerRecords: SparseIntArray
    private var answeredCorrectly = false
    private var isMedalSupported = false
    private var isAnswerLocked = false
    private var isActive = false
    private var medalCount = 0
    private var triviaGameRole: LiveModel.TriviaGameRole? = null

    /**
     * Synchronized with the flag so overlapping taps or retries issue at most one enter request at
     * a time.
     */
    @Synchronized
    private fun enterLiveStream(liveId: Int) {
        if (this.isEnteringLive) {
            return
        }
        this.isEnteringLive = true
        ApiManager.enterLiveStream(liveId, object : ApiManager.EnterLiveStreamCallback {
            override fun onResult(success: Boolean, errorCode: String?, anchorLevel: Int, msg: String?, level: Int, streamUrl: String?, endPointIP: String?, enterLiveModel: EnterLiveModel?, messageProvider: Int, linkObject: CommodityInfoModel?, errModel: ErrorResponse?) {
                // The flag is cleared before any early return, so a detached fragment or a stale
                // response never blocks the next enterLiveStream call.
                this@TriviaInteractionFragment.isEnteringLive = false
                if (!this@TriviaInteractionFragment.isAdded) {
                    return
                }
                // A response for a stream other than the one now in liveId2 is dropped, so
                // switching streams while a request is in flight cannot apply stale data to the
                // new room.
                if (this@TriviaInteractionFragment.liveId2 != liveId) {
                    return
                }
                if (success) {
                    enterTimeMillis = System.currentTimeMillis()
                    LogEventUtil.logTriviaJoin(
                        this@TriviaInteractionFragment.liveId,
                        liveId2.toString(),
                        goToLiveStreamData
                    )
                    if (enterLiveModel!!.triviaInfo != null) {
                        this@TriviaInteractionFragment.isMedalSupported =
                            enterLiveModel.triviaInfo.isMedalSupported
                        this@TriviaInteractionFragment.answeredCorrectly =
                            enterLiveModel.triviaInfo.isMedalUsable
                        // Medals count only when they are usable. Otherwise medalCount is forced
                        // to 0 whatever deathExemptionMedal holds.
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
                    // Both a null and an empty message fall back to white.
                    if (msg != null && msg.isNotEmpty()) {
                        this@TriviaInteractionFragment.bannerColor = msg
                    } else {
                        this@TriviaInteractionFragment.bannerColor = "#FFFFFF"
                    }
                    // A stream that already has an end time is reported as ended, and the method
                    // returns before any message channel is subscribed or any trivia state is
                    // applied.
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
                        this@TriviaInteractionFragment.actionButton2.tag = mirrorProvider
                        this@TriviaInteractionFragment.messageTextView.text = mirrorProvider
                    } else if (this@TriviaInteractionFragment.enterLiveModel!!.messageProvider == 2) {
                        mirrorProvider = "Ably"
                        this@TriviaInteractionFragment.forwardToAbly(this@TriviaInteractionFragment.liveId2)
                        this@TriviaInteractionFragment.actionButton2.tag = mirrorProvider
                        this@TriviaInteractionFragment.messageTextView.text = mirrorProvider
                    } else {
                        mirrorProvider = "Pubnub"
                        this@TriviaInteractionFragment.subscribePubNub("media17." + this@TriviaInteractionFragment.liveId2)
                        this@TriviaInteractionFragment.actionButton2.tag = mirrorProvider
                        this@TriviaInteractionFragment.messageTextView.text = mirrorProvider
                    }
                    this@TriviaInteractionFragment.actionButton2.isEnabled = true
                    this@TriviaInteractionFragment.startSecondTimer()
                    // Only a check-in level above 1 shows a tip banner. Levels 0 and 1 hide any
                    // banner left from before.
                    if (enterLiveModel.checkinLevel > 1) {
                        this@TriviaInteractionFragment.showTipBanner(
                            enterLiveModel.checkinLevel,
                            enterLiveModel.checkinMsg
                        )
                    } else {
                        this@TriviaInteractionFragment.hideHintLayout()
                    }
                    // Live info is fetched only after a successful entry, and it reuses the same
                    // stale-id check.
                    this@TriviaInteractionFragment.fetchLiveInfo(liveId)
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
                        // voteTopic is optional. When it is absent, lastEndedReason keeps its
                        // previous value.
                        if (triviaExtraInfo.voteTopic != null) {
                            this@TriviaInteractionFragment.lastEndedReason = AppLogic.getInstance()
                                .getI18nString(triviaExtraInfo.voteTopic.key, triviaExtraInfo.voteTopic.params)
                        }
                        this@TriviaInteractionFragment.updateTriviaIcon()
                    }
                    if (enterLiveModel.triviaGame != null) {
                        this@TriviaInteractionFragment.triviaLiveModel =
                            enterLiveModel.triviaGame
                        // Only a positive nextStartTime is forwarded. A value of 0 or less means
                        // there is no upcoming start to report.
                        if (this@TriviaInteractionFragment.interactionListener != null && enterLiveModel.triviaGame.nextStartTime > 0) {
                            interactionListener!!.onPointUpdated(enterLiveModel.triviaGame.nextStartTime)
                        }
                        // The TV variant needs its overlay rebuilt and its per-option vote counts
                        // cleared before votes arrive.
                        if (this@TriviaInteractionFragment.triviaLiveModel!!.type == TriviaLiveModel.TriviaGameType.Trivia_On_TV) {
                            this@TriviaInteractionFragment.refreshTriviaOverlay()
                            this@TriviaInteractionFragment.resetOptionVoteCounts()
                        }
                        // While the disclaimer must be shown, isActive stays false and the
                        // checkbox dialog is shown first. Without the disclaimer the game is
                        // active at once.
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
                        // A VIEWER role means the player joined too late to play. A warning dialog
                        // is shown, with the TV variant used only when the game type is
                        // Trivia_On_TV, and both listener actions do nothing.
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
                    // The presenter's comments are replaced only by a non-empty list. An empty or
                    // null list keeps what it already holds.
                    if (this@TriviaInteractionFragment.defaultCommentPresenter != null && enterLiveModel.defaultComments != null && enterLiveModel.defaultComments.size > 0) {
                        this@TriviaInteractionFragment.defaultCommentPresenter!!.setComments(
                            enterLiveModel.defaultComments
                        )
                    }
                    if (this@TriviaInteractionFragment.enterLiveModel!!.pinnedProgramComment != null) {
                        this@TriviaInteractionFragment.updatePinnedComment(this@TriviaInteractionFragment.enterLiveModel!!.pinnedProgramComment)
                    }
                    return
                }
                if ("VERSION_UPGRADE" == errorCode) {
                    // Answers are locked before the dialog is shown, so an outdated client cannot
                    // keep playing. Both positive and negative choices close the activity, and
                    // only the negative one opens the store first.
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
                    this@TriviaInteractionFragment.handleEnterLiveError(errorCode)
                }
            }
        })
    }

    private fun isUserAnswerCorrect(quiz: TriviaGameModel.CurrentQuiz): Boolean {
        try {
            // answerRecords maps a quiz number to the index of the chosen option. For example, {3
            // -> 1} returns true when options[1] of quiz 3 is the answer. An unanswered quiz, or
            // an index outside options, yields false, and in the second case the exception is
            // logged.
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
     * Same single-request guard as enterLiveStream. A failure only clears the flag and keeps the
     * previous liveModel.
     */
    @Synchronized
    private fun fetchLiveInfo(liveId: Int) {
        if (this.isFetchingLiveInfo) {
            return
        }
        this.isFetchingLiveInfo = true
        apiClient.getLiveInfo(liveId.toString(), object : ResponseCallback<LiveModel>() {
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

    private fun onNoteButtonClicked(user: UserModel?) {
        // Does nothing unless both the user and the presenter exist.
        if (user != null && notePresenter != null) {
            notePresenter!!.loadNote(user.userID, user)
        }
    }

    private fun isDialogShowing(): Boolean {
        // Reports false when no winner dialog has been created.
        val dialog: BaseDialogFragment? = this.winnerDialog
        return dialog != null && dialog.isDialogShowing()
    }

    private fun keepLiveStreamAlive() {
        try {
            // Latency data, when present, is the base of the metadata. Otherwise it starts as an
            // empty JSON object.
            val latencyJson =
                if (networkHandle.value.networkInfo.latencyData != null) (networkHandle.value.networkInfo.latencyData as JSONObject).toString() else "{}"
            val metaData = JSONObject(latencyJson)
            // A failure to add these fields is logged and the keepalive is still sent with
            // whatever metadata was built.
            try {
                metaData.put("endPointIP", anchorId)
                metaData.put("provider", currentState)

            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
            // The pending logs are swapped for a fresh array before the request, so each batch is
            // sent once. A failed request does not put them back. On the first call pendingLogs is
            // still null and null is passed.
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
                        if (status) {
                            keepAliveFailCount = 0
                            onVoteReceived(keepAliveModel!!.vote)
                        } else {
                            // Failures count only consecutively, because any success resets the
                            // counter to 0. Every failure from the sixth on reports the stream as
                            // ended with DEFAULT, in addition to any endedStatus mapping below.
                            keepAliveFailCount++
                            if (keepAliveFailCount >= 6 && interactionListener != null) {
                                interactionListener!!.onLiveStreamEnded(
                                    liveModel,
                                    LiveStreamFragment.EndedType.DEFAULT
                                )
                            }
                            // A null endedStatus matches none of these strings, so only the
                            // failure count can end the stream in that case.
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

    /**
     * Default white, also restored when enterLiveStream receives an empty message.
     */
    private var bannerColor: String = "#FFFFFF"

    private var mirrorProvider: String? = null

    private var bannerText: String? = null
    private var answerText: String? = null
    private var checkboxTitle: String? = null
    private var editLayoutShowing = false
    private var exitMessage: String? = null
    private var achievementMode = 0

    private var lastEndedReason: String? = null

    private var gameResultDialog: TriviaGameResultDialogFragment? = null
    private val networkHandle: Lazy<INetworkHandle>

    companion object {
        private var instanceCount = 0

        private fun sendNoteFromBundle(
            noteView: NoteContract.NoteView,
            customLinkMsg: String,
            msgBundle: Bundle
        ) {
            // Only action 1 opens the note editor. A missing key reads as -1 and does nothing, and
            // a missing user id or content becomes an empty string.
            if (msgBundle.getInt(
                    "ARG_NOTE_VIEW_ACTION",
                    -1
                ) == 1
            ) {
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

        private lateinit var clickViewJoinPoint: JoinPoint.StaticPart
    }
}
