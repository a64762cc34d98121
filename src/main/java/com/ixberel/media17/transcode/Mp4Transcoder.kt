/*
 * Checks a video given by Uri for MP4 type and duration limits, then transcodes it into a temp
 * file under the app's external files directory and reports the outcome to an
 * Mp4TranscodeListener. transcodeVideo stores the listener, runs profileVideo, opens a read-only
 * descriptor and hands it to MediaTranscoder together with a listener object. That object's
 * overrides launch coroutines that end in onTranscodeFinished, which reports the result and then
 * closes the descriptor. The duration limits are read from Setting once, at construction, based on
 * the upload type. Every listener callback is delivered on the main dispatcher.
 */
package com.ixberel.media17.transcode

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.setting.Setting
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.mivivex.androidtranscoder.MediaTranscoder
import net.mivivex.androidtranscoder.format.MediaFormatStrategyPresets

/**
 * The type argument is used only at construction, to pick the clip or video duration limits; it is
 * not kept as a field.
 */
class Mp4Transcoder @JvmOverloads constructor(
    private val context: Context,
    type: AppLogic.UploadType
) {
    companion object {

        /** for debug/log */
        private val tag = Mp4Transcoder::class.java.simpleName
    }

    /**
     * For one transcodeVideo call, failed checks arrive through onVerifyFailed, other errors and
     * cancellation through onTranscodeFailed, and success through onTranscodeCompleted.
     */
    interface Mp4TranscodeListener {

        enum class VerifyFailedType {
            OVERSIZE,
            /** only support mp4 */
            WRONG_FORMAT,
            /** max duration */
            DURATION_OVERTIME,
            /** min duration */
            DURATION_SHORTAGE
        }

        /**
         * Called with a null exception when the transcode is cancelled.
         */
        fun onTranscodeFailed(exception: Exception?)

        /**
         * Receives the absolute path of the output: either the fast-started copy or the plain
         * transcoded file.
         */
        fun onTranscodeCompleted(path: String?)

        /**
         * Callback about why the video is not qualified.
         *
         * @param type  failed type e.g. oversize, wrong.format etc.
         * @param overNum   the num of the exceeded limit(oversize/duration_overtime) or the num of for which reaches the limit(duration_shortage)
         */
        fun onVerifyFailed(type: VerifyFailedType?, overNum: Int)
    }

    /** max duration. 不同目的的影片有不同長度限制 */
    private val maxDuration = if (type == AppLogic.UploadType.CLIP) Setting.getInstance().getClipMaxDuration() else Setting.getInstance().getVideoMaxDuration()
    /** min duration. 不同目的的影片有不同長度限制 */
    private val minDuration = if (type == AppLogic.UploadType.CLIP) Setting.getInstance().getClipMinDuration() else Setting.getInstance().getVideoMinDuration()
    /**
     * Each transcodeVideo call overwrites this field, so a second call also redirects the
     * callbacks of a transcode that is still running.
     */
    private var listener: Mp4TranscodeListener? = null
    /**
     * The listener is told first, on the main dispatcher. The descriptor is closed afterwards on
     * the IO dispatcher, so it stays open until the callback returns.
     */
    private suspend fun onTranscodeFinished(
        success: Boolean, path: String?,
        descriptor: ParcelFileDescriptor?, exception: Exception?
    ) {
        withContext(Dispatchers.Main.immediate) {
            if (success) {
                listener?.onTranscodeCompleted(path)
            } else {
                listener?.onTranscodeFailed(exception)
            }
        }
        withContext(Dispatchers.IO){
            try {
                descriptor?.close()
            } catch (e: IOException) {
                // a failed close is ignored
            }
        }
    }

    /**
     * verify the source video
     *
     * @param uri
     * @return video can be transcoded
     */
    private suspend fun profileVideo(uri: Uri): Boolean {
        // The retriever is released in the finally block, so every return and the exception path
        // free it.
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
        mediaMetadataRetriever.setDataSource(context, uri)

        // 檢查多媒體檔的資訊
        val duration: String? = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        // Width and height are vars only so they can be swapped for rotated videos; they are used
        // for logging alone.
        var width: String? = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        var height: String? = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        val bitRate: String? = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
        val mimeType: String? = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
        val rotation: String? = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        // A missing rotation key counts as 0. A non-numeric value throws NumberFormatException,
        // which the RuntimeException handler below catches.
        val rotationInt = rotation?.toInt() ?: 0
        // A 1920x1080 recording rotated 90 degrees is logged as width 1080, height 1920.
        if (rotationInt == 90 || rotationInt == 270) {
            val tempW = width
            width = height
            height = tempW
        }
        // Converts milliseconds to whole seconds by truncation, so "65400" becomes 65. A missing
        // duration becomes 0 and then fails the minimum check.
        val durationNum: Long = (duration?.toLong() ?: 0) / 1000
        // The size is only logged; no check in this method uses it.
        val fileSize: Long = getFileSizeMb(uri)
        LogDog.instance.info("File rotation: $rotationInt")
        LogDog.instance.info("File width: $width")
        LogDog.instance.info("File height: $height")
        LogDog.instance.info("File bitrate: $bitRate")
        LogDog.instance.info("File size: $fileSize")
        LogDog.instance.info("File mimeType: $mimeType")
        LogDog.instance.info("File duration: $durationNum")
        LogDog.instance.info("===========")

        // The format is checked before either duration check, and only the first failing check is
        // reported. A "video/quicktime" file stops here with overNum 0.
        if (mimeType != "video/mp4") {
            withContext(Dispatchers.Main) {
                listener?.onVerifyFailed(
                    Mp4TranscodeListener.VerifyFailedType.WRONG_FORMAT, 0
                )
            }
            return false
        }
        // overNum is the shortfall in seconds. With minDuration 3 and a 1-second clip, it reports
        // 2.
        if(durationNum < minDuration) {
            withContext(Dispatchers.Main) {
                listener?.onVerifyFailed(
                    Mp4TranscodeListener.VerifyFailedType.DURATION_SHORTAGE,
                    (minDuration - durationNum).toInt()
                )
            }
            return false
        }
        // overNum is the excess in seconds. With maxDuration 60 and a 65-second video, it reports
        // 5.
        if (durationNum > maxDuration) {
            withContext(Dispatchers.Main) {
                listener?.onVerifyFailed(
                    Mp4TranscodeListener.VerifyFailedType.DURATION_OVERTIME,
                    (durationNum - maxDuration).toInt()
                )
            }
            return false
        }
        return true
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
            withContext(Dispatchers.Main) { listener?.onTranscodeFailed(e) }
            return false
        } finally {
            mediaMetadataRetriever.release()
        }
    }

    /**
     * Integer division truncates to whole megabytes, so 5,500,000 bytes gives 5 and any file under
     * 1 MB gives 0. A Uri without a path gives 0.
     */
    private fun getFileSizeMb(uri: Uri): Long {
        return if (uri.path == null) {
            0
        } else File(uri.path!!).length() / 1024 / 1024
    }

    /**
     * Stores the listener before any checks; a null uri returns with no callback at all, and a
     * failed profile has already reported through onVerifyFailed or onTranscodeFailed.
     */
    suspend fun transcodeVideo(uri: Uri?, listener: Mp4TranscodeListener) {
        // All of the work runs on the IO dispatcher, so metadata reading and file creation stay
        // off the main thread.
        withContext(Dispatchers.IO){
            this@Mp4Transcoder.listener = listener
            if (uri == null) {
                return@withContext
            }
            if (!profileVideo(uri)) {
                return@withContext
            }
            // The result of mkdir is not checked. An existing directory is fine; any other problem
            // shows up when the temp files are created.
            val outputDir = File(context.getExternalFilesDir(null), "transcode_outputs")
            outputDir.mkdir()
            // createTempFile adds random characters after this prefix, so two calls in the same
            // second still get different files.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            val file: File
            val file1: File
            try {
                file = File.createTempFile(timeStamp, ".mp4", outputDir)
                // This second file is the destination for the copy with the moov atom moved; it is
                // created empty up front.
                file1 = File.createTempFile("${timeStamp}moov_atom", ".mp4", outputDir)
                LogDog.instance.withTag(tag).warn("file.getAbsolutePath():${file.absolutePath}")
            } catch (e: IOException) {
                LogDog.instance.info("Failed to create temporary file." + e)
                withContext(Dispatchers.Main) { listener.onTranscodeFailed(e) }
                return@withContext
            }

            val parcelFileDescriptor: ParcelFileDescriptor?
            try {
                // openFileDescriptor may return null, and the null check below treats that the
                // same as a null inner descriptor.
                parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
            } catch (e: FileNotFoundException) {
                LogDog.instance.info("Could not open $uri, $e")
                withContext(Dispatchers.Main) { listener.onTranscodeFailed(e) }
                return@withContext
            }

            val fileDescriptor = parcelFileDescriptor?.fileDescriptor
            if (fileDescriptor == null) {
                LogDog.instance.info("fileDescriptor is null!!")
                withContext(Dispatchers.Main) { listener.onTranscodeFailed(RuntimeException("fileDescriptor is null")) }
                return@withContext
            }

            // The start time is used only for the duration log line in the completion handler.
            val startTime = SystemClock.uptimeMillis()
            LogDog.instance.info("transcoding into $file")

            val formatStrategy = MediaFormatStrategyPresets.a(1228800, 128000, 2)
            MediaTranscoder.a().b(fileDescriptor, file.absolutePath, formatStrategy,
                object : MediaTranscoder.Listener {
                    // Reports failure with the given exception, which also closes the descriptor.
                    override fun a(exception: Exception) {
                        CoroutineExecutor.launchUIImmediate {
                            LogDog.instance.info("onTranscodeFailed: $exception")
                            onTranscodeFinished(false, null, parcelFileDescriptor, exception)
                        }
                    }

                    // Runs on IO because the fast-start step copies the whole file.
                    override fun b() {
                        CoroutineExecutor.launchIO {
                            LogDog.instance.info("onTranscodeCompleted:${file.absolutePath}")
                            LogDog.instance.info("transcoding took " + (SystemClock.uptimeMillis() - startTime) + " ms")
                            var out: File = file
                            try {
                                // move the moov atom to the front; keep the plain transcoded file if that fails
                                out = if (QtFastStart().fastStart(file, file1)) {
                                    // Only one output file is kept: the original is deleted once
                                    // the rewritten copy exists.
                                    if (file.exists()) {
                                        file.delete()
                                    }
                                    file1
                                } else {
                                    // When fastStart returns false, the empty destination file is
                                    // removed and the plain output is used.
                                    if (file1.exists()) {
                                        file1.delete()
                                    }
                                    file
                                }
                            } catch (e: IOException) {
                                LogDog.instance.logThrowable(e)

                            } catch (e: QtFastStart.MalformedFileException) {
                                LogDog.instance.logThrowable(e)

                            } catch (e: QtFastStart.UnsupportedFileException) {
                                LogDog.instance.logThrowable(e)

                            } finally {
                                // The finally block runs after any of the caught exceptions too;
                                // out is then still the plain transcoded file, and it is reported
                                // as a success.
                                LogDog.instance.info("onTranscodeCompleted2: " + Uri.fromFile(out).path)
                                onTranscodeFinished(true, out.absolutePath, parcelFileDescriptor, null)
                            }
                        }
                    }

                    // Reports cancellation as a failure with a null exception and closes the
                    // descriptor.
                    override fun c() {
                        CoroutineExecutor.launchUIImmediate {
                            LogDog.instance.info("onTranscodeCanceled")
                            onTranscodeFinished(false, null, parcelFileDescriptor, null)
                        }
                    }

                    // Progress values are ignored, so the listener gets no progress updates.
                    override fun d(progress: Double) {}
                })
        }
    }


}
