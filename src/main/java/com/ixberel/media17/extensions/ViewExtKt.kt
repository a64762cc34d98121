/*
 * Extension helpers for Android views: second-aligned delayed refresh scheduling, group and
 * single/double tap click handling, brief dimming and tint feedback on press or click, and
 * enabled-state alpha. scheduleRefresh picks a 1 s or 60 s interval and hands it to
 * postDelayedAligned, which trims the current sub-second remainder. The tint helpers dim to 0.2
 * alpha, apply a SRC_ATOP color filter, then restore after 100 ms from a GlobalScope coroutine on
 * the main thread.
 */
package com.ixberel.media17.extensions

import android.annotation.SuppressLint
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.Group

import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.utils.log.LogDog

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 排除掉毫秒
 */
fun View.postDelayedAligned(duration: Long, action: Runnable) {
    // Subtracting elapsedRealtime's millisecond part lands the callback on a whole-second tick,
    // e.g. duration 1000 at 12345 ms gives 1000 - 345 = 655, firing at 13000.
    postDelayed(action, duration - (SystemClock.elapsedRealtime() % 1000))
}

/**
 * 秒倒數、天/秒數
 * @param remain 日期與現在的距差
 * @param onRefresh 要執行的畫面更新
 */
fun View.scheduleRefresh(remain: Long, onRefresh: () -> Unit) {
    // Zero or negative remain schedules nothing; each call posts only one callback, so repeating
    // needs another call.
    if (remain <= 0L) return
    when {
        // One day or more left (at least 86,400,000 ms) refreshes once a minute; anything less
        // refreshes every second.
        TimeUnit.MILLISECONDS.toDays(remain) > 0L -> {
            postDelayedAligned(60000) { onRefresh() } // 60秒/更新一次
        }
        else -> {
            postDelayedAligned(1000) { onRefresh() } // 每秒更新一次
        }
    }
}


/**
 * 為指定 Group 之 RefrencedIds，global position 設定點擊事件
 *
 * @param group 群組元件
 * @param listener 點擊事件回傳
 */
fun Group.setGroupClickListener(listener: (View) -> Unit) {
    // Each referenced id is looked up from the root view and gets the same listener, which
    // receives the clicked view.
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id).setOnClickListener {
            listener.invoke(it)
        }
    }
}

/**
 * 設定點擊事件 0.3 秒內為雙擊事件
 *
 * @param view view 元件
 */
fun View.setOnTapListener(listener: OnTapListener) {
    // Captured by the click lambda, so it keeps the previous click time across clicks.
    var mLastClickTime: Long = 0
    val doubleRunnable = Runnable {
        LogDog.withTag("View").info("onSingleTap")
        listener.onLongTap(this)
    }
    this.setOnClickListener @DeprecatedGenericLogEvent {
        // Any click cancels the pending single-tap action, so a double tap never also fires
        // onLongTap.
        removeCallbacks(doubleRunnable)
        // A second click within 300 ms of the recorded one calls onTap; otherwise onLongTap runs
        // 300 ms later unless another click arrives first.
        if (System.currentTimeMillis() - mLastClickTime < 300) {
            LogDog.withTag("View").info("onDoubleTap")
            listener.onTap(this)
        } else {
            postDelayed(doubleRunnable, 300)
            mLastClickTime = System.currentTimeMillis()
        }
    }
}

/**
 * 設定點击效果
 */
fun View.setViewClickEffect(@ColorInt color: Int = 0x20000000) {
    this.alpha = 0.2f
    // ImageView tints its image; other views tint their background.
    val drawable = if (this is ImageView) this.drawable else this.background
    drawable?.let {
        // API 29 and up uses BlendModeColorFilter; older versions use the PorterDuff overload.
        if (Build.VERSION.SDK_INT >= 29) {
            val porterDuffColorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
            it.colorFilter = porterDuffColorFilter
        } else {
            it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }
    this.invalidate()

    // The 100 ms wait is off the main thread; restoring alpha and clearing the filter runs on
    // Main, and any exception there is ignored.
    GlobalScope.launch(Dispatchers.IO) {
        delay(100)
        withContext(Dispatchers.Main) {
            try {
                this@setViewClickEffect.alpha = 1F
                drawable?.let {
                    it.clearColorFilter()
                } ?: run {
                    background?.clearColorFilter()
                }
                this@setViewClickEffect.invalidate()
            } catch (e: Exception) {

            }
        }
    }
}

/**
 * 設定按壓效果
 */
@SuppressLint("ClickableViewAccessibility")
fun View.setViewEffect(@ColorInt color: Int = 0x20000000) {
    this.setOnTouchListener { v, event ->
        var drawable: Drawable? = null
        // Only ImageView gets its image tinted; otherwise the background is used if present.
        if (v is ImageView) {
            drawable = v.drawable
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                this.alpha = 0.2f
                drawable?.let {
                    if (Build.VERSION.SDK_INT >= 29) {
                        val porterDuffColorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
                        it.colorFilter = porterDuffColorFilter
                    } else {
                        it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                    }
                } ?: run {
                    v.background?.let {
                        if (Build.VERSION.SDK_INT >= 29) {
                            val porterDuffColorFilter =
                                BlendModeColorFilter(color, BlendMode.SRC_ATOP)
                            it.colorFilter = porterDuffColorFilter
                        } else {
                            it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                        }

                    }
                }
                v.invalidate()

                GlobalScope.launch {
                    delay(100)
                    withContext(Dispatchers.Main) {
                        this@setViewEffect.alpha = 1F
                        drawable?.let {
                            it.clearColorFilter()
                        } ?: run {
                            v.background?.clearColorFilter()
                        }
                        v.invalidate()
                    }
                }
            }
            // A cancelled gesture restores alpha and clears the filter right away.
            MotionEvent.ACTION_CANCEL -> {
                this.alpha = 1F
                drawable?.let {
                    it.clearColorFilter()
                } ?: run {
                    v.background?.clearColorFilter()
                }
                v.invalidate()
            }

        }

        // Returning false leaves the touch unconsumed, so normal click handling still runs.
        false
    }
}

/**
 * 設定是否可點擊以及透明度
 */
fun View.setViewEnabledAlpha(isEnabled: Boolean, alpha: Float = 0.2f) {
    this.isEnabled = isEnabled
    // Enabled views are fully opaque; disabled ones use the given alpha, 0.2 by default.
    if (isEnabled) {
        this.alpha = 1F
    } else {
        this.alpha = alpha
    }
}
