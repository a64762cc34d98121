/*
 * Shows a frameless, centered dialog from the latency-synchronize layout. Its single button,
 * white_submit, closes the dialog.
 */
package com.ixberel.media17.fragment.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class TriviaLatencySynchronizeDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private var closeButton: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppBaseTheme_CustomerDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trivia_latency_synchronize, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        closeButton = requireView().findViewById(R.id.white_submit)
        closeButton?.setOnClickListener(this)

    }

    override fun onStart() {
        super.onStart()
        // Centers the window each time the dialog starts, after the base class setup has run.
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onClick(view: View?) {

        // The fragment is the click listener only for closeButton, but the reference check keeps
        // clicks from any other view from closing it.
        if(closeButton == view) {
            dismiss()
        }
    }
}
