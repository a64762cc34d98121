/*
 * Shows a restore-account dialog that tells the user their account is set to be deleted and lets
 * them reactivate it or back out. Arguments are read once the view exists; they fill the
 * description, choose a full-screen or bottom layout, and set the log page prefix. onStart then
 * sizes and places the window from the same flag. Each button click sends a log tag under that
 * prefix, reports CANCEL or REACTIVATE to pickerListener, and dismisses the dialog.
 */
package com.ixberel.media17.modules.accountdeletion.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.RestoreAccountBinding
import com.ixberel.media17.fragment.DialogPickerDialogListener
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

class RestoreAccountDialogFragment : BaseBindingDialogFragment<RestoreAccountBinding>(), View.OnClickListener {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> RestoreAccountBinding =
        RestoreAccountBinding::inflate

    /**
     * Set in readArguments, which runs from onViewCreated, before onStart reads it to size the
     * window.
     */
    private var fullScreen = false
    /**
     * Held in seconds: setupViews multiplies by 1000 before formatting, so a value of 5 becomes
     * 5000 ms.
     */
    private var deleteTime = 0L
    private var permanentDeleteTime = 0L
    /**
     * readArguments always overwrites this, with an empty string when the extra is missing, so
     * "account" never reaches the text.
     */
    private var openId = "account"
    private var loginFrom: String? = null

    /**
     * Assigned only in readArguments; onClick reads it, and clicks can only arrive after
     * setupViews has called readArguments.
     */
    private lateinit var pageFrom: String

    private fun setupViews() {
        readArguments(arguments)
        binding?.apply {
            titleBar.subtitleText.text = getString(R.string.delete_account_restore_subtitle)
            // The format string takes the open id, then the deletion date, then the permanent
            // deletion date, each converted from seconds to milliseconds.
            markdownView.c(resources.getString(R.string.delete_account_restore_description, openId, Singleton.formatBirthdayYmd(deleteTime * 1000), Singleton.formatBirthdayYmd(permanentDeleteTime * 1000)))
            titleBar.secondaryFeedbackImage.setImageResource(R.drawable.button_selfie_close)
            titleBar.feedbackImage.setImageResource(R.drawable.signin_btn_close)
            titleBar.secondaryFeedbackImage.setOnClickListener(this@RestoreAccountDialogFragment)
            titleBar.feedbackImage.setOnClickListener(this@RestoreAccountDialogFragment)
            titleText.setOnClickListener(this@RestoreAccountDialogFragment)
            actionButton.setOnClickListener(this@RestoreAccountDialogFragment)
            // Exactly one close image is shown: the primary one on a white bar when full screen,
            // the secondary one on a transparent bar otherwise.
            if (fullScreen) {
                titleBar.container.setBackgroundColor(Color.WHITE)
                titleBar.secondaryFeedbackImage.visibility = View.GONE
                titleBar.feedbackImage.visibility = View.VISIBLE
            } else {
                titleBar.container.setBackgroundColor(Color.TRANSPARENT)
                titleBar.secondaryFeedbackImage.visibility = View.VISIBLE
                titleBar.feedbackImage.visibility = View.GONE
            }
        }
    }

    private fun readArguments(bundle: Bundle?) {
        // A null bundle falls back to false, 0 and empty strings; a missing key in a present
        // bundle gives the same values from the Bundle getters.
        fullScreen = bundle?.getBoolean("EXTRA_FULLSCREEN") ?: false
        deleteTime = bundle?.getLong("EXTRA_DELETE_TIME") ?: 0L
        permanentDeleteTime = bundle?.getLong("EXTRA_PERMANENT_DELETE_TIME") ?: 0L
        openId = bundle?.getString("EXTRA_OPEN_ID") ?: ""
        loginFrom = bundle?.getString("EXTRA_LOGIN_FROM") ?: ""
        // The log page name depends on whether the user came from sign-in or sign-up
        pageFrom = if (loginFrom == "Signin") "Signin.reactivate" else "New.Signup.reactivate"
        setPage(pageFrom)
    }

    override fun onClick(v: View) {
        // Views are matched by equality; if binding is null every branch is null and the non-null
        // v matches none, so nothing happens.
        when (v) {
            binding?.titleBar?.feedbackImage, binding?.titleBar?.secondaryFeedbackImage -> {
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("button_close").prefix(pageFrom).keyword("button_close").build())
                pickerListener?.onDialogPicked(this, DialogPickerDialogListener.DialogPickerType.CANCEL, null)
                dismiss()
            }
            // Reports the same CANCEL as the close buttons; only the log tag tells the two actions
            // apart.
            binding?.titleText -> {
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("button_login.with.other").prefix(pageFrom).keyword("button_login.with.other").build())
                pickerListener?.onDialogPicked(this, DialogPickerDialogListener.DialogPickerType.CANCEL, null)
                dismiss()
            }
           binding?. actionButton ->{
           GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("button_reactivate").prefix(pageFrom).keyword("button_reactivate").build())
                pickerListener?.onDialogPicked(this, DialogPickerDialogListener.DialogPickerType.REACTIVATE, null)
                dismiss()
           }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.LoginDialog)
    }

    override fun onStart() {
        super.onStart()
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = if (fullScreen) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        binding?.contentLayout?.layoutParams = FrameLayout.LayoutParams(width, height)
        dialog?.window?.setLayout(width, height)
        dialog?.window?.setGravity(if (fullScreen) Gravity.CENTER else Gravity.BOTTOM)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
    companion object
}
