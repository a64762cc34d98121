/*
 * Shows or hides the live promote view at each lifecycle start, capping displays per day with a
 * date and a count kept in user settings. onStart compares shouldShowPromote with the current
 * state and runs a callback only when the state changes. onStop adds one to today's count when the
 * view was shown and the app has left the foreground.
 */
package com.ixberel.media17.modules.livepromote

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.setting.Setting

class LivePromoteDisplaySwitch(
    private var showPromoteView: () -> Unit,
    private var hidePromoteView: () -> Unit,
    private val databaseLogic: DatabaseLogic = DatabaseLogic.getInstanceLazy(),
    private var shown: Boolean = false
): DefaultLifecycleObserver {

    // Until a limit is set, keep the initial state: always shown or never shown
    private var showLimit = if (shown) Int.MAX_VALUE else Int.MIN_VALUE

    private fun updateView(shown: Boolean) {
        if (shown) {
            showPromoteView.invoke()
        } else {
            hidePromoteView.invoke()
        }
    }

    fun shouldShowPromote(): Boolean {
        val lastShowDate = Setting.getUserSetting().livePromoteDisplayDate
        val todayDateString = Singleton.getTodayDateString()
        // On the same day, the view shows while the count is under the limit; for example, limit 3
        // allows counts 0, 1 and 2. A new day resets the date and the count to 0 and shows the
        // view.
        return if (lastShowDate == todayDateString) {
            Setting.getUserSetting().livePromoteDisplayCount < showLimit
        } else {
            Setting.getUserSetting().livePromoteDisplayDate = todayDateString
            Setting.getUserSetting().livePromoteDisplayCount = 0
            true
        }
    }

    fun setShowLimit(showLimit: Int) {
        this.showLimit = showLimit
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Skipping unchanged results avoids calling the show or hide callback again for a state
        // already displayed.
        shouldShowPromote().takeIf { it != this.shown }?.also {
            this.shown = it
            updateView(it)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        if(Story17Application.isForeground) {
            return
        }
        if (!shown) {
            return
        }
        val today = Singleton.getTodayDateString()
        // Writing today's date keeps the incremented count tied to today even if the stored date
        // was older.
        Setting.getUserSetting().livePromoteDisplayDate = today
        Setting.getUserSetting().livePromoteDisplayCount += 1
    }
}
