/*
 * Shows a full-screen dialog with a looping frame animation and a title, and reports a cancel tap
 * to the picker listener. Once the view exists, initViews binds the views, starts the animation
 * and fills the title. onStart then stretches the window over the whole screen, and onDismiss
 * stops the animation before handing on to the superclass.
 */
package com.ixberel.media17.fragment.dialog

import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixberel.media17.R
import com.ixberel.media17.fragment.DialogPickerDialogListener
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

open class BackToRTMPDialogFragment: BaseDialogFragment(), View.OnClickListener {

    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var loadingIcon: ImageView? = null
    private var loadingAnimation: AnimationDrawable? = null
    private var cancelButton: ImageView? = null

    /**
     * When this is null, initViews falls back to the default tips string for the title. It is read
     * only once, in initViews, so changing it later does not update a title already shown.
     */
    private var message: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, 2131952170)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_backtortmp, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initViews calls requireView, so it can only run after onCreateView has returned the
        // inflated layout.
        initViews()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) //Controlling width and height.
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Stops the animation that initViews started. The ?. chain skips this when the views were
        // never bound.
        loadingIcon?.run {
            clearAnimation()
            loadingAnimation?.stop()
        }
        super.onDismiss(dialog)
    }

    private fun initViews() {

        iconView = requireView().findViewById(R.id.dialog_backtortmp_icon)
        titleView = requireView().findViewById(R.id.dialog_backtortmp_title)
        loadingIcon = requireView().findViewById(R.id.dialog_backtortmp_loading_icon)
        cancelButton = requireView().findViewById(R.id.dialog_backtortmp_cancel)

        loadingIcon?.run {
            // The animation is set as the background and then read back from it, so the drawable
            // must be an animation list for the cast to succeed.
            setBackgroundResource(R.drawable.drawable_rtmp_loading_animation)
            loadingAnimation = loadingIcon?.background as AnimationDrawable
            loadingAnimation?.start()
        }
        message?.run {
            titleView?.text = this
        } ?: run {
            titleView?.text = getString(R.string.dialog_backtortmp_tips)
        }

        cancelButton?.run {
            setOnClickListener(this@BackToRTMPDialogFragment)
        }
    }

    override fun onClick(v: View?) {
        // With a listener, only the cancel button reports CANCEL and then dismisses. Without a
        // listener, any click dismisses.
        pickerListener?.run {
            if (v == cancelButton) {
                onDialogPicked(this@BackToRTMPDialogFragment, DialogPickerDialogListener.DialogPickerType.CANCEL, null)
                dismiss()
            }
        } ?: run {
            dismiss()
        }
    }
}
