package com.ixberel.media17.fragment.live

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import kotlin.Lazy

/**
 * Live-room interaction layer for trivia games: it reacts to SEI game messages by opening the
 * question, result and winner dialogs and tracks the user's role and answers per quiz.
 */
class TriviaInteractionFragment : LiveInteractionBaseFragment(), LiveStreamBaseInterface.LiveStreamActivityListener, LiveStreamBaseInterface.CommentListener, View.OnClickListener, OnBackPressedListener {

    private var liveId2: Int = 0

    protected var rootLayout: FrameLayout? = null

    private var titleTextView: TextView? = null

    internal var headerView: View? = null

    private var actionButton: Button? = null

    private var currentGameId: Int = 0

    private var currentGameSeqNo: Int = 0

    /**
     * Maps quizNo to the chosen option index. append is cheapest when quiz numbers arrive in
     * increasing order and acts like put otherwise.
     */
    private val answerRecords = SparseIntArray()

    private var lastEventType: Int = 0

    private var answeredQuestions: ArrayList<Int>? = null

    private val brazeWrapperLazy: Lazy<IBrazeWrapper>

    private val profileDialogListener: ProfileContract.UserProfileDialogListener

    private var isActive: Boolean = false

    private var isLandscape: Boolean = false

    private var hideQuizCount: Boolean = false

    private var hideUi: Boolean = false

    private var isMedalSupported: Boolean = false

}
