/*
 * Drives the screen where a user types a new password during a forced password update. After the
 * view is inflated, bindViews looks up the widgets and wires clicks, then init attaches a text
 * watcher that checks each edit for invalid characters, a 20-character ceiling and an 8-character
 * floor, toggling the submit button and the warning row. Tapping submit moves the activity to its
 * next step and sends the password through ApiManager.changePassword, whose callback shows a
 * support-chat dialog or a toast depending on the returned message.
 */
package com.ixberel.media17.fragment.force_update_password

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.activity.ForceUpdatePasswordActivity
import com.ixberel.media17.business.AppLogic

/**
 * Open, so subclasses can reuse the protected view fields and the styling helpers below.
 */
open class SetupPasswordFragment : SetupPasswordBaseFragment() {

    /**
     * Reports SETUP_PASSWORD as the step this fragment represents to the hosting activity.
     */
    override fun getPasswordStep(): ForceUpdatePasswordActivity.UpdatePasswordSteps =
        ForceUpdatePasswordActivity.UpdatePasswordSteps.SETUP_PASSWORD

    /**
     * These lateinit views are assigned in bindViews, so reading them before onActivityCreated has
     * run throws.
     */
    protected lateinit var passwordField: EditText
    protected lateinit var warningLayout: LinearLayout
    protected lateinit var warningText: TextView
    protected lateinit var submitButton: TextView


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // bindViews must come before init, because init attaches its watcher to passwordField.
        bindViews()
        init()
    }

    private fun goBack() {
        requireActivity().onBackPressed()
    }

    private fun init() {

        handler = Handler()
        passwordField.addTextChangedListener(object : TextWatcher {
            // Holds the last text that was validated, so a repeated afterTextChanged with
            // unchanged content is skipped; starting empty lets the first non-empty edit be
            // checked.
            private var previousDisplayText: String? = ""

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                val displayText = s.toString()
                // Empty text is skipped entirely, so clearing the field keeps whatever colour,
                // warning and button state the last check left; isAdded guards the getString
                // calls.
                if (isAdded && displayText.length >= 1 && displayText != previousDisplayText) {

                    // Checks run in order: invalid characters, then more than 20 characters, then
                    // the length floor. For example, 21 valid characters show the limit warning,
                    // while 5 valid characters only turn the text to the error colour and disable
                    // submit, without showing a warning.
                    if (!stripInvalidChars(displayText, s)) {
                        showError(getString(R.string.error_text_invalid_characters))
                    } else if (displayText.length > 20) {
                        showError(getString(R.string.register_set_password_limit))
                    } else {
                        checkPasswordLength(displayText)
                    }
                    // Reads s again rather than displayText, so the stored value is the Editable's
                    // content after stripInvalidChars has had access to it.
                    previousDisplayText = s.toString()
                }

            }
        })
    }

    /**
     * Called only for 1 to 20 valid characters. Eight or more enable submit and clear the warning,
     * while fewer disable it.
     */
    private fun checkPasswordLength(displayText: String){
        if (displayText.length < 8) {
            passwordField.setTextColor(Color.parseColor("#e23f53"))
            submitButton.isEnabled = false
        } else {
            submitButton.isEnabled = true
            resetInputStyle()
        }
    }


    private fun bindViews() {

        val backButton = requireView().findViewById<ImageView>(R.id.new_update_password_back_back)
        backButton.setOnClickListener{ goBack() }

        passwordField = requireView().findViewById(R.id.new_update_password_edittext)
        submitButton = requireView().findViewById(R.id.new_update_password_submit)
        warningLayout = requireView().findViewById(R.id.new_update_password_warning_layout)
        warningText = requireView().findViewById(R.id.new_update_password_warning_text)


        // This fragment's own onClick handles the submit button.
        submitButton.setOnClickListener(this)

        // Submit starts disabled and the warning hidden until the watcher sees valid text.
        submitButton.isEnabled = false
        warningLayout.visibility = View.GONE

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_update_password_setup, container, false)
    }

    protected fun resetInputStyle() {
        hideWarning()
        passwordField.setTextColor(Color.parseColor("#000000"))
    }

    protected fun hideWarning() {
        animateHide(warningLayout)
    }

    /**
     * Shares the error colour and disabled state with the short-password case, but also shows the
     * message in the warning row.
     */
    protected fun showError(message: String) {
        showWarning(message)
        passwordField.setTextColor(Color.parseColor("#e23f53"))
        submitButton.isEnabled = false
    }

    protected fun showWarning(message: String) {
        animateShow(warningLayout)
        warningText.text = message
    }

    override fun onClick(view:View){
        submitPassword(view)
    }

    private fun submitPassword(view:View) {

        // Only the submit button triggers a request; clicks from other views are ignored.
        if (view == submitButton) {
            // The step advances before the request is sent, so the next step appears without
            // waiting for the callback.
            goToNextStep()
            ApiManager.changePassword(activity, passwordField.text.toString(), object : ApiManager.ChangePasswordCallback{
                override fun onChangePassword(success: Boolean, message: String?) {
                    if (success) {
                        // Requires a non-null message whenever success is true; the reply "ok"
                        // opens the support dialog.
                        if (message!!.compareTo("ok") == 0) {

                            val dialog = Dialog(requireActivity(), R.style.dialog)
                            dialog.setContentView(R.layout.dialog_message_update_password)
                            val title: TextView = dialog.findViewById(R.id.title)
                            val info: TextView = dialog.findViewById(R.id.info)
                            val confirm_btn: TextView = dialog.findViewById(R.id.confirm_btn)
                            val cancel_btn: TextView = dialog.findViewById(R.id.cancel_btn)

                            title.setText(R.string.title_support)
                            info.setText(R.string.v8_password_change_to_chat_msg)
                            confirm_btn.setText(R.string.btn_yes)
                            cancel_btn.setText(R.string.btn_no)

                            // Opens support chat without dismissing the dialog.
                            confirm_btn.setOnClickListener {
                                AppLogic.getInstance().showSupportChat(activity)
                            }

                            // Declining closes the dialog and finishes the activity; any exception
                            // from either call is logged instead of propagated.
                            cancel_btn.setOnClickListener {
                                try {
                                    dialog?.dismiss()
                                    requireActivity().finish()
                                } catch (e: Exception) {
                                    LogDog.getInstance().logThrowable(e)
                                }
                            }

                            // Not cancelable, so back or an outside touch cannot close it; the
                            // user must pick a button.
                            dialog.setCancelable(false)
                            dialog.show()
                        } else if (message.compareTo("same_password") == 0) {
                            val toast = ToastCompat.makeFromResource(activity, R.string.v8_password_duplicate, Toast.LENGTH_SHORT)
                            toast.show()
                        } else {
                            val toast = ToastCompat.makeFromResource(activity, R.string.error_text_internet, Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    } else {
                        val toast = ToastCompat.makeFromResource(activity, R.string.error_text_internet, Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            })
        }
    }
}
