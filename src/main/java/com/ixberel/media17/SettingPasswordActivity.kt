/*
 * Screen where the user changes their password using three fields: the current password, the new
 * one and a repeat of it. onCreate loads the layout, sets up the title bar and adds focus
 * listeners that send a logging tag when a field gains focus. The close button hides the keyboard
 * and finishes the screen. The done button runs submitPasswordChange, which checks the inputs
 * locally and only then sends a tracking tag and calls ApiManager.changePassword with the user's
 * token. The callback shows a toast and closes the screen only on an "ok" reply.
 */
package com.ixberel.media17

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting

@GenericLogEventPage(page = "ChangePwd")
class SettingPasswordActivity : BaseActivity() {
    private lateinit var etCurrentPassword: EditText
    private lateinit var etNewPassword: EditText
    private lateinit var etNewPassword2: EditText

    /**
     * Used for toasts and finish, including inside the API callback object, where a bare this
     * would mean that anonymous object instead of the activity.
     */
    var activity = this

    private fun initTitleBar() {
        val layoutTop = findViewById<RelativeLayout>(R.id.layout_setting_top)
        val title = findViewById<TextView>(R.id.tv_setting_title)
        title.text = getString(R.string.setting_change_password)

        val backBtn = findViewById<ImageView>(R.id.btn_setting_back)
        backBtn.setImageResource(R.drawable.btn_navi_close)
        backBtn.visibility = View.VISIBLE
        backBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                closeActivity(v)
            }
        })
        val okBtn = findViewById<Button>(R.id.btn_setting_title_finish)
        okBtn.text = getString(R.string.done)
        okBtn.visibility = View.VISIBLE
        okBtn.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                submitPasswordChange(v)
            }
        })
    }

    /**
     * Sends the tag only when the field gains focus; losing focus sends nothing, so each time the
     * user enters this field one tag is sent.
     */
    private fun onCurrentPasswordFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            return
        } else {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder(
                    "now_pass"
                ).keyword("field_current.pwd").prefix("current").build()
            )
            return
        }
    }

    private fun onNewPasswordFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            return
        } else {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder(
                    "new_pass"
                ).keyword("field_new.pwd").prefix("current").build()
            )
            return
        }
    }

    /**
     * Same pattern as the other two focus handlers, with its own tag name and keyword.
     */
    private fun onConfirmPasswordFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            return
        } else {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder(
                    "again_pass"
                ).keyword("field_new.pwd.2").prefix("current").build()
            )
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setting_password)
        // Assigned before the title bar is wired so that closing or submitting can hide the soft
        // keyboard; the later safe calls skip hiding if it is null.
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Must follow setContentView, because initTitleBar looks up views in the loaded layout.
        initTitleBar()

        etCurrentPassword = findViewById(R.id.et_current_password)
        etNewPassword = findViewById(R.id.et_new_password)
        etNewPassword2 = findViewById(R.id.et_new_password2)

        etCurrentPassword.setOnFocusChangeListener({ view, hasFocus ->
            onCurrentPasswordFocusChanged(
                view,
                hasFocus
            )
        })
        etNewPassword.setOnFocusChangeListener({ view, hasFocus ->
            onNewPasswordFocusChanged(
                view,
                hasFocus
            )
        })
        etNewPassword2.setOnFocusChangeListener({ view, hasFocus ->
            onConfirmPasswordFocusChanged(
                view,
                hasFocus
            )
        })
    }

    private fun closeActivity(v: View) {
        // The decor view's window token identifies this window so the keyboard is dismissed before
        // the screen closes.
        val parent: ViewGroup = window.decorView as ViewGroup
        inputMethodManager?.hideSoftInputFromWindow(parent.getWindowToken(), 0)

        activity.finish()
    }

    // Validates the three inputs, then sends the change request
    private fun submitPasswordChange(v: View) {
        val parent: ViewGroup = window.decorView as ViewGroup
        inputMethodManager?.hideSoftInputFromWindow(parent.getWindowToken(), 0)

        // First check: any empty field stops here. For example, current "abc" with both new fields
        // empty shows the incomplete-information toast and sends no request.
        if ((etCurrentPassword.getText().toString().length == 0)
            || (etNewPassword.getText().toString().length == 0)
            || (etNewPassword2.getText().toString().length == 0)
        ) {
            // Any exception from building or showing the toast is ignored, and the method still
            // returns without submitting.
            try {
                ToastCompat.makeFromText(
                    activity, getString(R.string.error_enter_complete_information)
                    , Toast.LENGTH_SHORT
                ).show()
            } catch (e: Exception) {
            }
            return
        }


        // compareTo is zero only for identical strings, so the match is exact and case-sensitive.
        // "Password1" against "password1" fails here.
        if (etNewPassword.getText().toString().compareTo(etNewPassword2.getText().toString()) != 0) {
            try {
                ToastCompat.makeFromText(
                    activity, getString(R.string.error_password_not_a_way_to_enter)
                    , Toast.LENGTH_SHORT
                ).show()
            } catch (e: Exception) {
            }
            return
        }

        // Only the new field is measured; it already equals the repeat, so this covers both.
        // "abc12345" (8 characters) passes, while "abc1234" (7) fails. A mismatch is reported
        // before a short length.
        if (etNewPassword.getText().toString().length < 8) {
            try {
                ToastCompat.makeFromText(
                    activity, getString(R.string.error_password_length)
                    , Toast.LENGTH_SHORT
                ).show()
            } catch (e: Exception) {
            }
            return
        }


        // Sent only after every local check has passed, so it marks a real request to
        // changePassword.
        GenericLogEventUtils.sendViewTag(
            v,
            GenericLogEventTag.TagBuilder(v).traceApiName("changePassword").build()
        )

        // Sends the stored token with the current and new passwords; the repeat field is used only
        // for the local check.
        ApiManager.changePassword(
            activity, Setting.getUserSetting().getToken(),
            etCurrentPassword.getText().toString(),
            etNewPassword.getText().toString(), object : ApiManager.ChangePasswordCallback {
                override fun onChangePassword(success: Boolean, response: String?) {
                    // success false is treated as a network failure and shows the network error
                    // toast.
                    if (success) {
                        // Any reply containing "ok" anywhere counts as changed. The non-null
                        // assertion expects a reply whenever success is true; a null reply would
                        // throw here.
                        if (response!!.contains("ok")) {
                            try {
                                ToastCompat.makeFromText(
                                    activity, getString(R.string.message_password_changed)
                                    , Toast.LENGTH_SHORT
                                ).show()
                            } catch (e: Exception) {
                            }

                            // The screen closes only on this path; on a rejected reply or network
                            // error it stays open with the typed text kept, so the user can retry.
                            activity.finish()
                        } else {
                            try {
                                ToastCompat.makeFromText(
                                    activity, getString(R.string.message_password_changed_fail)
                                    , Toast.LENGTH_SHORT
                                ).show()
                            } catch (e: Exception) {
                            }
                        }
                    } else {
                        try {
                            ToastCompat.makeFromText(
                                activity, getString(R.string.message_network_error)
                                , Toast.LENGTH_SHORT
                            ).show()
                        } catch (e: Exception) {
                        }
                    }
                }
            })
    }

    /**
     * onPause and onResume only call through to the base class.
     */
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
