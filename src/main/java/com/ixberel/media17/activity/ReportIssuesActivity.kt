/*
 * Shows a report screen with a bold title, a back button and a submit button. onCreate sets up the
 * title bar first and then wires the submit button. A back tap logs a tagged event and closes the
 * screen. A submit tap asks the injected support use case for a yes or no answer in a callback.
 * Only a true answer launches a browsable view intent for a fixed web page.
 */
package com.ixberel.media17.activity

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.databinding.ActivityReportIssuesBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.zendesk.SupportUseCase
import org.koin.android.ext.android.inject

@GenericLogEventPage(page = "Report")
class ReportIssuesActivity : BaseBindingActivity<ActivityReportIssuesBinding>() {
    override val bindingInflater: (LayoutInflater) -> ActivityReportIssuesBinding =
        ActivityReportIssuesBinding::inflate

    /**
     * Koin resolves this lazily, so lookup happens on the first submit tap rather than at
     * creation.
     */
    private val supportUseCase: SupportUseCase by inject()

    private fun initTitleBar() {
        binding.titleBar.titleText.apply {
            text = getString(R.string.profile_report_issues)
            setTypeface(null, Typeface.BOLD)
        }
        binding.titleBar.backButton.apply {
            setImageResource(R.drawable.icon_back)
            visibility =  View.VISIBLE
            setOnClickListener {
                // The event is sent before finish() so the tap is recorded while the activity
                // still exists.
                GenericLogEventUtils.sendLogEvent(
                    GenericLogEventTag
                        .TagBuilder("img_left")
                        .prefix("current")
                        .keyword("button_back")
                        .build()
                )
                finish()
            }
        }
    }

    private fun initReportButton() {
        binding.submitButton.setOnClickListener {
            // Opens the report page in a browser once the check passes
            supportUseCase.goToSupportPage(this@ReportIssuesActivity) {
                // On false nothing happens and the button stays active, so the user can tap again.
                if (it) {
                    this@ReportIssuesActivity.startActivity(Intent().apply {
                        action = Intent.ACTION_VIEW
                        // The BROWSABLE category limits matching to activities that declare they
                        // can be opened from a link, such as web browsers.
                        addCategory("android.intent.category.BROWSABLE")
                        data = Uri.parse("https://www.liveapp.example/report_violation/")
                    })
                }
            }
        }
    }

    private fun init() {
        initTitleBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both setup steps run only after super.onCreate, so they read binding after the base
        // class has done its own creation work.
        this.init()
        this.initReportButton()
    }

    companion object
}
