/*
 * Fires a callback after a set amount of time spent in the started state, counted across visits.
 * onStop banks the time of the current segment and cancels the pending callback, and onStart posts
 * it again for only the remainder. restart clears the banked time and posts a full delay, and the
 * callback clears the banked time before running, so each firing starts a fresh count on the
 * main-looper Handler.
 */
package com.ixberel.media17.modules.genrelive.autorefresh

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.TimeUnit

/**
 * 只在畫面可見（onStart 之後）狀態下累計閒置時間，離開畫面（onStop）就會暫停計時，重新回到畫面再繼續累計
 *
 */
class IdleObserver(_timeMs: Long, private val onTimeout: () -> Unit) : DefaultLifecycleObserver {

    constructor(duration: Long, unit: TimeUnit, onTimeout: () -> Unit) : this(unit.toMillis(duration), onTimeout)

    private val _timeoutMs = _timeMs

    // 目前這段開始時間，尚未開始計時前保持 Long.MAX_VALUE
    private var currentStartTime = Long.MAX_VALUE

    // 是否已排程計時
    private var scheduled = false

    // 計時器實例
    private val timer = Handler(Looper.getMainLooper())

    // 累計的閒置時間
    private var elapsed = 0L

    // 逾時後執行的動作
    private val run = Runnable {
        elapsed = 0L // 清零閒置累計時間
        scheduled = false // 狀態清空
        onTimeout()
    }

    // 重新開始計時
    fun restart() {
        // 清空閒置累計時間
        elapsed = 0L
        // 每次都會從頭計算一次時間
        schedule()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        schedule()
    }

    private fun schedule() {
        // 移除已排程的計時
        timer.removeCallbacks(run)
        // 記錄目前這段開始時間
        currentStartTime = SystemClock.elapsedRealtime()
        // Example: timeout 60000 ms with 45000 ms banked posts the callback 15000 ms out; with
        // 60000 ms or more banked it runs synchronously here instead.
        if (elapsed < _timeoutMs) {
            // 超時的毫秒數 - 閒置累計時間
            timer.postDelayed(run, _timeoutMs - elapsed)
            scheduled = true
        } else {
            // 立即執行
            run.run()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        if (scheduled) {
            // Only time since the last schedule is added; once the callback has fired, scheduled
            // is false and later visible time is not counted.
            elapsed += SystemClock.elapsedRealtime() - currentStartTime
            timer.removeCallbacks(run)
        }
    }
}
