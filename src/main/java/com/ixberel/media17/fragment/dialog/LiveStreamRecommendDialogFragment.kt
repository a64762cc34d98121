/*
 * A centered recommendation dialog, three quarters of the screen wide, whose confirm button counts
 * down from ten seconds. The timer starts in onResume and is cancelled in onPause; when it runs
 * out it reports onRecommendConfirmed(false, 0) and dismisses. Clicking confirm or cancel reports
 * the choice with the seconds still left. Pausing before any report counts as a cancel.
 * resultReported keeps the pause that follows a dismiss from reporting a second time. The listener
 * is dereferenced with !!, so it must be set before the dialog resumes.
 */
package com.ixberel.media17.fragment.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import java.util.concurrent.TimeUnit

class LiveStreamRecommendDialogFragment : BaseDialogFragment(), View.OnClickListener {

    protected lateinit var displayMetrics: DisplayMetrics
    var listener: LivestreamRecommenListener? = null
    private var countDownTimer: CountDownTimer? = null
    private var update: Button? = null
    /**
     * Starts at 10 to match the button's initial label. Each tick updates it, and the click and
     * pause reports pass it on.
     */
    private var secondsLeft = 10
    private var resultReported = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.NormalDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        displayMetrics = resources.displayMetrics

        val view = inflater.inflate(R.layout.dialog_livestream_recommend, container, false)

        (view.findViewById<View>(R.id.title) as TextView).text = getString(R.string.community_livestream_rec_title)
        (view.findViewById<View>(R.id.summary) as TextView).text = getString(R.string.community_livestream_rec_category_content)

        (view.findViewById<View>(R.id.cancel) as Button).apply {
            setOnClickListener(this@LiveStreamRecommendDialogFragment)
            text = getString(R.string.community_livestream_rec_category_btn_cankao)
        }

        update = (view.findViewById<View>(R.id.update) as Button).apply {
            setOnClickListener(this@LiveStreamRecommendDialogFragment)
            text = StringCompact.format2(getString(R.string.community_livestream_rec_category_btn_confirm), 10)
        }

        view.findViewById<View>(R.id.report_button).visibility = View.GONE
        return view
    }

    private fun startCountdown() {
        // Keeps a second resume from starting another timer while one is running.
        if (countDownTimer != null) {
            return
        }

        countDownTimer = object : CountDownTimer(10000L, 1000L) {
            override fun onTick(untilFinished: Long) {
                // Whole seconds left, wrapped within a minute; for example, 7400 ms left gives 7.
                secondsLeft = (TimeUnit.MILLISECONDS.toSeconds(untilFinished) % TimeUnit.MINUTES.toSeconds(1L)).toInt()
                update?.text = StringCompact.format2(
                    getString(R.string.community_livestream_rec_category_btn_confirm),
                    secondsLeft
                )
            }

            override fun onFinish() {
                update?.text = StringCompact.format2(
                    getString(R.string.community_livestream_rec_category_btn_confirm),
                    0
                )
                cancelCountdown()
                // Set before dismiss so that the onPause triggered by dismissing does not also
                // report a cancel.
                resultReported = true
                listener!!.onRecommendConfirmed(false, 0)
                dismiss()
            }
        }.start()
    }

    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // For example, a 1080-pixel-wide screen gives a dialog width of 810 pixels.
            val width = (displayMetrics.widthPixels * 0.75).toInt()
            window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.CENTER)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.update -> {
                // Marking the result as reported first keeps onPause from adding a cancel report
                // for this click.
                resultReported = true
                listener!!.onRecommendConfirmed(true, secondsLeft)
                dismiss()
            }
            R.id.cancel -> {
                resultReported = true
                listener!!.onRecommendCancelled(secondsLeft)
                dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        startCountdown()
    }

    override fun onPause() {
        super.onPause()
        cancelCountdown()
        // Leaving the dialog without a choice, for example by backgrounding the app, reports a
        // cancel with the seconds left and closes the dialog.
        if (!resultReported) {
            resultReported = true
            listener!!.onRecommendCancelled(secondsLeft)
            dismiss()
        }
    }

    interface LivestreamRecommenListener {
        fun onRecommendConfirmed(confirmed: Boolean, remainingSeconds: Int)
        fun onRecommendCancelled(remainingSeconds: Int)
    }
}
