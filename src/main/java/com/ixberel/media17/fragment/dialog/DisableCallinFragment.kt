/*
 * Shows a centered, frameless dialog that asks the user to confirm disabling call-in. Confirm
 * reports OK to pickerListener and then closes; cancel only closes. The buttons are bound in
 * onActivityCreated, because requireView needs the view to exist by then.
 */
package com.ixberel.media17.fragment.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.fragment.DialogPickerDialogListener
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class DisableCallinFragment : BaseDialogFragment(), View.OnClickListener {
    private lateinit var cancelButton: TextView
    private lateinit var confirmButton: TextView
    private fun bindViews() {
        cancelButton = requireView().findViewById(R.id.disable_cancel) // cancel
        confirmButton = requireView().findViewById(R.id.disable_confirm) // confirm
        cancelButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews()
    }

    override fun onClick(v: View?) {
        // With no listener attached, either button only closes the dialog.
        if (pickerListener == null) {
            dismiss()
            return
        }
        if (cancelButton == v) {
            dismiss()
        } else if (confirmButton == v) {
            // OK is reported with null data, before dismiss runs.
            pickerListener?.onDialogPicked(this@DisableCallinFragment, DialogPickerDialogListener.DialogPickerType.OK, null)
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Theme_FlashDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_disable_callin, container, false)
    }

    /**
     * Only delegates to the base class; it adds no behavior of its own.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Gravity is set in onStart because the dialog's window exists by then. The non-null
            // assertion throws if the window is missing.
            dialog.window!!.setGravity(Gravity.CENTER)
        }
    }
}
