/*
 * Inflates layout_round_live_model_view into itself when built and exposes its video_view child as
 * videoView for callers to drive.
 */
package com.ixberel.media17.modules.common.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixberel.media17.R

class RoundLiveModelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val videoView: LiveModelVideoView

    init {
        inflate(context, R.layout.layout_round_live_model_view, this)
        videoView = findViewById(R.id.video_view)
    }
}
