/*
 * Shows a small, centered, dimmed dialog whose only button closes it, and the annotation names its
 * page for generic log events. onCreate sets the frameless style, onCreateView inflates the layout
 * and finds the button, and onStart sizes the window and attaches the close listener.
 */
package com.ixberel.media17.modules.army.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

@GenericLogEventPage(page = "Dialog_ArmyDialog")
class ArmyLinePromotionDialogFragment : BaseDialogFragment() {

    private lateinit var closeButton: TextView

    companion object {
        @JvmStatic
        fun newInstance() = ArmyLinePromotionDialogFragment()
    }

    private fun setupDialogWindow() {
        val dialogWindow = dialog?.window ?: return
        // A dim amount of 0.6 darkens the screen behind the dialog to sixty percent.
        dialogWindow.setDimAmount(0.6f)
        dialogWindow.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // WRAP_CONTENT keeps the window as small as its layout, and CENTER places it in the middle
        // of the screen.
        dialogWindow.setLayout(
            android.view.WindowManager.LayoutParams.WRAP_CONTENT,
            android.view.WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialogWindow.setGravity(android.view.Gravity.CENTER)
    }

    private fun bindListeners() {
        closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The guard calls dismiss only while the fragment is added.
                if (isAdded) {
                    dismiss()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Theme_Light45_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_army_line_promotion_dialog, container, false)
        closeButton = root.findViewById<TextView>(R.id.fragmentDialogClickButton)
        return root
    }

    override fun onStart() {
        super.onStart()
        setupDialogWindow()
        // This runs on each start, and setOnClickListener replaces the earlier listener, so
        // repeated starts never stack listeners.
        bindListeners()
    }
}
