/*
 * Full-screen translucent dialog confirming that a league was created, whose only action is a
 * button that dismisses it. onViewCreated caches the display metrics and the button, and
 * onActivityCreated and onStart then use them, so both rely on running after the view exists.
 * onStart sizes the window to 70% of the screen width, centered, and shifted vertically by a
 * dimension resource.
 */
package com.ixberel.media17.modules.league.dialogfragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.ixberel.media17.R
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

open class LeagueCreateSuccessDialogfragment: BaseDialogFragment() {

    private lateinit var displayMetrics: DisplayMetrics
    private lateinit var confirmButton: TextView

    @Override
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The button is assigned in onViewCreated, which runs before this callback, so the
        // lateinit field is already initialized here.
        confirmButton.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_FRAME, R.style.FullscreenTranslucentDialog)
    }
    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_league_create_success, container, false)
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            // For a 1080 px wide screen this gives 756 px, and the height wraps the content.
            val width = (displayMetrics.widthPixels * 0.7).toInt()
            dialog.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setGravity(Gravity.CENTER)

            val wlp = dialog.window!!.attributes
            // With centered gravity, y moves the window away from the center rather than from the
            // top edge.
            wlp.y = activity!!.resources.getDimensionPixelOffset(R.dimen.dialog_sell_yOffset)
            dialog.window!!.attributes = wlp
        }
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        displayMetrics = resources.displayMetrics

        confirmButton = view.findViewById(R.id.confirmButton)
    }
}
