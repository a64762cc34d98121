package com.ixberel.media17.fragment.live

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView
import com.ixberel.media17.modules.commenttag.interfaces.CommentTagContract
import com.ixberel.media17.modules.commenttag.view.CommentTagView
import com.ixberel.media17.modules.defaultcomment.customview.ui.DefaultCommentLayout
import com.ixberel.media17.modules.defaultcomment.interfaces.DefaultCommentContract
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogViewModel
import com.ixberel.media17.view.CommentEditTextView
import com.robinhood.ticker.TickerView
import kotlin.Lazy

class TriviaInteractionFragment : LiveInteractionBaseFragment(), View.OnClickListener, OnBackPressedListener,
    LiveStreamBaseInterface.LiveStreamActivityListener, LiveStreamBaseInterface.CommentListener {
    protected lateinit var contentView: View
    private lateinit var followView: FollowView
    private lateinit var actionLayout: LinearLayout
    private var isFullScreen = false
    private lateinit var messageTextView: TextView
    private lateinit var actionButton2: Button
    private lateinit var actionButton3: Button
    lateinit var bottomBarView: StreamBottomBarView
    private lateinit var viewerStreamLogViewModel: Lazy<ViewerStreamLogViewModel>
    private lateinit var bottomLayout: androidx.constraintlayout.widget.ConstraintLayout
    protected lateinit var containerLayout: FrameLayout
    protected lateinit var commentEditText: CommentEditTextView

    protected lateinit var countTextView : TextView
    private lateinit var defaultCommentLayout: DefaultCommentLayout
    private lateinit var defaultCommentPresenter: DefaultCommentContract.DefaultCommentPresenter

    private lateinit var commentTagView: CommentTagView

    private lateinit var commentTagPresenter: CommentTagContract.CommentTagPresenter
    private lateinit var answerContainerView: View
    private lateinit var titleTextView: TextView

    private var refreshInterval: Long = 0L
    private lateinit var answerTextView10: TextView
    private lateinit var commentListView: ListView
    private lateinit var tickerView: TickerView
    lateinit var overlayView3: View

    private var liveId2: Int = 0

    private lateinit var profileDialogListener: ProfileContract.UserProfileDialogListener
    private var lastEndedReason: String? = null

    private var isLandscape = false
    private var hasProgram = false
}
