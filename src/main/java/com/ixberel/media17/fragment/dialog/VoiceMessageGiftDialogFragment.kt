/*
 * Drives a bottom-anchored dialog where the user records a voice message by pressing and holding a
 * button, replays it and pays gift points to upload it to a live stream. Touch events start an
 * AudioRecordManager, and its start callback reaches the main-thread handler. The handler launches
 * a background loop that raises `progress` by 0.05 every 50 ms and posts redraws until the release
 * or the duration cap sends NOTIFY_RECORD_STOP. setState switches the visible controls between
 * INIT, RECORDING, STOP and LISTENING, and entering STOP prepares the MediaPlayer used for replay
 * and for the duration sent with the upload. Prices come from the duration-ordered
 * voiceMessageConfigs list, which also sets the recording cap.
 */
package com.ixberel.media17.fragment.dialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.MultiFileUploader
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.model.VoiceMessageConfig
import com.ixberel.media17.modules.common.utils.ThreadPool
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import java.io.File
import java.io.IOException
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

open class VoiceMessageGiftDialogFragment : BaseDialogFragment() {
    /**
     * UI phases handled by setState; a call with the phase already current is ignored, so the
     * listener callbacks tied to a phase fire once per change.
     */
    private enum class VoiceMessageState {
        NONE, INIT, RECORDING, STOP, CANCEL, LISTENING
    }

    interface AudioStageListener {
        fun onRecordStarted()
    }

    /**
     * Owns one MediaRecorder and the file it writes under `directory`. Only the latest file is
     * tracked, so starting again replaces filePath and leaves an older file on disk unless it was
     * deleted first.
     */
    inner class AudioRecordManager(private val directory: String) {
        private var filePath: String? = null
        private var fileName: String? = null
        private var recorder: MediaRecorder? = null
        private var recording = false
        private var stageListener: AudioStageListener? = null
        private fun generateFileName(): String {
            return UUID.randomUUID().toString() + ".mp4"
        }

        /**
         * Stops any live recorder first so the file is no longer being written, then removes it.
         * fileName is kept, so getFileName can still return the name of a deleted file.
         */
        fun deleteRecording() {
            stopRecorder()
            if (filePath != null) {
                File(filePath).delete()
                filePath = null
            }
        }

        fun getFilePath(): String? {
            return filePath
        }

        fun getFileName(): String? {
            return fileName
        }

        /**
         * Each call writes a fresh UUID-named .mp4 into the directory, and filePath then points to
         * it. `recording` turns true only after start() succeeds. On IllegalStateException, IOException
         * or another RuntimeException (no microphone permission, microphone in use) the error is
         * logged and the listener is not called.
         */
        fun startRecording() {
            try {
                recording = false
                val dir = File(directory)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                fileName = generateFileName()
                val file = File(dir, fileName!!)
                filePath = file.absolutePath
                recorder = MediaRecorder().also { it.setOutputFile(file.absolutePath) }
                recorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
                recorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                recorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                recorder!!.prepare()
                recorder!!.start()
                recording = true
                // The fragment's listener turns this into NOTIFY_RECORD_START, so the progress
                // loop only starts once the microphone is actually recording.
                if (stageListener != null) stageListener!!.onRecordStarted()
            } catch (e: IllegalStateException) {
                LogDog.instance.logThrowable(e)
            } catch (e: IOException) {
                LogDog.instance.logThrowable(e)
            } catch (e: RuntimeException) {
                LogDog.instance.logThrowable(e)
            }
        }

        /**
         * Safe to call repeatedly, because it returns early once recorder is null. Any exception
         * from stop() is swallowed, and the recorder is still released and dropped afterwards.
         */
        fun stopRecorder() {
            if (recorder == null) return
            try {
                recorder!!.setOnErrorListener(null)
                recorder!!.setOnInfoListener(null)
                recorder!!.setPreviewDisplay(null)
                recorder!!.stop()
            } catch (e: IllegalStateException) {
                Log.getStackTraceString(e)
            } catch (e: RuntimeException) {
                Log.getStackTraceString(e)
            } catch (e: Exception) {
                Log.getStackTraceString(e)
            }
            recorder!!.release()
            recorder = null
        }

        fun setStageListener(stageListener: AudioStageListener?) {
            this.stageListener = stageListener
        }

    }

    interface VoiceMessageGiftListener {
        fun onRecordLimitError(errorCode: Int, followerOnlyCommentRemainingMins: Int)
        fun onPurchaseClick(source: String?)
        fun onPlayStarted()
        fun onRecordStopped()
        fun onPlayPaused()
        fun onRecordStarted()
        fun onUploadSuccess()
    }

    /**
     * Recording cap in seconds; init replaces it with the duration of the last config, so the list
     * is expected in ascending duration order.
     */
    private var maxSeconds = 30f
    var liveStreamId = 0
    private var state = VoiceMessageState.NONE
    private var recordable = true
    private var recordStartable = true
    private var recordManager: AudioRecordManager? = null
    /**
     * True only between an accepted ACTION_DOWN and the following reset; ACTION_UP uses it to tell
     * a real recording press from one that was refused.
     */
    private var pressing = false
    private var stopped = false
    /**
     * Loop flag for progressRunnable. Clearing it ends the background loop after its current 50 ms
     * sleep.
     */
    private var progressRunning = false
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Elapsed recording time in seconds, raised by leastTime on each tick of the background loop
     * and cleared by resetState.
     */
    private var progress = 0f
    /**
     * Both the per-tick increment (0.05 s per 50 ms sleep) and the minimum progress that
     * handleTouch treats as a real recording on release.
     */
    private var leastTime = 0.05f

    var giftPoint : Long = 0
    var voiceMessageConfigs : List<VoiceMessageConfig>? = null
    private var hostContext: Context? = null
    private var bundle: Bundle? = null
    private lateinit var rootView : ViewGroup
    private lateinit var displayMetrics : DisplayMetrics
    private lateinit var recordButton : ImageView
    private lateinit var playButton : ImageView
    private lateinit var deleteButton : ImageView
    private lateinit var hintText : TextView
    private lateinit var timeText : TextView
    private lateinit var durationText : TextView
    private lateinit var priceText : TextView
    private lateinit var pointText : TextView
    private lateinit var progressBar : ProgressBar
    private lateinit var recordIndicator : View
    private lateinit var recordControls : LinearLayout
    private lateinit var playControls : LinearLayout
    private lateinit var sendButton : Button
    private lateinit var cancelButton : Button
    private lateinit var closeButton : Button

    /**
     * Every UI-touching step of recording is funnelled through this handler, so the background
     * progress loop and the recorder callback never change views directly.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                NOTIFY_PROGRESS -> updateRecordProgress(progress)
                NOTIFY_RECORD_START -> {
                    progressRunning = true
                    ThreadPool.getExecutor().execute(progressRunnable)
                }
                // Shared end point for the cap, the finger release and teardown: it marks the
                // stop, stops the recorder if still running and moves to STOP, which prepares
                // playback.
                NOTIFY_RECORD_STOP -> {
                    stopped = true
                    recordManager?.stopRecorder()
                    setState(VoiceMessageState.STOP)
                }
            }
        }
    }
    /**
     * Runs when replay reaches the end. It restores the play icon and reports a pause, but only
     * while a listener is set.
     */
    private val completionListener = MediaPlayer.OnCompletionListener {
            if (listener != null) {
                listener!!.onPlayPaused()
                playButton.setImageResource(R.drawable.play_voicemessage)
            }
        }

    open fun changeGiftPoint(newPoint : Long){
        pointText.text = Singleton.formatLongWithCommas(newPoint)
    }

    open fun setListener(listener: VoiceMessageGiftListener?) {
        this.listener = listener
    }

    private var listener: VoiceMessageGiftListener? = null
    /**
     * Runs on a ThreadPool worker. With maxSeconds 30 it stops after roughly 600 ticks, once
     * progress first exceeds 30.0, and then posts NOTIFY_RECORD_STOP and exits.
     */
    private var progressRunnable: Runnable = object : Runnable {
        override fun run() {
            while (progressRunning) {
                try {
                    if (progress > maxSeconds) {
                        handler.sendEmptyMessage(NOTIFY_RECORD_STOP)
                        return
                    }
                    // Throws in STRICT_MODE builds if this ever runs on the main thread. An
                    // interruption is logged and the loop carries on while progressRunning holds.
                    sleepOffMainThread(50L)
                    progress += leastTime
                    handler.sendEmptyMessage(NOTIFY_PROGRESS)
                } catch (e: InterruptedException) {
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }
    /**
     * Self-rescheduling poll on durationText: every 500 ms while playing it refreshes the "cur s /
     * max s" text. Once playback has stopped it removes itself and shows 0 against the total.
     */
    private var playbackRunnable: Runnable = object : Runnable {
        override fun run() {
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    val cp = mediaPlayer!!.currentPosition
                    updatePlaybackProgress(cp)
                    durationText.postDelayed(this, 500)
                } else {
                    durationText.removeCallbacks(this)
                    setDurationText(0, mediaPlayer!!.duration / 1000)
                }
            }
        }
    }

    open fun isRecordStartable(): Boolean {
        return recordStartable
    }

    open fun setRecordable(recordable: Boolean) {
        this.recordable = recordable
    }

    open fun isRecordable(): Boolean {
        return recordable
    }

    private var isFullScreen = false
    /**
     * Whole seconds of the prepared recording, truncated (12800 ms gives 12). It is -1 when there
     * is no recorder manager or player, and this value is what is priced and uploaded.
     */
    open val recordedDuration : Int
        get() = if (recordManager != null && mediaPlayer != null) mediaPlayer!!.duration / 1000 else -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppBottomSheetDialogTheme_Full)
        // Reads the fullscreen flag and stream id from the arguments. A missing key leaves the
        // field default, and read errors are only logged.
        bundle = arguments
        if (bundle != null) {
            try {
                if (bundle!!.containsKey(BUNDLE_IS_FULLSCREEN)) isFullScreen =
                    bundle!!.getBoolean(BUNDLE_IS_FULLSCREEN, false)
                if (bundle!!.containsKey(BUNDLE_LIVE_STREAM_ID)) liveStreamId =
                    bundle!!.getInt(BUNDLE_LIVE_STREAM_ID, 0)
            } catch (e: java.lang.Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(
            R.layout.fragment_voice_message_gift,
            container,
            false
        ) as ViewGroup
        displayMetrics =
            resources.displayMetrics
        // init must run first so configs and maxSeconds are set before bindEvents builds the price
        // label. bindView must precede bindEvents, whose setState(INIT) touches the views.
        init()
        bindView()
        bindEvents()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    /**
     * Refreshes voiceMessageConfigs from device settings after a config fetch and closes the
     * dialog if the fetch fails. The displayed price label is not rebuilt here.
     */
    private fun loadVoiceMessages() {
        apiManager.fetchConfig(object : ApiManager.ConfigCallback {
            override fun onConfigResult(success: Boolean, apiCode: Int) {
                if (success) {
                    voiceMessageConfigs = Setting.getDeviceSetting().voiceMessageConfigs
                } else {
                    dismiss()
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to full width with content height and pins it to the bottom
        // of the screen.
        val window = requireDialog().window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
    }

    /**
     * Copies the stored gift point balance into pointText. Failures are ignored, including calls
     * made before the view is bound.
     */
    open fun syncGiftPoint() {
        try {
            pointText.text = Singleton.formatLongWithCommas(Setting.getUserSetting().myUserGiftCurrentPoints.toLong())
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Returns to the idle INIT phase. The recorded file is not touched here, so callers that
     * discard a take delete it separately, as the cancel button does.
     */
    private fun resetState() {
        progressRunning = false
        pressing = false
        progress = 0f
        stopped = false
        progressBar.progress = 0
        timeText.text = "\t0s"
        setState(VoiceMessageState.INIT)
    }

    /**
     * Returns only the seconds within the minute as two digits, for example 5000 ms gives "05" and
     * 75000 ms gives "15". updatePlaybackProgress parses this back to an Int.
     */
    fun formatDuration(milli: Long): String {
        val hour = (milli / (1000 * 60 * 60)).toInt()
        val min = (milli / (1000 * 60)).toInt() % 60
        val sec = (milli / 1000 % 60).toInt()
        val sb = StringBuilder()
        if (hour > 0) {
            sb.append(hour).append(":")
        }
        return if (sec < 10) {
            "0$sec"
        } else {
            "" + sec
        }
    }

    private fun setDurationText(cur: Int, max: Int) {
        durationText.text = "$cur s / $max s"
    }

    /**
     * Shows a single-button notice containing the error code; pressing it closes this dialog as
     * well.
     */
    private fun showUploadError(errorCode: Int){
        val title = context!!.resources.getString(R.string.Gift_Voice_Message)
        val content = StringCompact.format(resources.getString(R.string.Gift_Voice_Message_Delete_Content_A), errorCode.toString())
        val negativeString = context!!.resources.getString(R.string.App_Confirm_OK)

        DialogLogic.getInstance().showNormalConfirmDialogWithListener(this.activity, false, content, title, negativeString, object : BaseNormalConfirmDialogFragment.NormalConfirmListener{
            override fun onSingleClick() {
                dismiss()
            }

            override fun onPositiveClick() {
            }

            override fun onNegativeClick() {
            }

        })
    }

    /**
     * Two-button dialog: the positive (cancel) button closes this dialog, and the negative
     * (top-up) button forwards a purchase request to the listener.
     */
    private fun showPurchaseDialog(){

        val title = context!!.resources.getString(R.string.Gift_Voice_Message)
        val content = context!!.resources.getString(R.string.Gift_Voice_Message_Purchase_Content_A)
        val positiveString = context!!.resources.getString(R.string.App_CancelTopup)
        val negativeString = context!!.resources.getString(R.string.NB_Store_TopupTitle)

        DialogLogic.getInstance().showNormalConfirmDialog(this.activity, false,title, content, positiveString, negativeString, object : BaseNormalConfirmDialogFragment.NormalConfirmListener{
            override fun onPositiveClick() {
                dismiss()
            }

            override fun onNegativeClick() {
                if (listener != null) listener!!.onPurchaseClick("BUTTON_PURCHASE")
            }

            override fun onSingleClick() {

            }

        })
    }

    /**
     * Loads the current recording file into a reused MediaPlayer. Load errors are ignored, and a
     * negative duration is shown as "0 s /  0 s".
     */
    private fun preparePlayback() {
        if (recordManager == null) return
        val path = recordManager!!.getFilePath()
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }
        try {
            mediaPlayer!!.reset()
            mediaPlayer!!.setDataSource(path)
            mediaPlayer!!.prepare()
        } catch (e: IOException) {
        }
        if (mediaPlayer!!.duration < 0) {
            durationText.text = "0 s /  0 s"
        } else {
            durationText.text = "0 s / " + mediaPlayer!!.duration / 1000 + " s"
        }
    }

    private fun updatePlaybackProgress(cur: Int) {
        setDurationText(formatDuration(cur.toLong()).toInt(), mediaPlayer!!.duration / 1000)
    }

    private fun updateRecordProgress(progress: Float) {
        // The handler can deliver a progress message before the views are bound, so it does
        // nothing until they exist.
        if (!::recordIndicator.isInitialized || !::progressBar.isInitialized || !::timeText.isInitialized) return
        // Maps elapsed time onto the bar's range; with max 100, maxSeconds 30 and progress 15 the
        // bar shows 50.
        progressBar.progress = (progressBar.max * progress / maxSeconds).toInt()
        val showSeconds = progress.toInt()
        // A tab is prefixed to single-digit seconds, so "\t7s" and "12s" take up similar width.
        timeText.text = if (showSeconds < 10) "\t" + showSeconds + "s" else "" + showSeconds + "s"
    }

    private fun init() {
        // Configs are read twice from settings, and both copies are only logged; the first copy is
        // the one used.
        voiceMessageConfigs = Setting.getDeviceSetting().voiceMessageConfigs
        val latestConfigs = Setting.getDeviceSetting().voiceMessageConfigs
        for (config in voiceMessageConfigs.orEmpty()) {
            LogDog.instance.info("voiceMessageConfigs getDuration=" + config.duration + " getPrice=" + config.price)
        }
        for (config in latestConfigs.orEmpty()) {
            LogDog.instance.info("voiceMessageConfigs2 getDuration=" + config.duration + " getPrice=" + config.price)
        }
        val configs = voiceMessageConfigs
        if (configs != null && configs.isNotEmpty()) {
            maxSeconds = configs[configs.size - 1].duration.toFloat()
        }
        hostContext = activity
        giftPoint = Setting.getUserSetting().myUserGiftCurrentPoints.toLong()
        // The stage listener set next only posts to the handler, because the recorder start may be
        // reported off the main thread's message flow.
        recordManager = AudioRecordManager(Singleton.getInstance().getVoiceMessageDir())
        recordManager!!.setStageListener(object : AudioStageListener {
            override fun onRecordStarted() {
                handler.sendEmptyMessage(NOTIFY_RECORD_START)
            }
        })
    }

    /**
     * Apart from switching visibilities, RECORDING, STOP and LISTENING each notify the listener
     * once per entry. STOP also prepares the MediaPlayer, so recordedDuration is valid from then
     * on.
     */
    private fun setState(newState: VoiceMessageState) {
        if (state == newState) return
        state = newState
        when (state) {
            VoiceMessageState.NONE -> {
            }
            VoiceMessageState.INIT -> {
                hintText.visibility = View.VISIBLE
                recordButton.visibility = View.VISIBLE
                playButton.visibility = View.INVISIBLE
                durationText.visibility = View.INVISIBLE
                recordIndicator.visibility = View.INVISIBLE
                recordControls.visibility = View.VISIBLE
                playControls.visibility = View.INVISIBLE
            }
            VoiceMessageState.RECORDING -> {
                hintText.visibility = View.INVISIBLE
                recordButton.visibility = View.VISIBLE
                playButton.visibility = View.INVISIBLE
                durationText.visibility = View.INVISIBLE
                recordIndicator.visibility = View.VISIBLE
                recordControls.visibility = View.VISIBLE
                playControls.visibility = View.INVISIBLE
                if (listener != null) listener!!.onRecordStarted()
            }
            VoiceMessageState.CANCEL -> {
            }
            VoiceMessageState.STOP -> {
                hintText.visibility = View.INVISIBLE
                recordButton.visibility = View.INVISIBLE
                playButton.visibility = View.VISIBLE
                durationText.visibility = View.VISIBLE
                recordIndicator.visibility = View.INVISIBLE
                recordControls.visibility = View.INVISIBLE
                playControls.visibility = View.VISIBLE
                preparePlayback()
                if (listener != null) listener!!.onRecordStopped()
            }
            VoiceMessageState.LISTENING -> {
                hintText.visibility = View.INVISIBLE
                recordButton.visibility = View.INVISIBLE
                playButton.visibility = View.VISIBLE
                durationText.visibility = View.VISIBLE
                recordIndicator.visibility = View.INVISIBLE
                recordControls.visibility = View.INVISIBLE
                playControls.visibility = View.VISIBLE
                if (listener != null) listener!!.onPlayStarted()
            }
        }
    }

    /**
     * Called from onDestroy. It stops the progress loop and any replay, deletes the recorded file
     * and drops both the recorder manager and the player, then posts a final stop message.
     */
    private fun releaseResources() {
        durationText.removeCallbacks(playbackRunnable)
        progressRunning = false
        if (recordManager != null) {
            recordManager!!.stopRecorder()
            recordManager!!.deleteRecording()
            recordManager = null
        }
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
                if (listener != null) listener!!.onPlayPaused()
            }
            mediaPlayer!!.reset()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        if (recordManager != null) {
            recordManager!!.deleteRecording()
            recordManager!!.stopRecorder()
            recordManager = null
        }
        handler.sendEmptyMessage(NOTIFY_RECORD_STOP)
    }

    private fun bindView() {
        recordButton = rootView.findViewById(R.id.fragment_voice_message_button_record)
        playButton = rootView.findViewById(R.id.fragment_voice_message_button_play)
        deleteButton = rootView.findViewById(R.id.fragment_voice_message_button_delete)
        hintText = rootView.findViewById(R.id.fragment_voice_message_text_hint)
        timeText = rootView.findViewById(R.id.fragment_voice_message_text_time)
        durationText = rootView.findViewById(R.id.fragment_voice_message_text_duration)
        priceText = rootView.findViewById(R.id.fragment_voice_message_text_price)
        pointText = rootView.findViewById(R.id.fragment_voice_message_text_point)
        progressBar = rootView.findViewById(R.id.fragment_voice_message_progressbar)
        recordIndicator = rootView.findViewById(R.id.fragment_voice_message_record_indicator)
        recordControls = rootView.findViewById(R.id.fragment_voice_message_controls_record)
        playControls = rootView.findViewById(R.id.fragment_voice_message_controls_play)
        sendButton = rootView.findViewById(R.id.fragment_voice_message_button_send)
        cancelButton = rootView.findViewById(R.id.fragment_voice_message_button_cancel)
        closeButton = rootView.findViewById(R.id.fragment_voice_message_button_close)
    }

    /**
     * Scheduled one second after a press starts recording; until then recordable stays false, so
     * repeated presses cannot restart the recorder.
     */
    private fun enableRecording() {
        recordable = true
    }

    /**
     * Returns the price of the first config whose duration is at least the given seconds. With (10
     * s, 100) and (30 s, 200), 12 gives 200 and 45 gives 0; a recordedDuration of -1 matches the
     * first config.
     */
    open fun getPriceForDuration(duration: Int) : Int {
        var leastPrice = 0
        if(voiceMessageConfigs != null)
        for (i in voiceMessageConfigs!!.indices) {
            val config = voiceMessageConfigs!![i]
            if (duration <= config.duration) {
                leastPrice = config.price
                break
            }
        }
        return leastPrice
    }

    /**
     * The balance check uses the locally stored points. The send button, disabled on click, is
     * re-enabled on every failure path, while success dismisses the dialog instead.
     */
    open fun uploadRecording(price : Int) {
        if(Setting.getUserSetting().myUserGiftCurrentPoints >= price){
            val voices = ArrayList<String?>()
            if (recordManager != null) voices.add(recordManager!!.getFileName())
            val uploader = MultiFileUploader(voices)
            uploader.uploadVoiceMessages(activity, 1, liveStreamId, recordedDuration, price, object :
                MultiFileUploader.VoiceMessageUploaderCallback {
                override fun onComplete() {
                    LogDog.instance.info("uploaded success, id :")
                    if (listener != null) listener!!.onUploadSuccess()
                    // Deducts the price from the stored balance so the next balance check sees the
                    // spent points without a refetch.
                    Setting.getUserSetting().setMyUserGiftCurrentPoints(Setting.getUserSetting().myUserGiftCurrentPoints - price)
                    dismiss()
                }

                override fun onError(errorData: JSONObject?) {
                    // If errorData is null or has no readable errorCode, the code stays 0 and the
                    // generic error notice is shown.
                    var errorCode = 0
                    var followerOnlyCommentRemainingMins = -1
                    try {
                        if (errorData != null) {
                            errorCode = errorData.getInt("errorCode")
                            if (errorData.has("followerOnlyCommentRemainingMins")) {
                                followerOnlyCommentRemainingMins = errorData.getInt("followerOnlyCommentRemainingMins")
                            }
                        }
                    } catch (e: JSONException) {
                        LogDog.instance.logThrowable(e)
                    }
                    LogDog.instance.info("uploaded failure errorCode :$errorCode")
                    // 16: balance too low, 4002: price config changed, 52001/52002: sender restricted
                    when (errorCode) {
                        16 -> showPurchaseDialog()
                        52001, 52002 -> {
                            listener?.onRecordLimitError(errorCode, followerOnlyCommentRemainingMins)
                        }
                        // The prices are refetched before the notice is shown, so a retry uses the
                        // updated config list.
                        4002 -> {
                            loadVoiceMessages()
                            showUploadError(errorCode)
                        }
                        else -> showUploadError(errorCode)
                    }
                    sendButton.isEnabled = true
                }
            })
        }else{
            showPurchaseDialog()
            sendButton.isEnabled = true
        }
    }

    /**
     * Does nothing until preparePlayback has loaded a recording with a positive duration. Starting
     * replay also starts the progress poll, and pausing removes it.
     */
    open fun togglePlayback() {
        if (mediaPlayer == null || mediaPlayer!!.duration <= 0) return
        if (mediaPlayer!!.isPlaying) {
            durationText.removeCallbacks(playbackRunnable)
            mediaPlayer!!.pause()
            if (listener != null) listener!!.onPlayPaused()
            playButton.setImageResource(R.drawable.pause_voicemessage)
        } else {
            playButton.setImageResource(R.drawable.play_anim_voicemessage)
            (playButton.drawable as AnimationDrawable).start()
            mediaPlayer!!.setOnCompletionListener(completionListener)
            mediaPlayer!!.start()
            if (listener != null) listener!!.onPlayStarted()
            durationText.post(playbackRunnable)
        }
    }

    /**
     * Clears the loop flag and stops the recorder right away; the posted message then finishes the
     * switch to STOP on the handler.
     */
    private fun stopRecording() {
        progressRunning = false
        recordManager!!.stopRecorder()
        handler.sendEmptyMessage(NOTIFY_RECORD_STOP)
    }

    open fun bindEvents() {
        // Returning false leaves the touch unconsumed; all recording logic sits in handleTouch.
        recordButton.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                handleTouch(event)
                return false
            }
        })
        playButton.setOnClickListener {
            togglePlayback()
        }
        deleteButton.setOnClickListener {
            dismiss()
        }
        sendButton.setOnClickListener {
            sendButton.isEnabled = false
            // The price is worked out from the prepared recording's duration at the moment of
            // sending.
            uploadRecording(getPriceForDuration(recordedDuration))
        }
        cancelButton.setOnClickListener {
            // Cancel discards the take: the UI returns to INIT and the file is deleted.
            resetState()
            if (recordManager != null) recordManager!!.deleteRecording()
        }

        closeButton.setTextColor(Color.parseColor("#ffffff"))
        closeButton.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.bg_small_pink_rectangle,
            null
        )
        closeButton.setOnClickListener {
            if (listener != null) listener!!.onPurchaseClick("BUTTON_PURCHASE")
        }
        // Builds one price segment per config, each covering the range from the previous duration
        // to its own. For (10 s, 100) and (30 s, 200) the arguments are (1, 10, 100) and then (10,
        // 30, 200), joined with " / ".
        var preTime = 0
        var priceLabel = ""

        if(voiceMessageConfigs != null && voiceMessageConfigs!!.isNotEmpty()) {
            preTime = 1
            voiceMessageConfigs!!.indices.forEach { i ->
                if (i != 0) {
                    priceLabel += " / "
                }
                priceLabel += StringCompact.format(resources.getString(R.string.Gift_Voice_Message_No_Point_Content), preTime.toString(), voiceMessageConfigs!![i].duration.toString(), voiceMessageConfigs!![i].price.toString())
                preTime = voiceMessageConfigs!![i].duration
            }
        }

        priceText.text = priceLabel
        pointText.text = Singleton.formatLongWithCommas(giftPoint)
        setState(VoiceMessageState.INIT)
    }

    /**
     * Press and hold to record. A refused press still shows RECORDING, and because pressing stays
     * false its release just resets to INIT. A release before leastTime of progress has passed
     * takes the last branch and stops at once.
     */
    private fun handleTouch(event: MotionEvent) {
        val action = event.action
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // recordable is cleared for one second, so a second press within that time does
                // not start another recorder.
                if (isRecordStartable() && isRecordable()) {
                    recordable = false
                    pressing = true
                    recordManager?.startRecording()
                    CoroutineExecutor.runIODelayed(
                        { enableRecording() },
                        1000
                    )
                }
                setState(VoiceMessageState.RECORDING)
            }
            MotionEvent.ACTION_UP -> if (!pressing) {
                resetState()
            } else if (progressRunning && !(progress < leastTime)) {
                if (state == VoiceMessageState.RECORDING) {
                    stopRecording()
                } else if (state == VoiceMessageState.CANCEL) {
                    recordManager?.deleteRecording()
                }
            } else {
                stopRecording()
            }
        }
    }

    /**
     * A configuration change while recording ends the take immediately and moves to STOP.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (state == VoiceMessageState.RECORDING) {
            stopRecording()
        }
    }

    /**
     * Guard used by the progress loop: in STRICT_MODE builds it throws if called on the main
     * thread instead of blocking it.
     */
    @Throws(InterruptedException::class)
    private fun sleepOffMainThread(ms: Long) {
        if (BuildConfig.STRICT_MODE) {
            val mainThread =
                Thread.currentThread() === Looper.getMainLooper().thread
            if (mainThread) throw RuntimeException("sleep in main thread!!")
        }
        Thread.sleep(ms)
    }

    companion object {
        private const val BUNDLE_IS_FULLSCREEN = "BUNDLE_IS_FULLSCREEN"
        private const val BUNDLE_LIVE_STREAM_ID = "LIVE_STREAM_ID"

        /**
         * Distinct `what` codes for the handler's three message types.
         */
        private const val NOTIFY_PROGRESS = 0x111
        private const val NOTIFY_RECORD_START = 0x110
        private const val NOTIFY_RECORD_STOP = 0x112
    }
}
