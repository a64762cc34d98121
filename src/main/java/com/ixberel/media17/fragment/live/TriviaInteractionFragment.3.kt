package com.ixberel.media17.fragment.live;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberel.media17.activity.base.LiveStreamBaseInterface;
import com.ixberel.media17.activity.base.OnBackPressedListener;
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment;
import com.ixberel.media17.view.CommentEditTextView;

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
    private var currentGameId: Int = 0
    protected var overlayView2: View? = null
    private var titleTextView: TextView? = null
    private var triviaIconView: ImageView? = null
    private var actionIconView: ImageView? = null
    private var actionButton: ImageView? = null
    private var isLandscape: Boolean = false
    protected lateinit var commentEditText: CommentEditTextView
    private var answerText: String? = null
    private var exitMessage: String? = null

    companion object {
        private var instanceCount = 0
    }
}
