/*
 * Login dialog for guests. A horizontal RecyclerView lists the options the presenter supplies, a
 * tap goes to the presenter, and OAuthLogic reports back through the listener methods. A login
 * saves the user, signals completion and dismisses. When sign-up is needed, RegisterPhoneActivity
 * opens for a result, and its RESULT_OK counts as a login. A failure with a message shows a toast,
 * while the message-less onLoginFailed and onLoginUnavailable open the guest mode activity. Each
 * onViewCreated builds a new OAuthLogic and presenter.
 */
package com.ixberel.media17.modules.guestmode.dialogfragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.ui.view.makeTextToastForFragment
import com.ixberel.media17.base.extension.arg.putArgs
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.OAuthLogic
import com.ixberel.media17.fragment.register.RegisterPhoneActivity
import com.ixberel.media17.fragment.register.model.RegisterBundle
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.SignupInfo
import com.ixberel.media17.modules.guestmode.GuestModeLoginOptionImpl
import com.ixberel.media17.modules.guestmode.adapter.GuestModeLoginOptionAdapter
import com.ixberel.media17.modules.guestmode.interfaces.GuestModeLoginOptionContract
import com.ixberel.media17.modules.guestmode.model.LoginOptionModel
import com.ixberel.media17.modules.guestmode.util.notifySignInComplete
import com.ixberel.media17.utils.NavigationUtils

/**
 * Sign-in prompt shown to a guest: one row per social login (GuestModeLoginOptionImpl), the
 * guest row opens the full sign-in page. A login ends guest mode through notifySignInComplete.
 * Hosts forward onActivityResult here so the social SDK results reach OAuthLogic.
 */
class GuestModeLoginDialogFragment : DialogFragment(),
    GuestModeLoginOptionContract.GuestModeLoginOptionView,
    GuestModeLoginOptionAdapter.ButtonClickListener,
    OAuthLogic.OAuthListener {

    /**
     * Read in onCreate, so setFullScreen must be called before the dialog is created.
     */
    private var fullScreen = false
    private var authLogic: OAuthLogic? = null
    private var presenter: GuestModeLoginOptionImpl? = null
    private var optionList: RecyclerView? = null

    /** forced form: full screen and not cancelable. */
    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
        isCancelable = !fullScreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (fullScreen) {
            // No frame with a full-screen theme; otherwise a titleless dialog, where theme 0 keeps
            // the default theme.
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen)
        } else {
            setStyle(STYLE_NO_TITLE, 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context, LinearLayoutManager.HORIZONTAL, false)
        }.also { optionList = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // OAuthLogic is tied to the host activity and tagged "GuestMode.Login"; this fragment
        // receives its callbacks.
        authLogic = OAuthLogic(requireActivity(), "GuestMode.Login").also { it.setListener(this) }
        presenter = GuestModeLoginOptionImpl(authLogic, this)
    }

    override fun onDestroyView() {
        // Detaches the listener so late OAuth callbacks no longer reach this fragment once its
        // view is gone.
        authLogic?.setListener(null)
        optionList = null
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Sign-up finished from guest mode (request 1000, as GuestModeActivityV2 starts it).
        if (requestCode == REQUEST_SIGNUP && resultCode == Activity.RESULT_OK) {
            context?.let { notifySignInComplete(it) }
            // Allows state loss because this can run after the host has saved its state.
            dismissAllowingStateLoss()
            return
        }
        authLogic?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Lets the presenter check the view is still attached before updating it.
     */
    override fun isActive(): Boolean = isAdded && !isDetached

    override fun showLoginOptions(loginOptions: List<LoginOptionModel>?) {
        // Each call builds a new adapter, and a null list is passed on as is.
        optionList?.adapter = GuestModeLoginOptionAdapter(loginOptions, this)
    }

    override fun onLoginOptionClick(loginType: Int) {
        presenter?.onLoginOptionSelected(loginType)
    }

    /** The guest row (no social login): go to the full sign-in page. */
    override fun onLoginFailed() {
        val activity = activity ?: return
        // Opens the guest mode activity from NavigationUtils, then closes this dialog.
        startActivity(Intent(activity, NavigationUtils.getGuestModeActivityClass()))
        dismissAllowingStateLoss()
    }

    override fun onUserLoggedIn(user: UserModel) {
        AppLogic.getInstance().saveUserInfo(user)
        context?.let { notifySignInComplete(it) }
        dismissAllowingStateLoss()
    }

    override fun onSignupRequired(info: SignupInfo) {
        val activity = activity ?: return
        val intent = Intent(activity, RegisterPhoneActivity::class.java)
        intent.putArgs(RegisterBundle(info))
        // The flag marks the registration as started from guest mode; its result returns to
        // onActivityResult under REQUEST_SIGNUP.
        intent.putExtra("BUNDLE_START_FROM_GUEST_MODE", true)
        startActivityForResult(intent, REQUEST_SIGNUP)
    }

    override fun onShowMessage(s: String) {
        makeTextToastForFragment(s)
    }

    override fun onAuthError(s: String) {
        // Empty messages show nothing.
        if (s.isNotEmpty()) makeTextToastForFragment(s)
    }

    override fun onLoginFailed(s: String) {
        if (s.isNotEmpty()) makeTextToastForFragment(s)
    }

    override fun onLoginUnavailable() {
        // Handled like the guest row: open the full sign-in page.
        onLoginFailed()
    }

    /**
     * No loading indicator is shown.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    companion object {
        /**
         * onActivityResult matches this code to recognise the sign-up result.
         */
        private const val REQUEST_SIGNUP = 1000
    }
}
