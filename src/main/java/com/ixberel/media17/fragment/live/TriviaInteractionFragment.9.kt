package com.ixberel.media17.fragment.live

import android.view.View
import android.widget.ImageView
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment

open class TriviaInteractionFragment : LiveInteractionBaseFragment(),
    View.OnClickListener,
    OnBackPressedListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
    LiveStreamBaseInterface.CommentListener {

    private var isPaused = false
    private var triviaIconView: ImageView? = null
    protected var overlayView2: View? = null
    internal var overlayView3: View? = null

    private var isLandscape = false
    private var hideUi: Boolean = false

    private var answeredCorrectly = false
    private var medalCount = 0

    private var answerText: String? = null
    private var exitMessage: String? = null

}
