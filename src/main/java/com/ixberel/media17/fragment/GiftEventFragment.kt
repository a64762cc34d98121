/*
 * Shows a frameless dialog with a given title, message and button label; pressing the button
 * dismisses the dialog and then calls the listener's onConfirm.
 */
package com.ixberel.media17.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.ixberel.media17.R
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class GiftEventFragment(
    private val title: String,
    private val message: String,
    private val buttonText: String,
    var listener: OnListener?
) : BaseDialogFragment() {
    private lateinit var confirm_btn: Button
    private lateinit var title_tv: TextView
    private lateinit var message_tv: TextView

    interface OnListener {
        fun onConfirm()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_gift_event, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it is in place before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.DialogFragmentTheme)
    }

    /**
     * The views are looked up here because the layout from onCreateView is attached by now, so
     * view is non-null.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        confirm_btn = view!!.findViewById<Button>(R.id.fragment_gift_event_btn)
        title_tv = view!!.findViewById<TextView>(R.id.fragment_gift_event_tv_title)
        message_tv = view!!.findViewById<TextView>(R.id.fragment_gift_event_tv_message)
        title_tv.text = title
        message_tv.text = message
        confirm_btn.text = buttonText
        confirm_btn.setOnClickListener {
            dismiss()
            // The listener must be non-null when the button is clicked, or the !! throws after the
            // dialog is already dismissed.
            listener!!.onConfirm()
        }
    }
}
