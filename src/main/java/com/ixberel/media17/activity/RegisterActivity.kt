/*
 * Runs a multi-step sign-up flow. onCreate binds the views, reads the intent extras, initialises
 * the sign-up state and OAuth, then shows the fragment for the first entry of registerSteps in the
 * shared content container. The step list is built once and cached. In this class it starts with
 * the social create-user step when a SignupInfo came in the intent, otherwise with the
 * create-user, password and phone steps, and it ends with email opt-in. OAuthLogic callbacks drive
 * the loading view and the notification popups. A login saves the user, refetches config and then
 * completes. Visible fragments get first refusal on back and key-up events.
 */
package com.ixberel.media17.activity

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.OAuthLogic
import com.ixberel.media17.fragment.register.OnKeyPressedListener
import com.ixberel.media17.fragment.register.fragment.RegisterBaseBindingFragment
import com.ixberel.media17.fragment.register.fragment.RegisterBindPhoneFragment
import com.ixberel.media17.fragment.register.fragment.RegisterCreateUserFragment
import com.ixberel.media17.fragment.register.fragment.RegisterEmailApprovalFragment
import com.ixberel.media17.fragment.register.fragment.RegisterFBCreateUserFragment
import com.ixberel.media17.fragment.register.fragment.RegisterSetupPasswordFragment
import com.ixberel.media17.fragment.register.model.RegisterBundle
import com.ixberel.media17.fragment.register.model.RegisterSteps
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.api.Register
import com.ixberel.media17.model.data.SignupInfo
import com.ixberel.media17.modules.favoritelabel.fragment.FavoriteLabelFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.util.notifySignInComplete
import com.ixberel.media17.utils.isJapaneseLocale
import com.ixberel.media17.viewer.popup.NotificationPopupView
import java.io.File
import java.util.ArrayList
import java.util.HashMap

@java.lang.Deprecated
open class RegisterActivity : BaseActivity(), OAuthLogic.OAuthListener {

    protected lateinit var titleView: TextView
    protected lateinit var backButton: View
    protected lateinit var loadingLayout: FrameLayout
    protected lateinit var favoriteLayout: FrameLayout
    /**
     * The step-indicator dots and their container are bound in findStepViews, which subclasses
     * override to rearrange them.
     */
    protected lateinit var stepDot1: View
    protected lateinit var stepDot2: View
    protected lateinit var stepDot3: View
    protected lateinit var stepDot4: View
    protected lateinit var stepProgressLayout: FrameLayout
    private var shouldMirrorLayout = false

    /**
     * Looks up the fragment for the first step on every read, so createStepFragments must have
     * filled the map first, as showFirstStep does.
     */
    private val currentFragment get() = stepFragments[registerSteps[0]]
    /**
     * True when the intent asked to start from guest mode. Completing then ends this activity with
     * RESULT_OK instead of navigating to the menu.
     */
    private var startFromGuestMode = false
    private var registerModel: Register? = null
    /**
     * Records whether the intent carried a SignupInfo. It is set in init before registerSteps is
     * first read, so it decides the cached step list.
     */
    protected var hasSignupInfo = false
    private var oAuthLogic: OAuthLogic? = null
    private var signupInfo: SignupInfo? = null
    protected var extras: Bundle? = null
    protected var currentStep: RegisterSteps = RegisterSteps.CREATE_USER
    /**
     * Cache behind registerSteps. It is null until the getter first runs, and after that the same
     * list is returned.
     */
    protected var registerStepList: ArrayList<RegisterSteps>? = null
    /**
     * Holds one fragment per step, keyed by step and filled by createStepFragments.
     */
    private val stepFragments = HashMap<RegisterSteps, RegisterBaseBindingFragment<*>>()
    /**
     * Kept so that a new notification can dismiss the one still showing.
     */
    private var notificationPopup: NotificationPopupView? = null

    override fun showLoading() {

    }

    private fun findViews() {
        backButton = findViewById(R.id.rl_register_back)
        titleView = findViewById(R.id.register_screen_title)
        loadingLayout = findViewById(R.id.loading_view)
        favoriteLayout = findViewById(R.id.favorite_label_layout)

        backButton.setOnClickListener { view -> onBackClicked(view) }
    }


    /**
     * Reads the guest-mode flag and an optional parcelable SignupInfo stored under the
     * RegisterBundle class name. Any exception is logged, and fields not yet read keep their
     * defaults.
     */
    private fun readIntentExtras() {
        extras = intent.extras

        extras?.let { bundle ->
            try {
                startFromGuestMode = bundle.getBoolean("BUNDLE_START_FROM_GUEST_MODE", false)
                if (bundle.containsKey(RegisterBundle::class.java.name)) {
                    signupInfo = bundle.getParcelable(RegisterBundle::class.java.name)
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }

    private fun loadServerConfig() {
        ApiManager.getInstance().fetchConfig { success, errorCode ->
            onConfigResponse(
                success,
                errorCode
            )
        }
    }

    private fun onConfigResponse(success: Boolean, errorCode: Int) {

    }


    /**
     * Must run after init, because reading currentFragment builds the step list from
     * hasSignupInfo.
     */
    private fun showFirstStep() {
        createStepFragments()
        showStepFragment(currentFragment)
    }

    private fun createStepFragments() {
        stepFragments[RegisterSteps.CREATE_USER] = RegisterCreateUserFragment()
        stepFragments[RegisterSteps.SETUP_PASSWORD] = RegisterSetupPasswordFragment()
        stepFragments[RegisterSteps.BIND_PHONE] = RegisterBindPhoneFragment()
        stepFragments[RegisterSteps.FB_CREATE_USER] = RegisterFBCreateUserFragment()
        stepFragments[RegisterSteps.EMAIL_OPT_IN] = RegisterEmailApprovalFragment()
    }

    /**
     * Returns true when the caller should carry on. In guest mode it notifies sign-in completion,
     * sets RESULT_OK and finishes, then returns false so completeRegister skips navigateToMenu.
     */
    private fun handleGuestBack(): Boolean {
        return if (startFromGuestMode) {
            notifySignInComplete(this)
            setResult(RESULT_OK)
            finish()
            false
        } else {
            true
        }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onExitConfirmed(dialog: DialogInterface?, which: Int) {
        finish()
    }

    /**
     * Registers the connectivity receiver, which onDestroy unregisters.
     */
    private fun init() {
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(networkReceiver, intentFilter)

        // hasSignupInfo is taken before the missing-info fallback below, so it reflects the intent
        // rather than the empty replacement.
        this.hasSignupInfo = this.signupInfo != null
        if (this.signupInfo == null) {
            this.signupInfo = SignupInfo()
            this.registerModel = Register()
        }
        // Creates the OAuth helper with this activity as its listener.
        this.oAuthLogic = OAuthLogic(this, "Signin")
        loadServerConfig()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to the OAuth helper.
        oAuthLogic?.onActivityResult(requestCode, resultCode, data)
    }


    override fun onBackPressed() {

        val fm = supportFragmentManager
        // The first visible fragment implementing OnBackPressedListener that returns true consumes
        // the event.
        for (f in fm.getFragments()!!) {
            if (f != null && f.isVisible && f is OnBackPressedListener) {

                if ((f as OnBackPressedListener).onBackPressed()) {
                    return
                }
            }
        }

        // With one back-stack entry only the first step is showing. Back then logs a cancel event
        // tagged with the sign-up type name, defaulting to the literal below, and finishes instead
        // of popping the last fragment.
        if (fm.backStackEntryCount == 1) {
            var ReportAuthType = "17Live"

            signupInfo?.let {
                ReportAuthType = it.signUpTypeByName.authTypeName
            }

            val setTag =
                GenericLogEventTag.TagBuilder("RegisterOpenId")
                    .keyword("RegisterOpenId")
                    .prefix("none")
                    .component("RegisterOpenId_$ReportAuthType", "failed_cancel")
                    .build()
            GenericLogEventUtils.setTag(setTag)
            finish()

        } else {
            try {
                // Skipped while finishing. Exceptions from popping the back stack are logged
                // rather than thrown.
                if (!isFinishing)
                    super.onBackPressed()
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }


    }


    /**
     * Open so that subclasses can rearrange the dots. RegisterGroupBActivity calls this first and
     * then adjusts them.
     */
    protected open fun findStepViews() {
        stepDot1 = findViewById(R.id.register_step_dot_1)
        stepDot2 = findViewById(R.id.register_step_dot_2)
        stepDot3 = findViewById(R.id.register_step_dot_3)
        stepDot4 = findViewById(R.id.register_step_dot_4)
        stepProgressLayout = findViewById(R.id.register_step_progress_layout)
    }

    /**
     * Sets the header for the fragment type, then replaces the container content under the tag
     * register_content_ plus the class name and pushes it onto the back stack.
     */
    private fun showFragment(@IdRes containerViewId: Int, fragment: Fragment?,
                             vararg params: Int) {
        if (fragment == null) return
        if (isFinishing) return

        // The social create-user step gets the sign-up title and hidden step dots. The if/else
        // chain below still applies after this.
        if (fragment is RegisterFBCreateUserFragment) {
            titleView.setText(R.string.register_title_signup)
            stepProgressLayout.visibility = View.GONE
        }

        if (fragment is FavoriteLabelFragment) {
            backButton.visibility = View.GONE
            stepProgressLayout.visibility = View.GONE
            favoriteLayout.visibility = View.VISIBLE
        } else if (fragment is RegisterEmailApprovalFragment) {
            backButton.visibility = View.GONE
            stepProgressLayout.visibility = View.GONE
            titleView.visibility = View.GONE
        } else {
            backButton.visibility = View.VISIBLE
            favoriteLayout.visibility = View.GONE
        }

        val className = fragment.javaClass.name

        // This local shadows the property of the same name. If a fragment of the same class is
        // already tagged, nothing is committed, so showing one class twice adds no second
        // back-stack entry.
        val currentFragment = supportFragmentManager.findFragmentByTag("register_content_" + className)
        val currentFragmentName = if (currentFragment != null) currentFragment.javaClass.name else ""

        // Add transition
        val transaction = supportFragmentManager.beginTransaction()

        // Animations apply only for exactly two ids (enter, exit) or four ids (enter, exit, pop
        // enter, pop exit). Any other count keeps the default transition.
        if (params.size > 1) {
            when (params.size) {
                2 -> transaction.setCustomAnimations(params[0], params[1])
                4 -> transaction.setCustomAnimations(params[0], params[1], params[2], params[3])
            }
        }

        if (!className.equals(currentFragmentName)) {
            transaction.replace(containerViewId, fragment, "register_content_" + className)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    private fun showStepFragment(fragment: Fragment?, vararg params: Int) {
        showFragment(R.id.register_content_layout, fragment, *params)
    }

    override fun hideLoading() {
        hideLoading2()
    }

    /**
     * Saves the logged-in user. refreshUser then refetches config and completes registration
     * whatever the fetch result is.
     */
    override fun onUserLoggedIn(userData: UserModel?) {
            AppLogic.getInstance().saveUserInfo(userData)
        refreshUser()
    }

    private fun refreshUser() {
        apiManager2.fetchConfig { success, errorCode -> onRegisterRetry(success, errorCode) }
    }

    private fun onRegisterRetry(success: Boolean, errorCode: Int) {
        completeRegister()
    }

    /**
     * Ends the flow. Guest-mode launches finish with RESULT_OK, and all others go on to
     * navigateToMenu.
     */
    fun completeRegister() {
        if (handleGuestBack()) {
            navigateToMenu()
        }
    }

    fun showLoading2() {
        if (isFinishing) return
        loadingLayout.visibility = View.VISIBLE
    }

    fun hideLoading2() {
        if (isFinishing) return
        loadingLayout.visibility = View.GONE
    }

    /**
     * Synchronized on the activity so that overlapping calls replace the popup one at a time.
     * Empty messages and a finishing activity are ignored.
     */
    @Synchronized
    fun showNotification(message: String?) {
        
        if (isFinishing || TextUtils.isEmpty(message))
            return

        if (notificationPopup != null && notificationPopup!!.isShowing) {
            notificationPopup!!.dismiss()
        }

        notificationPopup = NotificationPopupView(this)
        notificationPopup!!.setMessage(message)
        notificationPopup!!.showAt(titleView, 6000)
    }


    override fun onShowMessage(message: String?) {
        hideLoading2()
        showNotification(message)
    }

    /**
     * An error equal to the oauth_login_45_error string only hides the loading view. Any other
     * non-empty message is shown as a notification.
     */
    override fun onAuthError(message: String?) {
        hideLoading2()
        if (!TextUtils.isEmpty(message)) {
            val v2AuthProcess = getString(R.string.oauth_login_45_error)
            if (message != v2AuthProcess) {
                showNotification(message)
            }
        }
    }

    /**
     * Keeps the provider's sign-up info and slides in a new social create-user fragment with all
     * four animations, so back plays the reverse slide.
     */
    override fun onSignupRequired(info: SignupInfo?) {
        signupInfo = info
        val fragment = RegisterFBCreateUserFragment()
        showStepFragment(fragment, R.anim.slide_in_right,
                R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * On each connectivity broadcast it checks every network, and shows the no-connection error
     * when none reports CONNECTED. A null manager or list counts as no internet.
     */
    private val networkReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val cm = context.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

            var hasInternet = false

            cm?.allNetworkInfo?.let { list ->
                for (info in list) {
                    if (info.state == NetworkInfo.State.CONNECTED) {
                        hasInternet = true
                    }
                }
            }

            if (!hasInternet) {
                showNotification(getString(R.string.common_41_error))
            }
        }
    }

    override fun onLoginFailed(message: String?) {
        this.hideLoading2()
        this.showNotification(message);
    }

    override fun onLoginUnavailable() {
        this.hideLoading2()
    }

    /**
     * For example, without signup info the list is CREATE_USER, SETUP_PASSWORD, BIND_PHONE,
     * EMAIL_OPT_IN, so the create-user fragment is shown first. With signup info it is
     * FB_CREATE_USER, then EMAIL_OPT_IN.
     */
    protected open val registerSteps: List<RegisterSteps>
        get() {
            registerStepList?.let {
                return it
            }

            ArrayList<RegisterSteps>().apply {
                registerStepList = this

                if (hasSignupInfo)
                    add(RegisterSteps.FB_CREATE_USER)
                else {
                    add(RegisterSteps.CREATE_USER)
                    add(RegisterSteps.SETUP_PASSWORD)
                    add(RegisterSteps.BIND_PHONE)
                }
                add(RegisterSteps.EMAIL_OPT_IN)
            }
            return registerStepList!!
        }


    /**
     * Order matters here. Views are bound before later steps touch them, and extras are read
     * before init decides hasSignupInfo and showFirstStep builds the step list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_register_17_live)
        setServiceStartSuppressed(true)
        findViews()
        readIntentExtras()
        init()
        findStepViews()
        showFirstStep()
        try {
            // If this marker file exists under the settings directory, a non-cancelable dialog
            // appears whose OK button finishes the activity. Returning skips the locale flag
            // below, and errors in the check are logged.
            if (File(Singleton.getInstance().settingDir + "user/.freezed/is/17.login").exists()) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(getString(R.string.account_threat_messgae))
                builder.setTitle(getString(R.string.account_threat_title))
                builder.setPositiveButton("OK") { dialog, which -> onExitConfirmed(dialog, which) }.setCancelable(false)
                val alertDialog = builder.create()
                alertDialog.show()
               return
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
        shouldMirrorLayout = !isJapaneseLocale
    }

    /**
     * Balances the registerReceiver call made in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {

        val fm = supportFragmentManager
        // As with back, the first visible fragment implementing OnKeyPressedListener that returns
        // true consumes the key-up event.
        for (f in fm.getFragments()!!) {
            if (f != null && f.isVisible && f is OnKeyPressedListener) {
                if ((f as OnKeyPressedListener).onKeyUp(keyCode, event)) {
                    return true
                }
            }
        }

        return super.onKeyUp(keyCode, event)
    }

}
