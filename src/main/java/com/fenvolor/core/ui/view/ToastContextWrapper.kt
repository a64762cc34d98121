/*
 * Gives toasts an application context whose window manager logs a BadTokenException from addView
 * instead of throwing it; every other WindowManager call goes straight through. The protected
 * constructor wraps a null base, so a subclass must attach a real base context before
 * getApplicationContext is called, or that call fails on the null base. Each getApplicationContext
 * call builds a new wrapper around the base's application context.
 */
package com.fenvolor.core.ui.view

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Region
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.fenvolor.core.utils.log.LogDog

open class ToastContextWrapper protected constructor() : ContextWrapper(null) {

    /**
     * Delegates every call to the real window manager; only addView differs.
     */
    private class WindowManagerWrapper(

        private val base: WindowManager

    ) : WindowManager {

        override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
            try {
                base.addView(view, params)
            } catch (e: WindowManager.BadTokenException) {
                // The view is not added; the exception is logged and the caller carries on.
                LogDog.logThrowable(e)
            }
        }


        override fun updateViewLayout(view: View?, params: ViewGroup.LayoutParams?) {
            base.updateViewLayout(view, params)
        }

        override fun removeViewImmediate(view: View?) {
            base.removeViewImmediate(view)
        }

        override fun getDefaultDisplay(): Display {
            return base.getDefaultDisplay()
        }

        override fun removeView(view: View?) {
            base.removeView(view)
        }

        override fun requestAppKeyboardShortcuts(receiver: WindowManager.KeyboardShortcutsReceiver?, deviceId: Int) {
            base.requestAppKeyboardShortcuts(receiver, deviceId)
        }

        override fun getCurrentImeTouchRegion(): Region = base.currentImeTouchRegion
    }

    private class ApplicationContextWrapper(base: Context?) : ContextWrapper(base) {

        /**
         * Each window-service lookup returns a new wrapper around the base window manager; every
         * other service name is handled by the normal lookup.
         */
        override fun getSystemService(name: String): Any {
            if (Context.WINDOW_SERVICE == name) {
                return WindowManagerWrapper(
                    baseContext.getSystemService(name) as WindowManager
                )
            }
            return super.getSystemService(name)
        }
    }

    override fun getApplicationContext(): Context =
        ApplicationContextWrapper(baseContext.applicationContext)


}
