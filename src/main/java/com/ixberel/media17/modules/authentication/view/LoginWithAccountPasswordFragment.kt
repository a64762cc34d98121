/*
 * Runs a sign-in screen where the user enters an account ID and password, with an optional
 * pre-filled ID that cannot be edited. onViewCreated reads the arguments, then sets up the fields,
 * then wires the listeners. The login button and the Enter key both call login(), which checks the
 * input, shows a blocking overlay and sends the request to ApiManager.loginAction. The callback
 * hides the overlay and acts on the returned message string. On an accepted login it stores the
 * user and passes it to the listener registered with setLoginListener. A ban reply can start the
 * reactivation flow, and a captcha reply retries after a short delay.
 */
package com.ixberel.media17.modules.authentication.view

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.extension.isAvailable
import com.fenvolor.core.extension.showKeyboard
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.makeToastForFragment
import com.ixberel.media17.ApiManager
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentLoginBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.focusChanges
import com.ixberel.media17.extensions.getApplication
import com.ixberel.media17.fragment.DialogPickerDialogListener
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.NetworkUtils
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@GenericLogEventPage(page = "Signin")
class LoginWithAccountPasswordFragment : BaseBindingFragment<FragmentLoginBinding>() {
    companion object {

        /**
         * Stores the source and the optional locked ID as arguments under the same keys that
         * readArguments reads back; passing null or an empty openId leaves the account field
         * editable.
         */
        fun newInstance(sourceFrom: String, openId: String?): LoginWithAccountPasswordFragment {
            val fragment = LoginWithAccountPasswordFragment()
            fragment.arguments = bundleOf(
                "BUNDLE_LOGIN_FROM" to sourceFrom,
                "BUNDLE_LOCKED_OPENID" to openId
            )
            return fragment
        }
    }

    /**
     * Set by the host through setLoginListener and invoked only from onUserLoggedIn; it is cleared
     * in onDestroyView, so a reply that arrives after the view is gone reaches no listener.
     */
    private var loginCallback: ((userModel: UserModel) -> Unit)? = null
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLoginBinding =
        FragmentLoginBinding::inflate

    /**
     * When non-empty, initLayout puts this value into the account field and disables the field.
     */
    private var lockedOpenId: String? = null
    /**
     * Passed unchanged to the restore-account dialog when a login is refused because of a ban.
     */
    private var loginFrom: String? = null

    /**
     * Wires all view listeners; if binding is null nothing is wired, so this must run once the
     * view exists, as onViewCreated does.
     */
    private fun initAction() {
        binding?.let { binding ->
            binding.ivBtnBack.clicks {
                navigateBack()
            }
            // Logs the event only when the field gains focus, not when it loses it.
            binding.etAccount.focusChanges { hasFocus ->
                if (hasFocus) {
                    GenericLogEventUtils.logGenericEvent(
                        GenericLogEventTag.TagBuilder(binding.etAccount)
                            .keyword("button_17ID.field")
                            .prefix("Signin")
                            .build())
                }
            }
            binding.etPassword.focusChanges { hasFocus ->
                if (hasFocus) {
                    GenericLogEventUtils.logGenericEvent(
                        GenericLogEventTag.TagBuilder(binding.etPassword)
                            .keyword("button_pwd.field")
                            .prefix("Signin")
                            .build())
                }
            }
            // Returns true for both the down and up events of Enter, so the key never reaches the
            // field, but the login starts only on ACTION_DOWN and so runs once per press; every
            // other key returns false and types normally.
            binding.etPassword.setOnKeyListener { _, keyCode, event ->
                when (keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            login(false)
                        }
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
            binding.tvForgotPassword.clicks {
                openForgotPasswordPage()
                GenericLogEventUtils.logGenericEvent(
                    GenericLogEventTag.TagBuilder(it)
                        .keyword("button_pwd.recover")
                        .prefix("Signin")
                        .build())
            }
            // Like the Enter key, this always passes reactivate=false; login(true) is reached only
            // from the restore-account dialog.
            binding.tvBtnLogin.clicks {
                login(false)
                GenericLogEventUtils.logGenericEvent(
                    GenericLogEventTag.TagBuilder(it)
                        .keyword("button_login")
                        .prefix("Signup_Guide")
                        .build())
            }
            binding.flRoot.clicks {
                hideKeyboard()
            }
            // Swallows clicks while the loading overlay is shown
            binding.llLoading.clicks {
            }
        }
    }

    /**
     * With a locked ID the user types only the password, so the keyboard opens on the password
     * field instead of the account field.
     */
    private fun initLayout() {
        binding?.let {
            if (lockedOpenId.isNullOrEmpty()) {
                it.etAccount.showKeyboard()
            } else {
                it.etAccount.setText(lockedOpenId)
                it.etAccount.isEnabled = false
                it.etPassword.showKeyboard()
            }
        }
    }

    /**
     * Called when a frozen account's login is rejected, so no cached instance or user data from
     * that reply stays behind.
     */
    private fun clearDatabase() {
        DatabaseLogic.getInstance().clearInstanceCache()
        DatabaseLogic.getInstance().clearUserData()
    }

    private fun openForgotPasswordPage() {
        ForgotPasswordActivityV3.start(context)
    }

    /**
     * Called at the start of every login reply, so the overlay is gone whatever the result; a
     * captcha retry shows it again through login().
     */
    private fun hideLoadingIndicator() {

        binding?.let { binding ->
            binding.llLoading.visibility = View.GONE
            binding.loadingProgress.isIndeterminate = false
        }
    }

    /**
     * Trims the account text and writes it back into the field, so login() reads the trimmed
     * value. For example, "  abc " becomes "abc". The password is not trimmed, and input that is
     * empty after trimming fails. With no binding the result is false.
     */
    private fun validateInput(): Boolean {
        val binding = binding ?: return false
        val password = binding.etPassword.text.toString()
        var openID = binding.etAccount.text.toString()
        openID = openID.trim()
        binding.etAccount.setText(openID)
        if (openID.isEmpty() || password.isEmpty()) {
            return false
        }
        return true
    }

    /**
     * Order: validate the input, check the network, read the fields, hide the keyboard, show the
     * overlay, then send the request. Either early return shows a toast and leaves the overlay
     * hidden. reactivate is passed to the API unchanged.
     */
    private fun login(reactivate: Boolean) {

        val binding = this.binding ?: return
        if (validateInput().not()) {
            makeToastForFragment(2131890427, null, false, false, true)
            return
        }
        if (!NetworkUtils.isNetworkConnected(getApplication())) {
            makeToastForFragment(2131890432, null, false, false, true)
            return
        }
        val username = binding.etAccount.text.toString()
        val password = binding.etPassword.text.toString()
        hideKeyboard()
        showLoading()
        ApiManager.loginAction(
            requireContext(),
            username,
            password,
            reactivate,
            object : ApiManager.LoginActionCallback {
                override fun onLoggedIn(
                    success: Boolean,
                    msg: String?,
                    userModel: UserModel?,
                    restoreTime: Long?,
                    banEndTime: Long?,
                    banReason: String?
                ) {

                    hideLoadingIndicator()
                    if (success) {
                        // A successful reply is judged again by its msg: only "ok" with a non-null
                        // user can lead to onUserLoggedIn; every other message ends in an error
                        // dialog.
                        when (msg) {
                            "ok" -> {
                                if (userModel != null) {
                                    AppLogic.getInstance().logout = false
                                    // This file under the settings directory marks a frozen
                                    // account. If it exists, the login goes through only when the
                                    // user has isFreezed == 0, and the file is then deleted.
                                    // Otherwise the user data is cleared and an error is shown. If
                                    // the file does not exist, any non-null user goes through.
                                    val freezedLoginFile = File(
                                        Singleton.getInstance().settingDir
                                                + "user/.freezed/is/17.login"
                                    )
                                    if (freezedLoginFile.exists()) {
                                        if (userModel.isFreezed == 0) {
                                            if (freezedLoginFile.exists()) {
                                                freezedLoginFile.delete()
                                            }
                                            onUserLoggedIn(userModel)
                                        } else {
                                            clearDatabase()
                                            showErrorDialog(2131891724, 2131890429)
                                        }
                                    } else {
                                        onUserLoggedIn(userModel)
                                    }
                                } else {
                                    showErrorDialog(2131891724, 2131890429)
                                }
                            }

                            "pw_disabled_use_fb" -> {
                                showErrorDialog(2131891724, 2131891921)
                            }

                            "freezed" -> {
                                showErrorDialog(2131891724, 2131890433)
                            }
                            else -> {
                                showErrorDialog(2131891724, 2131890428)
                            }
                        }
                    } else if ("system_overload" == msg) {
                        activity?.finish()
                    } else if ("msg_unknown_error" == msg) {
                        showErrorDialog(2131891724, 2131890429)

                    } else if ("msg_perimeterx_captcha" == msg) {
                        // Retry the same login after a short delay
                        lifecycleScope.launch {
                            // The coroutine belongs to lifecycleScope and stops if the fragment is
                            // destroyed. The retry validates the fields again, reads them again
                            // and keeps the same reactivate flag. Nothing limits how many times a
                            // repeated captcha reply retries.
                            delay(1500)
                            login(reactivate)
                        }

                    } else if ("cannot_login_due_to_user_be_banned" == msg) {
                        // The restore dialog needs the current activity to be a FragmentActivity;
                        // otherwise the case is only logged. Missing restore and ban times become
                        // 0. Choosing REACTIVATE sends the login again with reactivate=true.
                        if (Story17Application.currentActivity == null || Story17Application.currentActivity !is FragmentActivity) {
                            Logs.logToCrashlytics(Log.INFO, "ResponseError", "error restore account")
                        } else {
                            DialogLogic.getInstance().showRestoreAccountDialog(
                                Story17Application.currentActivity as FragmentActivity, false, false, restoreTime ?: 0L, banEndTime ?: 0L, banReason, loginFrom
                            ) { _, dialogType, _ ->
                                if (dialogType == DialogPickerDialogListener.DialogPickerType.REACTIVATE) {
                                    login(true)
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Hides the keyboard first, then pops the back stack only when the activity is available.
     */
    private fun navigateBack() {
        hideKeyboard()
        if (!activity.isAvailable()) {
            return
        }
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Saves the region and the user before the listener is invoked, so the listener already sees
     * the stored user.
     */
    private fun onUserLoggedIn(userModel: UserModel) {

        Setting.getUserSetting().setRegion(userModel.region)
        AppLogic.getInstance().setUser(userModel)
        LogEventUtil.logTaplyticsLogin()
        loginCallback?.invoke(userModel)
    }

    /**
     * Both arguments are string resource IDs. Showing the dialog through childFragmentManager ties
     * it to this fragment rather than to the activity.
     */
    private fun showErrorDialog(title: Int, message: Int) {
        val simpleDialog = SimpleDialog()
        simpleDialog.setTitle(title)
        simpleDialog.setContent(message)
        simpleDialog.setOnRightClicks(textRes = 2131888528)
        simpleDialog.showDialog(childFragmentManager)
    }

    /**
     * While the overlay is visible, its empty click handler set in initAction takes the taps, so
     * the form behind it cannot be used.
     */
    private fun showLoading() {
        binding?.let { binding ->
            binding.llLoading.visibility = View.VISIBLE
            binding.loadingProgress.isIndeterminate = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loginCallback = null
    }

    /**
     * Hides the keyboard before the fragment stops being in the foreground.
     */
    override fun onPause() {
        hideKeyboard()

        super.onPause()
    }

    /**
     * readArguments must run before initLayout, because initLayout depends on lockedOpenId.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        initLayout()
        initAction()
    }

    /**
     * Either field stays null when its argument is missing, for example when the fragment is
     * created without newInstance.
     */
    fun readArguments() {
        lockedOpenId = arguments?.getString("BUNDLE_LOCKED_OPENID")
        loginFrom = arguments?.getString("BUNDLE_LOGIN_FROM")
    }

    fun setLoginListener(callback: (userModel: UserModel) -> Unit) {
        this.loginCallback = callback
    }
}
