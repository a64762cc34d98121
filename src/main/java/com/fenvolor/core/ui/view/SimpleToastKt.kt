/*
 * Builds SimpleToast objects from a string resource, plain text or a view, and either shows them
 * at once or returns them so they can be queued. Each builder sets the snackbar flag, then the
 * duration, then the default style (the view builder skips this), then runs the caller's block,
 * and only then shows the toast if asked. The two queue functions take toasts from the front of a
 * mutable list one at a time, so the caller's list is empty once it has been drained.
 * showToastQueue moves on when a toast is dismissed or hidden. showToastQueueTimed uses the
 * dismiss callback for snackbars and a fixed delay for plain toasts.
 */
package com.fenvolor.core.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import com.fenvolor.core.extension.currentApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun showToastQueue(toastList: ArrayList<SimpleToast>, scope: LifecycleCoroutineScope) {
    // Each call takes one toast. The listeners call it again later, so the list drains without a
    // loop.
    fun showNext() {
        if (toastList.isEmpty()) {
            return
        }

        val toast = toastList[0]

        // The next toast is started from a new coroutine on the scope rather than from inside the
        // callback.
        toast.setOnDismissListener {
            scope.launch {
                showNext()
            }
        }

        // The hidden listener is only registered on API 30 (R) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            toast.setOnHiddenListener {
                scope.launch {
                    showNext()
                }
            }
        }

        // The toast is removed before it is shown, so a listener that fires later sees the
        // following toast at index 0.
        toastList.removeAt(0)

        // A failure from isShown or show is caught here and never reaches the caller.
        runCatching {
            if (!toast.isShown()) {
                toast.show()
            } else {
                // A toast that is already showing is skipped, and the next one starts in a new
                // coroutine.
                scope.launch {
                    showNext()
                }
            }
        }
    }
    showNext()
}

fun showToastQueueTimed(toastList: ArrayList<SimpleToast>, scope: LifecycleCoroutineScope) {
    fun showNext() {
        if (toastList.isEmpty()) {
            return
        }

        val toast = toastList[0]
        // The toast is taken off the list before either branch runs, so neither branch sees it
        // again.
        toastList.removeAt(0)

        // Snackbars move the queue on from their dismiss callback. Other toasts use the timed
        // branch below.
        if (toast.canUseSnackbar()) {
            toast.setOnDismissListener {
                scope.launch {
                    showNext()
                }
            }

            runCatching {
                if (!toast.isShown()) {
                    toast.show()
                } else {
                    // This call runs directly inside runCatching, so failures from the following
                    // toasts are also caught here.
                    showNext()
                }
            }
        } else {
            // Plain toasts give no dismiss callback, so wait out their display time.
            val durationMs = if (toast.isLongDuration()) 3500L else 2000L
            // A long toast waits 3500 ms after show and a short one 2000 ms, and only then does
            // the next toast start.
            if (!toast.isShown()) {
                scope.launch {
                    toast.show()
                    delay(durationMs)
                    showNext()
                }
            } else {
                // A plain toast that is already showing is skipped without waiting.
                scope.launch {
                    showNext()
                }
            }
        }
    }
    showNext()
}

/**
 * Uses currentApplication() as the context, so no activity or fragment is needed. Pass
 * isShowingImmediately = false to get a toast for a queue.
 */
@JvmOverloads
fun makeToast(
    @StringRes stringResId: Int,
    @DrawableRes iconResId: Int? = null,
    applyThemeIconTintColor: Boolean = true,
    isLongDuration: Boolean = false,
    tryAsSnackbar: Boolean = false,
    isShowingImmediately: Boolean = true,
    applyStyleBlock: (SimpleToast.() -> Unit)? = null
) : SimpleToast =
    SimpleToast(currentApplication(), stringResId, iconResId).apply {
        setUseSnackbar(tryAsSnackbar)
        if (isLongDuration) { setLongDuration() }
        setDefaultStyle(applyThemeIconTintColor)
        // The block runs after setDefaultStyle, so anything it sets overrides the default style.
        applyStyleBlock?.invoke(this)
        // If show fails, the error is caught and the toast is still returned.
        if (isShowingImmediately) { runCatching { show() } }
    }

/**
 * The receiver may be null and is passed to SimpleToast unchanged.
 */
@JvmOverloads
fun Activity?.makeToastForActivity(
    @StringRes stringResId: Int,
    @DrawableRes iconResId: Int? = null,
    applyThemeIconTintColor: Boolean = true,
    isLongDuration: Boolean = false,
    tryAsSnackbar: Boolean = false,
    isShowingImmediately: Boolean = true,
    applyStyleBlock: (SimpleToast.() -> Unit)? = null
) : SimpleToast =
    SimpleToast(this, stringResId, iconResId).apply {
        setUseSnackbar(tryAsSnackbar)
        if (isLongDuration) { setLongDuration() }
        setDefaultStyle(applyThemeIconTintColor)
        applyStyleBlock?.invoke(this)
        if (isShowingImmediately) { runCatching { show() } }
    }

/**
 * No default style or icon tint is applied, so the caller's view keeps its own look.
 */
@JvmOverloads
fun Activity?.makeViewToastForActivity(
    contentView: View,
    isLongDuration: Boolean = false,
    tryAsSnackbar: Boolean = false,
    isShowingImmediately: Boolean = true,
    applyStyleBlock: (SimpleToast.() -> Unit)? = null
) : SimpleToast =
    SimpleToast(this, contentView).apply {
        setUseSnackbar(tryAsSnackbar)
        if (isLongDuration) { setLongDuration() }
        applyStyleBlock?.invoke(this)
        if (isShowingImmediately) { runCatching { show() } }
    }

/**
 * Same steps as makeToastForActivity, but with literal text instead of a string resource.
 */
@JvmOverloads
fun Activity?.makeTextToastForActivity(
    text: String,
    @DrawableRes iconResId: Int? = null,
    applyThemeIconTintColor: Boolean = true,
    isLongDuration: Boolean = false,
    tryAsSnackbar: Boolean = false,
    isShowingImmediately: Boolean = true,
    applyStyleBlock: (SimpleToast.() -> Unit)? = null
) : SimpleToast =
    SimpleToast(this, text = text, iconResId = iconResId).apply {
        setUseSnackbar(tryAsSnackbar)
        if (isLongDuration) { setLongDuration() }
        setDefaultStyle(applyThemeIconTintColor)
        applyStyleBlock?.invoke(this)
        if (isShowingImmediately) { runCatching { show() } }
    }

/**
 * Same steps as makeToastForActivity, but with a possibly null Context as the receiver.
 */
@JvmOverloads
fun Context?.makeToastForContext(
    @StringRes stringResId: Int,
    @DrawableRes iconResId: Int? = null,
    applyThemeIconTintColor: Boolean = true,
    isLongDuration: Boolean = false,
    tryAsSnackbar: Boolean = false,
    isShowingImmediately: Boolean = true,
    applyStyleBlock: (SimpleToast.() -> Unit)? = null
) : SimpleToast =
    SimpleToast(this, stringResId, iconResId).apply {
        setUseSnackbar(tryAsSnackbar)
        if (isLongDuration) { setLongDuration() }
        setDefaultStyle(applyThemeIconTintColor)
        applyStyleBlock?.invoke(this)
        if (isShowingImmediately) { runCatching { show() } }
    }

@JvmOverloads
fun Context?.makeTextToastForContext(
    text: String,
    @DrawableRes iconResId: Int? = null,
    applyThemeIconTintColor: Boolean = true,
    isLongDuration: Boolean = false,
    tryAsSnackbar: Boolean = false,
    isShowingImmediately: Boolean = true,
    applyStyleBlock: (SimpleToast.() -> Unit)? = null
) : SimpleToast =
    SimpleToast(this, text = text, iconResId = iconResId).apply {
        setUseSnackbar(tryAsSnackbar)
        if (isLongDuration) { setLongDuration() }
        setDefaultStyle(applyThemeIconTintColor)
        applyStyleBlock?.invoke(this)
        if (isShowingImmediately) { runCatching { show() } }
    }

@JvmOverloads
fun Fragment?.makeToastForFragment(
    @StringRes stringResId: Int,
    @DrawableRes iconResId: Int? = null,
    applyThemeIconTintColor: Boolean = true,
    isLongDuration: Boolean = false,
    tryAsSnackbar: Boolean = false,
    isShowingImmediately: Boolean = true,
    applyStyleBlock: (SimpleToast.() -> Unit)? = null
) : SimpleToast =
    SimpleToast(this, stringResId, iconResId).apply {
        setUseSnackbar(tryAsSnackbar)
        if (isLongDuration) { setLongDuration() }
        setDefaultStyle(applyThemeIconTintColor)
        applyStyleBlock?.invoke(this)
        if (isShowingImmediately) { runCatching { show() } }
    }

/**
 * The warning colour is set after the default style and before the caller's block, so the block
 * can still replace it.
 */
@JvmOverloads
fun Fragment?.makeTextToastForFragment(
    text: String,
    @DrawableRes iconResId: Int? = null,
    applyThemeIconTintColor: Boolean = true,
    isLongDuration: Boolean = false,
    tryAsSnackbar: Boolean = false,
    isShowingImmediately: Boolean = true,
    isWarning: Boolean = false,
    applyStyleBlock: (SimpleToast.() -> Unit)? = null
) : SimpleToast =
    SimpleToast(this, text = text, iconResId = iconResId).apply {
        setUseSnackbar(tryAsSnackbar)
        if (isLongDuration) { setLongDuration() }
        setDefaultStyle(applyThemeIconTintColor)
        // A warning shows on the warning red instead of the default grey.
        if (isWarning) { setBeakColor(Color.parseColor("#f5487d")) }
        applyStyleBlock?.invoke(this)
        if (isShowingImmediately) { runCatching { show() } }
    }

/** Shows the string as a toast on the fragment's activity. */
fun Fragment.showToast(@StringRes stringResId: Int): SimpleToast =
    activity.makeToastForActivity(stringResId)
