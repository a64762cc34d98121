/*
 * Shows the final confirmation step of account deletion. After reading reason and feedback from
 * the intent, it asks UserInfoUtil for the current user's info and fills the screen only when the
 * callback arrives. The delete button gets its listener only after a successful load with a
 * non-empty user ID; otherwise an error toast is shown. The content depends on oauthProvider: 0
 * shows only the first text and hides the provider block, while any other value also shows the
 * provider texts plus an icon and name from two parallel lookup tables. Pressing delete logs an
 * event and opens a reconfirmation dialog through DialogLogic, passing reason and feedback along.
 */
package com.ixberel.media17.modules.accountdeletion.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.DeleteAccountFinalConfirmationBinding
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.UserInfoUtil

@GenericLogEventPage(page = "AccountDeletionConfirm")
class DeleteAccountFinalConfirmationActivity : BaseBindingActivity<DeleteAccountFinalConfirmationBinding>() {

    private var feedback: String? = null
    private var reason: Int = 6

    override val bindingInflater: (LayoutInflater) -> DeleteAccountFinalConfirmationBinding =
        DeleteAccountFinalConfirmationBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 取得刪除原因與回饋
        reason = intent.getIntExtra("EXTRA_REASON", 6)
        feedback = intent.getStringExtra("EXTRA_FEEDBACK")

        setupToolbar()
        // The toolbar is set up first, so the back arrow already works while the user info request
        // is pending.
        loadUserInfo()
    }

    private fun setupToolbar() {
        binding.titleBar.tvTitle.text = getString(R.string.string_delete_account_title)
        binding.titleBar.ivBack.apply {
            setImageResource(R.drawable.arrow_back_ios_24px_white)
            visibility = View.VISIBLE
            setOnClickListener { closeActivity(it) }
        }
    }

    private fun closeActivity(view: View) {
        finish()
    }

    private fun loadUserInfo() {
        // The three callback values are handed on unchanged; all screen content and the delete
        // listener are set inside onUserInfoLoaded.
        UserInfoUtil.getUserInfo(Setting.getInstance().getUserID()) { success, errMsg, userInfo ->
            onUserInfoLoaded(success, errMsg, userInfo)
        }
    }

    private fun onUserInfoLoaded(success: Boolean, errMsg: String?, userInfo: UserModel?) {
        // Any one of three conditions aborts: a failed call, a null model, or a null or empty
        // userID. The screen then keeps its layout defaults and the button gets no listener from
        // this class.
        if (!success || userInfo == null || userInfo.userID.isNullOrEmpty()) {
            // 使用者資訊無法正常取得時，直接彈出一個錯誤提示
            try {
                val msg = getString(R.string.error_failed)
                ToastCompat.makeFromText(this, msg, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
            return
        }

        // The block is visible for every nonzero provider, including codes that have no icon or
        // name mapping.
        binding.llSnsProvider.setVisible(userInfo.oauthProvider != 0)
        if (userInfo.oauthProvider == 0) {
            // 本站帳號
            binding.firstText.text = resources.getString(R.string.string_delete_account_reconfirm_17live_account, userInfo.openID)
        } else {
            // 第三方帳號
            binding.firstText.text = resources.getString(R.string.string_delete_account_reconfirm_account_from, userInfo.openID)
            binding.secondText.text = resources.getString(R.string.string_delete_account_reconfirm_info_of_account, userInfo.openID)

            val imageRes = getProviderIcon(userInfo.oauthProvider)
            // For an unmapped code such as 3, getProviderIcon returns null and the image view
            // keeps whatever the layout provides.
            if (imageRes != null) {
                binding.imageView.setImageResource(imageRes)
            }

            val name = getProviderName(userInfo.oauthProvider)
            // An unmapped provider leaves thirdText with its layout text instead of a login name.
            if (name != null) {
                binding.thirdText.text = resources.getString(R.string.string_delete_account_reconfirm_login_name, name)
            }
        }

        // The listener captures this userInfo, so the dialog warning text uses the same openID
        // shown on screen.
        binding.button.setOnClickListener { onDeleteClicked(userInfo, it) }
    }

    private fun onDeleteClicked(userInfo: UserModel, view: View) {
        // 意圖行為追蹤
        val event = GenericLogEventTag
            .TagBuilder(view)
            .prefix("AccountDeletionConfirm")
            .keyword("button_DeleteAccount")
            .build()
        GenericLogEventUtils.logEvent(event)

        // 顯示刪除帳號的確認 Dialog
        DialogLogic.showDeleteAccountReconfirmDialog(
            this,
            true,
            resources.getString(R.string.string_delete_account_reconfirm_account_warning, userInfo.openID),
            null,
            resources.getString(R.string.string_common_text_cancel),
            resources.getString(R.string.delete),
            reason,
            feedback
        )
    }

    /**
     * This table must stay in step with getProviderIcon. Both map the same six provider codes, and
     * any other code yields null.
     */
    private fun getProviderName(provider: Int): String? {
        return when (provider) {
            1 -> "Facebook"
            7 -> "Google"
            5 -> "Twitter"
            6 -> "Line"
            8 -> "Apple"
            11 -> "17LIVE"
            else -> null // Not supported
        }
    }

    /**
     * Returns a drawable resource ID, or null for any code not listed, so the caller skips setting
     * the image.
     */
    private fun getProviderIcon(provider: Int): Int? {
        return when (provider) {
            1 -> R.drawable.social_facebook_24px
            7 -> R.drawable.social_google_24px
            5 -> R.drawable.social_twitter_24px
            6 -> R.drawable.social_line_24px
            8 -> R.drawable.social_apple_24px
            11 -> R.drawable.social_17live_24px
            else -> null // Not supported
        }
    }
}
