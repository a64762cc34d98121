package com.ixberel.media17.fragment.live

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenvolor.biz.danmaku.data.repository.DanmakusRepository
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import org.aspectj.lang.JoinPoint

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

        private var instanceCount = 0

    }
    private var lastEndedReason: String? = null
    private var liveId2: Int = 0

    private lateinit var optionIcon1 : ImageView
    private lateinit var optionIcon2 : ImageView
    private lateinit var optionIcon3 : ImageView
    private lateinit var optionIcon4 : ImageView

    private var triviaIconView: ImageView? = null

    private var actionIconView: ImageView? = null

    private var titleTextView: TextView? = null

    internal var contentView: View? = null

    /**
     * Holds 4 until the player reports a playback state.
     */
    private var currentState:Int=4

    private var isLandscape: Boolean = false

    private var hideQuizCount: Boolean = false

    private val answerTextViewList: ArrayList<TextView> = ArrayList()
    private val answerTextViewSecondList: ArrayList<TextView> = ArrayList()

    private lateinit var danmakusRepository: Lazy<DanmakusRepository>

    private lateinit var profileDialogListener: ProfileContract.UserProfileDialogListener

    private var hideUi: Boolean = false

}
