/*
 * Detects soft keyboard visibility by watching layout passes on the activity's top content view
 * and comparing the root height with the visible display frame. addKeyboardListener registers a
 * KeyboardListener and returns it. That same instance must be passed to removeKeyboardListener to
 * unregister it.
 */
package com.ixberel.media17.modules.groupcall.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.ixberel.media17.utils.CalculationUtil
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

object KeyboardMonitor {

    /**
     * Returns the first child of android.R.id.content, or null when content is not a ViewGroup or
     * has no children.
     */
    private fun getContentRoot(activity: Activity): View? {
        val content = activity.findViewById<View>(android.R.id.content)
        return (content as? ViewGroup)?.getChildAt(0)
    }

    fun addKeyboardListener(activity: Activity, listener: KeyboardVisibilityEventListener): KeyboardListener? {
        val activityRoot = getContentRoot(activity) ?: return null
        val keyboardListener =
            KeyboardListener(
                activity,
                activityRoot,
                listener
            )

        activityRoot.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
        return keyboardListener
    }

    fun removeKeyboardListener(activity: Activity, listener: KeyboardListener) {
        val activityRoot = getContentRoot(activity) ?: return
        activityRoot.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    class KeyboardListener(
        activity: Activity,
        private val activityRoot: View,
        private val listener: KeyboardVisibilityEventListener
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        //default threshold is 100
        private val threshold = CalculationUtil.dpToPx(100f, activity)
        private var keyboardShown = false
        private val visibleFrame = Rect()

        override fun onGlobalLayout() {
            activityRoot.getWindowVisibleDisplayFrame(visibleFrame)
            // With a root of 2000px and a visible frame of 1200px the difference is 800px; against
            // a threshold of, say, 300px that counts as shown.
            val heightDiff = activityRoot.rootView.height - visibleFrame.height()
            val isShown = heightDiff > threshold //if more than [threshold], means keyboard is shown
            // Only transitions are reported. Because keyboardShown starts false, a first layout
            // with the keyboard hidden reports nothing.
            if (isShown == keyboardShown) {
                return
            }
            keyboardShown = isShown
            listener.onVisibilityChanged(isShown)
        }

    }
}
