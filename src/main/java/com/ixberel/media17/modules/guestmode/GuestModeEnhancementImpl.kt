/*
 * Tracks how long a guest has spent toward a goal, either time in the app or time watching streams
 * according to PeriodType. It asks the dialog contract to show a new-user dialog when that goal is
 * met or when a comeback day matches. The constructor loads the switch, the saved seconds and the
 * done flag from user settings; startTimer or onOptionSelected then advance progress, and
 * onDestroy writes the seconds back and stops the timer. Settings are read and written only while
 * context is non-null, and once periodDone is set it stops further counting and saving.
 */
package com.ixberel.media17.modules.guestmode

import android.content.Context
import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.guestmode.interfaces.GuestModeEnhancementContract
import com.ixberel.media17.modules.guestmode.model.GuestModeShowNewUserDialogModel
import com.ixberel.media17.modules.guestmode.util.computeElapsedDays
import com.ixberel.media17.modules.guestmode.util.scheduleAlarms
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.HandlerTimer

class GuestModeEnhancementImpl(
    private var context: Context?,
    private val periodType : PeriodType,
    private val dialogContract: GuestModeEnhancementContract.ShowNewUserDialogContract?
) : GuestModeEnhancementContract.GuestModeEnhancementPresenter {
    enum class PeriodType {
        UsingAppTime, // 計時-使用APP
        StreamingWatchTime // 計時-觀看直播
    }

    /**
     * 期間參數
     */
    private var startTime = 0 //開始的時間, Singleton.getCurrentTimeSeconds() 為秒
    /**
     * Recomputed as minutes times 60 by both startTimer and onOptionSelected, each reading a
     * different field of the dialog model.
     */
    private var targetSeconds = 0 //要達到的時間,單位是秒
    private var accumulatedSeconds = 0L //已經停留幾秒
    private var inAppStarted = false // 是否已經inapp開始計時了
    private var timer: HandlerTimer? = null // 期間
    private var dialogModel: GuestModeShowNewUserDialogModel? = null
    private var dialogEnabled = false // 開關是否開啟
    private var periodDone = false // 期間是否已經完成了（連續計時期間未中斷、累計計時後達標) 。true; false.
    init {
        if (context != null) {
            // 資料拿取
            dialogModel = Setting.getUserSetting().getGuestModeShowNewUserDialogModel()
            dialogEnabled = dialogModel?.enabled ?: false
            accumulatedSeconds = when (periodType) {
                PeriodType.UsingAppTime -> Setting.getUserSetting().getGuestModeUsingAppSeconds()
                PeriodType.StreamingWatchTime -> Setting.getUserSetting().getGuestModeStreamingWatchSeconds()
            }
            // 期間是否結束
            periodDone = when (periodType) {
                PeriodType.UsingAppTime -> Setting.getUserSetting().isGuestModeUsingAppPeriodDone()
                PeriodType.StreamingWatchTime -> Setting.getUserSetting().isGuestModeStreamingWatchPeriodDone()
            }
        }
        // 開始計時
        startTime = Singleton.getCurrentTimeSeconds()
    }

    private fun onTimerElapsed() {
        // 完成計時了
        markPeriodDone()
        if (isDialogActive()) {
            dialogContract?.showNewUserDialog()
        }
    }

    /**
     * Helper function
     */
    private fun isDialogActive(): Boolean {
        return dialogContract?.isActive() ?: false
    }

    /**
     * The in-memory flag is always set, but it is persisted for this period type only while the
     * context is still held.
     */
    private fun markPeriodDone() {
        periodDone = true
        if (context != null) {
            when (periodType) {
                PeriodType.UsingAppTime ->
                    Setting.getUserSetting().setGuestModeUsingAppPeriodDone(true)
                PeriodType.StreamingWatchTime ->
                    Setting.getUserSetting().setGuestModeStreamingWatchPeriodDone(true)
            }
        }
    }


    /**
     * Interface Functions
     */
    override fun checkPeriod() {
        if (!dialogEnabled || context == null) {
            return
        }
        //如果 "天數到達" ，接續 載入彈窗功能
        val comebackDays = dialogModel?.comebackDays
        // The dialog shows only when the elapsed-day count from computeElapsedDays is one of the
        // configured comeback days. A missing or empty list never matches.
        if (comebackDays != null && comebackDays.size > 0 && comebackDays.contains(computeElapsedDays())) {
            if (isDialogActive()) {
                dialogContract?.showNewUserDialog()
            }
        }
    }

    override fun onOptionSelected(idx: Int) {
        if (!dialogEnabled || periodDone) {
            return
        }
        // idx is added as seconds. For example, watchStreamMins 10 gives a target of 600; with 590
        // accumulated and idx 15 the sum is 605, which is not below 600, so the period is done and
        // the dialog may show. A zero or missing minutes value skips all counting.
        targetSeconds = (dialogModel?.watchStreamMins ?: 0) * 60
        var needShowDialog = false
        if (targetSeconds > 0) {
            if (targetSeconds > accumulatedSeconds + idx) {
                accumulatedSeconds += idx
            } else {
                markPeriodDone()
                // 確認是否載入彈窗 upsell 功能
                needShowDialog = true
            }
        }
        if (needShowDialog && isDialogActive()) {
            dialogContract?.showNewUserDialog()
        }
    }

    override fun onLoginClicked() {
        context?.let { scheduleAlarms(it) }
    }

    override fun startTimer() {
        if (!dialogEnabled || periodDone) {
            return
        }
        inAppStarted = true
        targetSeconds = (dialogModel?.stayInAppMins ?: 0) * 60
        var needShowDialog = false
        if (targetSeconds > 0) {
            // For example, stayInAppMins 5 gives a target of 300. With 120 saved seconds the timer
            // fires after 180 s, passed as 180000 ms; with 300 or more saved, the period is marked
            // done at once.
            val remainSeconds = targetSeconds - accumulatedSeconds
            if (remainSeconds > 0) { // 剩餘TIME
                timer = HandlerTimer()
                timer?.postDelayed(Runnable {onTimerElapsed()}, remainSeconds*1000L)
            } else {
                // Already over the target, done
                markPeriodDone()
                // 確認是否載入彈窗 upsell 功能
                needShowDialog = true
            }
        }
        if (needShowDialog && isDialogActive()) {
            dialogContract?.showNewUserDialog()
        }
    }

    override fun onResume() {}

    override fun onStart() {}

    override fun onStop() {}

    override fun onDestroy() {
        // Once the period is done, progress is not saved again. Otherwise, seconds since
        // construction are added only if startTimer ran, and the total is then stored under this
        // period type.
        if (!periodDone) {
            if (inAppStarted) {
                // accumulate time
                accumulatedSeconds += Singleton.getCurrentTimeSeconds() - startTime
            }
            if (context != null) {
                when (periodType) {
                    PeriodType.UsingAppTime ->
                        Setting.getUserSetting().setGuestModeUsingAppSeconds(accumulatedSeconds)
                    PeriodType.StreamingWatchTime ->
                        Setting.getUserSetting().setGuestModeStreamingWatchSeconds(accumulatedSeconds)
                }
            }
        }
        // Clearing context keeps any later markPeriodDone from touching settings. The pending
        // timer is then stopped and released.
        context = null
        // 結束計時器
        timer?.stop()
        timer = null
    }

}
