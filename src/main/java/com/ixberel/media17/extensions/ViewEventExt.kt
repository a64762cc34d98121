package com.ixberel.media17.extensions

import android.app.Application
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.core.widget.doOnTextChanged
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.fenvolor.core.extension.OnPageChangeListener
import com.ixberel.media17.Story17Application
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Sets a click listener that passes the clicks on by [type]: ThrottleFirst runs a click and drops
 * the ones within [interval] ms after it; Debounce runs only the last click of a burst, [interval]
 * ms after it, in its scope; None runs every click.
 */
fun View.clicks(interval: Long = 500L, type: StreamType = StreamType.ThrottleFirst, onClick: (View) -> Unit) {
    var lastClickTime = 0L
    var pending: Job? = null
    setOnClickListener { view ->
        when (type) {
            is StreamType.ThrottleFirst -> {
                val now = SystemClock.elapsedRealtime()
                if (lastClickTime == 0L || now - lastClickTime >= interval) {
                    lastClickTime = now
                    onClick(view)
                }
            }
            is StreamType.Debounce -> {
                pending?.cancel()
                pending = type.scope.launch {
                    delay(interval)
                    onClick(view)
                }
            }
            is StreamType.None -> onClick(view)
        }
    }
}

/**
 * Makes the view unclickable for [duration] ms, so a second tap right after the first is ignored.
 */
fun View.preventDoubleClick(duration: Long = 500L) {
    isClickable = false
    postDelayed({ isClickable = true }, duration)
}

/** Sets an OnSeekBarChangeListener that passes its three events on. */
fun SeekBar.seekBarChanges(
    onProgressChanged: (progress: Int, fromUser: Boolean) -> Unit,
    onStartTrackingTouch: (SeekBar) -> Unit,
    onStopTrackingTouch: (SeekBar) -> Unit
) {
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = onProgressChanged(progress, fromUser)
        override fun onStartTrackingTouch(seekBar: SeekBar) = onStartTrackingTouch(seekBar)
        override fun onStopTrackingTouch(seekBar: SeekBar) = onStopTrackingTouch(seekBar)
    })
}

/** Passes the text on every change. */
fun EditText.textChanges(onChanged: (CharSequence?) -> Unit) {
    doOnTextChanged { text, _, _, _ -> onChanged(text) }
}

/**
 * Passes the text on by [type], as [clicks] passes clicks: ThrottleFirst passes a change and drops
 * the ones within [interval] ms after it; Debounce passes only the last change of a burst,
 * [interval] ms after it, in its scope; None passes every change.
 */
fun EditText.textChanges(interval: Long, type: StreamType, onChanged: (CharSequence?) -> Unit) {
    var lastChangeTime = 0L
    var pending: Job? = null
    doOnTextChanged { text, _, _, _ ->
        when (type) {
            is StreamType.ThrottleFirst -> {
                val now = SystemClock.elapsedRealtime()
                if (lastChangeTime == 0L || now - lastChangeTime >= interval) {
                    lastChangeTime = now
                    onChanged(text)
                }
            }
            is StreamType.Debounce -> {
                pending?.cancel()
                pending = type.scope.launch {
                    delay(interval)
                    onChanged(text)
                }
            }
            is StreamType.None -> onChanged(text)
        }
    }
}

/** Passes the text on every change, like [textChanges]. */
fun EditText.onTextChanged(onChanged: (CharSequence?) -> Unit) = textChanges(onChanged)

/** Passes the focus state on every change. */
fun View.focusChanges(onChanged: (Boolean) -> Unit) {
    setOnFocusChangeListener { _, hasFocus -> onChanged(hasFocus) }
}

/** Observes the live data for the owner's lifecycle. */
fun <T> LiveData<T>.observerKt(owner: LifecycleOwner, onChanged: (T) -> Unit) {
    observe(owner, Observer { onChanged(it) })
}

/** Observes the live data for this owner's lifecycle. */
fun <T> LifecycleOwner.observerKt(liveData: LiveData<T>, onChanged: (T) -> Unit) {
    liveData.observe(this, Observer { onChanged(it) })
}

/** The app's application object. */
@Suppress("DEPRECATION")
val application: Application
    get() = Story17Application.application

/** Calls [onSelected] with each page selected. */
fun ViewPager.pageSelections(onSelected: (Int) -> Unit) {
    addOnPageChangeListener(OnPageChangeListener().apply { setOnPageSelectedListener(onSelected) })
}
