package com.ixberel.media17.fragment.live

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fenvolor.core.utils.network.INetworkHandle
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.utils.StreamTimeSyncUtils
import java.util.ArrayList
import kotlin.Lazy
import org.aspectj.lang.JoinPoint
import org.koin.java.KoinJavaComponent

class TriviaInteractionFragment : LiveInteractionBaseFragment(), View.OnClickListener,
    OnBackPressedListener, LiveStreamBaseInterface.LiveStreamActivityListener,
    LiveStreamBaseInterface.CommentListener {
    private var isLandscape = false

    companion object {
        private var clickEventJoinPoint: JoinPoint.StaticPart? = null
        private var clickViewJoinPoint: JoinPoint.StaticPart? = null

        private var instanceCount = 0
    }
    internal var overlayView3: View? = null
    private var titleTextView: TextView? = null
    private var triviaIconView: ImageView? = null
    private var actionIconView: ImageView? = null
    private var backgroundImage: ImageView? = null

    protected var actionButton: ImageView? = null
    private var lastEndedReason: String? = null

    private val answerTextViewList = ArrayList<TextView?>()

    private val optionLayouts = ArrayList<FrameLayout?>()

    private var lastHighlightIndex = 0

    private val streamTimeSyncUtils: StreamTimeSyncUtils

    private var baseSyncSeq = 0

    private val networkHandle: Lazy<INetworkHandle> =
        KoinJavaComponent.inject<INetworkHandle>(INetworkHandle::class.java)

}
