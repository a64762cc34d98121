/*
 * Shows a loyalty program guide as a frameless, full-screen dialog with a dimmed background. It
 * records in the user settings that the guide was shown, and offers two buttons: one only closes
 * the dialog, the other opens LoyaltyProgramActivity and then closes it. Views are looked up in
 * onCreateView, and the window setup and listeners run later in onActivityCreated, so both
 * lateinit buttons are assigned before they are used.
 */
package com.ixberel.media17.modules.loyaltyprogram.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.ixberel.media17.R
import com.ixberel.media17.modules.loyaltyprogram.activity.LoyaltyProgramActivity
import com.ixberel.media17.modules.setting.Setting

class LoyaltyGuideDialogFragment : DialogFragment() {

    private lateinit var dismissButton: TextView
    private lateinit var detailButton: TextView

    companion object {
        @JvmStatic
        fun newInstance(): LoyaltyGuideDialogFragment {
            return LoyaltyGuideDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if called before the dialog is created, which is why it runs
        // here rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.StreamRoundDialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_loyalty_program_guide, container, false)

        dismissButton = view.findViewById(R.id.fragment_loyalty_program_guide_later_text)
        detailButton = view.findViewById(R.id.fragment_loyalty_program_guide_detail_btn)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // By this point the dialog and its window exist, so the window settings apply.
        setupDialogWindow()
        bindClickListeners()
    }

    private fun setupDialogWindow() {
        dialog?.run {
            setCanceledOnTouchOutside(false)
            window?.run {
                setDimAmount(0.5f)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setGravity(Gravity.CENTER)
            }
        }
    }

    private fun bindClickListeners() {
        // The flag is set when the dialog is set up, not when a button is tapped, so the guide
        // counts as shown however the dialog is closed.
        Setting.getUserSetting().setLoyaltyGuideShown(true)

        dismissButton.setOnClickListener {
            dismiss()
        }

        detailButton.setOnClickListener {
            val activity = activity

            // If the fragment is detached or the activity is finishing, no activity is started,
            // but the dialog is still dismissed.
            if (activity != null && !activity.isFinishing) {
                val intent = Intent()
                intent.setClass(activity, LoyaltyProgramActivity::class.java)
                activity.startActivity(intent)
            }

            dismiss()
        }
    }
}
