/*
 * Shows a frameless dialog fragment sized relative to the screen. onCreate records the display
 * metrics and whether the display is rotated 90 or 270 degrees. onCreateView inflates the layout
 * and wires the close button to dismiss. onStart then sets the window size and gravity from the
 * values captured in onCreate, so the orientation is read once per fragment creation rather than
 * on every start.
 */
package com.ixberel.media17.modules.sportscar.fragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import kotlin.math.max
import kotlin.math.min

class SportsCarLeaderboardFragment : BaseDialogFragment() {

    private lateinit var dismissButton: View
    private lateinit var displayMetrics: DisplayMetrics
    private var landscape = false

    private fun initViews(view: View) {
        dismissButton = view.findViewById(R.id.btn_close)
    }

    private fun applyDialogLayout() {
        try {
            // With no dialog the method returns without resizing, and any exception while sizing
            // is logged instead of crashing.
            val dialog = getDialog() ?: return
            val width: Int
            val height: Int
            if (landscape) {
                // max/min make the result independent of which side the metrics report as width,
                // e.g. 1920x1080 in landscape gives 1920x864 at the bottom, and in portrait gives
                // 972x1536 centered.
                width = (max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 1.0f).toInt()
                height = (min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.8f).toInt()
                dialog.window!!.setGravity(Gravity.BOTTOM)
            } else {
                width = (min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.9f).toInt()
                height = (max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.8f).toInt()
                dialog.window!!.setGravity(Gravity.CENTER)
            }
            dialog.window!!.setLayout(width, height)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun setupListeners() {
        dismissButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val style = R.style.Theme_DialogFragment
        setStyle(STYLE_NO_FRAME, style)

        displayMetrics = resources.displayMetrics

        // Throws if the fragment is not attached to an activity when created.
        val rotation = activity!!.getWindowManager().getDefaultDisplay().getRotation()
        landscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_leaderboard_sportscar, container, false)

        initViews(view)
        setupListeners()

        return view
    }

    override fun onStart() {
        super.onStart()
        // Sizing runs here so it is reapplied each time the dialog starts.
        applyDialogLayout()
    }
}
