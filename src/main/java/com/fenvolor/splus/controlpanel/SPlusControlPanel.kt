/*
 * Builds a media control overlay that inflates its panel layout, binds buttons, a per-mille seek
 * bar and time labels, and drives an ISPlusControlPanel.Controller. setAnchorView must run first:
 * it attaches a layout listener to the anchor and builds the views, so listeners such as
 * onBackClickListener should be assigned before it. showWithTimeout positions the popup over the
 * anchor's bottom edge, marks it showing, starts a handler loop that refreshes progress once per
 * second and schedules a hide. Clicks, keys and seek-bar drags route back through showDefault,
 * which restarts the three-second hide timer. The `playing` field mirrors playback state only for
 * choosing the play/pause icon.
 */
package com.fenvolor.splus.controlpanel

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.ixberel.media17.R
import java.util.Formatter
import java.util.Locale

class SPlusControlPanel : FrameLayout, ISPlusControlPanel {

    private var backView: ImageView? = null
    private var currentTimeView: TextView? = null
    private var totalTimeView: TextView? = null
    private var seekTimeView: TextView? = null
    private var playPauseButton: ImageButton? = null
    private var rewindButton: ImageButton? = null
    private var forwardButton: ImageButton? = null
    private var nextButton: ImageButton? = null
    private var prevButton: ImageButton? = null
    private var fullScreenButton: ImageButton? = null
    private var progressBar: ProgressBar? = null
    private var formatBuilder: StringBuilder? = null
    private var formatter: Formatter? = null
    /**
     * Left margin the seek-time label has in the layout, captured at bind time and added back each
     * time positionSeekTime overwrites the margin.
     */
    private var seekTimeOffset: Int = 0

    /**
     * Runs on the thread that constructs the view; MSG_FADE_OUT hides the panel and
     * MSG_SHOW_PROGRESS refreshes it and reschedules itself.
     */
    private val  mainHandler:Handler = @SuppressLint("HandlerLeak")
    object: Handler(){
        override fun handleMessage(msg: Message) {
            when(msg.what){
                MSG_FADE_OUT -> hide()
                MSG_SHOW_PROGRESS -> {
                    updateProgress()
                    // Ticks continue only after bindViews has found the play/pause button.
                    playPauseButton?.let {pause->
                        if (!userSeeking && showing)
                            // The next tick lands on the next whole second of playback: at
                            // position 4300 ms the delay is 1000 - 300 = 700 ms. The loop stops
                            // while the user drags or once the panel is hidden;
                            // onStopTrackingTouch and showWithTimeout restart it.
                            sendMessageDelayed(obtainMessage(MSG_SHOW_PROGRESS),(1000-(updateProgress()%1000)).toLong())
                    }
                }
            }
        }
    }

    private var panelView: View? = null
    private var buttonsVisible: Boolean = false
    private var isLive: Boolean = false
    private var playing: Boolean = false
    private var showing: Boolean = false

    private var windowManager: WindowManager? = null
    private var windowLayoutParams: WindowManager.LayoutParams? = null

    private var anchorView: View? = null
    /**
     * Decides from the controller's reported state, not the cached `playing` flag; with no
     * controller it takes the start branch and only flips the flag.
     */
    private val playPauseListener: View.OnClickListener = View.OnClickListener {
        if (controller?.isPlaying() == true) {
            controller?.pause()
            playing = false
        } else {
            controller?.start()
            playing = true
        }
        updatePlayPauseIcon()
        showDefault()
    }
    private val rewindListener: View.OnClickListener = View.OnClickListener { showDefault() }
    private val forwardListener: View.OnClickListener = View.OnClickListener { showDefault() }
    private val fullScreenListener: View.OnClickListener = View.OnClickListener { showDefault() }
    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Progress set by updateProgress also reports here; skipping non-user changes keeps
            // refreshes from issuing seeks.
            if (!fromUser) {
                return
            }
            // Seek bar max is 1000, so progress is per mille of duration; Long math avoids Int
            // overflow. Duration 120000 ms at progress 250 gives 30000 ms, shown as 00:30. Without
            // a controller the position is 0.
            val newPosition  = (controller?.let { it.getDuration() }?.toLong() ?: 0L) * progress / 1000L
            // Seeks on every drag step, not only on release.
            controller?.seekTo(newPosition.toInt())
            currentTimeView?.text = formatTime(newPosition.toInt())
            seekTimeView?.apply {
                positionSeekTime(progress, newPosition.toInt())
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // An hour-long timeout keeps the panel up during the drag. It runs before userSeeking
            // is set, so its progress update still happens, and the tick it posts is removed a few
            // lines below.
            showWithTimeout(3600000)
            // While set, updateProgress returns early so the labels and thumb follow the finger.
            userSeeking = true
            seekTimeView?.apply{
                visibility = View.VISIBLE
            }
            mainHandler.removeMessages(MSG_SHOW_PROGRESS)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // Cleared first so the following updateProgress reads the controller again.
            userSeeking = false
            updateProgress()
            updatePlayPauseIcon()
            showDefault()
            seekTimeView?.apply{
                visibility = View.INVISIBLE
            }
            // Restarts the once-per-second refresh loop stopped in onStartTrackingTouch.
            mainHandler.sendEmptyMessage(MSG_SHOW_PROGRESS)
        }
    }
    var onBackClickListener: View.OnClickListener? = null



    /**
     * Keeps the popup aligned with the anchor when its bounds change; updateViewLayout is only
     * called while the showing flag is set.
     */
    private val anchorLayoutListener: View.OnLayoutChangeListener =
        View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            positionPopup()
            if (showing)
                windowManager?.updateViewLayout(popupView, windowLayoutParams)
        }
    var nextClickListener: View.OnClickListener? = null
    var prevClickListener: View.OnClickListener? = null
    var onFullScreenClickListener: ISPlusControlPanel.OnFullScreenClickListener? = null
    private var userSeeking: Boolean = false

    private var controller: ISPlusControlPanel.Controller? = null
    private var popupView: View? = null

    var onKeyBackDownListener: ISPlusControlPanel.OnKeyBackDownListener? = null

    /**
     * Discards any existing children and builds a fresh panel from the layout resource, filling
     * this FrameLayout; runs on every setAnchorView.
     */
    private fun initFloatingWindowLayout() {

        val panelContainerParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        removeAllViews()
        // Inflated without a parent, so sizing comes from panelContainerParams in addView.
        panelView = LayoutInflater.from(context).inflate(R.layout.splus_control_panel, null)
        bindViews(panelView!!)
        addView(panelView, panelContainerParams)

    }

    // looks up the panel's child views and wires their listeners
    private fun bindViews(view: View) {
        // The click listener is wired only if onBackClickListener is set before binding; `.also`
        // stores the result even when the view is missing, leaving the field null.
        view.findViewById<ImageView>(R.id.back)?.apply {
            onBackClickListener?.let {click->
                setOnClickListener(click)
            }
        }.also {
            backView = it
        }

        view.findViewById<ImageButton>(R.id.play_pause)?.apply {
            requestFocus()
            setOnClickListener(playPauseListener)
        }.also {
            playPauseButton = it
        }

        view.findViewById<ImageButton>(R.id.rewind)?.apply {
            setOnClickListener(rewindListener)
            // Live streams keep the layout's own visibility for rewind and forward.
            if(!isLive)
                visibility = if(buttonsVisible) View.VISIBLE else View.GONE
        }.also {
            rewindButton = it
        }

        view.findViewById<ImageButton>(R.id.forward)?.apply {
            setOnClickListener(forwardListener)
            if(!isLive)
                visibility = if(buttonsVisible) View.VISIBLE else View.GONE
        }.also{
            forwardButton = it
        }

        view.findViewById<ImageButton>(R.id.next)?.apply {
            // Next and previous are hidden when no listener was set, except for live streams;
            // their enabled state is set further down.
            if(!isLive && null == nextClickListener)
                visibility = View.GONE
        }.also{
            nextButton = it
        }

        view.findViewById<ImageButton>(R.id.prev)?.apply {
            if(!isLive && null == prevClickListener)
                visibility = View.GONE
        }.also{
            prevButton = it
        }

        view.findViewById<ImageButton>(R.id.full_screen)?.apply {
            setOnClickListener (fullScreenListener)
        }.also{
            fullScreenButton = it
        }

        view.findViewById<ProgressBar>(R.id.progress)?.apply {
            if(this is SeekBar){
                val seeker:SeekBar = this
                seeker.setOnSeekBarChangeListener(seekBarListener)
            }
            // Per-mille scale shared with updateProgress, the seek listener and positionSeekTime.
            max = 1000
        }.also{
            progressBar = it
        }

        totalTimeView = view.findViewById(R.id.total_time)
        currentTimeView = view.findViewById(R.id.current_time)

        view.findViewById<TextView>(R.id.seek_time).apply {
                val seekTimeLP =  layoutParams
            // Only a RelativeLayout margin is read; any other parent gives 0.
            seekTimeOffset = (if(seekTimeLP is RelativeLayout.LayoutParams) seekTimeLP else null)?.leftMargin ?: 0
        }.also {
            seekTimeView = it
        }


        // Formatter appends into formatBuilder; formatTime clears the builder before each format
        // so results don't pile up.
        formatBuilder = StringBuilder()
        formatter = Formatter(formatBuilder, Locale.getDefault())

        nextButton?.apply {
            setOnClickListener(nextClickListener)
            // Enabled state follows whether a listener was supplied before binding.
            isEnabled = null != nextClickListener
        }

        prevButton?.apply {
            setOnClickListener(prevClickListener)
            isEnabled = null != prevClickListener
        }


    }
    /**
     * Passes a null context to FrameLayout; only the public constructors supply one.
     */
    protected constructor() : super(null)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setAnchorView(view: View) {
        // Moves the layout listener off any previous anchor so only the current one repositions
        // the popup.
        anchorView?.removeOnLayoutChangeListener(anchorLayoutListener)
        view.addOnLayoutChangeListener(anchorLayoutListener)
        anchorView = view
        // Rebuilds the panel each time, picking up whatever listeners are set now.
        initFloatingWindowLayout()
    }


    fun setController(controller: ISPlusControlPanel.Controller){
        this.controller = controller
    }

    /**
     * Trackball movement only resets the hide timer; returning false leaves the event unconsumed.
     */
    override fun onTrackballEvent(event: MotionEvent?): Boolean {
        showDefault()
        return false
    }

    /**
     * Timeout is in milliseconds; 0 shows without scheduling a hide but leaves any pending hide in
     * place.
     */
    fun showWithTimeout(timeout: Int){
        try{
            // Attach work needs an anchor and is skipped while already showing.
            if (anchorView != null && !isShowing()){

                updateProgress()
                playPauseButton?.requestFocus()
                // When the controller cannot pause, play/pause, forward and rewind are disabled;
                // nothing here enables them again.
                if (controller != null && controller?.let { !it.canPause() }!!) {
                    playPauseButton?.isEnabled = false
                }
                if (controller != null && controller?.let { !it.canPause() }!!) {
                    forwardButton?.isEnabled = false
                    rewindButton?.isEnabled = false
                }

                positionPopup()
                // Adds the popup through the window manager when one is set, using the params
                // positionPopup just filled; if this throws, showing stays false.
                windowManager?.addView(popupView,windowLayoutParams)
                showing = true
            }

            if (rootView!=null)
                playPauseButton?.setImageResource(if(playing)R.drawable.splus_ic_pause else R.drawable.splus_ic_play)

            // Posted on every call, even when already showing, so a stopped progress loop resumes.
            mainHandler.sendEmptyMessage(MSG_SHOW_PROGRESS)

            if (timeout != 0) {
                // Replacing the pending fade-out makes each call restart the countdown instead of
                // stacking hides.
                mainHandler.removeMessages(MSG_FADE_OUT)
                val message:Message = mainHandler.obtainMessage(MSG_FADE_OUT)
                mainHandler.sendMessageDelayed(message,timeout.toLong())
            }

        }catch (exception:Exception){
            exception.printStackTrace()
        }
    }

    /**
     * Returns the current position in ms, or 0 with no controller or while the user drags; the
     * handler uses it to align its next tick.
     */
    private fun updateProgress(): Int {
        if (controller == null) {
            return 0
        }
        if (userSeeking) {
            return 0
        }

        val currentPosition = controller!!.getCurrentPosition()
        val duration =  controller!!.getDuration()

        progressBar?.apply {
            if (duration > 0) {
                // Long math keeps 1000 * position from overflowing: 45000 ms of 180000 ms gives
                // 250. With zero or negative duration the primary progress is left unchanged.
                this.progress = (1000L * currentPosition / duration).toInt()
            }
            // Buffer percent 0..100 times 10 fills the same 0..1000 range.
            this.secondaryProgress = controller!!.getBufferPercentage() * 10
        }
        totalTimeView?.text = formatTime(duration)
        currentTimeView?.text = formatTime(currentPosition)
        seekTimeView?.text = formatTime(currentPosition)

        return currentPosition
    }

    private fun formatTime(timeInMillis: Int): String {
        // Returns an empty string until bindViews has created the formatter.
        val formatter: Formatter = formatter ?: return ""

        val totalSeconds: Int = timeInMillis / 1000
        val seconds: Int = totalSeconds % 60
        val minutes: Int = totalSeconds / 60 % 60
        val hours: Int = totalSeconds / 3600
        formatBuilder?.setLength(0)
        // Hours appear only when nonzero: 3725000 ms is 3725 s, giving 1:02:05, while 65000 ms
        // gives 01:05.
        return if (hours > 0) formatter.format(
            "%d:%02d:%02d",
            hours,
            minutes,
            seconds
        ).toString() else formatter.format("%02d:%02d", minutes, seconds).toString()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // True only for the first down event of a press, so toggles fire once and ignore
        // auto-repeat and key-up.
        val uniqueDown:Boolean  = (event.repeatCount == 0) && (event.getAction() == KeyEvent.ACTION_DOWN)
        // Any key other than menu resets the hide timeout, even when the panel is not showing.
        if (event.keyCode != KeyEvent.KEYCODE_MENU)
            showDefault()
        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back is always consumed: the listener may claim it, or with the panel not
                // showing nothing else happens; otherwise the panel hides.
                if (onKeyBackDownListener?.onKeyBackDown() == true || !isShowing()) {
                    return true
                }
                hide()
                return true
            }
            // Toggle keys decide from the controller's state, as the click listener does.
            KeyEvent.KEYCODE_SPACE,KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                if (uniqueDown) {
                    if (controller?.let { it.isPlaying() } == true) {
                        controller?.pause()
                        playing = false
                    } else {
                        controller?.start()
                        playing = true
                    }
                    if (rootView!=null)
                        playPauseButton?.setImageResource(if(playing)R.drawable.splus_ic_pause else R.drawable.splus_ic_play)
                    showDefault()
                    playPauseButton?.requestFocus()
                }
                return true
            }
            KeyEvent.KEYCODE_MENU -> {
                if (uniqueDown) {
                    hide()
                }
                return true
            }
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                // Play and pause keys act only when the state would change, so pressing play while
                // playing does nothing.
                if (uniqueDown && controller?.let { !it.isPlaying() } == true) {
                    controller?.start()
                    playing = true
                    if (rootView!=null)
                        playPauseButton?.setImageResource(if(playing)R.drawable.splus_ic_pause else R.drawable.splus_ic_play)
                    showDefault()
                }
                return true
            }
            KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                if (uniqueDown && controller?.let { it.isPlaying() } == true) {
                    controller?.pause()
                    playing = false
                    if (rootView!=null)
                        playPauseButton?.setImageResource(if(playing)R.drawable.splus_ic_pause else R.drawable.splus_ic_play)
                    showDefault()
                }
                return true
            }
            else -> return super.dispatchKeyEvent(event)
        }
    }

    /**
     * Shows for DEFAULT_TIMEOUT ms, restarting the hide countdown.
     */
    fun showDefault() {
        showWithTimeout(DEFAULT_TIMEOUT)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // panelView exists only after setAnchorView, so inflation from XML alone binds nothing
        // here.
        panelView?.apply {
            bindViews(this)
        }
    }

    fun isShowing(): Boolean {
        return showing
    }

    /**
     * Changes only the flag; nothing is attached or removed, yet the flag gates hide, the progress
     * loop and anchor layout updates.
     */
    fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    fun hide() {
        if (anchorView == null) {
            return
        }
        if (isShowing()) {
            try {
                // Stopping ticks ends the refresh loop; a pending fade-out still fires later and
                // then only clears the flag.
                mainHandler.removeMessages(MSG_SHOW_PROGRESS)
                windowManager?.removeView(popupView)
            } catch (e: IllegalArgumentException) {
                Log.w("MediaController", "already removed")
            }
        }
        // Cleared even without an attached view so the next show attaches again.
        showing = false
    }

    fun setFullScreenState(isFullScreen: Boolean) {
        // Swaps the icon only; no window or layout changes.
        fullScreenButton?.setImageResource(if(isFullScreen)R.drawable.splus_ic_full_screen_exit else R.drawable.splus_ic_full_screen)
    }

    /**
     * Fits the popup within the anchor's size and pins its bottom edge to the anchor's bottom edge
     * in screen coordinates; does nothing until both anchor and popup exist.
     */
    private fun positionPopup(){
        val hView = anchorView
        val pView = popupView
        if (hView == null || pView == null){
            return
        }
        val anchorPos = IntArray(2)
        hView.getLocationOnScreen(anchorPos)
        pView.measure(View.MeasureSpec.makeMeasureSpec(hView.width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(hView.height, View.MeasureSpec.AT_MOST))
        (if (windowLayoutParams != null) windowLayoutParams else null)?.apply {
            this.width = hView.width
            this.height = hView.height
            // Width was just set to the anchor's width, so the centring term is 0 and x equals the
            // anchor's left edge.
            this.x = anchorPos[0] + (hView.width - this.width) / 2
            // An anchor at y 200 with height 600 and a popup measured at 150 gives y = 650.
            this.y = (anchorPos[1] + hView.height) - pView.measuredHeight
        }
    }

    /**
     * Centres the seek-time label above the thumb. Progress 500 of 1000 across a 1000 px panel,
     * with offset 20, bar right padding 10 and an 80 px label, gives 500 + 30 - 40 = 490.
     */
    private fun positionSeekTime(progress: Int, position: Int){
        progressBar?.apply {
            val bar = this
            seekTimeView?.apply {
                val timeView = this
                val seekTimeLP =  layoutParams
                (if(seekTimeLP is RelativeLayout.LayoutParams) seekTimeLP else null)?.apply{
                    val lp = this
                    val parentWidth = this@SPlusControlPanel.width
                    val currentProgress = progress.toFloat()
                    val barCurrentRatio = currentProgress/bar.max
                    val absoluteProgressOffset = barCurrentRatio*parentWidth
                    val contentLeft:Int = absoluteProgressOffset.toInt()

                    lp.leftMargin = contentLeft
                    lp.leftMargin = contentLeft + (seekTimeOffset + bar.paddingRight) - (timeView.width/2)
                    timeView.text = formatTime(position)
                    // Reassigning the params requests a new layout so the margin change shows.
                    timeView.layoutParams = lp
                }
            }
        }
    }

    //updates the play/pause icon depending on player playing state
    private fun updatePlayPauseIcon(){
        // Icon follows the cached `playing` flag, so it reflects the last action taken here rather
        // than querying the controller.
        if (rootView!=null){
            val resourceId = if(playing)R.drawable.splus_ic_pause else R.drawable.splus_ic_play
            playPauseButton?.setImageResource(resourceId)
        }
    }

    companion object{
        private const val MSG_FADE_OUT = 1
        private const val MSG_SHOW_PROGRESS = 2
        /**
         * Milliseconds before the panel hides after showDefault.
         */
        private const val DEFAULT_TIMEOUT = 3000
    }
}
