package com.ixberel.media17.activity

import android.os.Bundle
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.databinding.ActivityPreviewVideoBinding

/**
 * Plays the clip GalleryActivity transcoded ("VideoPreviewActivity.EXTRA_VIDEO_URI", a file path)
 * so the user can look at it; the title bar's left button closes it. The clip event id/title and
 * the upload type travel in the same intent for whatever screen follows.
 */
class VideoPreviewActivity : BaseActivity() {

    private lateinit var binding: ActivityPreviewVideoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleBar.leftButton.setOnClickListener { finish() }

        val path = intent.getStringExtra(EXTRA_VIDEO_URI)
        if (path.isNullOrEmpty()) {
            finish()
            return
        }
        binding.videoView.setVideoPath(path)
        // The preview loops until the user leaves.
        binding.videoView.setOnCompletionListener { binding.videoView.start() }
        binding.videoView.start()
    }

    override fun onPause() {
        super.onPause()
        binding.videoView.pause()
    }

    override fun onDestroy() {
        if (::binding.isInitialized) binding.videoView.stopPlayback()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_VIDEO_URI = "VideoPreviewActivity.EXTRA_VIDEO_URI"
    }
}
