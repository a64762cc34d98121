/*
 * Collects the reason for deleting the account from a radio group and passes it to
 * DeleteAccountAnnouncementActivity. onCreate sets up the toolbar, syncs the Next button and the
 * free-text field with the current selection, and only then attaches listeners. Each selection
 * change re-runs that sync. On Next, the click is logged, the checked option is turned into a code
 * from 1 to 6, and code 6 also needs non-blank text, which is sent along as feedback.
 */
package com.ixberel.media17.modules.accountdeletion.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.Toast
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.databinding.DeleteAccountSurveyActivityBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

@GenericLogEventPage(page = "AccountDeletionReason")
class ReasonSurveyActivity : BaseBindingActivity<DeleteAccountSurveyActivityBinding>() {

    override val bindingInflater: (LayoutInflater) -> DeleteAccountSurveyActivityBinding =
        DeleteAccountSurveyActivityBinding::inflate

    /**
     * Recomputed from the radio group on every read, for example option3 checked gives 3. Both
     * option6 and no selection at all fall to the else branch and yield 6.
     */
    private val reasonCode: Int
        get() {
            return when (binding.optionGroup.checkedRadioButtonId) {
                R.id.option1 -> 1
                R.id.option2 -> 2
                R.id.option3 -> 3
                R.id.option4 -> 4
                R.id.option5 -> 5
                else -> 6
            }
        }

    private fun bindListeners() {
        binding.optionGroup.setOnCheckedChangeListener(::onReasonChecked)
        binding.button.setOnClickListener(::onNextClicked)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onReasonChecked(radioGroup: RadioGroup, checkedId: Int) {
        updateNextButton()
        hideKeyboard()
    }

    private fun onNextClicked(view: View) {
        // Log the click event
        GenericLogEventUtils.logEvent(
            GenericLogEventTag.TagBuilder(view)
                .prefix("AccountDeletionReason")
                .keyword("button_next")
                .build()
        )

        val intent = Intent(this, DeleteAccountAnnouncementActivity::class.java)
        intent.putExtra("EXTRA_REASON", reasonCode)
        // Code 6 is the case where the free-text field is visible, since updateNextButton shows it
        // only while option6 is checked.
        if (reasonCode == 6) {
            // "Other" reason requires a description
            if (binding.etOtherReason.text.isNullOrBlank()) {
                val string = resources.getString(R.string.gang_Add_descriptions)
                ToastCompat.makeFromView(binding.etOtherReason, string, Toast.LENGTH_SHORT).show()
                return
            }
            // Feedback is attached only for code 6, so other reasons carry just EXTRA_REASON.
            intent.putExtra("EXTRA_FEEDBACK", binding.etOtherReason.text.toString())
        }
        startActivity(intent)
    }

    private fun updateNextButton() {
        // View.NO_ID means nothing is checked. The button is enabled as soon as any option is
        // picked, and the text field is shown only for option6.
        binding.etOtherReason.setVisible(binding.option6.id == binding.optionGroup.checkedRadioButtonId)
        binding.button.isEnabled = binding.optionGroup.checkedRadioButtonId != View.NO_ID
        binding.button.isClickable = binding.optionGroup.checkedRadioButtonId != View.NO_ID
    }

    private fun setupToolbar() {
        binding.titleBar.title.text = getString(R.string.delete_account_title)
        binding.titleBar.backButton.setImageResource(R.drawable.arrow_back)
        binding.titleBar.backButton.visibility = View.VISIBLE
        binding.titleBar.backButton.setOnClickListener(::onBackClicked)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBackClicked(view: View) {
        // Log the click event
        GenericLogEventUtils.logEvent(
            GenericLogEventTag.TagBuilder("button_back")
                .prefix("AccountDeletionReason")
                .keyword("button_back")
                .build()
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()
        // Runs before the listeners exist so the initial state matches the selection the radio
        // group already holds, including a restored one.
        updateNextButton()
        bindListeners()
    }

    companion object
}
