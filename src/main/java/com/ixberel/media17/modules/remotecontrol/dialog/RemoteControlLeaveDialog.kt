/*
 * Shows the remote-control leave dialog and attaches the two click listeners once its view exists.
 * checked and checkImage are public shared state: CheckClickListener flips both, and
 * CancelClickListener reads checked to decide whether to call listener.onCancel and dismiss.
 */
package com.ixberel.media17.modules.remotecontrol.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.ixberel.media17.R
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class RemoteControlLeaveDialog : BaseDialogFragment() {

    private lateinit var cancelButton: Button
    lateinit var checkImage: ImageView

    /**
     * Set by newInstance. CancelClickListener needs it non-null whenever it cancels with checked
     * set.
     */
    var listener: RemoteControlLeaveDialogListener? = null
    /**
     * Starts false, so cancel does nothing until the checkbox has been tapped an odd number of
     * times.
     */
    var checked = false

    companion object {
        fun newInstance(listener: RemoteControlLeaveDialogListener): RemoteControlLeaveDialog {
            return RemoteControlLeaveDialog().apply {
                this.listener = listener
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so view is the inflated layout that holds both ids.
        cancelButton = view!!.findViewById(R.id.remote_control_leave_dialog_cancel_button_btn)
        checkImage = view!!.findViewById(R.id.remote_control_leave_dialog_checkbox_image)

        checkImage.setOnClickListener(CheckClickListener(this))
        cancelButton.setOnClickListener(CancelClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the frameless PopupDialog style is in place before the dialog is
        // built.
        setStyle(STYLE_NO_FRAME, R.style.PopupDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_remote_control_leave, container, false)
    }

    interface RemoteControlLeaveDialogListener {
        fun onCancel()
    }
}
