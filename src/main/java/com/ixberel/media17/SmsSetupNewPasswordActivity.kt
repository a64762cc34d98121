/*
 * Runs the last step of SMS password recovery, where the user types a new password twice and
 * submits it with a reset token. onCreate binds the fields, builds a hidden dialog and attaches
 * the OK and focus listeners. Tapping OK checks the input locally, then sends both passwords and
 * the token from the launching intent to ApiManager.resetPassword. The result callback hides the
 * progress bar and either returns to login, shows a toast or shows the token dialog. Nested
 * classes reach the activity through a chain: CloseDialogClickListener to
 * ResetPasswordResultCallback to OkClickListener to the activity.
 */
package com.ixberel.media17

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

/**
 * This page name matches the prefix on every tag this screen sends.
 */
@GenericLogEventPage(page = "RecoverPassword_Reset")
class SmsSetupNewPasswordActivity : BaseActivity() {

    /**
     * Alias for this, used by the nested classes as activity.activity when opening login or
     * finishing.
     */
    val activity = this
    lateinit var newPasswordField: EditText
    lateinit var confirmPasswordField: EditText
    private lateinit var submitButton: Button
    private var submitting = false
    /**
     * Built once in onCreate and shown only for an unusable reset token.
     */
    lateinit var dialog: Dialog
    lateinit var dialogButton: Button
    lateinit var progressBar: ProgressBar

    private fun setupViews() {
        val titleText = findViewById<TextView>(R.id.title_text)
        titleText.setText(R.string.set_password)

        val arrow = findViewById<ImageView>(R.id.title_favorite_friend)
        // INVISIBLE rather than GONE keeps the arrow's space in the title layout.
        arrow.visibility = View.INVISIBLE

        val spaceLayout = findViewById<LinearLayout>(R.id.space_layout)
        spaceLayout.visibility = View.VISIBLE
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before every findViewById call below, or they would find nothing.
        setContentView(R.layout.acitivty_set_new_password_sms)
        setupViews()
        newPasswordField = findViewById(R.id.password_field)
        confirmPasswordField = findViewById(R.id.password_check_field)
        submitButton = findViewById(R.id.button_ok)
        dialog = Dialog(activity, R.style.AppTheme)
        dialog.setContentView(R.layout.customdialog)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        // Not cancelable, so the back key cannot close it; only its button can, and that button
        // also leaves the screen.
        dialog.setCancelable(false)

        // okClickListener is a property initializer, so it is already set when onCreate runs.
        submitButton.setOnClickListener(okClickListener)

        dialogButton = dialog.findViewById(R.id.button_understand)
        // The progress bar is in the activity layout, not the dialog.
        progressBar = findViewById(R.id.progress_view_small)
        // Focus listeners log only when a field gains focus, not when it loses it.
        newPasswordField.setOnFocusChangeListener { v, hasFocus ->
            logNewPasswordFocus(v, hasFocus)
        }

        confirmPasswordField.setOnFocusChangeListener { v, hasFocus ->
            logConfirmPasswordFocus(v, hasFocus)
        }

        toggleSoftKeyboard()

    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent) : Boolean {
        // The back key always leaves for login, even while a request is running.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            progressBar.visibility = View.GONE
            ToastCompat.makeFromText(this,getString(R.string.password_no_changed),Toast.LENGTH_SHORT).show()
            AppLogic.getInstance().openLoginPage(activity)
            activity.finish()
        }
        return super.onKeyUp(keyCode, event)
    }

    private val okClickListener: View.OnClickListener = OkClickListener(this)

    /**
     * Keeps the activity so that the result callback can reach its views through this listener.
     */
    private class OkClickListener(val activity: SmsSetupNewPasswordActivity) :
            View.OnClickListener {

        override fun onClick(view: View) {
            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder(view).keyword("button_ok").prefix("RecoverPassword_Reset").build())
            // Both checks must pass. For example, "abcdefgh" in both fields proceeds, and "abc"
            // only gets the too-short toast, even if the fields differ, because length is checked
            // first.
            if (activity.newPasswordField.text.toString().length >= 8 && activity.newPasswordField.text.toString() == activity.confirmPasswordField.text.toString()) {
                // extras!! throws if the screen was opened without extras; a missing key gives a
                // null token.
                val token = activity.activity.intent.extras!!.getString("resetPasswordToken")
                activity.hideKeyboard()
                activity.progressBar.visibility = View.VISIBLE

                // Both passwords are sent, since the server can also reject a mismatch with
                // new_password_confirm_error.
                ApiManager.resetPassword(token, activity.newPasswordField.text.toString(),
                        activity.confirmPasswordField.text.toString(), ResetPasswordResultCallback(this))
            } else {
                if(activity.newPasswordField.text.toString().length < 8){
                    ToastCompat.makeFromText(activity, activity.getString(R.string.new_password_error_title), Toast.LENGTH_SHORT).show()
                }else {
                    if(activity.newPasswordField.text.toString() != activity.confirmPasswordField.text.toString()){
                        ToastCompat.makeFromText(activity, activity.getString(R.string.password_not_same), Toast.LENGTH_SHORT).show()
                    }
                }


            }
        }
    }

    /**
     * isSuccess false means the request failed, and the user stays on the screen. Otherwise status
     * "success" leads to login, and any other status is handled by errorCode.
     */
    private class ResetPasswordResultCallback(val okListener: OkClickListener) : ApiManager.ResetPasswordCallback {

        override fun onResult(isSuccess: Boolean, status: String?, errorCode: String?) {
            // A null status or errorCode makes the !! throw, and the empty catch ends the handler
            // with no further UI change.
            try {
                if(isSuccess){
                    if(status!! == "success"){
                        okListener.activity.progressBar.visibility = View.GONE
                        ToastCompat.makeFromText(okListener.activity, okListener.activity.getString(R.string.password_changed), Toast.LENGTH_SHORT).show()
                        AppLogic.getInstance().openLoginPage(okListener.activity.activity)
                        okListener.activity.activity.finish()
                    }else{
                        okListener.activity.progressBar.visibility = View.GONE
                        // Too many attempts, by IP or by count, leaves for login instead of
                        // allowing a retry.
                        if(errorCode!! == "ip_rate_limit_exceeds" || errorCode == "maximum_count_exceeds"){
                            ToastCompat.makeFromText(okListener.activity, okListener.activity.getString(R.string.too_much_attemps), Toast.LENGTH_SHORT).show()
                            AppLogic.getInstance().openLoginPage(okListener.activity.activity)
                            okListener.activity.activity.finish()
                        }else {
                            if(errorCode == "new_password_confirm_error"){
                                ToastCompat.makeFromText(okListener.activity, okListener.activity.getString(R.string.password_not_same), Toast.LENGTH_SHORT).show()
                            }else {
                                // Any other unlisted errorCode only hides the progress bar.
                                if (errorCode == "resetPasswordToken_timeout" || errorCode == "resetPasswordToken_used" || errorCode == "resetPasswordToken_invalid"){
                                    okListener.activity.dialog.show()
                                    // The button's listener is set each time the dialog is shown,
                                    // and each token error replaces it.
                                    okListener.activity.dialogButton.setOnClickListener(CloseDialogClickListener(this))
                                }
                            }
                        }
                    }
                }else{
                    okListener.activity.progressBar.visibility = View.GONE
                    ToastCompat.makeFromText(okListener.activity, okListener.activity.getString(R.string.network_not_good), Toast.LENGTH_SHORT).show()
                }
            }catch (e: Exception){}

        }

    }

    private class CloseDialogClickListener(val resultCallback: ResetPasswordResultCallback) :
            View.OnClickListener {

        // Sends the user back to login when the reset token can no longer be used
        override fun onClick(view: View) {
            AppLogic.getInstance().openLoginPage(resultCallback.okListener.activity.activity)
            resultCallback.okListener.activity.activity.finish()
            // finish only schedules destruction, so the dialog is still attached and can be closed
            // here.
            resultCallback.okListener.activity.dialog.cancel()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * Both loggers keep no state and differ only in the keyword, which tells the two fields
         * apart in the logs.
         */
        private fun logNewPasswordFocus(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder(view).keyword("button_newpwd.field").prefix
                        ("RecoverPassword_Reset").build())
            }
        }

        private fun logConfirmPasswordFocus(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder(view).keyword("button_newpwdconfirm.field").prefix
                ("RecoverPassword_Reset").build())
            }
        }
    }
}
