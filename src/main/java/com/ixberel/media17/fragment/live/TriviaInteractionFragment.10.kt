package com.ixberel.media17.fragment.live

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvolor.biz.danmaku.data.repository.DanmakusRepository
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.fragment.TriviaGameQAFragment
import com.ixberel.media17.fragment.dialog.TriviaLatencySynchronizeDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.utils.StreamIndexQualityConfig
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.CommentResponseModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.model.TriviaGameModel
import com.ixberel.media17.model.TriviaVoteInfo
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.BufferingLog
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.barrage.customview.TextDanmakuView
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.utils.PlayerType
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomBaseStreamFragment
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.media17.view.LiveStreamViewPager
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.reflect.Factory
import org.json.JSONArray
import org.json.JSONObject

class TriviaInteractionFragment : LiveInteractionBaseFragment(), View.OnClickListener,
        OnBackPressedListener, LiveStreamBaseInterface.LiveStreamActivityListener,
        LiveStreamBaseInterface.CommentListener {

    interface UserEndLiveListener {
        fun onUserEndLive()
    }

enum class TriviaPlayMode{
    ONE_LIFE,MAX_CORRECT
}

    companion object {
        private var clickEventJoinPoint: JoinPoint.StaticPart? = null
        private var clickViewJoinPoint: JoinPoint.StaticPart? = null

        /**
         * Kept in the companion object, so it is shared by all instances and outlives any one
         * fragment.
         */
        private var INT_CURRENT_LATENCY = 0

        private var instanceCount = 0

        private fun touchClickBody(fragment: TriviaInteractionFragment, event: MotionEvent, point: JoinPoint) {
        }
    }

    private var liveId: String? = null
    private var liveUrl: String? = null
    private var anchorId: String? = null
    private var lastEndedReason: String? = null
    private var liveId2: Int = 0
    private var goToLiveStreamData: GoToLiveStreamData? = null
    private var anchorNickname: String? = null

    private lateinit var optionIcon1 : ImageView
    private lateinit var optionIcon2 : ImageView
    private lateinit var optionIcon3 : ImageView
    private lateinit var optionIcon4 : ImageView

    private var lastPingTime:Long = 0

    private  var enterTimeMillis: Long = 0

    private var latencySyncDialog: TriviaLatencySynchronizeDialogFragment? = null

    private var playbackDurationMillis: Long = 0

    private var notePresenter: NotePresenterImpl? = null

    private var hasProgram: Boolean = false

    internal var layoutOffsetPx: Int=0

    private var interactionListener: LiveInteractionFragment.LiveInteractionFragmentListener? = null

    private var isSharing:Boolean=false

    private var gameQaFragment: TriviaGameQAFragment? = null

    private var optionsLayout: ConstraintLayout? = null
    protected var containerLayout: FrameLayout? = null

    private var isApplyEnabled = false

    private var triviaIconView: ImageView? = null

    private var streamingLog: StreamingLogModel? = null

    private  var userEndLiveListener: UserEndLiveListener? = null

    private var triviaGame: TriviaGameModel? = null

    private var actionIconView: ImageView? = null

    private var titleTextView: TextView? = null

    private var followView: FollowView? = null

    private var keyboardBounds: Rect? = null

    protected var backgroundImage: ImageView? =null

    private var actionLayout: LinearLayout? = null

    internal var contentView: View? = null

    private var viewStub: ViewStub? = null

    private var textDanmakuView: TextDanmakuView? = null

    private var liveModel: LiveModel? = null

    private var countdownTextView: TextView? = null

    private var bottomBarPresenter: BottomBarContract.BottomBarPresenter? = null

    private var commentAdapter: LiveCommentAdapter? = null

    private var mainHandler: Handler? = null

    private var userModel: UserModel? = null

    /**
     * Holds 4 until the player reports a playback state.
     */
    private var currentState:Int=4

    /**
     * Starts as the INITIATING ordinal until the player reports a buffering status.
     */
    private var bufferingStatus: Int=LiveRoomBaseStreamFragment.BufferingStatus.INITIATING.ordinal

    private var currentRoundIndex: Int = 0

    private var bufferingCount= 0

    private var lastMessageTime:Long= 0

    private var pendingLogs: JSONArray? = null

    private var triviaGameRole: LiveModel.TriviaGameRole? = null

    /**
     * 99 is the starting value that onDestroyView treats as no answer recorded.
     */
    private var myLastAnswer=99

    private var isLandscape: Boolean = false

    private var hideQuizCount: Boolean = false

    private val answerTextViewList: ArrayList<TextView> = ArrayList()
    private val answerTextViewSecondList: ArrayList<TextView> = ArrayList()

    private var voteEnded=false

    private val pendingItems: ArrayList<Any> = ArrayList()

    private var bonusCurrency: String? = null
    private var bonusMultiple: String? = null

    private lateinit var danmakusRepository: Lazy<DanmakusRepository>

    private lateinit var profileDialogListener: ProfileContract.UserProfileDialogListener

    private var hideUi: Boolean = false


    private fun toggleFullScreen() {
        // 取得螢幕方向
        val orientation = this.resources.configuration.orientation

        val activity=activity
        activity?.apply {
            // A finishing or detached activity gets no orientation request.
            if(this.isFinishing)return
        }
        activity ?:return

        // The status sent to the bottom bar is the one being switched to: 0 when leaving landscape
        // for portrait, 1 when going to landscape.
        val nextStatus = if (orientation==Configuration.ORIENTATION_LANDSCAPE ) 0 else 1
        bottomBarPresenter!!.setFeatureStatus(BottomBarContract.BottomBarFeature.FULL_SCREEN, nextStatus)
        if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

    }


    private fun updateVoteInfo(info: TriviaVoteInfo?) {

        // This only updates while in landscape with hideQuizCount set; a null info or portrait
        // mode leaves every view as it was.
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
            optionIcon1.setImageResource(R.drawable.ic_10alpha_trivia)
            optionIcon2.setImageResource(R.drawable.ic_10alpha_trivia)
            optionIcon3.setImageResource(R.drawable.ic_10alpha_trivia)
            optionIcon4.setImageResource(R.drawable.ic_10alpha_trivia)
        }else{
            optionIcon1.setImageResource(R.drawable.ic_1_trivia)
            optionIcon2.setImageResource(R.drawable.ic_2_trivia)
            optionIcon3.setImageResource(R.drawable.ic_3_trivia)
            optionIcon4.setImageResource(R.drawable.ic_4_trivia)
        }

        val data = info.counts

        if (data != null) {

            // Counts beyond the number of answer views are ignored; five counts with four views
            // drop the fifth.
            for (i in data.indices) {
                if(answerTextViewList.size>i)
                    answerTextViewList[i].text = data[i].toString()
            }
        }

        // option text
        val options = info.options
        if (options != null) {
            for (i in options.indices) {
                // A null option leaves that view's previous text in place.
                if(answerTextViewSecondList.size>i && answerTextViewSecondList[i]!=null && options[i]!=null)
                    answerTextViewSecondList[i].text = options[i]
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
        if (isSharing) {
            SharePlatformLogic.getInstance().onActivityResult(requestCode, resultCode, data)
        }

    }
    override fun isPagerScrolling(isScrolling: Boolean) {
    }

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


        // Posted so the visible display frame is read after the container has been laid out.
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
        // Back is consumed while the action layout is on screen, and passed on otherwise.
        return if (actionLayout?.isShown==true) {
            true
        } else {
            false
        }
    }

    override fun onClick(event: MotionEvent) {
        // Touch and view clicks are routed through ClickCheckerAspect's around advice instead of
        // being handled directly.
        val point = Factory.makeJP(clickViewJoinPoint, this, this, event)
        aroundTouch(this, event, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }

    override fun onClick(view: View) {
        val point = Factory.makeJP(clickEventJoinPoint, this, this, view)
        aroundClick(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            // Orientation layout errors are logged rather than thrown out of the configuration
            // callback.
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
        // When density has been modified, views are inflated from the fragment's context instead
        // of the given inflater.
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

            // The last answer is stored only mid-quiz and only once myLastAnswer has moved off its
            // initial 99. This runs before release() so the game model is still readable.
            if (this.status==TriviaGameModel.TriviaGameState.QUIZ_START  && myLastAnswer!=99){
                LogDog.instance.info("model.getStatus() :${this.status}, myLastAnswer =$myLastAnswer")
                DatabaseLogic.getSharedInstance().triviaLastGameId=this.gameID
                DatabaseLogic.getSharedInstance().triviaLastQuizNo=this.currentQuiz.quizNo
                DatabaseLogic.getSharedInstance().triviaLastOption=myLastAnswer
            }

        }

        release()
    }
    /**
     * Closing the keyboard also hides the comment editor.
     */
    override fun onKeyboardVisibilityEvent(isOpen: Boolean) {
        if(!isOpen){
            hideEditCommentLayout()
        }
        // The layout is scrolled for the keyboard only below API 29.
        if (Build.VERSION.SDK_INT < 29) {
            scrollForKeyboard(isOpen,isLandscape)
        }

    }

    override fun onPause() {
        super.onPause()
        try {
            if (enterTimeMillis  > 0) {
                val endTime = System.currentTimeMillis()
                // Whole seconds, truncated: 125900 ms gives 125.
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
        // The counter is in the companion object, so it totals successful posts across all
        // instances.
        instanceCount++

    }
    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()

        GenericLogEventUtils.logType(ContentType.TRIVIA)
    }

    override fun onResume() {
        super.onResume()

        // Paired with onStop in release().
        if (commentAdapter != null) {
            commentAdapter?.onStart()
         }

        try {
            val fragment = gameQaFragment
            // The listener is told landscape is on only when the Q&A fragment exists and its
            // dialog is not showing.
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
            // Uses the same positive-time guard as onPause, so join and leave logging are paired.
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
        // Swiping left brings the UI back and swiping right hides it; other gestures only close
        // the comment editor.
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

    override fun release() {
        val activity = activity
        // Unregistering first stops activity callbacks from reaching the fragment while it is
        // being torn down.
        if (activity is LiveStreamBaseInterface) {
            activity.unregisterActivityListener(this)
        }
        if (mainHandler != null) {
            // A null token removes every pending callback and message, including delayed ones.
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
        releaseModule()
        releaseDanmakuView()
        destroyCommentPresenter()
        destroyNotePresenter()


    }

    override fun setLiveModel(liveModel2: LiveModel?, listener: LiveInteractionFragment.LiveInteractionFragmentListener?): LiveStreamFragment.LiveStreamVideoListener {

        liveModel=liveModel2

        interactionListener = listener
        if (liveModel2 != null) {
            // liveId is filled from the user's userID and anchorNickname from streamID, as
            // assigned here.
            liveId2 =liveModel2.liveStreamID
            anchorNickname=liveModel2.streamID
            userModel = liveModel2.userInfo
            if (userModel != null) {
                liveId = userModel?.userID
                // hasProgram becomes true only when program info is present. It is never set back
                // to false by a later model.
                if(userModel?.programInfo!=null){
                    hasProgram=true
                }
            }

        }
        return object : LiveStreamFragment.LiveStreamVideoListener{
            override fun onVideoSizeChanged(width: Int, height: Int) {}

            override fun onActionLog(pixThroughActionJsonObject: JSONObject?) {
                // pendingLogs must be set before the player reports action logs, or this throws.
                pendingLogs!!.put(pixThroughActionJsonObject)
            }
            override fun onLatencyUpdated(playbackDuration: Long, lastPingTime: Long) {
                // The latency lives in the companion object, so every instance shares it. It is
                // taken only from the first playback duration while it is still below 1, cut to an
                // Int, and later updates leave it unchanged.
                if(INT_CURRENT_LATENCY<1){
                    INT_CURRENT_LATENCY = playbackDuration.toInt()
                }

                playbackDurationMillis = playbackDuration

                this@TriviaInteractionFragment.lastPingTime=lastPingTime

            }


            override fun onStreamingMessage(model: String) {
                LogEventUtil.logStreamingMessage(streamingLog,model)

            }

            override fun onBufferingLog(model: BufferingLog?) {
                val item=model ?:return
                try {
                    if (item.getType() == BufferingLog.BufferingType.UPDATE_BITRATE) {
                        LogEventUtil.logStreamBitrate(streamingLog, item.bitrate.toLong())


                    } else if (item.getType() == BufferingLog.BufferingType.UPDATE_BUFFERING_COUNT) {
                        LogEventUtil.logBufferingCount(streamingLog, bufferingCount, lastMessageTime,item.bufferingStartTime ,item.bufferingEndTime)

                    } else if (item.getType() == BufferingLog.BufferingType.UPDATE_BUFFERING_END) {

                        // Duration is start minus end; for example, start 5000 and end 3000 give
                        // 2000. A value that passes isValidStreamingValue is counted and added to
                        // lastMessageTime, and anything else is reported as a streaming error
                        // instead.
                        val bufferingDuration = item.bufferingStartTime - item.bufferingEndTime

                        if (isValidStreamingValue(bufferingDuration)) {
                            bufferingCount ++
                            lastMessageTime += bufferingDuration

                            LogEventUtil.logBufferingEnd(streamingLog, item.bufferingStartTime,item.bufferingEndTime)

                            return
                        }

                        val upTimeDiffInMs = StreamIndexQualityConfig.getUpTimeDiffInMs()

                        val errorData = HashMap<String, Any>()

                        // The uptime difference is the configured up-time diff minus the current
                        // boot time, both in milliseconds.
                        errorData["uptimeDiff"] = upTimeDiffInMs - TimeUtil.getBootTimeMillis()

                        val bufferingDetails = HashMap<String, Any>()
                        bufferingDetails["type"] = "dt"
                        bufferingDetails["bt"] = item.bufferingStartTime
                        bufferingDetails["bd"] = item.bufferingEndTime
                        bufferingDetails["bi"] = bufferingDuration
                        bufferingDetails["details"] = errorData
                        LogEventUtil.logStreamingError(streamingLog, bufferingDetails)

                    }
                } catch (e: java.lang.Exception) {
                    // Any failure while logging a buffering entry is dropped, so a bad entry ends
                    // only this callback.
                    return
                }
            }

            override fun onPlayUrlChanged(url: String?) {
                liveUrl=url
            }

             override fun onStreamTypeChanged(type: String?) {
            }

            override fun onBufferingStatusChanged(status: Int) {
                this@TriviaInteractionFragment.bufferingStatus = status
            }

            override fun onPlayerTypeChanged(type: PlayerType?) {
            }

            override fun onPlaybackStateChanged(state: Int) {
                this@TriviaInteractionFragment.currentState=state
            }

            override fun onLatencySynchronized() {
                // The sync dialog is closed one second after synchronization, and only if it is
                // still showing then. release() clears this pending post with the rest of the
                // handler queue.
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
                // SEI messages are handled on the UI thread. This requires the fragment to still
                // be attached, otherwise activity!! throws.
                activity!!.runOnUiThread(object : Runnable {
                    override fun run() {
                        handleSeiMessage(json)
                    }
                })
            }

        }
    }

    override fun setManualLockOrientation(manualLockOrientation: Boolean) {
    }

    /**
     * A result is awaited only while the fragment is added.
     */
    override fun waitResult(): Boolean {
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
