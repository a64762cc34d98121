package com.ixberel.media17.modules.iap

import android.os.Handler
import android.os.Looper
import com.ixberel.media17.modules.iap.interfaces.IapReminderContract

/**
 * Shows the purchase reminder once the viewer has watched a stream for REMINDER_DELAY_MS; each
 * check schedules the next one, and switching streams starts the wait again.
 */
class IapReminderPresenterImpl(
    private var view: IapReminderContract.IapReminderView?,
    private var streamId: Int
) : IapReminderContract.IapReminderPresenter {

    private val handler = Handler(Looper.getMainLooper())

    private val showReminder = Runnable {
        view?.takeIf { it.isActive() }?.showReminder()
    }

    override fun checkAndShowReminder() {
        handler.removeCallbacks(showReminder)
        if (view != null) {
            handler.postDelayed(showReminder, REMINDER_DELAY_MS)
        }
    }

    override fun setStreamId(streamId: Int) {
        if (this.streamId != streamId) {
            this.streamId = streamId
            checkAndShowReminder()
        }
    }

    override fun onDestroy() {
        handler.removeCallbacks(showReminder)
        view = null
    }

    companion object {
        private const val REMINDER_DELAY_MS = 10 * 60 * 1000L
    }
}
