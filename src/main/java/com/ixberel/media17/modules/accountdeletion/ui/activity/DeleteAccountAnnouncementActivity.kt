/*
 * Shows the account-deletion announcement screen. It reads the deletion reason and feedback from
 * the launching intent, renders an announcement string resource as markdown, and waits for the
 * user. On confirm it logs a tracking event and starts DeleteAccountFinalConfirmationActivity,
 * forwarding the same reason and feedback under the same extra keys. The back arrow only finishes
 * this activity.
 */
package com.ixberel.media17.modules.accountdeletion.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.databinding.DeleteAccountDeclarationBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

@GenericLogEventPage(page = "AccountDeletionAnnouncement")
class DeleteAccountAnnouncementActivity : BaseBindingActivity<DeleteAccountDeclarationBinding>() {

    private var feedback: String? = null
    /**
     * Starts at 6, the same fallback that getIntExtra uses, so reason is 6 whenever the extra is
     * missing.
     */
    private var reason: Int = 6

    override val bindingInflater: (LayoutInflater) -> DeleteAccountDeclarationBinding =
        DeleteAccountDeclarationBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 取得刪除原因與回饋
        reason = intent.getIntExtra("EXTRA_REASON", 6)
        // Stays null when no feedback extra was supplied, and is then forwarded as null.
        feedback = intent.getStringExtra("EXTRA_FEEDBACK")

        // All three setup steps touch binding, so they run after super.onCreate, where the base
        // class is expected to inflate it.
        setupToolbar()
        setupMarkdownView()
        setupButton()
    }

    private fun setupToolbar() {
        binding.titleBar.tvTitle.text = getString(R.string.string_delete_account_title)
        binding.titleBar.ivBack.apply {
            setImageResource(R.drawable.arrow_back_ios_24px_white)
            visibility = View.VISIBLE
            setOnClickListener { closeActivity(it) }
        }
    }

    /**
     * The view argument is unused; it only matches the click listener's signature.
     */
    private fun closeActivity(view: View) {
        finish()
    }

    private fun setupMarkdownView() {
        val markdown = resources.getString(R.string.account_deletion_announcement)
        binding.markdownView.setMarkdown(markdown)
    }

    private fun setupButton() {
        binding.button.setOnClickListener { onConfirmClicked(it) }
    }

    private fun onConfirmClicked(view: View) {
        // 意圖行為追蹤
        val event = GenericLogEventTag
            .TagBuilder(view)
            .prefix("AccountDeletionAnnouncement")
            .keyword("button_confirm")
            .build()
        // The event is logged before navigation, so it is recorded even if starting the next
        // activity fails.
        GenericLogEventUtils.logEvent(event)

        // 前往刪除帳號的最終確認 Activity
        val intent = Intent(this, DeleteAccountFinalConfirmationActivity::class.java)
        // These keys must match the ones read in DeleteAccountFinalConfirmationActivity.onCreate.
        // Otherwise the next screen falls back to reason 6 and null feedback.
        intent.putExtra("EXTRA_REASON", reason)
        intent.putExtra("EXTRA_FEEDBACK", feedback)
        // This activity is not finished here, so pressing back on the confirmation screen returns
        // to the announcement.
        startActivity(intent)
    }
}
