/*
 * Tutorial overlay that starts hidden and, when shown, stays visible for a given time before
 * hiding itself again.
 */
package com.ixberel.media17.modules.streamerpicker.ui.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ixberel.media17.R

class StreamerPickerTutorialView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_streamer_picker_tutorial, this)
        setBackgroundResource(R.drawable.bg_shadow_black60)
        visibility = View.GONE
    }

    /**
     * The duration serves as both total time and tick interval, so onTick has nothing to do and
     * the action runs once, when the countdown ends.
     */
    private fun createTimerAndRun(duration: Long, action: () -> Unit): CountDownTimer {
        return object : CountDownTimer(duration, duration) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                action()
            }
        }.start()
    }


    /**
     * Each call starts its own timer, which sets the view back to GONE when it finishes.
     */
    fun showWithTimer(duration: Long) {
        visibility = View.VISIBLE
        createTimerAndRun(duration) {
            visibility = View.GONE
        }
    }
}
