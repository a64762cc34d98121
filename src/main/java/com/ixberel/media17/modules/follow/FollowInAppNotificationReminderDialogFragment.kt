/*
 * Shows a non-cancelable, frameless prompt that asks the user to turn on in-app notifications.
 * onCreateView inflates the binding, and onViewCreated then fills in the image and text and wires
 * the two buttons. The turn-on button logs a view event, posts a fragment result and dismisses.
 * The close image logs its own event and dismisses without posting any result.
 */
package com.ixberel.media17.modules.follow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogEnableFollowNotificationReminderBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadResource

class FollowInAppNotificationReminderDialogFragment : BaseDialogFragment() {
    /**
     * Set in onCreateView. Every later access uses a safe call, so a view that is absent from the
     * binding only skips its own setup.
     */
    private var binding: DialogEnableFollowNotificationReminderBinding? = null
    private var closeLogKeyword = ""
    private var turnOnLogKeyword = ""

    /**
     * Builds a tag from the given event name with closeLogKeyword and the "current" prefix, then
     * sends it against the passed view.
     */
    private fun logCloseEvent(view: View, eventName: String) {
        GenericLogEventTag.TagBuilder(eventName)
            .keyword(closeLogKeyword)
            .prefix("current")
            .build()
            .sendViewLogEvent(view)
    }

    private fun logTurnOnEvent(view: View, eventName: String) {
        GenericLogEventTag.TagBuilder(eventName)
            .keyword(turnOnLogKeyword)
            .prefix("current")
            .build()
            .sendViewLogEvent(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so the style is in place before the dialog window is created. The
        // transparent overlay with no frame leaves only the inflated layout visible.
        setStyle(STYLE_NO_FRAME, R.style.ThemeOverlay_App_Dialog_Transparent)
        // Back presses and outside touches do nothing, so the only ways to close the dialog are
        // the two buttons.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogEnableFollowNotificationReminderBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            secondImage?.let {
                it.loadResource(
                    R.drawable.img_notification_guide_popup_1,
                    R.drawable.img_notification_guide_popup_1
                )
            }
            // The caller turns on in-app notifications when it receives this result.
            secondText?.clicks {
                logTurnOnEvent(view, "button_notification_inapp.popup.turn.on")
                // The empty bundle carries no data, because the request key alone is the signal.
                // The result is set before dismiss() so it is already posted when the fragment
                // goes away.
                setFragmentResult("REQUEST_TURN_ON_IN_APP_NOTIFICATION", bundleOf())
                dismiss()
            }

            firstImage?.clicks {
                // The close path posts no fragment result, so the caller never gets the turn-on
                // request.
                logCloseEvent(view, "button_notification_inapp.popup.turn.close")
                dismiss()
            }
            // If the fragment has no context, this yields null and the text is left as the layout
            // defines it.
            firstText?.text = context?.getText(R.string.enable_follow_notification_description_in_app)
        }
    }

    companion object
}
