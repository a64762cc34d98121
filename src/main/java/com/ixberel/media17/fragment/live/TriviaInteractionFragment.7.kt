package com.ixberel.media17.fragment.live

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.modules.followcore.ui.FollowView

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
    /**
     * Consecutive keepalive failures. It reaches 6 before the stream is treated as ended.
     */
    private var keepAliveFailCount = 0
    protected open lateinit var containerLayout: FrameLayout
        
    private lateinit var followView: FollowView
    protected open lateinit var backgroundImage: ImageView
        
    private lateinit var actionLayout: LinearLayout

    private lateinit var messageTextView: TextView
    private lateinit var actionButton2: Button
    private lateinit var actionButton3: Button
    /**
     * Keyed by quiz number, the value is the chosen option index.
     */
    private val answerRecords: SparseIntArray
    private var answeredCorrectly = false
    private var isAnswerLocked = false
    private var medalCount = 0

    /**
     * Default white, also restored when enterLiveStream receives an empty message.
     */
    private var bannerColor: String = "#FFFFFF"

    private var answerText: String? = null
    private var editLayoutShowing = false
    private var exitMessage: String? = null

    private var lastEndedReason: String? = null

    companion object {
        private var instanceCount = 0

    }
}
