package com.ixberel.media17

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Process
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.FileUtils
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media.FloatPCMAudioRecorder
import com.ixberel.media17.activity.GalleryActivity
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity
import com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastSettingBottomBar
import com.ixberel.media17.utils.Logs
import java.io.File
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicBoolean
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logName
import com.fenvolor.core.logevent.generic.extensions.logParams
import com.fenvolor.core.logevent.generic.extensions.logPrefix
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The activity implements the surface, preview-frame and audio-recorder callbacks itself, so the
 * SurfaceHolder, the Camera and FloatPCMAudioRecorder all report back to this one object. The page
 * annotation names the same page that openFilterView and openFilterWithBitmap log on leaving.
 */
@GenericLogEventPage(page = "Post_Post.camera")
class CameraActivity : BaseActivity(), SurfaceHolder.Callback, Camera.PreviewCallback, FloatPCMAudioRecorder.FloatPCMAudioRecorderDelegate {
    private var previewHolder: SurfaceHolder? = null
    private val host: CameraActivity = this
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there. It holds the activity only through a WeakReference, and codes 1 to 5 are dispatched
     * in VideoHandler.handleMessage.
     */
    private val videoHandler = VideoHandler(this)
    private var displayMetrics: DisplayMetrics? = null
    private var shutterButton: ImageView? = null
    private var videoButton: ImageView? = null
    private var switchModeButton: ImageView? = null
    private var settingsButton: ImageView? = null
    private var backButton: ImageView? = null
    var lightButton: ImageView? = null
    private var clipButton: ImageView? = null
    private var previewContainer: View? = null
    private var modePager: ViewPager? = null
    /**
     * Pages of modePager; onCreate adds a single touch page, and MyPagerAdapter serves them by
     * index.
     */
    private var pageViews: ArrayList<View>? = null
    private var durationLabel: TextView? = null
    private var videoControls: RelativeLayout? = null
    private var deleteSegmentButton: ImageView? = null
    private var limitIndicator: ImageView? = null
    private var segmentContainer: LinearLayout? = null
    /**
     * One shared 1dp by 5dp params object, given to every white separator view that follows a
     * finished segment.
     */
    private var segmentLayoutParams: LinearLayout.LayoutParams? = null
    /**
     * Holds the params of the segment view that is currently growing; onPreviewFrame replaces it
     * at the first frame of each segment.
     */
    private var progressLayoutParams: LinearLayout.LayoutParams? = null
    private var previewView: SurfaceView? = null
    private var pictureCallback: Camera.PictureCallback? = null
    /**
     * Screen width divided by 450, the total frame cap in onPreviewFrame, so a full recording
     * spans the width of the bar. Example: a 1080 px screen gives 2.4 px per frame.
     */
    private var pixelsPerFrame: Double = 0.toDouble()
    /**
     * Set once a capture or a gallery crop is under way. handlePictureTaken ignores any picture
     * while it is true, and nothing in this class clears it again.
     */
    private var photoInProgress = false
    /**
     * Frames in the segment being recorded now; reset to 0 when that segment ends.
     */
    private var segmentFrameCount: Int = 0
    /**
     * Running frame total over all kept segments. It also numbers the saved frame files, so it
     * drives both the file names and the 90 and 450 thresholds.
     */
    private var currentFrames: Int = 0
    /**
     * False while clearSegments trims audio in the background. ACTION_DOWN is ignored until
     * message 3 sets it back to true.
     */
    private var touchEnabled: Boolean = true
    /**
     * True between the first and second tap of the two-tap delete, while the last segment is shown
     * faded.
     */
    private var deleteArmed: Boolean = false
    private val blinkHandler = Handler()
    /**
     * Views of the segment bar in order. Each finished segment contributes its progress view
     * followed by a white separator, which is why every removal takes two entries.
     */
    private val segmentViews = ArrayList<TextView>()
    /**
     * The value of currentFrames at the end of each kept segment, so the entries are cumulative.
     * When a segment is dropped, currentFrames falls back to the new last entry.
     */
    private val segmentFrameCounts = ArrayList<Int>()
    /**
     * Starts empty. Each segment end appends audioSamples.size, and clearSegments resets the list
     * to [0] once one boundary or none is left.
     */
    private val segmentBoundaries = ArrayList<Int>()
    private var loadingBar: ProgressBar? = null
    /**
     * Audio chunks in arrival order. onAudioFrame fills it only while recording, and
     * segmentBoundaries indexes into it.
     */
    private val audioSamples = ArrayList<FloatArray>()
    /**
     * Taken from the first audio chunk and then kept; later chunks don't change it.
     */
    private var sampleRate: Int = 0
    private var timeLabel: TextView? = null
    /**
     * Non-null from startCamera until stopCamera. While it is set, startCamera does nothing, even
     * after the task has finished.
     */
    private var openTask: OpenAsyncTask? = null
    private var changePreviewTask: ChangePreviewTask? = null
    private var uiHandler: Handler? = null
    /**
     * Generated once in onCreate with the mp4 extension; the picture taken for message 4 reuses it
     * with jpg.
     */
    private var videoFileName: String? = null
    private var outputVideoPath: String? = null
    private var bottomBar: LiveBroadcastSettingBottomBar? = null

    var camera: Camera? = null
    /**
     * In OpenAsyncTask, 1 opens camera id 0 and any other value opens camera id 1. The value 0
     * also mirrors frame copies in copyFrameData and flips photos in processCapturedPhoto.
     */
    var cameraFacing = 1
    /**
     * Gates onPreviewFrame and onAudioFrame: while it is false, no frame is saved and no audio is
     * buffered.
     */
    var recordingSegment: Boolean = false
    /**
     * AutoFocusClick uses this as a busy flag. It is cleared when autofocus starts and set again
     * by the autofocus callback, so only one focus request runs at a time.
     */
    var recordEnabled: Boolean? = true
    /**
     * Background looper that writes preview frames to files in the order they were posted;
     * onDestroy quits it.
     */
    var encodeThread: HandlerThread? = null
    var encodeHandler: Handler? = null
    /**
     * Reused for every frame: copyFrameData fills it on the encode thread, and saveVideoFrame then
     * writes it out.
     */
    var frameBuffer: ByteArray? = null
    var directFrameBuffer: ByteBuffer? = null
    var audioBuffer: ByteBuffer? = null
    var audioRecorder: FloatPCMAudioRecorder? = null
    var frontFacing: Boolean? = false
    private val segmentBarEnabled = false
    /**
     * Each frame file is named frameFilePrefix plus its frame number, e.g. video_frame_1 for the
     * first frame kept.
     */
    private val frameDirectory = Singleton.getInstance().getStorageDir() + "video_frame/"
    private val frameFilePrefix = "video_frame_"
    private val initialZoom = 0
    private val defaultFlashMode = 0

    /**
     * 0 for photo and 1 for video. It selects the shutter listener in updateShutterListener and
     * the size configuration in OpenAsyncTask.
     */
    private var cameraMode: Int = 0
    private var currentPage: Int = 0
    /**
     * The last message sent to videoHandler; a fresh Message replaces it on every send.
     */
    private var pendingMessage: Message? = null
    var cameraOpenState: Int = 1
    /**
     * While true, onPageSelected ignores page changes; ChangePreviewTask sets it back to false
     * when it finishes.
     */
    private var pageSwitching: Boolean? = false
    /**
     * Posted on previewView by ensureCameraRunning. onDestroy removes it and drops the reference.
     */
    private var openRetryTask: Runnable? = Runnable { onRetryOpen() }
    /**
     * Tracks whether the preview surface exists. OpenAsyncTask checks it when it completes and
     * releases the camera if the surface went away while the camera was opening.
     */
    private val surfaceReady = AtomicBoolean(false)
    private var openRetryCount = 0

    /**
     * Toggles timeLabel between shown and gone every 500 ms, rescheduling itself until onDestroy
     * removes it from blinkHandler.
     */
    private val blinkRunnable = object : Runnable {
        override fun run() {
            if (timeLabel!!.isShown) {
                timeLabel!!.visibility = View.GONE
            } else {
                timeLabel!!.visibility = View.VISIBLE
            }
            blinkHandler.postDelayed(this, 500)
        }
    }

    /**
     * Runs on a background worker after a segment has been dropped from the bar. It trims that
     * segment's audio, then posts message 3 so the main thread re-enables touch and hides the
     * loading bar. Example: boundaries [0, 120, 250] with 250 samples removes indices 249 down to
     * 120 and leaves [0, 120].
     */
    private fun clearSegments() {
        deleteArmed = false

        // segmentBoundaries holds the audioSamples size at each segment end. Samples at and above
        // the second-to-last boundary, the dropped segment's audio, are removed from the end.
        if (segmentBoundaries.size > 1) {
            var i = audioSamples.size - 1
            while (i >= segmentBoundaries.get(segmentBoundaries.size - 2)) {
                audioSamples.removeAt(i)
                i--
            }
            segmentBoundaries.removeAt(segmentBoundaries.size - 1)
        } else {
            // With one boundary or none left, all audio is dropped and the list restarts as [0],
            // so after the next segment the trimming branch above cuts from index 0.
            audioSamples.clear()
            segmentBoundaries.clear()
            segmentBoundaries.add(0)
        }

        if (pendingMessage != null) {
            pendingMessage = null
        }
        // A fresh Message is needed on each send, because a Message that has already been sent
        // cannot be enqueued again.
        pendingMessage = Message()
        pendingMessage!!.what = 3
        videoHandler.sendMessage(pendingMessage!!)
    }

    /**
     * Two-tap delete of the last kept segment. It relies on segmentViews holding at least two
     * entries, the last segment's progress view and its separator, which are the two views faded
     * here and removed on the second tap.
     */
    private fun onDeleteSegmentClick(v: View) {
        if (!deleteArmed) {
            // First tap: arm deletion — show faded indicators
            segmentViews[segmentViews.size - 1].alpha = 0.5f
            segmentViews[segmentViews.size - 2].alpha = 0.5f
            deleteArmed = true
        } else {
            // Second tap: actually delete last segment

            // Remove last two TextView indicators from the container
            var lastIndex = segmentContainer!!.childCount - 1
            segmentContainer!!.removeViewAt(lastIndex)
            lastIndex = segmentContainer!!.childCount - 1
            segmentContainer!!.removeViewAt(lastIndex)
            segmentViews.removeAt(segmentViews.size - 1)
            segmentViews.removeAt(segmentViews.size - 1)

            // Reset armed state
            deleteArmed = false

            // Revert frame count to the previous segment's frame count
            segmentFrameCounts.removeAt(segmentFrameCounts.size - 1)
            if (segmentFrameCounts.size != 0) {
                currentFrames = segmentFrameCounts[segmentFrameCounts.size - 1]
            } else {
                currentFrames = 0
            }

            // Recording stays blocked, with the loading bar shown, until clearSegments posts
            // message 3 from the background.
            touchEnabled = false
            loadingBar!!.visibility = View.VISIBLE

            // Clean audio samples on a background worker (coroutine)
            CoroutineExecutor.runInBackground(Runnable {
                clearSegments()
            })

            // Update delete button visibility based on remaining segments
            if (segmentContainer!!.childCount == 0 || segmentViews.size == 0) {
                deleteSegmentButton!!.visibility = View.INVISIBLE
            }

            // Update frame limit indicator
            if (currentFrames >= 90) {
                limitIndicator!!.visibility = View.VISIBLE
            } else {
                limitIndicator!!.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Runs on the encode thread for one preview frame. It converts the frame into frameBuffer and
     * writes it to frameDirectory under frameFilePrefix plus the frame number. After the first
     * frame it asks the main thread, through message 4, to take a still picture saved under the
     * video's name. Any failure is logged and only that frame is skipped.
     */
    private fun saveVideoFrame(data: ByteArray, frameNumber: Int) {
        try {
            copyFrameData(data)
            val dir = File(frameDirectory)
            if (!dir.exists()) {
                // mkdir creates only the last directory level, so the storage directory above it
                // must already exist.
                dir.mkdir()
            }
            val filePath =
                frameDirectory + frameFilePrefix + frameNumber
            FileUtils.saveBytes(frameBuffer!!, filePath)
            // Frame numbers come from currentFrames, so 1 is the first frame of the first segment.
            // Later segments trigger no new picture unless every frame was deleted first and the
            // count restarted at 0.
            if (frameNumber == 1) {
                if (pendingMessage != null) {
                    pendingMessage = null
                }
                pendingMessage = Message()
                pendingMessage!!.what = 4
                videoHandler.sendMessage(pendingMessage!!)
            }
        } catch (e: Exception) {
            LogDog.logException(e)
        }

    }

    /**
     * Main-thread dispatcher, keyed by msg.what, for work that other threads and callbacks hand
     * back. Code 1 resizes the current segment view, 2 appends a white separator, 3 ends the
     * blocked state after clearSegments, 4 takes a still picture, and 5 closes the current
     * segment. Messages that arrive after the activity has been collected do nothing.
     */
    private class VideoHandler(activity: CameraActivity) : Handler() {
        private val activityRef: WeakReference<CameraActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()

            if (activity != null) {
                when (msg.what) {
                    1 -> {
                        // Width follows the same pixelsPerFrame * segmentFrameCount rule as
                        // onPreviewFrame; for example, 2.4 px times 25 frames gives 60 px.
                        val index = activity.segmentViews.size - 1
                        val lp = LinearLayout.LayoutParams(
                            (activity.pixelsPerFrame * activity.segmentFrameCount).toInt(),
                            activity.dpToPixels(5f).toInt()
                        )
                        activity.segmentViews[index].layoutParams = lp
                    }

                    2 -> {
                        val view = TextView(activity)
                        val lp2 = activity.segmentLayoutParams
                        view.layoutParams = lp2
                        view.setBackgroundColor(Color.WHITE)
                        activity.segmentContainer!!.addView(view)
                        activity.segmentViews.add(view)
                    }

                    3 -> {
                        activity.touchEnabled = true
                        activity.loadingBar!!.visibility = View.GONE
                    }

                    4 -> {
                        // The camera stops its preview after takePicture, so the callback restarts
                        // it before handing the JPEG to a background worker.
                        activity.camera!!.takePicture(null, null, Camera.PictureCallback { data, camera ->
                            camera.parameters.setPreviewSize(640, 480)
                            camera.parameters.setPictureSize(640, 480)
                            camera.startPreview()
                            CoroutineExecutor.runInBackground(Runnable {
                                val bitmap0 = BitmapFactory.decodeByteArray(data, 0, data.size)
                                val matrix = Matrix()
                                if (activity.frontFacing == true) {
                                    matrix.postRotate(-90.0f)
                                } else {
                                    matrix.postRotate(90.0f)
                                }
                                // Cuts the centered height-by-height square and rotates it with
                                // the matrix in one step. Example: a 640x480 JPEG starts at x = 80
                                // and yields a 480x480 bitmap, turned by -90 degrees when
                                // frontFacing is true and by +90 otherwise.
                                val croppedBitmap = Bitmap.createBitmap(
                                    bitmap0,
                                    ((bitmap0.width - bitmap0.height) / 2),
                                    0,
                                    bitmap0.height,
                                    bitmap0.height,
                                    matrix,
                                    true
                                )
                                bitmap0.recycle()
                                val bitmap = BitmapHelper.scaleBitmap(croppedBitmap, 1080, 1080)
                                croppedBitmap.recycle()

                                // Swaps the last three characters of videoFileName for jpg, so
                                // name.mp4 becomes name.jpg; the thumbnail below gets the
                                // THUMBNAIL_ prefix on that name.
                                val fileName =
                                    activity.videoFileName!!.substring(
                                        0,
                                        activity.videoFileName!!.length - 3
                                    ) + "jpg"
                                FileUtils.saveBitmap(
                                    Singleton.getInstance().getStorageDir() + fileName,
                                    bitmap,
                                    Bitmap.CompressFormat.JPEG,
                                    100
                                )
                                val thumbnailBitmap = BitmapHelper.scaleBitmap(bitmap, 640, 640)
                                bitmap.recycle()

                                FileUtils.saveBitmap(
                                    Singleton.getInstance().getStorageDir() + "THUMBNAIL_" + fileName,
                                    thumbnailBitmap,
                                    Bitmap.CompressFormat.JPEG,
                                    100
                                )
                                thumbnailBitmap.recycle()
                            })
                        })
                    }

                    // Ends the current segment the way a touch release does in onRecordTouch, but
                    // without the 30-frame minimum. The cumulative total and the audio boundary
                    // are recorded, and a separator view is appended.
                    5 -> {
                        activity.recordingSegment = false
                        activity.segmentFrameCount = 0
                        val frameCount = activity.currentFrames
                        activity.segmentFrameCounts.add(frameCount)
                        val boundary = activity.audioSamples.size
                        activity.segmentBoundaries.add(boundary)
                        val view = TextView(activity)
                        val lp = activity.segmentLayoutParams
                        view.layoutParams = lp
                        view.setBackgroundColor(Color.WHITE)
                        activity.segmentContainer!!.addView(view)
                        activity.segmentViews.add(view)
                        // The delete button is shown once any frame is kept, and the limit
                        // indicator once the total reaches 90.
                        if (activity.currentFrames != 0) {
                            activity.deleteSegmentButton!!.visibility = View.VISIBLE
                        } else {
                            activity.deleteSegmentButton!!.visibility = View.INVISIBLE
                        }
                        if (activity.currentFrames >= 90) {
                            activity.limitIndicator!!.visibility = View.VISIBLE
                        } else {
                            activity.limitIndicator!!.visibility = View.INVISIBLE
                        }
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Starts CameraFilterViewController with the saved photo path, the thumbnail path and both
     * file names. isCame is 1 or 0 here, depending on frontFacing, while gallery imports send 2.
     * The page-enter event is logged and flushed before this screen finishes.
     */
    private fun openFilterView(filePath: String, thumbPath: String, fileName: String) {
        val intent = Intent()
        intent.setClass(host, CameraFilterViewController::class.java)
        intent.putExtra("file", filePath)
        intent.putExtra("file2", thumbPath)
        intent.putExtra("name", fileName)
        intent.putExtra("name2", "THUMBNAIL_$fileName")
        if (frontFacing == true) {
            intent.putExtra("isCame", 1)
        } else {
            intent.putExtra("isCame", 0)
        }
        startActivity(intent)
        val genericLogEventUtils = GenericLogEventUtils
        genericLogEventUtils.onPageEnter(this, "Post_Post.camera")
        genericLogEventUtils.flush()
        host.finish()
    }

    /**
     * Runs on a background worker with the JPEG from takePicture. It orients the image,
     * center-crops and scales it to 1080x1080, and saves it and a 640x640 thumbnail as JPEG at
     * quality 95 in the storage directory. It then opens the filter screen on the main thread.
     */
    private fun processCapturedPhoto(data: ByteArray) {
        val options = BitmapFactory.Options()
        // inScaled false keeps the decoded bitmap at the JPEG's own pixel size.
        options.inScaled = false
        var bitmap = BitmapFactory.decodeByteArray(data, 0, data.size, options)
        val deviceModel = Build.MODEL
        // Two device models get their own correction, chosen by Build.MODEL, before the general
        // one below. On the first, cameraFacing 1 rotates by 180 degrees and cameraFacing 0 flips
        // vertically, which cancels out with the flip applied for cameraFacing 0 below.
        if (deviceModel == "Nexus 5X") {
            val mat = Matrix()
            if (cameraFacing == 1) {
                mat.setRotate(180.0f)
            } else {
                mat.postScale(1.0f, -1.0f)
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, mat, true)
        }
        // On the second model only cameraFacing 0 is rotated by 180 degrees; for other values the
        // matrix stays identity.
        if (deviceModel == "Nexus 6") {
            val mat = Matrix()
            if (cameraFacing == 0) {
                mat.setRotate(180.0f)
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, mat, true)
        }
        // For cameraFacing 0, scale (1, -1) mirrors the image top to bottom.
        if (cameraFacing == 0) {
            val m = Matrix()
            m.postScale(1.0f, -1.0f)
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
        }
        val resizedBitmap = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888)
        val drawCanvas = Canvas(resizedBitmap)
        // Center square crop for a landscape input. Example: 2048x1536 gives cropX 256 and a
        // source rect spanning 256 to 1792 across and 0 to 1536 down, drawn into the 1080x1080
        // target; Paint(2) sets the bitmap filter flag for smooth scaling.
        val cropX = (bitmap.width - bitmap.height) / 2
        drawCanvas.drawBitmap(
            bitmap, Rect(cropX, 0, bitmap.width - cropX, bitmap.height),
            Rect(0, 0, 1080, 1080), Paint(2)
        )
        bitmap.recycle()
        val fileName = Singleton.generateFileName("jpg")
        val filePath = Singleton.getInstance().getStorageDir() + fileName
        FileUtils.saveBitmap(filePath, resizedBitmap, Bitmap.CompressFormat.JPEG, 95)
        // The thumbnail is drawn from the 1080 square before that square is recycled, so these
        // steps must stay in this order.
        val thumbnail = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888)
        Canvas(thumbnail).drawBitmap(
            resizedBitmap, Rect(0, 0, 1080, 1080),
            Rect(0, 0, 640, 640), Paint(2)
        )
        resizedBitmap.recycle()
        val thumbnailPath = Singleton.getInstance().getStorageDir() + "THUMBNAIL_" + fileName
        FileUtils.saveBitmap(thumbnailPath, thumbnail, Bitmap.CompressFormat.JPEG, 95)
        thumbnail.recycle()
        // openFilterView starts an activity and finishes this one, so the call is moved back to
        // the main thread.
        CoroutineExecutor.runOnMain(Runnable {
            openFilterView(filePath, thumbnailPath, fileName)
        })
    }

    /**
     * Keeps a recorder that is already running, so surfaceCreated can call this again after
     * onCreate already started one.
     */
    private fun startAudioRecorder() {
        if (audioRecorder != null) {
            return
        }
        audioRecorder = FloatPCMAudioRecorder()
        audioRecorder!!.delegate = this
        audioRecorder!!.start()
    }

    /**
     * Opens the camera when a probe open succeeds. If the probe fails, the camera counts as busy
     * and the check is retried 500 ms later on previewView. openRetryCount is raised after each
     * retry and is never lowered, so at most six retries run over the activity's lifetime.
     */
    fun ensureCameraRunning() {
        if (!isCameraInUse()) {
            startCamera()
            return
        }
        if (openRetryCount >= 5) {
            return
        }
        previewView!!.postDelayed(openRetryTask, 500L)
    }

    /**
     * Clearing the field lets startAudioRecorder create a fresh recorder when the surface comes
     * back.
     */
    private fun stopAudioRecorder() {
        val rec = audioRecorder
        rec?.stop()
        audioRecorder = null
    }

    /**
     * Cancels an open in progress without interrupting it; that task's own cancellation checks
     * release any camera it already opened. It then releases the current camera. It is called from
     * onStop, surfaceDestroyed, the broadcast buttons and the cancel path of OpenAsyncTask.
     */
    fun stopCamera() {
        LogDog.i("someone call stopCamera")
        try {
            if (openTask != null) {
                openTask!!.cancel(false)
                openTask = null
            }
            if (camera != null) {
                // The preview callback is cleared first so that no frame reaches onPreviewFrame
                // from a released camera.
                camera!!.setPreviewCallback(null)
                camera!!.stopPreview()
                camera!!.release()
                camera = null
            }
        } catch (e: Exception) {
            LogDog.logException(e)
        }

    }

    /**
     * Accepts only the first picture. Because photoInProgress stays set, later shutter taps do
     * nothing while the photo is processed and the screen then finishes. The preview is stopped
     * and the JPEG goes to a background worker.
     */
    private fun handlePictureTaken(data: ByteArray, camera: Camera) {
        if (photoInProgress == true) {
            return
        }
        photoInProgress = true
        try {
            camera.stopPreview()
            CoroutineExecutor.runInBackground(Runnable {
                processCapturedPhoto(data)
            })
        } catch (e: Exception) {
            LogDog.logException(e)
            // A failure while showing the error toast is ignored, so the error path itself cannot
            // throw.
            try {
                ToastCompat.makeText(
                    host, getString(R.string.global_error_load),
                    Toast.LENGTH_SHORT
                ).show()
            } catch (e1: Exception) {
            }

        }

    }

    /**
     * Triggers a JPEG capture whose result reaches handlePictureTaken. With no camera, or if
     * takePicture throws, the user sees the global load error toast instead.
     */
    fun takePicture() {
        try {
            if (camera != null) {
                // onCreate already sets pictureCallback, so the lazy branch only covers a null
                // field.
                if (pictureCallback != null) {
                    camera!!.takePicture(null, null, pictureCallback)
                } else {
                    pictureCallback = Camera.PictureCallback { data, camera ->
                        handlePictureTaken(data, camera)
                    }
                    camera!!.takePicture(null, null, pictureCallback)
                }
                return
            }
        } catch (e: Exception) {
            LogDog.logException(e)
            try {
                ToastCompat.makeText(
                    host, getString(R.string.global_error_load),
                    Toast.LENGTH_SHORT
                ).show()
            } catch (e1: Exception) {
            }
            return
        }
        try {
            ToastCompat.makeText(
                host, getString(R.string.global_error_load),
                Toast.LENGTH_SHORT
            ).show()
        } catch (e1: Exception) {
        }

    }

    /**
     * Mode 1 makes the shutter a press-and-hold control routed to onRecordTouch, and mode 0 makes
     * it a tap handled by CaptureClickListener. Each branch removes the other listener; any other
     * mode value leaves both listeners unchanged.
     */
    private fun updateShutterListener(mode: Int) {
        if (mode == 1) {
            shutterButton!!.setOnClickListener(null)
            shutterButton!!.setOnTouchListener { _, event ->
                onRecordTouch(event)
                // Returning false leaves the touch unconsumed, so the button's own touch handling
                // still runs.
                false
            }
        } else if (mode == 0) {
            shutterButton!!.setOnTouchListener(null)
            shutterButton!!.setOnClickListener(CaptureClickListener(this))
        }
    }

    /**
     * The openTask guard allows at most one open at a time; the task opens and configures the
     * camera off the main thread.
     */
    private fun startCamera() {
        if (openTask != null) {
            return
        }
        LogDog.i("someone call startCamera")
        openTask = OpenAsyncTask()
        openTask!!.execute(null, null, null)
    }

    /**
     * Probes by opening the default camera. A RuntimeException means another client holds it, and
     * true is returned. Otherwise the probe camera is released at once and false is returned,
     * which includes the null that Camera.open gives when there is no back-facing camera.
     */
    fun isCameraInUse(): Boolean {
        val cam: Camera?
        try {
            cam = Camera.open()
        } catch (e: RuntimeException) {
            LogDog.logException(e)
            return true
        }
        if (cam == null) {
            return false
        }
        cam.release()
        return false
    }

    /**
     * Request 100 is the gallery pick and 300 the crop screen started by handleImagePick. Any
     * other code, or a result other than RESULT_OK, does nothing beyond the base call. Both cases
     * hand their work to lifecycle-bound background launches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        setResultHandled(true)
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        try {
            when {
                requestCode == 100 -> handleGalleryResult(data)
                requestCode == 300 -> {
                    // Set before cropping so that a camera picture arriving meanwhile is ignored
                    // by handlePictureTaken.
                    photoInProgress = true
                    cropFromGallery()
                }
            }
        } catch (e: Exception) {
            LogDog.logException(e)
            try {
                ToastCompat.makeText(
                    this, getString(R.string.global_error_load),
                    Toast.LENGTH_SHORT
                ).show()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Background step of a gallery import. It resolves the picked Uri to a file path, normalizes
     * that path, copies the image to the temp path, then opens CropImageActivity for result 300 on
     * the main thread. An empty path stops the flow with an error toast; other failures are logged
     * and toasted.
     */
    private fun handleImagePick(data: Intent?) {
        try {
            if (data != null && data.data != null) {
                var filePath = Singleton.getPathFromUri(data.data!!, this)
                if (TextUtils.isEmpty(filePath)) {
                    val err = Throwable("[Expected Error] Get real file path failed from Uri.")
                    Logs.e(err)
                    CoroutineExecutor.launchOnMain(lifecycle, Runnable {
                        ToastCompat.makeText(
                            host, getString(R.string.global_error_load),
                            Toast.LENGTH_SHORT
                        ).show()
                    })
                    return
                }

                val destPath = Singleton.getInstance().getTempImagePath()
                try {
                    val path = filePath!!
                    // A path of the form prefix:rest becomes prefix/rest. A result containing
                    // /document/ then has its first ten characters, the length of /document/,
                    // replaced with /storage/. Example: /document/primary:DCIM/a.jpg becomes
                    // /document/primary/DCIM/a.jpg, then /storage/primary/DCIM/a.jpg.
                    if (path.contains(":")) {
                        val prefix = path.substring(0, path.indexOf(":")) + "/"
                        var normalizedPath = prefix + path.substring(path.indexOf(":") + 1)
                        if (normalizedPath.contains("/document/")) {
                            normalizedPath = "/storage/" + normalizedPath.substring(10)
                        }
                        filePath = normalizedPath
                    }
                } catch (ex: Exception) {
                    LogDog.logException(ex)
                }

                if (filePath != null) {
                    Singleton.copyFile(File(filePath), File(destPath))
                } else {
                    try {
                        contentResolver.openInputStream(data.data!!).use { inputStream ->
                            val options = BitmapHelper.createOptions(2)
                            val bitmap = BitmapFactory.decodeStream(inputStream, null, options)
                            BitmapHelper.saveBitmap(bitmap, destPath, Bitmap.CompressFormat.JPEG)
                        }
                    } catch (e: Exception) {
                        LogDog.logException(e)
                    }
                }
            }
            // This runs even when data or its Uri is null; in that case nothing is copied to the
            // temp path before the crop screen opens.
            CoroutineExecutor.launchOnMain(lifecycle, Runnable {
                val activity = this
                val intent = android.content.Intent()
                intent.setClass(activity, com.ixberel.media17.CropImageActivity::class.java)
                activity.startActivityForResult(intent, 300)
            })
        } catch (e: Exception) {
            LogDog.logException(e)
            CoroutineExecutor.launchOnMain(lifecycle, Runnable {
                try {
                    ToastCompat.makeText(
                        this, getString(R.string.global_error_load),
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (ex: Exception) {
                    LogDog.logThrowableMessage(ex, "handlePickImageResult fail to show toast")
                }
            })
        }
    }

    /**
     * Background step after cropping. It reads the temp image twice, at the thumbnail_size and
     * thumbnail_max_pixels resource limits, and saves both under a newly generated name. It
     * deletes the temp file only after both loads have read it, then passes the larger bitmap to
     * the main thread.
     */
    private fun handleCropImageResult() {
        try {
            val fileName = Singleton.generateFileName("jpg")
            val thumbnailFileName = "THUMBNAIL_$fileName"

            val thumbnailMaxPixels = this@CameraActivity.resources.getInteger(R.integer.thumbnail_max_pixels)
            val thumbnailSize = this@CameraActivity.resources.getInteger(R.integer.thumbnail_size)

            val thumbnailBitmap = BitmapHelper.loadBitmap(Singleton.getInstance().getTempImagePath(), thumbnailSize)
            BitmapHelper.saveBitmap(thumbnailBitmap, Singleton.getInstance().getStorageDir() + thumbnailFileName, Bitmap.CompressFormat.JPEG)
            // Only the thumbnail is recycled; the larger bitmap is kept because
            // openFilterWithBitmap uses it as the preview background.
            thumbnailBitmap?.recycle()

            val sourceBitmap = BitmapHelper.loadBitmap(Singleton.getInstance().getTempImagePath(), thumbnailMaxPixels)
            BitmapHelper.saveBitmap(sourceBitmap, Singleton.getInstance().getStorageDir() + fileName, Bitmap.CompressFormat.JPEG)

            File(Singleton.getInstance().getTempImagePath()).delete()

            CoroutineExecutor.launchOnMain(this@CameraActivity.lifecycle, Runnable {
                openFilterWithBitmap(sourceBitmap, fileName, thumbnailFileName)
            })
        } catch (e: Exception) {
            LogDog.logException(e)
            CoroutineExecutor.launchOnMain(this@CameraActivity.lifecycle, Runnable {
                try {
                    ToastCompat.makeText(
                        this@CameraActivity, getString(R.string.global_error_load),
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (ex: Exception) {
                    LogDog.logThrowableMessage(ex, "handleCropImageResult fail to show toast")
                }
            })
        }
    }

    /**
     * isCame 2 marks a gallery import for the filter screen, where camera captures send 0 or 1.
     * The bitmap is also shown behind the preview while the next screen starts.
     */
    private fun openFilterWithBitmap(sourceBitmap: Bitmap?, fileName: String, thumbnailFileName: String) {
        this@CameraActivity.previewContainer!!.background = BitmapDrawable(sourceBitmap)

        val intent = Intent()
        intent.setClass(this@CameraActivity, CameraFilterViewController::class.java)
        intent.putExtra("file", Singleton.getInstance().getStorageDir() + fileName)
        intent.putExtra("file2", Singleton.getInstance().getStorageDir() + thumbnailFileName)
        intent.putExtra("name", fileName)
        intent.putExtra("name2", thumbnailFileName)
        intent.putExtra("isCame", 2)
        this@CameraActivity.startActivity(intent)

        val broadcastUtils = GenericLogEventUtils
        broadcastUtils.onPageEnter(this@CameraActivity, "Post_Post.camera")
        broadcastUtils.flush()
        this@CameraActivity.finish()
    }

    /**
     * Both result handlers run their file work as lifecycle-bound background launches tied to this
     * activity.
     */
    private fun cropFromGallery() {
        CoroutineExecutor.launchInBackground(lifecycle, Runnable { handleCropImageResult() })
    }

    private fun handleGalleryResult(data: Intent?) {
        CoroutineExecutor.launchInBackground(lifecycle, Runnable { handleImagePick(data) })
    }

    /**
     * The bar is shown only when the STREAMER_UI_REFRESH feature is on. Each button leaves this
     * screen for another flow and logs a tag for it. The broadcast buttons call stopCamera first,
     * so the camera is free before the broadcast screen starts instead of waiting for this
     * activity's onStop.
     */
    private fun setupBottomBar() {
        bottomBar = findViewById<LiveBroadcastSettingBottomBar>(R.id.bottomBar)
        val appLogic = AppLogic.getInstance()
        if (appLogic.isFeatureEnabled(FeatureModel.FeatureType.STREAMER_UI_REFRESH)) {
            bottomBar!!.visibility = View.VISIBLE
            bottomBar!!.setOnFeatureClickListener(object : LiveBroadcastSettingBottomBar.OnFeatureClickListener {
                override fun onClipClick() {
                    val intent = Intent(this@CameraActivity, GalleryActivity::class.java)
                    // The upload type travels as the enum's Int ordinal, not as the enum itself.
                    intent.putExtra("UPLOAD_VIDEO_TYPE", AppLogic.UploadType.CLIP.ordinal)
                    startActivity(intent)
                    val eventTag =
                        GenericLogEventTag.TagBuilder("clipTextView").keyword("clipButton").prefix("none").build()
                    GenericLogEventUtils.logEvent(eventTag)
                    finish()
                }

                override fun onLiveClick() {
                    stopCamera()
                    val intent = Intent(this@CameraActivity, LiveBroadcastActivity::class.java)
                    // broadcastMode 1 here and 2 in onVliverClick select the mode passed to
                    // LiveBroadcastActivity.
                    intent.putExtra("broadcastMode", 1)
                    startActivity(intent)
                    val eventTag =
                        GenericLogEventTag.TagBuilder("liveTextView").keyword("liveButton").prefix("none").build()
                    GenericLogEventUtils.logEvent(eventTag)
                    finish()
                }

                override fun onVliverClick() {
                    stopCamera()
                    val intent = Intent(this@CameraActivity, LiveBroadcastActivity::class.java)
                    intent.putExtra("broadcastMode", 2)
                    startActivity(intent)
                    // finish only schedules the close, so the tag logged after it is still sent.
                    finish()
                    val eventTag =
                        GenericLogEventTag.TagBuilder("button_enter.v.mode").keyword("11d88194-3970-4fb1-8026-a298a4553c75").prefix("current").build()
                    GenericLogEventUtils.logEvent(eventTag)
                }

                override fun onPostClick() {
                }
            })
        } else {
            bottomBar!!.visibility = View.GONE
        }
    }

    /**
     * Builds the whole screen: the output name, the frame and audio buffers, the encode thread,
     * the square preview container and its SurfaceView, the listeners, the mode pager and the
     * segment bar geometry. The camera is not opened here; that waits for surfaceCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        val picturesDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath)
        if (!picturesDir.exists()) {
            picturesDir.mkdir()
        }
        // The video name is fixed for the screen's lifetime, so the picture taken for message 4
        // can derive its jpg name from it.
        videoFileName = Singleton.generateFileName("mp4")
        outputVideoPath = Singleton.getInstance().getStorageDir() + videoFileName
        // 576*600 = 345600 bytes, exactly one 480x480 planar frame: 230400 luma bytes plus two
        // chroma planes of 57600 bytes each, the layout copyFrameData writes into frameBuffer.
        directFrameBuffer = ByteBuffer.allocateDirect(576 * 600)
        directFrameBuffer!!.order(ByteOrder.nativeOrder())
        audioBuffer = ByteBuffer.allocateDirect(4096)
        audioBuffer!!.order(ByteOrder.nativeOrder())
        frameBuffer = ByteArray(576 * 600)
        // Raises the priority of the calling thread, here the main thread during onCreate.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
        handler = Handler()
        // Frame writes go to this dedicated looper, which keeps disk work off the main thread and
        // processes frames in the order they were posted.
        encodeThread = HandlerThread("VIDEO_ENCODE")
        encodeThread!!.start()
        encodeHandler = Handler(encodeThread!!.looper)
        displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        previewContainer = findViewById(R.id.previewContainer)
        // The container is a square as wide as the screen, matching the square crop applied to
        // photos.
        previewContainer!!.getLayoutParams().height = this.displayMetrics!!.widthPixels
        previewContainer!!.getLayoutParams().width = this.displayMetrics!!.widthPixels
        previewView = findViewById(R.id.previewView)
        previewHolder = previewView!!.holder
        previewHolder!!.addCallback(this)
        previewHolder!!.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        pictureCallback = Camera.PictureCallback({ data, camera ->
            handlePictureTaken(data, camera)
        })
        shutterButton = findViewById(R.id.capture)
        switchModeButton = findViewById(R.id.album)
        videoButton = findViewById(R.id.video)
        loadingBar = findViewById(R.id.loading_bar)
        lightButton = findViewById(R.id.light)
        settingsButton = findViewById(R.id.settings)
        backButton = findViewById(R.id.back)
        // cameraMode starts at 0, so the shutter begins as a tap-to-capture button.
        updateShutterListener(cameraMode)
        switchModeButton!!.setOnClickListener(AlbumClickListener(this))
        // The video button simply closes this screen.
        videoButton!!.setOnClickListener({
            host.finish()
        })
        lightButton!!.setOnClickListener(FlashClickListener(this))
        settingsButton!!.setOnClickListener(SwitchCameraClickListener(this))
        modePager = findViewById(R.id.modePager)
        host.layoutInflater
        val inflater = LayoutInflater.from(host)
        pageViews = ArrayList()
        pageViews!!.add(inflater.inflate(R.layout.layout_camera_touch, null))
        // The adapter shows pageViews, which holds a single touch page here.
        modePager!!.adapter = MyPagerAdapter()
        currentPage = 0
        modePager!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {
            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }

            // Ignored while pageSwitching is true, and before the camera is open. Position 0 is
            // photo mode and 1 is video mode; any other position releases the camera and closes
            // the screen.
            override fun onPageSelected(position: Int) {
                if (pageSwitching!!) {
                    return
                }
                currentPage = position
                if (camera == null) {
                    return
                }
                if (position == 0) {
                    shutterButton!!.setImageResource(R.drawable.photo)
                    videoControls!!.visibility = View.GONE
                    switchModeButton!!.visibility = View.VISIBLE
                    videoButton!!.visibility = View.INVISIBLE
                    deleteSegmentButton!!.visibility = View.GONE
                    limitIndicator!!.visibility = View.GONE
                    if (changePreviewTask != null) {
                        changePreviewTask = null
                    }
                    changePreviewTask = ChangePreviewTask()
                    changePreviewTask!!.execute(0)
                } else {
                    if (position == 1) {
                        // cameraMode is set before ChangePreviewTask starts, so its background
                        // step installs the hold-to-record listener and the 640x480 sizes that
                        // copyFrameData expects.
                        cameraMode = 1
                        shutterButton!!.setImageResource(R.drawable.record)
                        videoControls!!.visibility = View.VISIBLE
                        switchModeButton!!.visibility = View.GONE
                        videoButton!!.visibility = View.GONE
                        if (currentFrames != 0) {
                            deleteSegmentButton!!.visibility = View.VISIBLE
                        } else {
                            deleteSegmentButton!!.visibility = View.INVISIBLE
                        }
                        if (currentFrames >= 90) {
                            limitIndicator!!.visibility = View.VISIBLE
                        } else {
                            limitIndicator!!.visibility = View.INVISIBLE
                        }
                        if (changePreviewTask != null) {
                            changePreviewTask = null
                        }
                        changePreviewTask = ChangePreviewTask()
                        changePreviewTask!!.execute(1)
                    } else {
                        loadingBar!!.visibility = View.VISIBLE
                        previewContainer!!.setBackgroundColor(Color.BLACK)
                        try {
                            if (uiHandler != null) {
                                uiHandler = null
                            }
                            uiHandler = Handler()
                            // With the 200 ms delay, the loading bar and black background are
                            // drawn before the camera is released and the screen finishes; the
                            // catch block does the same work at once.
                            uiHandler!!.postDelayed(object : Runnable {
                                override fun run() {
                                    if (camera != null) {
                                        try {
                                            camera!!.setPreviewCallback(null)
                                            camera!!.stopPreview()
                                            camera!!.release()
                                        } catch (e: Exception) {
                                            LogDog.logException(e)
                                        }

                                        camera = null
                                    }
                                    AppLogic.getInstance().setCameraClosed(true)
                                    host.finish()
                                }
                            }, 200)
                        } catch (e: Exception) {
                            LogDog.logException(e)
                            if (camera != null) {
                                try {
                                    camera!!.setPreviewCallback(null)
                                    camera!!.stopPreview()
                                    camera!!.release()
                                } catch (e1: Exception) {
                                    LogDog.logException(e1)
                                }

                                camera = null
                            }
                            AppLogic.getInstance().setCameraClosed(true)
                            host.finish()
                        }

                    }
                }
            }
        })
        videoControls = findViewById(R.id.videoControls)
        deleteSegmentButton = findViewById(R.id.delete)
        limitIndicator = findViewById(R.id.limitIndicator)
        segmentContainer = findViewById(R.id.waveformContainer)
        durationLabel = findViewById(R.id.duration)
        timeLabel = findViewById(R.id.time)
        // A 3dp by 5dp marker pinned to the bottom and inset by 20% of the screen width; a 1080 px
        // screen gives a 216 px left margin.
        val progressLayoutParams =
            RelativeLayout.LayoutParams(dpToPixels(3f).toInt(), dpToPixels(5f).toInt())
        progressLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        progressLayoutParams.leftMargin =
            ((displayMetrics!!.widthPixels / 100.0 * 20.0).toInt())
        durationLabel!!.layoutParams = progressLayoutParams
        deleteSegmentButton!!.setOnClickListener({ view ->
            onDeleteSegmentClick(view)
        })
        pixelsPerFrame = displayMetrics!!.widthPixels / 450.0
        // Separators between segments are 1dp wide, and the bar is 5dp tall.
        segmentLayoutParams =
            LinearLayout.LayoutParams(dpToPixels(1f).toInt(), dpToPixels(5f).toInt())
        // Starts blinking the time label; onDestroy stops it.
        blinkHandler.postDelayed(blinkRunnable, 500)
        // The recorder runs from creation onward, but onAudioFrame keeps samples only while a
        // segment is recording.
        startAudioRecorder()
        setupBottomBar()
        clipButton = findViewById(R.id.clipButton)
        clipButton!!.setOnClickListener(CameraActivityCloseClick(this))
    }

    /**
     * Removes the pending retry and blink callbacks so neither runs against a destroyed screen,
     * then quits the encode looper; quit discards any frame writes still queued.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (previewView != null) {
            previewView!!.removeCallbacks(openRetryTask)
        }
        openRetryTask = null
        blinkHandler.removeCallbacks(blinkRunnable)
        encodeThread?.quit()
    }

    /**
     * A press starts a segment and a release ends it. On release the segment is committed as
     * message 5 does, then discarded again if it ran for fewer than 30 frames. Example: with
     * currentFrames at 100, a 20-frame press raises it to 120 and appends 120 to
     * segmentFrameCounts; the short-segment branch then removes that entry and restores 100.
     */
    private fun onRecordTouch(v: MotionEvent) {
        if (v.action == MotionEvent.ACTION_UP || v.action == MotionEvent.ACTION_CANCEL || v.action == MotionEvent.ACTION_OUTSIDE) {
            // A release with no segment started, such as one after a press ignored while
            // touchEnabled was false, does nothing.
            if (!recordingSegment) return

            recordingSegment = false

            // The segment's own length is kept before the reset, for the 30-frame check below.
            val savedFrames = segmentFrameCount
            segmentFrameCount = 0

            val frames = this.currentFrames
            segmentFrameCounts.add(frames)
            val boundary = audioSamples.size
            segmentBoundaries.add(boundary)

            val tv = TextView(host)
            tv.layoutParams = segmentLayoutParams
            tv.setBackgroundColor(Color.WHITE)
            segmentContainer!!.addView(tv)
            segmentViews.add(tv)

            if (savedFrames < 30) {
                try {
                    ToastCompat.makeText(
                        host,
                        getString(R.string.cameraactivity_too_short_hint),
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                }
                // Removes the separator just added and the segment's progress view, the same two
                // views the delete button removes.
                var idx = segmentContainer!!.childCount - 1
                segmentContainer!!.removeViewAt(idx)
                idx = segmentContainer!!.childCount - 1
                segmentContainer!!.removeViewAt(idx)
                segmentViews.removeAt(segmentViews.size - 1)
                segmentViews.removeAt(segmentViews.size - 1)

                segmentFrameCounts.removeAt(segmentFrameCounts.size - 1)
                if (segmentFrameCounts.size != 0) {
                    currentFrames = segmentFrameCounts[segmentFrameCounts.size - 1]
                } else {
                    currentFrames = 0
                }

                // As in the delete path, touch stays blocked until clearSegments posts message 3.
                touchEnabled = false
                loadingBar!!.visibility = View.VISIBLE

                CoroutineExecutor.runInBackground(Runnable {
                    clearSegments()
                })
            }

            if (currentFrames != 0) {
                deleteSegmentButton!!.visibility = View.VISIBLE
            } else {
                deleteSegmentButton!!.visibility = View.INVISIBLE
            }
            if (currentFrames >= 90) {
                limitIndicator!!.visibility = View.VISIBLE
            } else {
                limitIndicator!!.visibility = View.INVISIBLE
            }
        } else if (v.action == MotionEvent.ACTION_DOWN) {
            // A press is ignored while clearSegments is still trimming audio.
            if (touchEnabled != true) return
            // A new press cancels a pending two-tap delete and restores full opacity to the faded
            // views.
            if (deleteArmed == true) {
                segmentViews[segmentViews.size - 1].alpha = 1.0f
                segmentViews[segmentViews.size - 2].alpha = 1.0f
                deleteArmed = false
            }

            // recordingSegment becomes true here only when segmentBarEnabled is set. The new
            // zero-width view is the one that onPreviewFrame widens.
            if (segmentBarEnabled) {
                val newSegment = TextView(host)
                newSegment.layoutParams =
                    LinearLayout.LayoutParams(0, dpToPixels(5f).toInt())
                newSegment.setBackgroundColor(resources.getColor(R.color.cBlueC_232434))
                segmentContainer!!.addView(newSegment)
                segmentViews.add(newSegment)
                recordingSegment = true
            }
        }
    }

    /**
     * Counts each preview frame of an active segment, widens that segment's bar view, ends the
     * segment automatically at 450 total frames, and queues the frame for writing. Camera
     * callbacks run on the looper of the thread that opened the camera, or on the main looper when
     * that thread has none, as with the AsyncTask worker here; this is why the views are changed
     * directly.
     */
    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        if (!recordingSegment) {
            return
        }
        segmentFrameCount++
        currentFrames++
        if (segmentFrameCount == 1) {
            // A new params object for each segment, so earlier segment views keep their final
            // width instead of growing along with this one.
            progressLayoutParams = LinearLayout.LayoutParams(0, dpToPixels(5f).toInt())
        }
        // Example: on a 1080 px screen, at 2.4 px per frame, frame 25 of a segment sets the width
        // to 60 px.
        progressLayoutParams!!.width = (pixelsPerFrame * segmentFrameCount).toInt()
        segmentViews[segmentViews.size - 1].layoutParams = progressLayoutParams!!
        // 450 total frames is the cap. The segment is closed exactly as message 5 does it, and the
        // frame that reached the cap is still saved below.
        if (currentFrames == 450) {
            recordingSegment = false
            segmentFrameCount = 0
            segmentFrameCounts.add(currentFrames)
            segmentBoundaries.add(audioSamples.size)
            val newTv = TextView(host)
            newTv.layoutParams = segmentLayoutParams
            newTv.setBackgroundColor(Color.WHITE)
            segmentContainer!!.addView(newTv)
            segmentViews.add(newTv)
            if (currentFrames != 0) {
                deleteSegmentButton!!.visibility = View.VISIBLE
            } else {
                deleteSegmentButton!!.visibility = View.INVISIBLE
            }
            if (currentFrames >= 90) {
                limitIndicator!!.visibility = View.VISIBLE
            } else {
                limitIndicator!!.visibility = View.INVISIBLE
            }
        }
        // Frames are written in order on the encode thread. The file name uses currentFrames as
        // read when the frame arrives.
        val frameNumber = currentFrames
        encodeHandler?.post(Runnable { saveVideoFrame(data, frameNumber) })
    }

    /**
     * Keeps audio chunks only while a segment is recording, so audioSamples covers the same
     * stretches as the saved frames. Only the first chunk's sample rate is stored; later rates are
     * not compared with it.
     */
    override fun onAudioFrame(samples: FloatArray, sampleRate: Int) {
        if (!recordingSegment) {
            return
        }
        if (this.sampleRate == 0) {
            this.sampleRate = sampleRate
        }
        audioSamples.add(samples)
    }

    /**
     * Releases the camera whenever the screen stops; it is opened again through surfaceCreated.
     */
    override fun onStop() {
        super.onStop()
        stopCamera()
    }

    override fun surfaceChanged(arg0: SurfaceHolder, arg1: Int, arg2: Int, arg3: Int) {
        // intentionally empty — SurfaceView lifecycle managed via surfaceCreated/Destroyed
    }

    /**
     * OpenAsyncTask binds the camera to previewHolder, so opening starts only once the surface
     * exists.
     */
    override fun surfaceCreated(arg0: SurfaceHolder) {
        surfaceReady.set(true)
        startAudioRecorder()
        ensureCameraRunning()
    }

    /**
     * surfaceReady is cleared first, so an open still in progress releases its camera in
     * onPostExecute.
     */
    override fun surfaceDestroyed(arg0: SurfaceHolder) {
        surfaceReady.set(false)
        stopAudioRecorder()
        stopCamera()
    }

    /**
     * The count is raised after the attempt, so the limit in ensureCameraRunning is checked
     * against the count from before this retry.
     */
    private fun onRetryOpen() {
        ensureCameraRunning()
        openRetryCount++
    }

    /**
     * Switches the camera between the photo setup (parameter 0) and the video setup (parameter 1).
     * It shows the loading bar and applies the shutter listener in the background, plus a 640x480
     * preview and picture size for video. It then resizes the preview view and hides the bar 500
     * ms later.
     */
    private inner class ChangePreviewTask : AsyncTask<Int, Int, Int>() {

        override fun doInBackground(vararg params: Int?): Int {
            // Photo mode only resets the listener; the preview and picture sizes stay as they are.
            if (params[0] == 0) {
                cameraMode = 0
                updateShutterListener(cameraMode)
                return params[0]!!
            }
            // Uses the cameraMode that onPageSelected set before starting this task.
            updateShutterListener(cameraMode)
            if (camera != null) {
                val settings = camera!!.parameters
                settings.setPreviewSize(640, 480)
                settings.setPictureSize(640, 480)
                // 640x480 is the frame size that copyFrameData assumes when cropping.
                camera!!.setParameters(settings)
            }
            return params[0]!!
        }

        override fun onPreExecute() {
            super.onPreExecute()
            loadingBar!!.visibility = View.VISIBLE
            previewContainer!!.setBackgroundColor(Color.BLACK)
        }

        override fun onPostExecute(result: Int?) {
            super.onPostExecute(result)
            // The preview is width by width*4/3, a 4:3 portrait view, shifted up by a negative top
            // margin. Example: width 1080 with dpToPixels(50f) = 150 gives height 1440 and a top
            // margin of -(720 - (540 + 150)) = -30.
            val previewParams = RelativeLayout.LayoutParams(
                displayMetrics!!.widthPixels,
                displayMetrics!!.widthPixels / 3 * 4
            )
            previewParams.topMargin = ((displayMetrics!!.widthPixels / 3 * 4 / 2 - (displayMetrics!!.widthPixels / 2 + dpToPixels(50f))).toInt() * -1)
            previewView!!.layoutParams = previewParams
            try {
                if (uiHandler != null) {
                    uiHandler = null
                }
                uiHandler = Handler()
                // The loading bar and black backdrop are removed 500 ms after the layout change.
                uiHandler!!.postDelayed(object : Runnable {
                    override fun run() {
                        loadingBar!!.visibility = View.GONE
                        previewContainer!!.setBackgroundColor(Color.parseColor("#00000000"))
                    }
                }, 500)
            } catch (e: Exception) {
                LogDog.logException(e)
                loadingBar!!.visibility = View.GONE
                previewContainer!!.setBackgroundColor(Color.parseColor("#00000000"))
            }

            // Lets onPageSelected handle page changes again.
            pageSwitching = false
        }
    }

    /**
     * Serves the views in pageViews by position. instantiateItem also sizes each page's bottom
     * spacer and square focus target and attaches AutoFocusClick to the target.
     */
    inner class MyPagerAdapter : PagerAdapter() {
        /**
         * Gives AutoFocusClick, which holds only the adapter, a way to reach the activity.
         */
        val activity: CameraActivity get() = this@CameraActivity


        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(this@CameraActivity.pageViews!![position])
        }

        override fun getCount(): Int {
            return this@CameraActivity.pageViews!!.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(this@CameraActivity.pageViews!![position])
            val touchView = this@CameraActivity.pageViews!![position]
            val bottomSpacer = touchView.findViewById<ImageView>(R.id.bottomSpacer)
            bottomSpacer.layoutParams.height = this@CameraActivity.dpToPixels(50f).toInt()
            val focusIndicator = touchView.findViewById<ImageView>(R.id.autoFocusIndicator)
            focusIndicator.layoutParams.height = this@CameraActivity.displayMetrics!!.widthPixels
            focusIndicator.layoutParams.width = this@CameraActivity.displayMetrics!!.widthPixels
            focusIndicator.setOnClickListener(AutoFocusClick(this))
            return this@CameraActivity.pageViews!![position]
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Pages are identified by the view itself, which is what instantiateItem returns.
            return view === `object`
        }
    }

    /**
     * Opens and configures the camera on a background thread. It picks the device from
     * cameraFacing, sets the display orientation and binds the preview surface. It chooses sizes
     * and focus for photo mode, or 640x480 for video mode, then starts the preview with this
     * activity as the frame callback. Any exception, including the cancel signal, is logged and
     * yields false.
     */
    private inner class OpenAsyncTask : AsyncTask<String?, Int, Boolean>() {

        /**
         * Checked between steps. A camera already opened is released by stopCamera, which is
         * posted to the main thread, and the throw ends doInBackground through its catch.
         */
        private fun throwIfCancelled() {
            if (isCancelled()) {
                videoHandler.post(Runnable { stopCamera() })
                throw RuntimeException("CancelException")
            }
        }

        override fun doInBackground(vararg params: String?): Boolean {
            try {
                throwIfCancelled()

                // cameraFacing 1 maps to camera id 0, and any other value to id 1.
                if (cameraFacing == 1) {
                    camera = Camera.open(0)
                } else {
                    camera = Camera.open(1)
                }

                throwIfCancelled()
                // The display orientation is 90 degrees, except on two device models of one brand,
                // which get 270 or 90 depending on cameraFacing.
                if (Build.BRAND == "google") {
                    val model = Build.MODEL
                    when (model) {
                        "Nexus 5X" -> {
                            val orientation1 = if (cameraFacing == 1) 270 else 90
                            camera!!.setDisplayOrientation(orientation1)
                        }
                        "Nexus 6" -> {
                            val orientation2 = if (cameraFacing != 1) 270 else 90
                            camera!!.setDisplayOrientation(orientation2)
                        }
                        else -> {
                            camera!!.setDisplayOrientation(90)
                        }
                    }
                } else {
                    camera!!.setDisplayOrientation(90)
                }
                camera!!.setPreviewDisplay(previewHolder)
                cameraOpenState = 1
                val settings = camera!!.getParameters()
                // The flash starts off each time the camera is opened.
                settings.setFlashMode(Camera.Parameters.FLASH_MODE_OFF)

                throwIfCancelled()

                // Video mode fixes the preview at 640x480, matching copyFrameData.
                if (cameraMode == 1) {
                    settings.setPreviewSize(640, 480)
                    camera!!.setParameters(settings)
                } else {
                    var bestWidth = 0
                    var bestHeight = 0

                    val pictureSizes = settings.getSupportedPictureSizes()
                    var i = 0
                    while (i < pictureSizes.size) {
                        val width = pictureSizes[i].width
                        val height = pictureSizes[i].height
                        // Accepts sizes within 0.01 of 4:3. Example: 1440x1080 gives 1.3333 and
                        // passes, while 1920x1080 gives 1.7778 and is skipped.
                        if (!(Math.abs(width.toFloat() / height - 1.3333333333333333) > 0.01)) {
                            // The smallest 4:3 size taller than 1080 is taken, or the tallest if
                            // none is. Example: 4032x3024, 2048x1536, 1440x1080
                            // selects 2048x1536, because 1080 is not above 1080.
                            if (bestHeight == 0 || (height > 1080 && (bestHeight <= 1080 || bestHeight > height)) || (bestHeight <= 1080 && height > bestHeight)) {
                                bestWidth = width
                                bestHeight = height
                            }
                        }
                        i++
                    }

                    settings.setPictureSize(bestWidth, bestHeight)

                    var previewWidth = 0
                    var previewHeight = 0

                    val previewSizes = settings.getSupportedPreviewSizes()
                    var j = 0
                    while (j < previewSizes.size) {
                        val width = previewSizes[j].width
                        val height = previewSizes[j].height
                        if (!(Math.abs(width.toFloat() / height - 1.3333333333333333) > 0.01)) {
                            // For the preview, the tallest 4:3 size wins, with no upper bound.
                            if (height > previewHeight) {
                                previewWidth = width
                                previewHeight = height
                            }
                        }
                        j++
                    }

                    // The preview size is changed only when a 4:3 preview size and a 4:3 picture
                    // size were both found.
                    if (previewWidth > 0 && bestHeight > 0) {
                        settings.setPreviewSize(previewWidth, previewHeight)
                    }
                    settings.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO)
                    // The collected settings are written only when cameraFacing is 1; otherwise
                    // the camera keeps its existing parameters.
                    if (cameraFacing == 1) {
                        camera!!.setParameters(settings)
                    }
                }

                throwIfCancelled()

                // The callback is attached after startPreview. It receives every frame, and
                // onPreviewFrame drops those that arrive outside a segment.
                camera!!.startPreview()
                camera!!.setPreviewCallback(this@CameraActivity)

                return true
            } catch (e: Exception) {
                LogDog.logException(e)
            }

            return false
        }

        override fun onPreExecute() {
            super.onPreExecute()
            loadingBar!!.visibility = View.VISIBLE
            previewContainer!!.setBackgroundColor(Color.BLACK)
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            // If the surface was destroyed while the camera was opening, the new camera is
            // released at once instead of being kept.
            if (!surfaceReady.get()) {
                stopCamera()
                return
            }
            // cameraFacing 1 uses the same 4:3 portrait layout as ChangePreviewTask; otherwise the
            // preview fills the screen height. Example: a 1080x1920 screen with dpToPixels(50f) =
            // 150 gives a top margin of -(960 - 690) = -270.
            if (cameraFacing == 1) {
                val previewParams = RelativeLayout.LayoutParams(
                    displayMetrics!!.widthPixels,
                    displayMetrics!!.widthPixels / 3 * 4
                )
                previewParams.topMargin = ((displayMetrics!!.widthPixels / 3 * 4 / 2 - (displayMetrics!!.widthPixels / 2 + dpToPixels(50f))).toInt() * -1)
                previewView!!.layoutParams = previewParams
            } else {
                val previewParams = RelativeLayout.LayoutParams(
                    displayMetrics!!.widthPixels,
                    displayMetrics!!.heightPixels
                )
                previewParams.topMargin = ((displayMetrics!!.heightPixels / 2 - (displayMetrics!!.widthPixels / 2 + dpToPixels(50f))).toInt() * -1)
                previewView!!.layoutParams = previewParams
            }
            try {
                if (uiHandler != null) {
                    uiHandler = null
                }
                uiHandler = Handler()
                uiHandler!!.postDelayed(object : Runnable {
                    override fun run() {
                        loadingBar!!.visibility = View.GONE
                        previewContainer!!.setBackgroundColor(Color.parseColor("#00000000"))
                    }
                }, 500)
            } catch (e: Exception) {
                LogDog.logException(e)
                loadingBar!!.visibility = View.GONE
                previewContainer!!.setBackgroundColor(Color.parseColor("#00000000"))
            }

        }
    }

    // Crops the 640x480 NV21 preview frame to a 480x480 planar frame, mirrored when cameraFacing is 0.
    private fun copyFrameData(data: ByteArray) {
        // Luma: each of the 480 rows copies 480 bytes starting 80 bytes in, then skips 160 bytes,
        // the 80 cut from the right of this row and the 80 from the left of the next. When
        // mirrored, writing starts at the row's last byte, 479, and runs backwards; adding 960
        // moves from -1 to the next row's last byte, 959.
        var index = if (cameraFacing == 0) 479 else 0
        var offset = 80
        for (row in 0 until 480) {
            for (col in 0 until 480) {
                frameBuffer!![index] = data[offset]
                if (cameraFacing == 0) {
                    index--
                } else {
                    index++
                }
                offset++
            }
            if (cameraFacing == 0) {
                index += 960
            }
            offset += 160
        }

        // Chroma: 230400 = 480*480 is where the U plane starts, and 288000 = 230400 + 240*240 is
        // where the V plane starts. 307280 = 640*480 + 80 skips the source's luma plane and the
        // first 80 bytes of its first chroma row. In NV21 each pair holds V before U, so the
        // pair's second byte goes to U.
        var uIndex = 230400
        var vIndex = 288000
        var chromaOffset = 307280
        if (cameraFacing == 0) {
            // Mirrored chroma starts at the last byte of each plane's first row, 239 bytes in.
            // After 240 decrements, adding 480 lands on the last byte of the next row.
            uIndex = 230639
            vIndex = 288239
        }
        for (row in 0 until 240) {
            for (col in 0 until 240) {
                val buffer = frameBuffer!!
                buffer[uIndex] = data[chromaOffset + 1]
                buffer[vIndex] = data[chromaOffset]
                if (cameraFacing == 0) {
                    uIndex--
                    vIndex--
                } else {
                    uIndex++
                    vIndex++
                }
                chromaOffset += 2
            }
            if (cameraFacing == 0) {
                uIndex += 480
                vIndex += 480
            }
            // Each source chroma row is 640 bytes: 480 are taken and 160 skipped, as in the luma
            // loop.
            chromaOffset += 160
        }
    }

    /**
     * Close button listener. Its onClick hands the call to traceClick as a join point. The work
     * itself, in the companion's private onClick, logs a button_close tag and finishes the
     * activity.
     */
    internal class CameraActivityCloseClick(
        private val activity: CameraActivity
    ) : View.OnClickListener {

        @DeprecatedGenericLogEvent
        override fun onClick(v: View) {
            // Packs this call and its view argument into the join point that traceClick reads
            // through target.
            val joinPoint = Factory.makeJP(clickPart, this, this, v)
            traceClick(
                functionCaller = this,
                view = v,
                joinPoint = joinPoint,
                checkerAspect = ClickCheckerAspect.aspectOf(),
                target = joinPoint as ProceedingJoinPoint
            )
        }

        private companion object {

            /**
             * Built once when the companion initializes, then shared by every onClick call.
             */
            private lateinit var clickPart: JoinPoint.StaticPart

            init {
                `ajc$preClinit`()
            }

            // Builds the static join point describing onClick.
            @JvmStatic
            private fun `ajc$preClinit`() {
                // Describes onClick as a method-execution join point; traceClick later reads its
                // signature and annotations.
                val factory = Factory("CameraActivity.java", CameraActivityCloseClick::class.java)
                clickPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.ixberel.media17.CameraActivity\$6",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                    ),
                    499
                )
            }

            /**
             * Logs the close tag and finishes the activity; every path through traceClick reaches
             * this method.
             */
            private fun onClick(
                functionCaller: CameraActivityCloseClick,
                view: View,
                joinPoint: JoinPoint
            ) {
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder("button_close")
                        .keyword("button_cancel")
                        .prefix("current")
                        .build()
                )
                functionCaller.activity.finish()
            }

            // Click-checking advice woven around onClick.
            private fun traceClick(
                functionCaller: CameraActivityCloseClick,
                view: View,
                joinPoint: JoinPoint,
                checkerAspect: ClickCheckerAspect,
                target: ProceedingJoinPoint
            ) {
                // Decides whether and how to log the click, then runs the handler. If the method
                // carries DeprecatedGenericLogEvent, or DeprecatedGenericLogEventField listing the
                // clicked view's id, the handler runs without a generic event. Otherwise a page
                // name is resolved, and an event is sent only when both the page name and the
                // view's resource name are known. An exception anywhere logs its message and still
                // runs the handler.
                ClickCheckerAspect.logFromAspect(checkerAspect, "target start==============================")
                try {
                    var pageName: String? = null
                    // target.args[0] is the clicked view that onClick passed to makeJP.
                    val methodSignature = target.signature as MethodSignature?
                    val clickedView = target.args[0] as View
                    if (methodSignature != null) {
                        val method: Method? = methodSignature.method
                        if (method != null) {
                            if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                                onClick(functionCaller = functionCaller, view = view, joinPoint = target)
                                ClickCheckerAspect.logFromAspect(checkerAspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                                ClickCheckerAspect.logFromAspect(checkerAspect, "target end==============================")
                                return
                            }
                            // Page name resolution, in order: the last entry of the manager's path
                            // for GenericLogEventCurrentPage, else findPageName for the target and
                            // view, else the aspect's current page when the view has a keyword. A
                            // registered redirect then replaces the name, and eventKeyDisplayName,
                            // when set, overrides everything. Example: page A with a redirect to B
                            // and no display name logs under B.
                            if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                                val path = GenericLogEventManager.getInstance().path
                                pageName = if (path.isNotEmpty()) path[path.size - 1] else null
                            } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                                val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                // A view without an id never matches the field annotation.
                                if (clickedView.id != View.NO_ID && annotation.resIds.contains(clickedView.id)) {
                                    onClick(functionCaller = functionCaller, view = view, joinPoint = target)
                                    ClickCheckerAspect.logFromAspect(checkerAspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                    return
                                }
                            }
                        }
                    }
                    val viewId: String?
                    if (clickedView.id != View.NO_ID) {
                        // The resource entry name, not the numeric id, is what gets logged.
                        viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                        ClickCheckerAspect.logFromAspect(checkerAspect, "viewId=$viewId")
                    } else {
                        viewId = null
                        ClickCheckerAspect.logFromAspect(checkerAspect, "viewId=$viewId")
                    }
                    if (pageName == null) {
                        pageName = GenericLogEventManager.getInstance().findPageName(target.target, clickedView)
                    }
                    val keyword = clickedView.logKeyword()
                    if (keyword != null && keyword.isNotEmpty() && (pageName == null || pageName.isEmpty())) {
                        pageName = ClickCheckerAspect.getLogEventFrom(checkerAspect).pageName
                    }
                    if (pageName != null) {
                        val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                        if (pageRedirect != null) {
                            ClickCheckerAspect.logFromAspect(checkerAspect, "switch event key from page name=" + pageName + " to page name=" + pageRedirect)
                            pageName = pageRedirect
                        }
                    }
                    val eventKeyDisplayName = GenericLogEventManager.getInstance().eventKeyDisplayName
                    if (eventKeyDisplayName != null) {
                        ClickCheckerAspect.logFromAspect(checkerAspect, "custom event key display page name=$eventKeyDisplayName")
                        pageName = eventKeyDisplayName
                    }
                    // An empty name counts as none, so no event is sent for it.
                    if (pageName?.isEmpty() == true) {
                        pageName = null
                    }
                    if (pageName != null) {
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(checkerAspect, pageName, viewId, clickedView.logName(), clickedView.logPrefix(), clickedView.logParams(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(checkerAspect, "custom event key display page name=" + pageName)
                    }
                    ClickCheckerAspect.logFromAspect(checkerAspect, "keyword=$keyword")
                    onClick(functionCaller = functionCaller, view = view, joinPoint = target)
                } catch (ex: Exception) {
                    // Errors while logging never stop the click from being handled.
                    ClickCheckerAspect.logFromAspect(checkerAspect, "Exception=" + ex.message)
                    onClick(functionCaller = functionCaller, view = view, joinPoint = target)
                }
                ClickCheckerAspect.logFromAspect(checkerAspect, "target end==============================")
            }
        }
    }

    /**
     * Shutter listener for photo mode, installed by updateShutterListener(0). Its handler logs a
     * button_take tag and calls takePicture, through the same traceClick flow as
     * CameraActivityCloseClick.
     */
    internal class CaptureClickListener(
        private val activity: CameraActivity
    ) : View.OnClickListener {

        @DeprecatedGenericLogEvent
        override fun onClick(v: View) {
            val joinPoint = Factory.makeJP(clickPart, this, this, v)
            traceClick(
                functionCaller = this,
                view = v,
                joinPoint = joinPoint,
                checkerAspect = ClickCheckerAspect.aspectOf(),
                target = joinPoint as ProceedingJoinPoint
            )
        }

        private companion object {

            private lateinit var clickPart: JoinPoint.StaticPart

            init {
                `ajc$preClinit`()
            }

            // Builds the static join point describing onClick.
            @JvmStatic
            private fun `ajc$preClinit`() {
                val factory = Factory("CameraActivity.java", CaptureClickListener::class.java)
                clickPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.ixberel.media17.CameraActivity\$8",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                    ),
                    652
                )
            }

            /**
             * The tag is sent before capturing, so it is logged even when takePicture then shows
             * the error toast.
             */
            private fun onClick(
                functionCaller: CaptureClickListener,
                view: View,
                joinPoint: JoinPoint
            ) {
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder("button_take")
                        .keyword("button_camera.take")
                        .prefix("current")
                        .build()
                )
                functionCaller.activity.takePicture()
            }

            // Click-checking advice woven around onClick.
            private fun traceClick(
                functionCaller: CaptureClickListener,
                view: View,
                joinPoint: JoinPoint,
                checkerAspect: ClickCheckerAspect,
                target: ProceedingJoinPoint
            ) {
                // Same resolution and sending rules as CameraActivityCloseClick.traceClick; only
                // the handler it calls differs.
                ClickCheckerAspect.logFromAspect(checkerAspect, "target start==============================")
                try {
                    var pageName: String? = null
                    val methodSignature = target.signature as MethodSignature?
                    val clickedView = target.args[0] as View
                    if (methodSignature != null) {
                        val method: Method? = methodSignature.method
                        if (method != null) {
                            if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                                onClick(functionCaller = functionCaller, view = view, joinPoint = target)
                                ClickCheckerAspect.logFromAspect(checkerAspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                                ClickCheckerAspect.logFromAspect(checkerAspect, "target end==============================")
                                return
                            }
                            if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                                val path = GenericLogEventManager.getInstance().path
                                pageName = if (path.isNotEmpty()) path[path.size - 1] else null
                            } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                                val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                if (clickedView.id != View.NO_ID && annotation.resIds.contains(clickedView.id)) {
                                    onClick(functionCaller = functionCaller, view = view, joinPoint = target)
                                    ClickCheckerAspect.logFromAspect(checkerAspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                    return
                                }
                            }
                        }
                    }
                    val viewId: String?
                    if (clickedView.id != View.NO_ID) {
                        viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                        ClickCheckerAspect.logFromAspect(checkerAspect, "viewId=$viewId")
                    } else {
                        viewId = null
                        ClickCheckerAspect.logFromAspect(checkerAspect, "viewId=$viewId")
                    }
                    if (pageName == null) {
                        pageName = GenericLogEventManager.getInstance().findPageName(target.target, clickedView)
                    }
                    val keyword = clickedView.logKeyword()
                    if (keyword != null && keyword.isNotEmpty() && (pageName == null || pageName.isEmpty())) {
                        pageName = ClickCheckerAspect.getLogEventFrom(checkerAspect).pageName
                    }
                    if (pageName != null) {
                        val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                        if (pageRedirect != null) {
                            ClickCheckerAspect.logFromAspect(checkerAspect, "switch event key from page name=" + pageName + " to page name=" + pageRedirect)
                            pageName = pageRedirect
                        }
                    }
                    val eventKeyDisplayName = GenericLogEventManager.getInstance().eventKeyDisplayName
                    if (eventKeyDisplayName != null) {
                        ClickCheckerAspect.logFromAspect(checkerAspect, "custom event key display page name=$eventKeyDisplayName")
                        pageName = eventKeyDisplayName
                    }
                    if (pageName?.isEmpty() == true) {
                        pageName = null
                    }
                    if (pageName != null) {
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(checkerAspect, pageName, viewId, clickedView.logName(), clickedView.logPrefix(), clickedView.logParams(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(checkerAspect, "custom event key display page name=" + pageName)
                    }
                    ClickCheckerAspect.logFromAspect(checkerAspect, "keyword=$keyword")
                    onClick(functionCaller = functionCaller, view = view, joinPoint = target)
                } catch (ex: Exception) {
                    ClickCheckerAspect.logFromAspect(checkerAspect, "Exception=" + ex.message)
                    onClick(functionCaller = functionCaller, view = view, joinPoint = target)
                }
                ClickCheckerAspect.logFromAspect(checkerAspect, "target end==============================")
            }
        }
    }

    /**
     * Listener on the square focus target of each pager page. It starts one autofocus at a time,
     * using the activity's recordEnabled as the busy flag. Unlike the other two listeners, its
     * onClick has no DeprecatedGenericLogEvent annotation.
     */
    internal class AutoFocusClick(
        val adapter: CameraActivity.MyPagerAdapter
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val joinPoint = Factory.makeJP(clickPart, this, this, v)
            traceClick(
                functionCaller = this,
                view = v,
                joinPoint = joinPoint,
                checkerAspect = ClickCheckerAspect.aspectOf(),
                target = joinPoint as ProceedingJoinPoint
            )
        }

        private companion object {

            private lateinit var clickPart: JoinPoint.StaticPart

            init {
                `ajc$preClinit`()
            }

            // Builds the static join point describing onClick.
            @JvmStatic
            private fun `ajc$preClinit`() {
                val factory = Factory("CameraActivity.java", AutoFocusClick::class.java)
                clickPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.ixberel.media17.CameraActivity\$MyPagerAdapter\$1",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                    ),
                    826
                )
            }

            /**
             * Does nothing without an open camera, or while an earlier autofocus has not yet
             * called back.
             */
            private fun onClick(
                functionCaller: AutoFocusClick,
                view: View,
                joinPoint: JoinPoint
            ) {
                if (functionCaller.adapter.activity.camera == null) {
                    return
                }
                if (functionCaller.adapter.activity.recordEnabled == true) {
                    functionCaller.adapter.activity.recordEnabled = false
                    try {
                        functionCaller.adapter.activity.camera?.autoFocus(
                            CameraActivityMyPagerAdapter1AutoFocusCallback(functionCaller = functionCaller)
                        )
                    } catch (exception: Exception) {
                        LogDog.logThrowable(exception)
                    }
                }
            }

            // Click-checking advice woven around onClick.
            private fun traceClick(
                functionCaller: AutoFocusClick,
                view: View,
                joinPoint: JoinPoint,
                checkerAspect: ClickCheckerAspect,
                target: ProceedingJoinPoint
            ) {
                // Same resolution and sending rules as the other traceClick copies, ending in the
                // autofocus handler.
                ClickCheckerAspect.logFromAspect(checkerAspect, "target start==============================")
                try {
                    var pageName: String? = null
                    val methodSignature = target.signature as MethodSignature?
                    val clickedView = target.args[0] as View
                    if (methodSignature != null) {
                        val method: Method? = methodSignature.method
                        if (method != null) {
                            if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                                onClick(functionCaller = functionCaller, view = view, joinPoint = target)
                                ClickCheckerAspect.logFromAspect(checkerAspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                                ClickCheckerAspect.logFromAspect(checkerAspect, "target end==============================")
                                return
                            }
                            if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                                val path = GenericLogEventManager.getInstance().path
                                pageName = if (path.isNotEmpty()) path[path.size - 1] else null
                            } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                                val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                if (clickedView.id != View.NO_ID && annotation.resIds.contains(clickedView.id)) {
                                    onClick(functionCaller = functionCaller, view = view, joinPoint = target)
                                    ClickCheckerAspect.logFromAspect(checkerAspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                    return
                                }
                            }
                        }
                    }
                    val viewId: String?
                    if (clickedView.id != View.NO_ID) {
                        viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                        ClickCheckerAspect.logFromAspect(checkerAspect, "viewId=$viewId")
                    } else {
                        viewId = null
                        ClickCheckerAspect.logFromAspect(checkerAspect, "viewId=$viewId")
                    }
                    if (pageName == null) {
                        pageName = GenericLogEventManager.getInstance().findPageName(target.target, clickedView)
                    }
                    val keyword = clickedView.logKeyword()
                    if (keyword != null && keyword.isNotEmpty() && (pageName == null || pageName.isEmpty())) {
                        pageName = ClickCheckerAspect.getLogEventFrom(checkerAspect).pageName
                    }
                    if (pageName != null) {
                        val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                        if (pageRedirect != null) {
                            ClickCheckerAspect.logFromAspect(checkerAspect, "switch event key from page name=" + pageName + " to page name=" + pageRedirect)
                            pageName = pageRedirect
                        }
                    }
                    val eventKeyDisplayName = GenericLogEventManager.getInstance().eventKeyDisplayName
                    if (eventKeyDisplayName != null) {
                        ClickCheckerAspect.logFromAspect(checkerAspect, "custom event key display page name=$eventKeyDisplayName")
                        pageName = eventKeyDisplayName
                    }
                    if (pageName?.isEmpty() == true) {
                        pageName = null
                    }
                    if (pageName != null) {
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(checkerAspect, pageName, viewId, clickedView.logName(), clickedView.logPrefix(), clickedView.logParams(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(checkerAspect, "custom event key display page name=" + pageName)
                    }
                    ClickCheckerAspect.logFromAspect(checkerAspect, "keyword=$keyword")
                    onClick(functionCaller = functionCaller, view = view, joinPoint = target)
                } catch (ex: Exception) {
                    ClickCheckerAspect.logFromAspect(checkerAspect, "Exception=" + ex.message)
                    onClick(functionCaller = functionCaller, view = view, joinPoint = target)
                }
                ClickCheckerAspect.logFromAspect(checkerAspect, "target end==============================")
            }
        }
    }

    /**
     * Re-enables autofocus taps when focusing ends, whether or not it succeeded.
     */
    internal class CameraActivityMyPagerAdapter1AutoFocusCallback(
        private val functionCaller: AutoFocusClick
    ) : Camera.AutoFocusCallback {

        override fun onAutoFocus(success: Boolean, camera: Camera) {
            functionCaller.adapter.activity.recordEnabled = true
        }
    }
}
