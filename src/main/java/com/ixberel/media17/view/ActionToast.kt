/*
 * Builds and shows a popup at the bottom of the screen from an inflated layout, with optional
 * message text, an action label and a callback. The nested Builder collects nullable settings, and
 * build() passes them to the private constructor. show() inflates the layout and applies only the
 * values that were set. It then hands the root view to a ToastCompat kept in toastCompat, so a tap
 * on the action can dismiss it. Nothing is shown when no activity was supplied.
 */
package com.ixberel.media17.view

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.databinding.LayoutArchiveToastBinding

class ActionToast private constructor(private val activity: Activity?,
                                      private val contentText: String?,
                                      private val buttonText: String?,
                                      private val marginBottom: Int?,
                                      private var durationSeconds: Int?,
                                      private val checkListener: (() -> Unit)?) {
    /**
     * Each setter returns this builder through apply, so calls chain; any value never set stays
     * null and is skipped by show().
     */
    data class Builder(private var activity: Activity? = null,
                       private var contentText: String? = null,
                       private var buttonText: String? = null,
                       private var marginBottom: Int? = null,
                       private var durationSeconds: Int? = null,
                       private var checkListener: (() -> Unit)? = null) {
        @JvmName("setActivity1")
        fun setActivity(activity: Activity) = apply { this.activity = activity }

        @JvmName("setContentText1")
        fun setContentText(contentText: String) = apply { this.contentText = contentText }

        @JvmName("setButtonText1")
        fun setButtonText(buttonText: String) = apply { this.buttonText = buttonText }

        @JvmName("setMarginBottom1")
        fun setMarginBottom(marginBottom: Int) = apply { this.marginBottom = marginBottom }

        @JvmName("setDurationSeconds1")
        fun setDurationSeconds(durationSeconds: Int) = apply { this.durationSeconds = durationSeconds }

        @JvmName("setCheckListener1")
        fun setCheckListener(checkListener: (() -> Unit)?) = apply { this.checkListener = checkListener }

        fun build() = ActionToast(activity, contentText, buttonText, marginBottom, durationSeconds, checkListener)
    }

    /**
     * Assigned in show(); the action click handler reads it when tapped to dismiss the popup it
     * belongs to.
     */
    private var toastCompat: ToastCompat? = null

    fun show() {
        // Without an activity there is no inflater or context, so the call silently does nothing.
        if (activity == null) return

        val binding = LayoutArchiveToastBinding.inflate(LayoutInflater.from(activity))
        // A null value keeps whatever text the layout defines.
        contentText?.let { binding.messageView.text = it }
        buttonText?.let { binding.titleView.text = it }
        // The label gets a click handler only when a callback exists; the callback runs first,
        // then the popup is dismissed.
        checkListener?.let {
            binding.titleView.setOnClickListener { _ ->
                it.invoke()
                toastCompat?.dismiss()
            }
        }
        // Layout params are replaced only when a margin is given, e.g. 120 sets bottomMargin to
        // 120 with full width and wrapped height.
        marginBottom?.let {
            binding.root.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                this.bottomMargin = it
            }
        }

        // The toast is created with empty text and -1 as its duration; the visible content is the
        // added layout root.
        toastCompat = ToastCompat.makeText(activity, "", -1).apply {
            addView(binding.root)
            // 底部
            setGravity(Gravity.BOTTOM, 0, 0)
            setBackgroundColor2(android.graphics.Color.TRANSPARENT)
            // Seconds are turned into milliseconds, e.g. 3 becomes 3000; zero or negative keeps
            // the duration from makeText.
            durationSeconds?.let { if (it > 0) setDuration(it * 1000) }
        }
        toastCompat?.show()
    }
}
