/*
 * Shows a countdown reminder while the live stream's keep-alive status is waiting for the
 * streamer, and hides it on normal status or a stop event. It observes the view model's keepAlive
 * and stopEvent on the fragment's view lifecycle. The reminder layout is inflated from the
 * fragment's third stub the first time waiting is seen. The last status is kept so repeated
 * emissions of the same status neither restart nor cancel the timer.
 */
package com.ixberel.media17.modules.live.component.rejoin

import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.observe
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentLivestreamBinding
import com.ixberel.media17.databinding.LayoutRejoinReminderViewBinding
import com.ixberel.media17.fragment.live.viewmodel.LiveStreamViewModel
import com.ixberel.media17.model.KeepAliveModel
import com.ixberel.media17.utils.TimeUtil
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class RejoinReminder(val fragment: BaseBindingFragment<FragmentLivestreamBinding>): KoinComponent {

    private val viewModel by fragment.viewModel<LiveStreamViewModel>()

    private var binding: LayoutRejoinReminderViewBinding? = null
    /**
     * Starts as normal, so a first normal emission changes nothing and only a move into waiting
     * starts the countdown.
     */
    private var status = KeepAliveModel.STATUS_NORMAL

    private var timer: CountDownTimer? = null

    init {
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.keepAlive.observe(fragment.viewLifecycleOwner) { keepAlive ->
            when (keepAlive.status) {
                KeepAliveModel.STATUS_WAITING_FOR_STREAMER -> {
                    // The stub can be inflated only once, so the binding is created once and
                    // reused.
                    if (binding == null) {
                        fragment.getBinding()?.let {
                            binding = LayoutRejoinReminderViewBinding.bind(it.thirdStub.inflate())
                        }
                    }
                    if (status != keepAlive.status) {
                        // Time left until the rejoin deadline in milliseconds, ten minutes if already passed
                        var countdownSec = keepAlive.lastRejoinTimestamp * 1000L - System.currentTimeMillis()
                        if (countdownSec <= 0) countdownSec = 10 * 60 * 1000.toLong()
                        binding?.rejoinReminderLayout?.setVisible(true)
                        startRejoinTimer(countdownSec)
                    }
                }
                KeepAliveModel.STATUS_NORMAL -> {
                    if (status != keepAlive.status) {
                        binding?.rejoinReminderLayout?.setVisible(false)
                        timer?.cancel()
                        timer = null
                    }
                }
            }

            // Updated after every emission, including ones matching neither branch.
            status = keepAlive.status
        }

        // The status field is not reset here, so a later waiting emission that repeats the stored
        // status does not restart the reminder.
        viewModel.stopEvent.observe(fragment.viewLifecycleOwner) {
            binding?.rejoinReminderLayout?.setVisible(false)
            timer?.cancel()
            timer = null
        }

        fragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                timer?.cancel()
                timer = null
                // The stub's views belong to the destroyed view, so the binding is dropped with
                // it.
                binding = null
            }
        })
    }

    private fun startRejoinTimer(countdownSec: Long) {
        // Cancels any earlier countdown so only one timer updates the text.
        timer?.cancel()
        timer = object : CountDownTimer(countdownSec, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding?.reminderText?.text = TimeUtil.formatMinutesSecondsPadded(millisUntilFinished)
            }

            override fun onFinish() {
                // The status stays waiting, so the reminder reappears only after a normal status
                // and then a new waiting status.
                binding?.rejoinReminderLayout?.setVisible(false)
            }
        }.start()
    }
}
