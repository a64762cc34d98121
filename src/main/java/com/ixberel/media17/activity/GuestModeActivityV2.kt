/*
 * Runs the sign-up and login screen: a looping background video plays while the screen offers auth
 * provider buttons and reports each outcome of a login attempt. The LoginViewModel supplies which
 * providers to show and which one was chosen; choices go to OAuthLogic, a password login fragment,
 * or the phone registration activity. Logins and registrations end in a config fetch followed by a
 * move to maintenance, onboarding or the menu. Guest mode, as reported by isGuestMode, changes the
 * back-press handling, the request code used for registration, and whether a finished login closes
 * the screen or navigates onward.
 */
package com.ixberel.media17.activity

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.makeTextToastForActivity
import com.fenvolor.core.ui.view.makeToastForActivity
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Constants
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.NetworkListener
import com.ixberel.media17.activity.base.OnKeyPressedListener
import com.ixberel.media17.base.extension.arg.putArgs
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.OAuthLogic
import com.ixberel.media17.databinding.ActivityGuestModeV2Binding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.fragment.register.RegisterPhoneActivity
import com.ixberel.media17.fragment.register.model.RegisterBundle
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.SignupInfo
import com.ixberel.media17.modules.authentication.view.LoginWithAccountPasswordFragment
import com.ixberel.media17.modules.common.utils.NetworkInfoUtils
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.guestmode.util.notifySignInComplete
import com.ixberel.media17.modules.login.extension.addProviderView
import com.ixberel.media17.modules.login.util.AuthV2
import com.ixberel.media17.modules.login.viewmodel.LoginViewModel
import com.ixberel.media17.modules.recommendonboarding.ui.RegisterOnboardingActivity
import com.ixberel.media17.modules.recommendonboarding.viewmodel.RegisterOnboardingArgs
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider
import com.ixberel.media17.utils.IdentifyHandler
import com.ixberel.media17.utils.LogEventUtil
import com.squareup.otto.Subscribe
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent

@GenericLogEventPage(page = "New.Signup")
class GuestModeActivityV2 : BaseBindingActivity<ActivityGuestModeV2Binding>(), TextureView.SurfaceTextureListener, OAuthLogic.OAuthListener, View.OnClickListener, NetworkListener {

    companion object {}

    override val bindingInflater: (LayoutInflater) -> ActivityGuestModeV2Binding = ActivityGuestModeV2Binding::inflate

    /**
     * Resolved through Koin; its LiveData streams drive the provider list, the chosen auth, toasts
     * and the phone registration step.
     */
    private val loginViewModel by viewModel<LoginViewModel>()
    /**
     * Lazy Koin injection, so the handler is first created when observeViewModel reads its test
     * group.
     */
    private val identifyHandler: Lazy<IdentifyHandler> = KoinJavaComponent.inject(IdentifyHandler::class.java)

    /**
     * Set only from the BUNDLE_LOCKED_OPENID extra and passed to the login fragment as its phone
     * argument when BUNDLE_SHOW_LOGIN_PAGE asks for that page at start.
     */
    private var lockedOpenId_GuestModeActivity: String? = null
    /**
     * Created with the activity so the surface callback can configure it; set to null once
     * released by the surface callback or onDestroy, and every later use goes through null-checks.
     */
    private var mediaPlayer:MediaPlayer? = MediaPlayer()

    private var showLoginPage = false
    private var oAuthLogic: OAuthLogic? = null
    /**
     * Holds the "press back again to exit" toast between back presses; its window visibility
     * decides whether the next press exits.
     */
    private var toastCompat_GuestModeActivity: ToastCompat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Guest-mode data is requested before the views exist; its results come back through
        // guestDoneLive, which observeViewModel subscribes to a few lines below.
        DatabaseLogic.getInstance().registerTranslationCallback()
        loginViewModel.requestGuestMode()
        // Outside guest mode the player process is killed and service start is suppressed; in
        // guest mode both are left running.
        if (!isGuestMode()){
            AppLogic.getInstance().killPlayerProcess(this)
            setServiceStartSuppressed(true)
        }
        // Registers with the Otto bus so receiveActivityNotify gets events; the matching
        // unregister is in onDestroy.
        NotifyProvider.getInstance().register(this)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        initViews()
        initClicks()
        // Extras must be read before init, because init checks the showLoginPage flag they set.
        readIntentExtras(intent.extras)
        observeViewModel()
        init()
        checkNotificationPermission()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A relaunch reuses this instance, so the new extras are read and init runs again, which
        // can push another login fragment.
        readIntentExtras(intent.extras)
        init()
    }



    private fun init(){
        // This activity becomes the network listener, so its onNetworkChanged forwards
        // connectivity to setAuthEnabled.
        networkListener = this
        fetchNetworkInfo()
        if (showLoginPage) {
            showLoginFragment(showLoginPage, lockedOpenId_GuestModeActivity,"New.Signup")
        }
    }

    private fun initClicks() {
        // The guideline link opens in HtmlActivity with skipOpenPlayerProcess set, and the link
        // text doubles as the page title.
        binding.guestPrivacyTxt
            .clicks(
                onClick = {
                    GenericLogEventUtils.logTag(GenericLogEventTag.TagBuilder("button_community.guideline").prefix("New.Signup").keyword("button_community.guideline").build())
                    val guideUrl =
                        Constants.getCommunityGuidelineUrl()
                    val it = Intent(this, HtmlActivity::class.java)
                    it.putExtra("skipOpenPlayerProcess", true)
                    it.putExtra("linkUrl", guideUrl)
                    it.putExtra("linkTitle", binding.guestPrivacyTxt.text)
                    startActivity(it)
                }
            )

        binding.tvIssueLoggingIn.clicks {
            HtmlActivity.start2(this@GuestModeActivityV2, getString(R.string.menu_item_faq), "FAQ")
            // The keyword string is passed to the log event unchanged.
            GenericLogEventTag.TagBuilder(binding.tvIssueLoggingIn).keyword("187ebb52-3354-4805-8765-e1dc438a90f4").prefix("New.Signup").build().logGenericEvent()

        }
    }

    private fun initViews() {
        // Video setup waits for onSurfaceTextureAvailable; nothing is played until the texture
        // exists.
        binding.videoView.surfaceTextureListener = this

        oAuthLogic = OAuthLogic(this, "New.Signup")
        // OAuthLogic is created once per activity with this activity as its listener, and the
        // Twitter button is bound to it right away.
        oAuthLogic!!.setTwitterButton(binding.loginButton)

        GenericLogEventUtils.logWithKey(this, "New.Signup")
        GenericLogEventUtils.startWithAppContext()
    }

    private fun observeViewModel() {
        // Test group values are mapped to log labels: "a" logs "A", "b" logs "B", and any other
        // value logs "Default".
        identifyHandler.value.tesGroup.observe(this) {
            LogEventUtil.logTestGroup(when (it.value) {
                "a" -> "A"
                "b" -> "B"
                else -> "Default"
            })
        }
        loginViewModel.apply {
            // The chosen provider is routed here: AuthV2.Phone opens the password login fragment,
            // not phone registration; other values are ignored.
            authLive.observe(this@GuestModeActivityV2) {
                when (it) {
                    AuthV2.FB -> {
                        onFacebookClick()
                    }
                    AuthV2.Line -> {
                        onLineClick()
                    }
                    AuthV2.Twitter -> {
                        onTwitterClick()
                    }
                    AuthV2.Google -> {
                        onGoogleClick()
                    }
                    AuthV2.Phone -> {
                        onSignInClick()
                    }
                    else -> {}
                }
            }

            // Phone registration is reached only through proceedLive, which starts
            // RegisterPhoneActivity.
            proceedLive.observe(this@GuestModeActivityV2){
                onPhoneClick()
            }
            toastLive.observe(this@GuestModeActivityV2){
                this@GuestModeActivityV2.makeToastForActivity(R.string.guest_error_authentication)
            }
            // The provider list is rebuilt from scratch on every emission, so repeated emissions
            // do not add duplicate buttons.
            guestDoneLive.observe(this@GuestModeActivityV2){
                hideProgress()
                binding.llProviderContainer.removeAllViews()
                for (auth in primaryAuths) {
                    // phone registration is not shown as a provider button
                    if (auth != AuthV2.RegisterByPhone) {
                        binding.llProviderContainer.addProviderView(auth, this@GuestModeActivityV2)
                    }
                }
                // The "more" button is made visible only when secondary providers exist; nothing
                // here hides it again if a later emission has none.
                if (secondaryAuths.isNotEmpty()) {
                    binding.more.visibility = View.VISIBLE
                    binding.more.clicks {
                        GenericLogEventUtils.sendViewKeywordPrefix("button_other.signup", "ee3457d1-8532-408d-90df-c17d006f2e33", "New.Signup")
                        DialogLogic.getInstance().showLoginOptionsDialog(this@GuestModeActivityV2)
                    }
                }
            }

        }
    }

    /**
     * Each value is overwritten only when its key is present, so an onNewIntent without a key
     * keeps the earlier value; BUNDLE_LOG_OUT sets logout by its presence alone, whatever its
     * value.
     */
    private fun readIntentExtras(extras: Bundle?) {
        if (extras != null) {
            if (extras.containsKey("BUNDLE_SHOW_LOGIN_PAGE")) {
                showLoginPage = extras.getBoolean("BUNDLE_SHOW_LOGIN_PAGE")
            }
            if (extras.containsKey("BUNDLE_LOCKED_OPENID")) {
                lockedOpenId_GuestModeActivity = extras.getString("BUNDLE_LOCKED_OPENID")
            }
            if (extras.containsKey("BUNDLE_LOG_OUT")) {
                AppLogic.getInstance().logout = true
            }
        }
    }

    /**
     * Visible fragments get the key first; the activity's default handling runs only when none of
     * them consumes it.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        var handled = dispatchKeyToFragments(supportFragmentManager.fragments, keyCode, event)
        return if (handled) {
            true
        } else super.onKeyUp(keyCode, event)
    }

    /**
     * Depth-first walk: each visible fragment is offered the key, then its child fragments, and
     * the first one returning true stops the walk. Hidden fragments and their children are
     * skipped, and an exception is logged and treated as not handled.
     */
    private fun dispatchKeyToFragments(frags: List<Fragment>?, keyCode: Int, event: KeyEvent): Boolean {
        if (frags != null) {
            try {
                for (frag in frags) {
                    if (frag.isVisible) {
                        if (frag is OnKeyPressedListener) {
                            if ((frag as OnKeyPressedListener).onKeyUp(keyCode, event)) {
                                return true
                            }
                        }
                        if (dispatchKeyToFragments(frag.childFragmentManager.fragments, keyCode, event)) {
                            return true
                        }
                    }
                }
            } catch (e: Exception) {
                LogDog.getInstance().logThrowable(e)
            }
        }
        return false
    }

    override fun onBackPressed() {
        // In guest mode back uses the default behaviour and is logged, with no exit toast and no
        // process kill.
        if (isGuestMode()) {
            super.onBackPressed()
            GenericLogEventUtils.logEvent(this, GenericLogEventTag.TagBuilder("back_pressed").build())
            return
        }
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        // A login fragment on the back stack is popped first.
        if (backStackEntryCount >= 1) {
            supportFragmentManager.popBackStack()
        } else {
            var cancel = false
            try {
                if (toastCompat_GuestModeActivity != null) {
                    // A windowVisibility of 0 is View.VISIBLE: while the exit toast is showing,
                    // this press dismisses it and falls through to finish. Otherwise the toast is
                    // made once, shown, and the method returns.
                    if ((toastCompat_GuestModeActivity?.getView()?.windowVisibility ?: 0) == 0) {
                        toastCompat_GuestModeActivity?.dismiss()
                        cancel = true
                        toastCompat_GuestModeActivity = null
                    }
                }
                if (!cancel) {
                    if (toastCompat_GuestModeActivity == null) {
                        toastCompat_GuestModeActivity = ToastCompat.makeFromResource(this, R.string.pop_back_again_exit, Toast.LENGTH_SHORT)
                    }
                    toastCompat_GuestModeActivity?.show()
                    return
                }
            } catch (e: Exception) {
                LogDog.getInstance().logThrowable(e)
            } catch (oom: OutOfMemoryError) {
                LogDog.getInstance().logThrowable(oom)
            }
            // Reached when the toast was visible or when building or showing it threw; the
            // activity closes and a process kill is scheduled.
            finish()
            AppLogic.getInstance().scheduleKillProcess()
        }
    }

    override fun onClick(p0: View?) {
        val tag = p0?.tag
        // Provider buttons carry their AuthV2 as the view tag; clicks on views tagged otherwise
        // are ignored.
        if (tag is AuthV2) {
            loginViewModel.selectAuth(tag)
        }
    }

    /**
     * Called by OAuthLogic and by the password fragment's login listener; tutorial progress is
     * synced and the user saved before the config fetch that picks the next screen.
     */
    override fun onUserLoggedIn(model: UserModel) {
        loginViewModel.syncTutorialProgresses()
        AppLogic.getInstance().saveUserInfo(model)
        fetchConfigAndNavigate(model.userID)
    }

    override fun onResume() {
        super.onResume()
        try {
            // Playback resumes only when not already playing; any exception hides the video view
            // and is logged, and the screen stays usable without the video.
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                // pass
            } else {
                mediaPlayer?.start()
            }
        } catch (e: Exception) {
            binding.videoView.visibility = View.GONE
            LogDog.getInstance().logThrowable(e)
        }
        LogEventUtil.logSignupPageView()
    }

    override fun onPause() {
        super.onPause()
        try {
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
            }
        } catch (e: Exception) {
            binding.videoView.visibility = View.GONE
            LogDog.getInstance().logThrowable(e)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not just the first, passing null to fetchPlatformLive.
        AppLogic.getInstance().fetchPlatformLive(null)
    }

    override fun onAuthError(errorMsg: String) {
        hideProgress()
        // An empty message only hides the progress bar, with no toast.
        if (errorMsg.isNotEmpty()) {
            makeTextToastForActivity(errorMsg)
        }
    }

    override fun onLoginFailed(errorMsg: String) {
        hideProgress()
        if (errorMsg.isNotEmpty()) {
            makeTextToastForActivity(errorMsg)
        }
    }

    override fun onLoginUnavailable() {
        hideProgress()
        SimpleDialog().apply {
            setTitle(R.string.login_unavailable)
            setContent(R.string.try_guest_mode)
            setOnRightClicks(textRes = R.string.btnOK)
        }.showDialog(supportFragmentManager)
    }

    /**
     * Uses the same registration path as the phone button, but with the SignupInfo passed in by
     * OAuthLogic.
     */
    override fun onSignupRequired(signupInfo: SignupInfo) {
        hideProgress()
        val intent = Intent(this, RegisterPhoneActivity::class.java)
        intent.putArgs(RegisterBundle(signupInfo))
        startForResultByGuestMode(intent)
    }

    override fun onShowMessage(errorMsg: String) {
        hideProgress()
        makeTextToastForActivity(errorMsg)
    }

    /**
     * Only showing is wired up; the bar is hidden through the result callbacks, each of which
     * calls hideProgress.
     */
    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
    }

    override fun onNetworkChanged(isConnected: Boolean) {
        loginViewModel.setAuthEnabled(isConnected)
    }

    override fun onDestroy() {
        // The player is paused, released and cleared; if the surface callback already released it,
        // the null-checks skip these steps.
        super.onDestroy()
        try {
            mediaPlayer?.pause()
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
        NotifyProvider.getInstance().unregister(this)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // The player draws onto the TextureView's surface and loops; playback starts only after
        // preparation completes in onVideoPrepared.
        mediaPlayer?.setSurface(Surface(surface))
        mediaPlayer?.setOnPreparedListener {
            onVideoPrepared(it)
        }
        mediaPlayer?.isLooping = true


        // The asset descriptor is opened and the data source set on the IO coroutine; use closes
        // the descriptor after prepareAsync is called, and any failure is only logged, leaving the
        // view without video.
        launchIO {
            try {
                assets.openFd("login_video.mp4").use {
                    mediaPlayer?.setDataSource(it.fileDescriptor, it.startOffset, it.length)
                    mediaPlayer?.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                    mediaPlayer?.prepareAsync()
                }
            } catch (e: Exception) {
                LogDog.getInstance().logThrowable(e)
            }
        }
    }

    private fun onVideoPrepared(it: MediaPlayer) {
        // Preparation can finish after the activity starts closing, so the video is neither
        // resized nor started then.
        if (!isFinishing) {
            applyVideoAspectRatio(binding.videoView, it)
            it.start()
        }
    }

    private fun applyVideoAspectRatio(videoView: TextureView?, player: MediaPlayer) {
        if (videoView == null) {
            return
        }
        // The video height is replaced by 1 when it is 0. Example: a 1920x1080 video gives 1.78; a
        // 1080x1920 view gives 0.5625. The video is wider, so the height becomes 1080 / 1.78,
        // about 607, and the width is left as it was.
        val videoProportion: Float = player.videoWidth.toFloat() / (player.videoHeight.toFloat().takeIf { it > 0 } ?: 1.0f)
        val screenProportion: Float = videoView.width.toFloat() / videoView.height.toFloat()
        val lp: ViewGroup.LayoutParams = videoView.layoutParams
        if (videoProportion > screenProportion) {
            lp.height = (videoView.width / videoProportion).toInt()
        } else {
            // Otherwise the width is fitted to the view height: a 1:1 video in a 1080x1920 view
            // gets a width of 1920.
            lp.width = (videoProportion * videoView.height).toInt()
        }
        videoView.layoutParams = lp
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * The player is released here, and the null assignment makes onResume, onPause and onDestroy
     * skip it. Returning true tells the TextureView it may release the SurfaceTexture.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        mediaPlayer?.let {
            it.release()
            mediaPlayer = null
        }
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    @Subscribe
    fun receiveActivityNotify(notify: ActivityNotify?) {
        if (notify == null) return
        // Only the SystemOverload status closes this screen; other statuses and null events are
        // ignored.
        if (notify.notifyStatus == ActivityNotify.NotifyStatus.SystemOverload) {
            finish()
        }
    }


    /**
     * Each provider handler logs its button tag and passes the login to OAuthLogic; results come
     * back through the OAuthListener callbacks.
     */
    private fun onFacebookClick() {
        GenericLogEventUtils.logTag(GenericLogEventTag.TagBuilder("button_fb").prefix("New.Signup").keyword("button_fb").build())
        oAuthLogic?.loginWithFacebook()
    }

    private fun onTwitterClick() {
        GenericLogEventUtils.logTag(GenericLogEventTag.TagBuilder("button_twitter").prefix("New.Signup").keyword("button_twitter").build())
        oAuthLogic?.loginWithTwitter()
    }

    private fun onLineClick() {

        GenericLogEventUtils.logTag(GenericLogEventTag.TagBuilder("button_line").prefix("New.Signup").keyword("button_line").build())
        oAuthLogic?.loginWithLine()
    }

    private fun onGoogleClick() {
        GenericLogEventUtils.logTag(GenericLogEventTag.TagBuilder("button_google").prefix("New.Signup").keyword("button_google").build())
        oAuthLogic?.loginWithGoogle()
    }

    private fun onSignInClick() {
        // Opens the login fragment with no fill values and "Signin" as keyword, unlike init, which
        // uses "New.Signup" and the locked open id.
        showLoginFragment(null, null, "Signin")
    }

    private fun onPhoneClick() {
        LogEventUtil.logPhoneRegister()
        GenericLogEventUtils.logTag(GenericLogEventTag.TagBuilder("button_phone").prefix("New.Signup").keyword("button_phone").build())
        // Registration by SMS: the signup type is set to "Message" before the bundle is handed to
        // RegisterPhoneActivity.
        val signupInfo = SignupInfo()
        signupInfo.signupType = "Message"
        val bundle = RegisterBundle(signupInfo)
        val intent = Intent(this, RegisterPhoneActivity::class.java)
        intent.putArgs(bundle)
        startForResultByGuestMode(intent)
    }


    private fun hideProgress() {
        // Progress updates are skipped once the activity is finishing.
        if (isFinishing){
            return
        }
        binding.progressBar.setVisibility(View.GONE)
    }

    private fun showProgress() {
        if (isFinishing){
            return
        }
        binding.progressBar.setVisibility(View.VISIBLE)
    }
    /**
     * The fragment replaces the content of login_view_content_guest and goes on the back stack, so
     * a back press outside guest mode pops it. commitAllowingStateLoss lets the commit go through
     * after state is saved, and any exception is swallowed without logging. A null keyword becomes
     * "".
     */
    private fun showLoginFragment(fillCode: Boolean?, fillPhone: String?, keyword: String?) {
        GenericLogEventUtils.logTag(GenericLogEventTag.TagBuilder("button_login").prefix("New.Signup").keyword("button_login").build())
        try {
            val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
            val fragment = LoginWithAccountPasswordFragment.newInstance(keyword.orEmpty(), fillPhone)
            fragment.setLoginListener { onUserLoggedIn(it) }
            ft.replace(R.id.login_view_content_guest, fragment, "Login17")
            ft.addToBackStack(null)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    private fun checkNotificationPermission() {
        // The flag defaults to true on first run and is stored as false after this check whatever
        // the outcome, so the dialog is offered only when the flag is still set and notifications
        // are off.
        val needCheckNotification: Boolean = DatabaseLogic.getInstance().getAppValue("request_notification_permission_at_first_open", true)
        val isNotificationOpen: Boolean = NotificationManagerCompat.from(this).areNotificationsEnabled()

        if (needCheckNotification && !isNotificationOpen) {
            DialogLogic.getInstance().showActionConfirmDialog(this)
        }

        DatabaseLogic.getInstance().putAppSetting("request_notification_permission_at_first_open", false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Non-OK results are dropped only for request codes 1000 and 1001, so cancelled OAuth
        // results still reach oAuthLogic.
        if (resultCode != Activity.RESULT_OK && (requestCode == 1000 || requestCode == 1001)) {
            return
        }
        // 1000 is a registration started in guest mode and only closes this screen; 1001 is a
        // registration outside guest mode and goes to onboarding with source -1 for a new user,
        // otherwise to the menu. Other request codes go to OAuthLogic.
        when (requestCode) {
            1000 -> finish()
            1001 -> {
                val isNewUser = data?.getBooleanExtra(RegisterPhoneActivity.keyIsNewUser, false) == true
                if (isNewUser) {
                    navigateToOnboarding(-1)
                } else {
                    navigateToMenu()
                }
                finish()
            }
            else -> {
                oAuthLogic?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun startForResultByGuestMode(intent:Intent){
        // In guest mode the registration is flagged with BUNDLE_START_FROM_GUEST_MODE and uses
        // request code 1000; otherwise it uses 1001. onActivityResult branches on these codes.
        if (isGuestMode()){
            intent.putExtra("BUNDLE_START_FROM_GUEST_MODE", true)
            startActivityForResult(intent, 1000)
        }else{
            startActivityForResult(intent, 1001)
        }
    }

    /**
     * The source value goes into RegisterOnboardingArgs; this activity finishes right after the
     * onboarding activity starts.
     */
    private fun navigateToOnboarding(source: Int) {
        val intent = Intent(this, RegisterOnboardingActivity::class.java)
        intent.putExtras(
            RegisterOnboardingArgs(
                source, null
            ).toBundle()
        )
        startActivity(intent)
        finish()
    }

     private fun fetchConfigAndNavigate(userId: String) {
         // The config callback picks one exit: maintenance for error code 521, sign-in completion
         // in guest mode, otherwise onboarding or the menu based on resolveOnboardingFlow.
         apiManager?.fetchConfig { success, errorCode ->
             // 521: system overload, show the maintenance page
             if (!success && errorCode == 521) {
                 val intent = Intent(this, MaintenanceActivity::class.java)
                 intent.putExtra(MaintenanceActivity.keySystemOverload, true)
                 startActivity(intent)
                 finish()
                 return@fetchConfig
             }

             if (isGuestMode()) {
                 notifySignInComplete(this)
                 finish()
                 return@fetchConfig
             }

             val onboardingSource = resolveOnboardingFlow(userId)
             // Only a positive flow value leads to onboarding; 0 or a negative value goes to the
             // menu.
             if (onboardingSource > 0) {
                 navigateToOnboarding(onboardingSource)
             } else {
                 navigateToMenu()
             }
         }
    }

    /**
     * Returns 0 when the intent asks to skip onboarding, when the user id is empty, or when this
     * device has stored onboarding as done for that user. Otherwise it returns the configured flow
     * value, which defaults to 0. Example: with a flow value of 2 stored and no done flag for user
     * "42", the result is 2 and onboarding opens.
     */
    private fun resolveOnboardingFlow(userId: String): Int {
        val v1GuestLoginSource = intent.getBooleanExtra("skip_register_onboard_this_time", false)
        if (v1GuestLoginSource) return 0

        val isDone = if (userId.isNotEmpty()) {
            DatabaseLogic.getInstance().getDeviceValue("done_register_onboard_$userId", false)
        } else {
            true
        }
        val configFlow = DatabaseLogic.getInstance().getAppValue(
            "ONBOARDING_STREAMER_RECOMMENDATION_FLOW", 0
        )

        return if (isDone) 0 else configFlow
    }

    private fun fetchNetworkInfo() {
        // The false argument is passed through unchanged; connectivity results come back through
        // onNetworkChanged.
        NetworkInfoUtils.fetchNetworkInfo(false)
    }

}
