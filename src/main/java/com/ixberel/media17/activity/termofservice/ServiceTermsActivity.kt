/*
 * Shows the service terms version the user is asked to accept, read from the launching intent. A
 * link opens the terms of use in HtmlActivity. Every route that closes the activity goes through
 * finish(): the confirm button, a touch outside the window and back. finish() posts the version
 * through apiClient before closing. On success, the stored service terms version setting is set to
 * an empty string.
 */
package com.ixberel.media17.activity.termofservice

import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ixberel.media17.Constants
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.setting.Setting

class ServiceTermsActivity : BaseActivity() {

    /**
     * Stays empty unless the intent carries "bundle_key_version"; with a null or empty version, no
     * version text is shown and nothing is submitted.
     */
    private var version: String? = ""

    private lateinit var versionText: TextView
    private lateinit var termsLink: TextView
    private lateinit var confirmButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only Android 8.0 (API 26) gets the separate layout.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setContentView(R.layout.activity_service_terms)
        } else {
            setContentView(R.layout.activity_service_terms_v)
        }
        setFinishOnTouchOutside(true)

        versionText = findViewById(R.id.service_version_text)
        termsLink = findViewById(R.id.service_terms_link)
        confirmButton = findViewById(R.id.service_agree_button)
        intent?.let {
            version = it.getStringExtra("bundle_key_version")
        }

        if (!TextUtils.isEmpty(version)) {
            versionText.text = getString(R.string.top_text_service_agreement, version)
        }

        // Adds underlining to whatever paint flags the link text already has.
        termsLink.paintFlags = termsLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        termsLink.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent()
                intent.setClass(this@ServiceTermsActivity, HtmlActivity::class.java)
                intent.putExtra("linkUrl", Constants.getTermsOfUseUrl())
                intent.putExtra("linkTitle", getString(R.string.top_text_terms_of_use))
                startActivity(intent)
            }
        })
        confirmButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

    }

    /**
     * The submission is placed here, not in the button listener, so that every way of closing the
     * activity sends it. Passing 0, 0 turns off the exit animation.
     */
    override fun finish() {
        submitAgreement(version)
        super.finish()

        overridePendingTransition(0, 0)
    }

    private fun submitAgreement(version: String?) {
        // With no version there is nothing to accept, so no request is made.
        if (TextUtils.isEmpty(version))
            return

        // Reads the field again rather than the parameter; finish() passes that same field, so the
        // two hold the same value.
        apiClient.postTermVersion(this.version!!, object : ResponseCallback<Any> {
            override fun onSuccess(result: Any?) {
                Setting.userSetting.setServiceTermsVersion("")
            }

            // A failed post leaves the stored setting as it was.
            override fun onFailure(apiError: ResponseError) {
            }
        })
    }
}
