package com.ixberel.media17.fragment.live

import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.utils.network.INetworkHandle
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView
import com.ixberel.media17.modules.comment.view.PinCommentTextView
import com.ixberel.media17.modules.commenttag.view.CommentTagView
import com.ixberel.media17.modules.defaultcomment.customview.ui.DefaultCommentLayout
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.robinhood.ticker.TickerView
import java.util.ArrayList

open class TriviaInteractionFragment : LiveInteractionBaseFragment(),
    View.OnClickListener, OnBackPressedListener, LiveStreamBaseInterface.LiveStreamActivityListener,
    LiveStreamBaseInterface.CommentListener {

    private lateinit var mainHandler: Handler

    private var isLandscape: Boolean = false

    private lateinit var networkHandleLazy: Lazy<INetworkHandle>
    private lateinit var brazeWrapperLazy: Lazy<IBrazeWrapper>

    private var answerText: String? = null
    private val pendingComments: ArrayList<Any> = ArrayList()
    private var bannerColor = "#FFFFFF"
    private var hasMedalPending = false

    private var currentRoundIndex = 0
    private var exitMessage: String? = null
    private var lastEndedReason: String? = null
    private lateinit var commentTagView: CommentTagView
    private lateinit var defaultCommentLayout: DefaultCommentLayout

    protected lateinit var containerLayout: FrameLayout
    private lateinit var tickerView: TickerView
    private lateinit var titleTextView: TextView
    private lateinit var followView: FollowView
    private lateinit var commentListView: ListView
    private lateinit var commentRecyclerView: RecyclerView
    private lateinit var bottomContainer: ConstraintLayout
    internal lateinit var bottomBarView: StreamBottomBarView
    private lateinit var countdownContainerView: View
    private lateinit var pinCommentView: PinCommentTextView

    private val optionLayouts: ArrayList<FrameLayout?> = ArrayList()
    /**
     * Rebuilt for every vote message and then handed over as that message's counts. Replace it,
     * never clear it.
     */
    private var pendingOptionIds: ArrayList<Int> = ArrayList()

}
