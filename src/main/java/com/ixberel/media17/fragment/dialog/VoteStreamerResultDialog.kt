/*
 * Shows the streamer's view of a running two-way poll: its title and price, a live countdown, and
 * one action button whose job changes with the poll's state. setPollInfo starts a one-second
 * CountDownTimer from the poll's end time; when it runs out, or the end has already passed, the
 * poll is flagged as calculating and passed to updatePoll. The overridden setFinished restyles the
 * action button for the open, calculating and finished states. A tap on that button either asks
 * for confirmation and then ends the poll on the server, or deletes a poll that has already ended.
 * Both server replies go to the listener, so setResultListener must be called first.
 */
package com.ixberel.media17.fragment.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.DialogVoteStreamerResultBinding
import com.ixberel.media17.model.PollInfoModel
import java.util.concurrent.TimeUnit

@GenericLogEventPage(
    page = "Livestream_Streamer.Vote"
)
class VoteStreamerResultDialog : VoteResultDialog(), View.OnClickListener {

    /**
     * Host callbacks: onPollEnded receives the server's poll model after an early stop succeeds,
     * and onDismissed fires after an ended poll has been deleted and the dialog dismissed.
     */
    interface VoteStreamerResultListener {
        fun onPollEnded(pollInfo: PollInfoModel)
        fun onDismissed()
    }

    private lateinit var rootView: View
    private lateinit var hintText: TextView
    private lateinit var hintContainer: View
    private lateinit var actionButton: TextView

    /**
     * Non-null while a stop confirmation is open; it blocks a second one from stacking and lets
     * setFinished and onDestroy close it.
     */
    private var stopHintDialog: VoteStopHintDialogFragment? = null

    /**
     * Starts true, so the first tap on the toggle hides the overlay container.
     */
    private var hintVisible = true
    private var containerHeight = 0
    /**
     * Countdown to the poll's end; it is cancelled and nulled when the poll is stopped early or
     * the dialog is destroyed.
     */
    private var countDownTimer: CountDownTimer? = null

    private var resultListener: VoteStreamerResultListener? = null

    private fun handleHintClick() {
        // The label and arrow icon flip with the container, so the text always names the action
        // the next tap will perform.
        hintVisible = if (hintVisible) {
            hideHintView()
            false
        } else {
            showHintView()
            true
        }
    }

    private fun showHintView() {
        hintContainer.visibility = View.VISIBLE
        hintText.text = getString(R.string.core_obs_title_hide_overlay)
        hintText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pk_down_white, 0)
    }

    private fun hideHintView() {
        hintContainer.visibility = View.GONE
        hintText.text = getString(R.string.core_obs_title_show_overlay)
        hintText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pk_up_white, 0)
    }

    private fun handleStopClick() {
        // While the poll is open, ending it needs confirmation first; once it has ended, the same
        // button deletes it, and the dialog stays open if the delete fails.
        if (!pollInfo.isEnded) {
            showStopHintDialog()
        } else {
            ApiManager.deleteVote(activity, pollInfo.pollID, object : ApiManager.CreateVoteCallback {
                override fun onVoteCreated(success: Boolean, pollInfoModel: PollInfoModel) {
                    if (success) {
                        dismiss()
                        // Throws if setResultListener was never called.
                        resultListener!!.onDismissed()
                    }
                }
            })
        }
    }

    private fun showStopHintDialog() {
        // A repeated tap while the confirmation is up does nothing.
        if (stopHintDialog != null) return
        stopHintDialog = DialogLogic.getInstance().showVoteStopHintDialog(activity, object : VoteStopHintDialogFragment.VoteStopListener {
            override fun onConfirm() {
                ApiManager.endVote(activity, pollInfo.pollID, object : ApiManager.CreateVoteCallback {
                    override fun onVoteCreated(success: Boolean, pollInfoModel: PollInfoModel) {
                        if (success) {
                            // Cancelling first keeps onFinish from later marking the server-ended
                            // poll as calculating.
                            if (countDownTimer != null) {
                                countDownTimer!!.cancel()
                                countDownTimer = null
                            }
                            updatePoll(pollInfoModel)
                            resultListener!!.onPollEnded(pollInfoModel)
                        }
                    }
                })
                // Cleared as soon as endVote is sent, before its reply arrives, so the guard above
                // allows a new confirmation.
                stopHintDialog = null
            }

            override fun onCancel() {
                stopHintDialog = null
            }
        })
    }

    /**
     * Left empty: the streamer view does no extra work on refresh.
     */
    internal override fun scheduleRefresh() {
    }

    internal override fun setFinished(finished: Boolean) {
        // Finished turns the button into an enabled orange submit button. Otherwise it shows a
        // disabled gray "calculating" state while results are computed, or an orange close button
        // while voting is open.
        if (finished) {
            actionButton.isEnabled = true
            actionButton.background = ResourcesCompat.getDrawable(resources, R.drawable.button_orange_round, null)
            actionButton.text = getString(R.string.button_send_submit)

            // Any pending stop confirmation is closed and forgotten, because the poll can no
            // longer be ended.
            if (stopHintDialog != null) {
                if (stopHintDialog!!.isVisible) {
                    stopHintDialog!!.dismissDialog()
                }
                stopHintDialog = null
            }
        } else {
            if (pollInfo.isCalculating) {
                actionButton.isEnabled = false
                actionButton.background = ResourcesCompat.getDrawable(resources, R.drawable.button_gray_active_round, null)
                actionButton.text = getString(R.string.core_poll_caption_status_calculating)
            } else {
                actionButton.isEnabled = true
                actionButton.background = ResourcesCompat.getDrawable(resources, R.drawable.button_orange_round, null)
                actionButton.text = getString(R.string.core_poll_main_close)
            }
        }
    }

    override fun setPollInfo(pollInfo: PollInfoModel?) {
        super.setPollInfo(pollInfo)
        if (pollInfo != null) {
            // endTime is in seconds. For example, an end 90 seconds away gives timeRemaining =
            // 90000 ms.
            val endTime = 1000L * pollInfo.endTime.toLong()
            val timeRemaining = endTime - System.currentTimeMillis()
            if (timeRemaining > 0) {
                countDownTimer = object : CountDownTimer(timeRemaining, 1000) {
                    override fun onTick(l: Long) {
                        // Minutes plus leftover seconds: with l = 75000, toMinutes gives 1 and
                        // toSeconds gives 75 % 60 = 15, so the text is "01:15".
                        val time = StringCompact.format2("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(l), TimeUnit.MILLISECONDS.toSeconds(l) % TimeUnit.MINUTES.toSeconds(1))
                        showStatus(time)
                    }

                    // When time runs out the poll is flagged as calculating locally, and
                    // updatePoll re-renders it.
                    override fun onFinish() {
                        this@VoteStreamerResultDialog.pollInfo.isCalculating = true
                        updatePoll(this@VoteStreamerResultDialog.pollInfo)
                    }
                }
                countDownTimer!!.start()
            } else {
                // If the end is already past when the info arrives, no timer is created and the
                // poll goes straight to calculating.
                this@VoteStreamerResultDialog.pollInfo.isCalculating = true
                updatePoll(this@VoteStreamerResultDialog.pollInfo)
            }
        }
    }

    /**
     * Both server callbacks dereference this listener with !!, so it must be set before any stop
     * or delete reply comes back.
     */
    fun setResultListener(resultListener: VoteStreamerResultListener) {
        this.resultListener = resultListener
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Loads results once the host activity exists.
        refreshResults()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.button_hide_show -> handleHintClick()
            R.id.button_stop -> handleStopClick()
        }
    }

    /**
     * pollInfo must be set before this runs, because its title and price are read directly below.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogVoteStreamerResultBinding.inflate(inflater, container, false)
        rootView = binding.root
        bindViews(rootView)

        val hintButton = rootView.findViewById<View>(R.id.button_hide_show)
        hintButton.setOnClickListener(this)
        hintText = rootView.findViewById(R.id.text_hint)
        hintContainer = rootView.findViewById(R.id.view_container)
        // The height is read after layout; reading it straight away would give 0.
        hintContainer.post {
            containerHeight = hintContainer.height
        }

        (rootView.findViewById<View>(R.id.text_poll_title) as TextView).text = pollInfo.title
        (rootView.findViewById<View>(R.id.text_price) as TextView).text = Integer.toString(pollInfo.price)

        // The single action button whose label and colour setFinished swaps and whose taps go to
        // handleStopClick.
        actionButton = rootView.findViewById(R.id.button_stop)
        actionButton.setOnClickListener(this)

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed only if it is still showing; the reference is cleared either way.
        if (stopHintDialog != null && stopHintDialog!!.isDialogShowing()) {
            stopHintDialog!!.dismissDialog()
        }
        // Cancelled so no tick or onFinish reaches a destroyed dialog.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        stopHintDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        private val TAG = VoteViewerResultDialog::class.java.simpleName
    }
}
