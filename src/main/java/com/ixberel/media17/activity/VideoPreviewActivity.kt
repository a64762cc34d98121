/*
 * onCreate checks the path extra, wires the title bar and starts a looping VideoView. Pressing
 * next reads the file's metadata and first frame once, writes a JPEG thumbnail, and forwards these
 * values together with the passed-through event extras to CameraVideoPostActivity, then finishes.
 * The binding is the state shared across the lifecycle: onPause pauses playback, and onDestroy
 * stops it if the binding was set.
 */
package com.ixberel.media17.activity

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.View
import com.ixberel.media17.BitmapHelper
import com.ixberel.media17.CameraVideoPostActivity
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ActivityPreviewVideoBinding

/**
 * Plays the clip GalleryActivity transcoded ("VideoPreviewActivity.EXTRA_VIDEO_URI", a file path)
 * so the user can look at it; the title bar's left button closes it, its right button (next) hands
 * the clip, its shape, length and first frame, the clip event id/title and the upload type on to the
 * clip post screen.
 */
class VideoPreviewActivity : BaseActivity() {

    private lateinit var binding: ActivityPreviewVideoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleBar.leftButton.setText(R.string.cancel)
        binding.titleBar.leftButton.visibility = View.VISIBLE
        binding.titleBar.leftButton.setOnClickListener { finish() }

        val path = intent.getStringExtra(EXTRA_VIDEO_URI)
        // A missing or empty path closes the screen before the next button is wired, so
        // openPostScreen only ever receives a non-empty path.
        if (path.isNullOrEmpty()) {
            finish()
            return
        }
        binding.titleBar.rightButton.setText(R.string.next)
        binding.titleBar.rightButton.visibility = View.VISIBLE
        binding.titleBar.rightButton.setOnClickListener { openPostScreen(path) }
        binding.videoView.setVideoPath(path)
        // The preview loops until the user leaves.
        binding.videoView.setOnCompletionListener { binding.videoView.start() }
        binding.videoView.start()
    }

    /** The extras CameraVideoPostActivity reads: ratio is height / width, the duration in seconds. */
    private fun openPostScreen(path: String) {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(path)
        // Metadata values come back as strings. A missing or unparsable value falls back to 0, so
        // the ratio and duration below are always defined.
        val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toFloatOrNull() ?: 0f
        val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toFloatOrNull() ?: 0f
        val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        // The thumbnail gets a fresh file name in the app storage directory. It is written before
        // release because the frame is read from the open retriever.
        val thumbnailPath = Singleton.getInstance().getStorageDir() + Singleton.generateFileName("jpg")
        BitmapHelper.saveBitmap(retriever.getFrameAtTime(0), thumbnailPath, Bitmap.CompressFormat.JPEG)
        retriever.release()
        // A missing UPLOAD_VIDEO_TYPE counts as CLIP. Any other ordinal sets the recap flag
        // instead of the new-clip flag.
        val isClip = intent.getIntExtra("UPLOAD_VIDEO_TYPE", AppLogic.UploadType.CLIP.ordinal) == AppLogic.UploadType.CLIP.ordinal
        // Example: a 720x1280 clip gives a ratio of 1280/720 ≈ 1.78, and a width of 0 gives 0
        // instead of a division by zero. A duration of 15400 ms is sent as 15, because Long
        // division truncates.
        startActivity(Intent(this, CameraVideoPostActivity::class.java)
            .putExtra(if (isClip) "CameraVideoPostActivity.EXTRA_IS_NEW_CLIP" else "CameraVideoPostActivity.EXTRA_IS_NEW_RECAP", true)
            .putExtra("CameraVideoPostActivity.EXTRA_VIDEO_PATH", path)
            .putExtra("CameraVideoPostActivity.EXTRA_VIDEO_RATIO", if (width > 0f) height / width else 0f)
            .putExtra("CameraVideoPostActivity.EXTRA_VIDEO_DURATION", durationMs / 1000)
            .putExtra("file2", thumbnailPath)
            .putExtra("clip_event_id", intent.getStringExtra("clip_event_id"))
            .putExtra("clip_event_title", intent.getStringExtra("clip_event_title")))
        // Finishing here means that going back from the post screen does not land on this preview.
        finish()
    }

    override fun onPause() {
        super.onPause()
        binding.videoView.pause()
    }

    override fun onDestroy() {
        // The isInitialized check lets onDestroy run safely even if onCreate never reached the
        // inflate.
        if (::binding.isInitialized) binding.videoView.stopPlayback()
        super.onDestroy()
    }

    companion object {
        /**
         * Public so the opening screen can put the path under the same key that onCreate reads.
         */
        const val EXTRA_VIDEO_URI = "VideoPreviewActivity.EXTRA_VIDEO_URI"
    }
}
