/*
 * Builds and shows a custom toast that tells the user whether follow notifications are on, holding
 * the activity only through a weak reference. A Builder collects the activity and optional
 * positioning values, and build() passes them to the private constructor. The state starts null
 * and can be replaced with setState before show(). show() then inflates the layout, picks its
 * strings and icon by whether the state is ON, applies the optional gravity and dp offsets, and
 * dismisses itself on tap.
 */
package com.ixberel.media17.modules.follow

import android.app.Activity
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.databinding.StreamerIrrelevantCustomToastV2Binding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.setSpanSafely
import com.ixberel.media17.modules.loadimage.LoadImageExt
import java.lang.ref.WeakReference
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadResource

class FollowNotificationToast private constructor(
    val activityRef: WeakReference<Activity>,
    internal var state: FollowNotificationStatusView.FollowNotificationState?,
    private val gravity: Int?,
    private val translationX: Int?,
    private val translationY: Int?
) {

    fun setState(state: FollowNotificationStatusView.FollowNotificationState?) {
        this.state = state
    }

    fun show() {
        // Nothing is shown once the activity is gone or while no state is set.
        if (activityRef.get() != null && state != null) {
            val toastBinding = StreamerIrrelevantCustomToastV2Binding.inflate(LayoutInflater.from(activityRef.get()))
            // Any state other than ON, including any further enum values, selects the second set
            // of resources.
            val isOn = state == FollowNotificationStatusView.FollowNotificationState.ON
            val title = activityRef.get()?.getString(if (isOn) 2131892922 else 2131892921) ?: ""
            val content = activityRef.get()?.getString(if (isOn) 2131892924 else 2131892923) ?: ""
            // The second part of the message is shown in bold
            val message = SpannableString(title + content)
            // The span starts at title.length, so only the content is bold: for a 10-character
            // title and a 20-character content, characters 10 to 30 are bold.
            message.setSpanSafely(
                StyleSpan(Typeface.BOLD),
                title.length,
                title.length + content.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            toastBinding.root.setPadding(0, 0, 0, 0)
            toastBinding.textViewMessage.text = message
            val icon = if (isOn) 2131232800 else 2131232799
            toastBinding.imageViewWarning.loadResource(icon, icon)
            val toast = ToastCompat.makeCustomView(activityRef.get(), toastBinding.root, -1)
            // The toast's own offsets stay zero, because the translations below move its view
            // instead.
            gravity?.let { toast.setGravity(it, 0, 0) }
            translationX?.let { toast.getView()?.translationX = intDpToPixels(it).toFloat() }
            translationY?.let { toast.getView()?.translationY = intDpToPixels(it).toFloat() }
            // Clearing the reference means a later show() on this instance returns without showing
            // anything.
            toast.getView()?.clicks {
                activityRef.clear()
                toast.dismiss()
            }
            toast.show()
        }
    }

    /**
     * Every field defaults to null, and this builder has no setter for the state, so the built
     * toast shows nothing until setState is called on it.
     */
    data class Builder(
        private var activity: Activity? = null,
        private var notificationState: FollowNotificationStatusView.FollowNotificationState? = null,
        private var gravity: Int? = null,
        private var translationX: Int? = null,
        private var translationY: Int? = null
    ) {

        fun setActivity(activity: Activity?) = apply { this.activity = activity }

        fun setGravity(gravity: Int?) = apply { this.gravity = gravity }

        fun setTranslationY(translationY: Int?) = apply { this.translationY = translationY }

        /**
         * Only a weak reference to the activity is kept, so a pending toast does not keep the
         * activity alive.
         */
        fun build() = FollowNotificationToast(
            WeakReference(activity),
            notificationState,
            gravity,
            translationX,
            translationY
        )
    }

}
