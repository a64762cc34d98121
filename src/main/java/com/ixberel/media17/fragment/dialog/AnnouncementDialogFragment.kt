/*
 * Shows a full-screen announcement dialog built from a JSON model passed in the fragment
 * arguments, with either a video or a timed image. onCreate parses the arguments into fields, and
 * onActivityCreated then binds views, starts the video or a countdown, and loads the cached image
 * file. The dialog closes through dismissSafely when the video completes, the countdown ends, the
 * image is missing, or the user taps skip or the overlay. The host learns of those two taps
 * through ViewListener, and the pause and teardown callbacks cancel the timer and release the
 * video view.
 */
package com.ixberel.media17.fragment.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.AnnouncementModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.MediaFastVideoView
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

import java.io.File

import tv.danmaku.ijk.media.player.IMediaPlayer

@GenericLogEventPage(page = "EventAnnouncement")
class AnnouncementDialogFragment : BaseDialogFragment() {
    /**
     * Holds the bundle read in parseArguments; it is separate from the Fragment's own arguments
     * property.
     */
    private var arguments: Bundle? = null
    private var videoView: MediaFastVideoView? = null
    private var videoContainer: FrameLayout? = null
    private var skipButton: Button? = null
    private var overlayView: View? = null
    private var imageView: ImageView? = null
    /**
     * Set from the parsed model; onActivityCreated clears it again if video setup throws, so the
     * countdown runs as a fallback.
     */
    private var hasVideo: Boolean = false
    private var videoPath: String? = null
    /**
     * Countdown length in seconds from the model; it stays 0 when parsing fails or no announcement
     * key is present.
     */
    private var displaySeconds: Int = 0
    var countDownTimer: CountDownTimer? = null
    var imagePath: String? = null
    var linkUrl: String? = null
    var announcement: AnnouncementModel? = null
    var listener: ViewListener? = null

    /**
     * Dismisses only while the dialog is showing. It allows state loss, so the timer or player
     * callbacks can close it after state is saved, and any exception is swallowed.
     */
    fun dismissSafely() {
        dialog?.apply {
            if(isShowing) {
                try {
                    this@AnnouncementDialogFragment.dismissAllowingStateLoss()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        imageView = requireView().findViewById(R.id.imageView)
        overlayView = requireView().findViewById(R.id.overlayView)
        skipButton = requireView().findViewById(R.id.skipButton)
        videoView = requireView().findViewById(R.id.video_view)
        videoContainer = requireView().findViewById(R.id.video_container)

        // With a video, the player drives dismissal: it starts when the view becomes active and
        // closes the dialog on completion, so the countdown is not started.
        if (hasVideo) {
            try {
                videoContainer?.visibility = View.VISIBLE

                videoView?.apply {
                    setToggleFinalizeRelease(AppLogic.getInstance().isIjkPlayerToggleFinalizeReleased)
                    setVideoPath(videoPath)
                    setMediaFastVideoViewListener(object : MediaFastVideoView.VisibilityListener {
                        override fun onViewActive(mVideoView: MediaFastVideoView?) {
                            try {
                                videoView?.start()
                            } catch (ex: Exception) {
                                LogDog.instance.logThrowable(ex)
                            }
                        }

                        override fun onViewInactive(mVideoView: MediaFastVideoView?) {
                        }
                    })

                    setOnCompletionListener(object : IMediaPlayer.OnCompletionListener {
                        override fun onCompletion(iMediaPlayer: IMediaPlayer?) {
                            dismissSafely()
                        }
                    })

                    start()
                }
            } catch (ex: Exception) {
                // Falls back to image mode, so the check before starting the countdown lets the
                // timer run instead.
                hasVideo = false
            }
        } else {
            videoContainer?.visibility = View.GONE
        }

        // Ticks once per second over displaySeconds. For 5 seconds the total is 5000 ms, and a
        // tick at 3999 ms left truncates to a label of "(3)".
        countDownTimer = object : CountDownTimer((displaySeconds * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (activity != null) {
                    skipButton?.text = (activity as Activity).resources.getString(R.string.live_skip) + " (" + (millisUntilFinished.toDouble() / 1000).toInt().toString() + ")"
                }
            }

            override fun onFinish() {
                dismissSafely()
            }
        }

        activity?.apply {
            // In video mode the label has no number, because the countdown is never started and
            // never updates it.
            if (hasVideo) {
                skipButton?.text = "" + (activity as Activity).resources.getString(R.string.live_skip)
            } else {
                skipButton?.text = (activity as Activity).resources.getString(R.string.live_skip) + " (" + displaySeconds.toString() + ")"
            }
        }

        // Both click handlers are wired only when the announcement image file resolves. Otherwise
        // the dialog closes at once.
        val imageFile: File? = Singleton.getInstance().getAnnouncementFile(imagePath)
        if (imageFile != null) {
            val imageUri = Uri.fromFile(imageFile)
            if (activity != null) {
                // Tablets scale the image to fit inside the view. Phones resize it to the full
                // display width and height in pixels.
                if (isTablet(activity as Context)) {
                    imageView!!.loadUriImpl(imageUri, null, null, CustomScaleType.CenterInside)
                } else {
                    val displayMetrics = DisplayMetrics()

                    val wm = (activity as Activity).getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    wm.defaultDisplay.getMetrics(displayMetrics)

                    imageView!!.resize2(imageUri, displayMetrics.widthPixels, displayMetrics.heightPixels)
                }
            } else dismissSafely()

            // Skip reports the image path and link to the listener, logs the click and closes.
            skipButton?.setOnClickListener(View.OnClickListener {
                listener?.onSkipAnnouncement(imagePath, linkUrl)
                GenericLogEventUtils.instance.logEvent(context, GenericLogEventTag.TagBuilder("click_skip_button").prefix("current").build())
                dismissSafely()
            })

            overlayView?.setOnClickListener {
                // Stops the countdown first, so onFinish cannot fire a second dismissal while the
                // tap is handled.
                if (countDownTimer != null) countDownTimer!!.cancel()

                if (listener != null) {
                    try {
                        // A null announcement throws here, and the catch below logs it. The dialog
                        // is still dismissed after the block.
                        listener?.onViewAnnouncement(announcement!!.announcement.type, announcement!!.announcement.sourceID)

                        LogEventUtil.logAnnouncementCall2Action(imagePath, linkUrl)
                        GenericLogEventUtils.instance.logEvent(context, GenericLogEventTag.TagBuilder("click_event_announcement_view").prefix("current").build())
                    } catch (e: Exception) {
                        LogDog.instance.logThrowable(e)
                        Logs.e(e)
                    }
                }
                dismissSafely()
            }

        } else {
            dismissSafely()
        }

        // Remember when the announcement was last shown
        if (activity != null) Setting.getUserSetting().setLastAnnouncementShownTime(System.currentTimeMillis())

        // Runs only in image mode, including after a failed video setup. In video mode the
        // player's completion ends the dialog instead.
        try {
            if (countDownTimer != null && !hasVideo) {
                countDownTimer?.start()
            }
        } catch (ex: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Frameless style with the fade dialog theme. parseArguments runs here so the fields are
        // filled before onActivityCreated reads them.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFadeStyle)

        parseArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_announcement, container, false)
    }

    /**
     * Cancels and drops the timer so no tick or finish runs against a destroyed view, then pauses
     * the video and releases the reference.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        imageView = null
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }

        try {
            if (videoView != null) {
                videoView?.pause()
                videoView = null
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Repeats the timer and view cleanup in case onDestroyView did not clear them, without pausing
     * the video.
     */
    override fun onDetach() {
        super.onDetach()
        imageView = null
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }

        if (videoView != null) {
            videoView = null
        }
    }

    /**
     * Pauses the player and drops the reference, so the pause in onDestroyView finds it null and
     * skips it.
     */
    override fun onPause() {
        super.onPause()
        try {
            if (videoView != null) {
                videoView?.pause()
                videoView = null
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    override fun onStart() {
        super.onStart()

        val dialog: Dialog? = dialog
    }

    /**
     * Reads the announcement as a JSON string under "BUNDLE_ANNOUNCEMENT" and maps it with Gson.
     * Parse errors are logged and leave the defaults: no video, 0 seconds and null paths.
     */
    private fun parseArguments() {
        arguments = getArguments()

        if (arguments != null) {
            try {
                if (arguments!!.containsKey("BUNDLE_ANNOUNCEMENT")) {
                    val gson = Gson()
                    announcement = gson.fromJson(arguments!!.getString("BUNDLE_ANNOUNCEMENT"), AnnouncementModel::class.java)

                    if (announcement != null) {
                        displaySeconds = announcement!!.announcement.displaySecond
                        imagePath = announcement!!.announcement.image
                        linkUrl = announcement!!.announcement.url

                        // A null or empty video field means image mode. Otherwise the field is
                        // turned into a CDN URL for the player.
                        if (announcement!!.announcement.video == null || "" == announcement!!.announcement.video) {
                            hasVideo = false
                        } else {
                            hasVideo = true
                            videoPath = Singleton.getInstance().getCdnUrl(announcement!!.announcement.video)
                        }
                    }
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }

    private fun isTablet(context: Context): Boolean {
        // Masks out the screen size bits and treats large or extra-large layouts as tablets.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    fun setViewListener(listener: ViewListener) {
        this.listener = listener
    }

    /**
     * The host implements this interface: onViewAnnouncement receives the tapped announcement's
     * type and source id, and onSkipAnnouncement receives its image path and link.
     */
    interface ViewListener {
        fun onViewAnnouncement(type: String?, sourceID: String?)
        fun onSkipAnnouncement(imagePath: String?, linkUrl: String?)
    }
}
