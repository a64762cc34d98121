package com.ixberel.media17.fragment.live

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.biz.danmaku.data.repository.DanmakusRepository
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.modules.ably.interfaces.AblyContract
import com.ixberel.media17.modules.bottombar.BottomBarPresenter
import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogViewModel
import com.ixberel.media17.view.CommentEditTextView
import com.robinhood.ticker.TickerView

class TriviaInteractionFragment : LiveInteractionBaseFragment(), OnBackPressedListener,
    LiveStreamBaseInterface.LiveStreamActivityListener, LiveStreamBaseInterface.CommentListener,
    View.OnClickListener {

    private var barrageShown: Boolean = false

    /**
     * This is 0 until the first refresh, so the first comment is never held back by the 500 ms
     * window.
     */
    private var lastCommentTime: Long = 0

    private var liveId2: Int = 0

    var isPinCommentVisible: Boolean = false

    protected lateinit var containerLayout: FrameLayout

    private lateinit var viewerStreamLogViewModel: Lazy<ViewerStreamLogViewModel>

    protected lateinit var contentView: View

    private lateinit var tickerView: TickerView

    private lateinit var titleTextView: TextView

    private lateinit var followView: FollowView

    private var quizDescription: String? = null

    protected lateinit var countTextView: TextView

    private var correctAnswer: String? = null

    protected lateinit var backgroundImage: ImageView

    private lateinit var commentListView: ListView

    private var isLandscape: Boolean = false

    private lateinit var commentRecyclerView: RecyclerView

    private lateinit var actionLayout: LinearLayout

    private lateinit var bottomLayout: ConstraintLayout

    protected lateinit var commentEditText: CommentEditTextView

    private lateinit var ablyPresenter: AblyContract.AblyPresenter

    lateinit var overlayView3: View

    private lateinit var actionButton2: Button

    private lateinit var bottomBarPresenter: BottomBarContract.BottomBarPresenter

    lateinit var bottomBarView: StreamBottomBarView

    /**
     * Comments held back by the 500 ms window. They are flushed on the next refresh and cleared
     * only after it succeeds.
     */
    private val pendingComments: ArrayList<Any> = ArrayList<Any>()

    private var achievementMode: Int = 0

    /** Lazy providers for external services */
    private lateinit var brazeWrapperLazy: Lazy<IBrazeWrapper>
    private lateinit var danmakusRepository: Lazy<DanmakusRepository>

}
