/*
 * Centered help dialog that inflates the scheduled-stream help layout and has no view logic of its
 * own. In onStart it sizes the window to the display width and to the height of its content.
 */
package com.ixberel.media17.modules.streamerschedule.fragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

@GenericLogEventPage(page = "Livestream_ScheduledStream.Info")
class StreamScheduleHelpDialogFragment : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): StreamScheduleHelpDialogFragment = StreamScheduleHelpDialogFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.layout_streamer_schedule_help,
        container,
        false
    )

    override fun onStart() {
        super.onStart()

        // The metrics are filled from the activity's default display, so the width matches the
        // screen and not the parent container.
        val displayMetrics: DisplayMetrics = DisplayMetrics().apply {
            activity?.windowManager?.defaultDisplay?.getMetrics(this)
        }

        // This runs in onStart because the dialog window exists by then; the height follows the
        // inflated layout.
        dialog?.window?.apply {
            setGravity(
                Gravity.CENTER
            )
            setLayout(
                displayMetrics.widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
