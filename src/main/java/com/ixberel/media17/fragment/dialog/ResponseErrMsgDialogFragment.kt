/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a title, an optional
 * message and a close button. The close button dismisses the dialog and, when asked, also finishes
 * the activity that opened it. Callers build the dialog through the companion factories, which set
 * fields directly instead of passing arguments. onSaveInstanceState writes the title, message and
 * finish flag to the bundle, and onCreate reads them back after recreation. Views are looked up in
 * onViewCreated and filled in onActivityCreated, which runs later, so the lateinit fields are set
 * before they are used.
 */
package com.ixberel.media17.fragment.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.ixberel.media17.R
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class ResponseErrMsgDialogFragment : BaseDialogFragment() {
    /**
     * This is not saved to the bundle, so after recreation onCreate takes it from the current
     * activity instead.
     */
    internal var hostActivity: FragmentActivity? = null
    private lateinit var closeButton: ImageView
    private lateinit var messageView: TextView
    private lateinit var titleView: TextView
    internal var finishHostOnDismiss = false
    private var message: String? = null
    private var title: String? = null

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        this.titleView.text = this.title
        // An empty or null message hides the message view entirely, so the dialog shows only the
        // title.
        if (!TextUtils.isEmpty(this.message)) {
            this.messageView.text = this.message
            this.messageView.visibility = View.VISIBLE
        } else {
            this.messageView.visibility = View.GONE
        }
        this.closeButton.setOnClickListener {
            dismiss()
            // The host is finished after dismiss, and with no host activity the flag has no
            // effect.
            if (finishHostOnDismiss) {
                hostActivity?.finish()
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A null bundle means a fresh instance whose fields the factory already set, so nothing is
        // overwritten here.
        if (bundle != null) {
            this.title = bundle.getString("title")
            this.message = bundle.getString("message")
            this.finishHostOnDismiss = bundle.getBoolean("finishHostOnDismiss", false)
            this.hostActivity = activity
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, 2131952171)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", this.title)
        outState.putString("message", this.message)
        outState.putBoolean("finishHostOnDismiss", this.finishHostOnDismiss)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.signup_err_msg_dialog_layout, viewGroup, false)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // This is done in onStart because the dialog window exists by then; it stretches the
            // dialog to the screen width and lets its height follow the content.
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.titleView = view.findViewById(R.id.custom_alert_title)
        this.messageView = view.findViewById(R.id.custom_alert_message)
        this.closeButton = view.findViewById(R.id.custom_alert_close_btn)
    }

    companion object {
        @JvmStatic
        fun newInstanceWithMessage(hostActivity: FragmentActivity, title: String?, message: String?, finishHost: Boolean): ResponseErrMsgDialogFragment {
            val responseErrMsgDialogFragment = ResponseErrMsgDialogFragment()
            responseErrMsgDialogFragment.title = title
            responseErrMsgDialogFragment.message = message
            responseErrMsgDialogFragment.hostActivity = hostActivity
            responseErrMsgDialogFragment.finishHostOnDismiss = finishHost
            return responseErrMsgDialogFragment
        }

        @JvmStatic
        fun newInstance(hostActivity: FragmentActivity, title: String?, finishHost: Boolean): ResponseErrMsgDialogFragment {
            val responseErrMsgDialogFragment = ResponseErrMsgDialogFragment()
            responseErrMsgDialogFragment.title = title
            responseErrMsgDialogFragment.hostActivity = hostActivity
            responseErrMsgDialogFragment.finishHostOnDismiss = finishHost
            return responseErrMsgDialogFragment
        }
    }
}
