/*
 * Shows a full-screen dialog with an avatar, reject and reply texts, a cancel button and a looping
 * loading animation. Views are looked up after the activity is created, the animation starts then
 * and stops on dismiss. Clicks on cancel or reply are passed to pickerListener as a pick type,
 * then the dialog closes.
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

import com.ixberel.media17.R
import com.ixberel.media17.fragment.DialogPickerDialogListener
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class SkyeyeRejectCallinFragment : BaseDialogFragment(), View.OnClickListener {
    private var avatarView: ImageView? = null
    private var rejectText: TextView? = null
    private var replyText: TextView? = null
    private var loadingView: ImageView? = null
    private var cancelButton: ImageView? = null

    private var loadingAnimation: AnimationDrawable? = null

    /**
     * Runs only after onCreateView has returned a view, because requireView throws if there is
     * none.
     */
    private fun initViews() {
        avatarView = requireView().findViewById(R.id.avatarView)
        rejectText = requireView().findViewById(R.id.rejectText)
        loadingView = requireView().findViewById(R.id.loadingView)
        replyText = requireView().findViewById(R.id.replyText)
        cancelButton = requireView().findViewById(R.id.cancelButton)

        loadingView?.setBackgroundResource(R.drawable.call_keyboard_loading)
        // The background set above is read back as an AnimationDrawable so the same instance can
        // be started here and stopped in onDismiss.
        loadingAnimation = loadingView?.background as AnimationDrawable
        loadingAnimation?.start()

        rejectText?.setOnClickListener(this)
        replyText?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removing the frame and using the full-screen style, together with the window size set in
        // onStart, lets the layout fill the screen.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.skyeye_callkit_feedback, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // The dialog window exists by onStart, so its size is set here to fill the screen in
            // both directions.
            it.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.window?.setGravity(Gravity.CENTER)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        loadingView ?.let {
            it.clearAnimation()
            // Stops the frame animation before dismissal so it does not keep running after the
            // dialog closes.
            loadingAnimation?.stop()
        }
        super.onDismiss(dialog)
    }

    override fun onClick(v: View) {
        // Without a listener any click just closes the dialog
        pickerListener ?: kotlin.run {
            dismiss()
            return
        }
        // Views are compared by reference to the fields filled in initViews.
        if (v === cancelButton) {
            pickerListener?.onDialogPicked(this, DialogPickerDialogListener.DialogPickerType.CANCEL, null)
            dismiss()
        } else if (v === replyText) {
            pickerListener?.onDialogPicked(this, DialogPickerDialogListener.DialogPickerType.REPLY, null)
            dismiss()
        }
    }
}
