/*
 * Shows the PK timer in one of three styles chosen by TimerType: a plain mm:ss time, a
 * calculating-rewards message, or an in-battle countdown that pulses each second once the
 * remaining time is within the configured countdown limit. setTimerVisibility switches between the
 * title and time pair and the calculating text. The pulse path also changes the padding, colour
 * and scale of the time text. reset restores the title and time with empty white text and the
 * default start padding, which the countdown path widens.
 */
package com.ixberel.media17.modules.pk.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenvolor.core.extension.getLayoutInflater
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewPkIngTimerBinding
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.TimeUtil
import java.util.concurrent.TimeUnit

/**
 * A custom view that displays different types of timers
 */
class PKTimerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Get countdown start time second */
    private val countdownLimit = Setting.appSetting.getPkCountdownSeconds()

    /** Timer view's timer show textview */
    private val timeText: TextView

    /** Timer view's timer show title textview */
    private val titleText: TextView

    /** Timer view's timer show calculating text view */
    private val calculatingText: TextView

    init {
        ViewPkIngTimerBinding.inflate(getLayoutInflater(), this, true)
        timeText = findViewById(R.id.timer_time_)
        titleText = findViewById(R.id.timer_title_)
        calculatingText = findViewById(R.id.timer_calculating_)
    }

    /**
     * PK result timer show type
     */
    enum class TimerType {
        NORMAL, PK_ING, PK_REWARD
    }

    /**
     * Show timer
     *
     * @param ms remaining time in milliseconds
     */
    fun showTime(type: TimerType, ms: Long, showAnimation: Boolean) {
        when (type) {
            TimerType.PK_ING -> updateTimer(ms, showAnimation)
            TimerType.PK_REWARD -> setTimeWithPKReward(ms)
            else -> setTimeWithNormalStyle(ms)
        }
    }

    /**
     * Reset timer view with origin state
     *
     */
    fun reset() {
        setTimerVisibility(false)
        timeText.text = ""
        timeText.setTextColor(ContextCompat.getColor(context, R.color.color_white))
        setupTimerTextPaddingStart(context.resources.getDimensionPixelOffset(R.dimen.dimen_10))
    }

    private fun updateTimer(ms: Long, showAnimation: Boolean) {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(ms)
        // Without animation, or once less than one whole second remains (toSeconds truncates, so
        // 900 ms gives 0), the calculating text replaces the timer.
        if (!showAnimation or (seconds <= 0L)) {
            setTimerVisibility(true)
            return
        }

        // Inside the countdown window the time text pulses; for example, 4500 ms gives 4 seconds.
        // Above the window the time shows as padded mm:ss in white, and visibility is left as it
        // was.
        if ((1L <= seconds) and (seconds <= countdownLimit)) {
            setTimerVisibility(false)
            setupTimerViewForAnimation(seconds)
            animatePulse(seconds)
        } else {
            timeText.text = TimeUtil.formatMinutesSecondsPadded(ms)
            timeText.setTextColor(ContextCompat.getColor(context, R.color.color_white))
        }
    }

    /**
     * True shows only the calculating text; false shows only the title and time.
     */
    private fun setTimerVisibility(showPKReward: Boolean) {
        titleText.visibility = if (showPKReward) GONE else VISIBLE
        timeText.visibility = if (showPKReward) GONE else VISIBLE
        calculatingText.visibility = if (!showPKReward) GONE else VISIBLE
    }

    private fun setTimeWithNormalStyle(milliseconds: Long) {
        // Changes only the text; visibility, colour and padding stay as the last call left them.
        timeText.text = TimeUtil.formatMinutesSecondsPadded(milliseconds)
    }

    private fun setTimeWithPKReward(milliseconds: Long) {
        setTimerVisibility(true)
        calculatingText.text = context.getString(R.string.calculating_rewards)
    }

    private fun setupTimerTextPaddingStart(start: Int) {
        timeText.setPaddingRelative(start, 0, 0, 0)
    }

    private fun setupTimerViewForAnimation(seconds: Long) {
        // Only the first countdown second, equal to the limit, sets the two-digit text and the
        // wider start padding; later seconds keep that padding until reset.
        if (seconds == countdownLimit) {
            timeText.text = StringCompact.format2("%02d", seconds)
            setupTimerTextPaddingStart(context.resources.getDimensionPixelOffset(R.dimen.dimen_30))
        }
    }

    private fun animatePulse(seconds: Long) {
        // Runs from 0 to 1 and back to 0 over 1000 ms, so the scale goes from 1 to 2 and back to
        // 1.
        val animator = ValueAnimator.ofFloat(0f, 1f, 0f).apply {
            duration = 1000
            addUpdateListener { animation ->
                val anim = 1f + (animation.animatedValue as Float).times(1f)
                timeText.scaleX = anim
                timeText.scaleY = anim
                // Colour and number are written whenever the value exceeds 0.5, on both the rising
                // and the falling half, so the new number appears as the text grows past 1.5 times
                // its size.
                if ((animation.animatedValue as Float) > 0.5) {
                    timeText.setTextColor(
                        ContextCompat.getColor(
                            context, R.color.color_pk_timer_animation_time_special
                        )
                    )
                    timeText.text = StringCompact.format2("%02d", seconds)
                }
            }
        }
        animator.start()
    }
}
