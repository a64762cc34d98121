package com.ixberel.media17

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fenvolor.core.datastore.MMKVDataStore
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.databinding.SmsVerificationBinding
import com.ixberel.media17.modules.setting.Setting

/**
 * The SMS code screen opened once a code has been sent: "SMS" 0 from BindingPhoneNumberActivity
 * (the code puts the number on the account, or only confirms it in the verify style), "SMS" 1 from
 * ForgotPasswordActivity_V2 (the code, with the number and name stored there, buys the reset-password token for
 * SmsSetupNewPasswordActivity).
 */
class EnterSMSCertificationActivity : BaseActivity() {

    private lateinit var binding: SmsVerificationBinding
    private var smsType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SmsVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        smsType = intent.getIntExtra("SMS", 0)
        binding.smsConfirm.setOnClickListener { submitCode() }
    }

    private fun submitCode() {
        val code = binding.smsCodeInput.text.toString()
        if (code.isEmpty()) return
        hideKeyboard()
        binding.smsProgress.visibility = View.VISIBLE
        if (smsType == 1) {
            requestResetPasswordToken(code)
        } else {
            verifyCode(code)
        }
    }

    private fun requestResetPasswordToken(code: String) {
        val openId = MMKVDataStore(this, "signup_setting").get("NAME", "")
        ApiManager.requestResetPasswordToken(this, openId, Setting.getInstance().countryCode,
            Setting.getInstance().phoneNumber, code, object : ApiManager.GetResetPasswordTokenCallback {
                override fun onResetPasswordToken(success: Boolean, title: String?, message: String?, tokenS: String?) {
                    binding.smsProgress.visibility = View.GONE
                    if (success) {
                        val intent = Intent(this@EnterSMSCertificationActivity, SmsSetupNewPasswordActivity::class.java)
                        intent.putExtra("resetPasswordToken", tokenS)
                        startActivity(intent)
                        finish()
                    } else {
                        showAlertDialog(title.orEmpty(), message.orEmpty())
                    }
                }
            })
    }

    private fun verifyCode(code: String) {
        val callback = object : ResponseCallback<Any?> {
            override fun onSuccess(data: Any?) {
                binding.smsProgress.visibility = View.GONE
                setResult(RESULT_OK)
                finish()
            }

            override fun onFailure(error: ResponseError) {
                binding.smsProgress.visibility = View.GONE
                showBottomToast(getString(R.string.failed))
            }
        }
        // the change (bindingType 1, 2) and bind (Binding other than 0) styles of BindingPhoneNumberActivity
        // put the number on the signed-in account; its verify style only checks the code
        val bindingType = intent.getIntExtra("bindingType", 0)
        if (bindingType == 1 || bindingType == 2 || intent.getIntExtra("Binding", 0) != 0) {
            val user = Setting.userSetting
            apiClient.changePhoneNumber(this, user.openId, user.countryRegion, user.countryCode, user.phoneNumber, code, callback)
        } else {
            apiClient.postVerifySmsCode(code, callback)
        }
    }
}
