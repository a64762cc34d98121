package com.ixberel.media17.modules.iap.interfaces

import com.ixberel.media17.modules.common.base.PresenterBase
import com.ixberel.media17.modules.common.base.ViewBase

/**
 * Contract between a live room and the presenter that reminds the viewer to buy points while
 * watching.
 */
interface IapReminderContract {

    interface IapReminderView : ViewBase {
        fun showReminder()
    }

    interface IapReminderPresenter : PresenterBase {
        /**
         * Schedules the next reminder; a reminder already scheduled is replaced.
         */
        fun checkAndShowReminder()

        fun setStreamId(streamId: Int)
    }
}
