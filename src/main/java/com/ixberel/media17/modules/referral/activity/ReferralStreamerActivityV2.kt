/*
 * Shows the newer referral screen through view binding and a Koin-provided view model. onCreate
 * sets up the title bar and static content, wires the clicks and the observers, and then fetches
 * the referral info. When info arrives, the invite and copy controls are enabled if a referral
 * code came with it and disabled if not, and the share URL and earned total are filled in. One
 * toast view is shared by the copy, error and share messages: each cancels the pending dismiss
 * job, sets its text, shows the view and starts a new three-second timer. Two flags follow a share
 * in progress, one to route activity results to SharePlatformLogic and one to log a failed share's
 * error toast once.
 */
package com.ixberel.media17.modules.referral.activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.databinding.ActivityReferralSharingV2Binding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.referral.dialog.ReferralShareSuccessDialogFragment
import com.ixberel.media17.modules.referral.viewmodel.ReferralStreamerViewModel
import com.ixberel.media17.picasso.Media17Picasso
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformView
import java.text.DecimalFormat
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "Profile_Referral")
class ReferralStreamerActivityV2 : BaseBindingActivity<ActivityReferralSharingV2Binding>() {

    /**
     * Shown in the URL and title after a load error, and used for both numbers in the intro text
     * until real values arrive.
     */
    private val placeholderText = "---"
    private val shareSuccessFragmentTag = "referralShareSuccessFragment"

    private val viewModel: ReferralStreamerViewModel by viewModel()

    /**
     * Set only when info with a non-null code arrives, and passed to shareReferralV2 as the code
     * to share.
     */
    private var referralCode: String = ""
    private var shareSuccessDialog: ReferralShareSuccessDialogFragment? = null

    /**
     * Groups digits in threes, e.g. 1234567 formats as "1,234,567" (the separator follows the
     * default locale).
     */
    private val numberFormat = DecimalFormat("###,###,###")

    /**
     * Set true only when a share completes without success, and cleared by the share's final
     * callback after it logs the error-toast event.
     */
    private var shareInProgress = false
    /**
     * True from onShareStart until onShareComplete; while it is set, onActivityResult forwards
     * results to SharePlatformLogic.
     */
    private var awaitingShareResult = false

    /**
     * The single pending toast-hide timer; each new toast cancels it before starting its own.
     */
    private var dismissToastJob: Job? = null

    override val bindingInflater: (LayoutInflater) -> ActivityReferralSharingV2Binding =
        ActivityReferralSharingV2Binding::inflate

    /**
     * Observers are registered before the fetch, so the fetch result has a handler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindTitleBar()
        init()
        initClickActions()
        observeViewModel()
        viewModel.fetchReferralInfo()
    }

    fun bindTitleBar() {
        binding.titleBar.titleText.text = getString(R.string.profile_referral_streamer)
        Media17Picasso.with()
            .load(R.drawable.icon_profile_help)
            .placeholder(R.drawable.icon_profile_help)
            .into(binding.titleBar.imgRight)
        binding.titleBar.imgRight.visibility = View.VISIBLE
        Media17Picasso.with()
            .load(R.drawable.ic_user_profile_header_backami)
            .placeholder(R.drawable.ic_user_profile_header_backami)
            .into(binding.titleBar.imgLeft)
        binding.titleBar.imgLeft.visibility = View.VISIBLE
    }

    private fun init() {
        Media17Picasso.with()
            .load(R.drawable.profile_referral_reward_image)
            .placeholder(R.drawable.profile_referral_reward_image)
            .into(binding.iconThird)
        Media17Picasso.with()
            .load(R.drawable.profile_referral_more_image)
            .placeholder(R.drawable.profile_referral_more_image)
            .into(binding.iconFourth)
        // Until partial-reward data arrives, the intro shows the placeholder in both number slots.
        binding.textFifth.text = getString(R.string.profile_refer_countdown_message)
        binding.textSecondLabel.text =
            StringCompact.format(getString(R.string.referral_page_intro), placeholderText, placeholderText)
    }

    /**
     * Enables the invite and copy buttons and switches to the active drawables and colour;
     * iconFirst is set only here, so the disabled style leaves it as it last was.
     */
    private fun applyInviteEnabledStyle() {
        binding.inviteButton.background =
            androidx.appcompat.content.res.AppCompatResources.getDrawable(
                this,
                R.drawable.textview_referral_code_enable_bk
            )
        binding.textFirstLabel.setTextColor(getColor(R.color.bg_gift_deactivity))
        Media17Picasso.with()
            .load(R.drawable.copy_active_icon)
            .placeholder(R.drawable.copy_active_icon)
            .into(binding.iconSecond)
        Media17Picasso.with()
            .load(R.drawable.icon_profile_streamer_share_version)
            .placeholder(R.drawable.icon_profile_streamer_share_version)
            .into(binding.iconFirst)
        binding.inviteButton.isClickable = true
        binding.copyButton.isClickable = true
    }

    /**
     * Mirrors the enabled style for a missing code or an error: inactive background, divider
     * colour and inactive copy icon, and both buttons made unclickable.
     */
    private fun applyInviteDisabledStyle() {
        binding.inviteButton.background =
            androidx.appcompat.content.res.AppCompatResources.getDrawable(
                this,
                R.drawable.textview_referral_code_disable_bk
            )
        binding.textFirstLabel.setTextColor(getColor(R.color.divider_color))
        Media17Picasso.with()
            .load(R.drawable.copy_deactive_icon)
            .placeholder(R.drawable.copy_deactive_icon)
            .into(binding.iconSecond)
        binding.inviteButton.isClickable = false
        binding.copyButton.isClickable = false
    }

    private fun initClickActions() {
        binding.titleBar.imgRight.clicks {
            DialogLogic.instance.showAboutReferralDialog(this)
        }
        binding.titleBar.imgLeft.clicks {
            GenericLogEventUtils.sendGenericLogEvent(
                GenericLogEventTag.TagBuilder("button_back")
                    .keyword("7c422049-86f1-4354-b2f7-1244ecb819e9")
                    .prefix("Profile_Referral")
                    .build()
            )
            finish()
        }
        binding.copyButton.clicks {
            copyReferralLink()
            GenericLogEventUtils.sendGenericLogEvent(
                GenericLogEventTag.TagBuilder("button_copy.link.referral")
                    .keyword("fee60dff-6efa-4012-b82b-548f448535b9")
                    .prefix("Profile_Referral")
                    .build()
            )
        }
        // Starts a share of referralCode. A successful completion posts a reset, which makes the
        // success dialog appear; a failed one marks shareInProgress and posts the error text for
        // the shared toast.
        binding.inviteButton.clicks {
            SharePlatformLogic.getInstance().shareReferralV2(
                this@ReferralStreamerActivityV2,
                object : SharePlatformView.ShareBundle.ShareProcessListener {
                    override fun onShareStart(
                        activity: FragmentActivity,
                        shareType: SharePlatformListener.SharePlatformType
                    ) {
                        awaitingShareResult = true
                    }

                    override fun onShareComplete(
                        activity: FragmentActivity,
                        shareType: SharePlatformListener.SharePlatformType,
                        result: String?,
                        isSuccess: Boolean
                    ) {
                        if (isSuccess) {
                            viewModel.postReset()
                        } else {
                            shareInProgress = true
                            viewModel.postShareText(getString(R.string.referral_share_error_toast))
                        }
                        awaitingShareResult = false
                    }
                },
                referralCode,
                {
                    if (shareInProgress) {
                        shareInProgress = false
                        sendGenericNoActionEvent(
                            GenericLogEventTag.TagBuilder("toast_view_referral.share.error")
                                .keyword("bdf4860e-4ea7-4c3c-a15c-58847e0e171e")
                                .prefix("Profile_Referral")
                                .build()
                        )
                    }
                },
                object : SharePlatformView.ShareBundle.ShareCustomMatomoKeyword {
                    override fun getPageKeyword(): String =
                        "a9f91900-ca4b-47f7-b296-611934fefcdc"

                    override fun getActionKeyword(): String? = null

                    override fun getCategoryKeyword(): String? = null

                    override fun getNameKeyword(): String =
                        "ae758d05-6f8f-490f-8d0b-a0cacba5991f"

                    override fun getValueKeyword(): String? =
                        "a0514a6b-7df7-40c9-9c79-d216437f8330"

                    override fun getSourceKeyword(): String? = null

                    override fun getScreenKeyword(): String? =
                        "9a057ba4-b643-46d2-8492-49e0a082ecd0"

                    override fun getTargetKeyword(): String? = null

                    override fun getExtraKeyword(): String? =
                        "e8c2f290-be29-4f62-a5cc-0780a5d20710"
                }
            )
            GenericLogEventUtils.sendGenericLogEvent(
                GenericLogEventTag.TagBuilder("button_share.referral")
                    .keyword("b805957d-9aac-446d-9196-b7dda67713aa")
                    .prefix("Profile_Referral")
                    .build()
            )
        }
        // The earned and max point extras are added only once referral info has loaded; before
        // that, the record screen opens without them.
        binding.recordEntryArea.clicks {
            val intent = Intent()
            intent.setClass(this@ReferralStreamerActivityV2, ReferralRecordActivity::class.java)
            viewModel.referralInfo?.let { info ->
                intent.putExtra("referral_earned_points", info.earnedBBC)
                intent.putExtra("referral_max_points", info.maxBBC)
            }
            startActivity(intent)
            GenericLogEventUtils.sendGenericLogEvent(
                GenericLogEventTag.TagBuilder("button_click.my.rewards")
                    .keyword("f73722f6-02d4-4a7f-8b19-a28ddde9c148")
                    .prefix("Profile_Referral")
                    .build()
            )
        }
    }

    /**
     * Copies the URL text as shown, not referralCode; if the text is empty, the error toast is
     * shown and nothing is copied.
     */
    private fun copyReferralLink() {
        if (binding.urlText.text.isNotEmpty()) {
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(
                ClipData.newPlainText("text", binding.urlText.text)
            )
            showCopyToast()
        } else {
            showErrorToast()
        }
    }

    // Hides the toast view again after three seconds
    private suspend fun startToastDismissTimer() {
        dismissToastJob = launchIO {
            delay(3000)
            // The hide is done through launchUIImmediate rather than directly inside the delayed
            // block.
            launchUIImmediate {
                binding.toastView.visibility = View.GONE
            }
        }
    }

    private fun showCopyToast() {
        // runBlocking makes the cancel-and-join finish before the toast is shown again, so an
        // older timer cannot hide the new message early.
        runBlocking {
            // Cancel the pending dismiss timer before showing the new message
            dismissToastJob?.cancelAndJoin()
            binding.textThirdLabel.text = getString(R.string.copy_beebeecoins_referral_link)
            binding.toastView.visibility = View.VISIBLE
            startToastDismissTimer()
        }
    }

    /**
     * Same sequence as the copy toast, with the error string.
     */
    private fun showErrorToast() {
        runBlocking {
            dismissToastJob?.cancelAndJoin()
            binding.textThirdLabel.text = getString(R.string.copy_beebeecoins_referral_link_error)
            binding.toastView.visibility = View.VISIBLE
            startToastDismissTimer()
        }
    }

    private fun observeViewModel() {
        // On a load error, hides the spinner, resets the URL and title to the placeholder,
        // disables invite and copy, shows the error toast and logs a view event.
        viewModel.errorLiveData.observe(this, observerKt {
            binding.progress.setVisible(false)
            resetReferralDisplay()
            showErrorToast()
            sendGenericNoActionEvent(
                GenericLogEventTag.TagBuilder("toast_view_referral.error")
                    .prefix("none")
                    .keyword("f7f5284f-8062-403a-9615-ac5c8970e187")
                    .build()
            )
        })

        // A present code builds the share URL, stores the code and enables the buttons, while a
        // null code disables them. earnedBBC passes through toInt before grouping, so a value of
        // 1234567 shows as "1,234,567"; if it is null, the title is left unchanged.
        viewModel.referralInfoLiveData.observe(this, observerKt {
            binding.progress.setVisible(false)
            it.referralCode?.let { code ->
                binding.urlText.text = Singleton.getInstance().buildShareUrl(
                    Singleton.Share.REFERRAL, code, null
                )
                referralCode = code
                applyInviteEnabledStyle()
            } ?: run {
                applyInviteDisabledStyle()
            }
            it.earnedBBC?.let { earnedBBC ->
                binding.textTitle.text = numberFormat.format(earnedBBC.toInt())
            }
        })

        // When the limit is reached, the countdown message and the intro text are both replaced
        // and a page-view event is logged.
        viewModel.maxReachedLiveData.observe(this, observerKt {
            binding.textFifth.text = getString(R.string.profile_refer_recruit_strength_message)
            binding.textSecondLabel.text = getString(R.string.toast_referral_max_reached)
            sendGenericNoActionEvent(
                GenericLogEventTag.TagBuilder("page_view_referral_limitation")
                    .prefix("none")
                    .keyword("8afa765e-b87f-426e-93e8-a2aff29705f9")
                    .build()
            )
        })

        // Both values must be non-null, or the intro text stays as it was, e.g. 500 and 10000 give
        // the intro filled with "500" and "10,000".
        viewModel.partialRewardLiveData.observe(this, observerKt {
            if (it.inviterRewardBBC != null && it.maxBBC != null) {
                binding.textSecondLabel.text = StringCompact.format(
                    getString(R.string.referral_page_intro),
                    numberFormat.format(it.inviterRewardBBC),
                    numberFormat.format(it.maxBBC)
                )
            }
        })

        // Same cancel, show and restart sequence as the other toasts, but run in a coroutine
        // launched with launchUIImmediate instead of runBlocking.
        viewModel.shareTextLiveData.observe(this, observerKt {
            launchUIImmediate {
                dismissToastJob?.cancelAndJoin()
                binding.textThirdLabel.text = it
                binding.toastView.visibility = View.VISIBLE
                startToastDismissTimer()
            }
        })

        // A reset is posted only after a successful share, so this opens the success dialog.
        viewModel.resetLiveData.observe(this, observerKt {
            showShareSuccessDialog()
        })
    }

    private fun resetReferralDisplay() {
        binding.urlText.text = placeholderText
        binding.textTitle.text = placeholderText
        applyInviteDisabledStyle()
    }

    /**
     * Dismisses the previously tracked dialog if it is still showing, then shows a new one under
     * the fixed tag and tracks it.
     */
    private fun showShareSuccessDialog() {
        shareSuccessDialog?.takeIf { it.isDialogShowing() }?.dismiss()
        shareSuccessDialog = ReferralShareSuccessDialogFragment().also {
            it.show(supportFragmentManager, shareSuccessFragmentTag)
        }
    }

    /**
     * Results are forwarded only while a share is awaiting its outcome; super is called in every
     * case.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (awaitingShareResult) {
            SharePlatformLogic.getInstance().onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Cancels any pending toast timer and dismisses a success dialog that is still showing, so
     * neither outlives the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissToastJob?.cancel()
        shareSuccessDialog?.takeIf { it.isDialogShowing() }?.dismiss()
    }
}
