/*
 * Shows the introduction layout dialog_bbfu_intro as a frameless, translucent popup that closes
 * when its button is tapped. When the BABY_COIN feature is on, six of its text views are hidden.
 * On start, the window is sized to three quarters of the screen width and centered.
 */
package com.ixberel.media17.modules.bbfu.fragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class BbfuInfoDialogFragment : BaseDialogFragment() {
    /**
     * Set in onCreateView and read in onStart, which runs later, so it holds a value before it is
     * used.
     */
    private lateinit var displayMetrics: DisplayMetrics
    private lateinit var closeButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Translucent_NoTitle_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        displayMetrics = resources.displayMetrics

        val rootView = inflater.inflate(R.layout.dialog_bbfu_intro, container, false) as ViewGroup

        // GONE also takes the hidden texts out of the layout, so the wrap-content height shrinks
        // with them.
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.BABY_COIN)) {
            rootView.findViewById<View>(R.id.bbfuInfoTextView1).visibility = View.GONE
            rootView.findViewById<View>(R.id.bbfuInfoTextView2).visibility = View.GONE
            rootView.findViewById<View>(R.id.bbfuInfoTextView3).visibility = View.GONE
            rootView.findViewById<View>(R.id.bbfuInfoTextView4).visibility = View.GONE
            rootView.findViewById<View>(R.id.bbfuInfoTextView5).visibility = View.GONE
            rootView.findViewById<View>(R.id.bbfuInfoTextView6).visibility = View.GONE
        }

        closeButton = rootView.findViewById<View>(R.id.closeButton) as Button
        closeButton.setOnClickListener(CloseButtonListener())

        return rootView
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // For example, a screen 1080 pixels wide gives a dialog 810 pixels wide; the height
            // follows the content.
            val width = (displayMetrics.widthPixels * 0.75).toInt()
            it.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.window!!.setGravity(Gravity.CENTER)
        }
    }

    private inner class CloseButtonListener : View.OnClickListener {
        override fun onClick(v: View) {
            dismiss()
        }
    }



    companion object {
        /**
         * Takes no arguments, so every instance shows the same content apart from the feature
         * check.
         */
        fun newInstance() = BbfuInfoDialogFragment()
    }
}
