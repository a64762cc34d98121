/*
 * Runs the app's launch screen. It holds the system splash screen while an optional cover image
 * loads, reads notification extras and deep-link URIs into a target page and id, and then sends
 * the user to maintenance, welcome, intro, register onboarding, guest or home screens. In
 * onCreate, a dynamic-link lookup runs on IO and then calls refreshTokenAndRoute, which either
 * asks the JWT presenter to check tokens or routes straight through fetchConfig and
 * routeNextScreen. The presenter callbacks, the JwtTokenActivity result (700) and the welcome
 * result (3456) all lead into scheduleRouting or routeNextScreen. fromPage, fromId,
 * notifyProfileByRoomId and turnPageAction are shared state: parseIntentExtras writes them and
 * buildPendingPage reads them, either returning a closure that onResume runs when another activity
 * has already started, or storing pendingBundle for the home screen.
 */
package com.ixberel.media17.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnticipateInterpolator
import android.widget.Toast
import androidx.annotation.WorkerThread
import androidx.core.animation.doOnEnd
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.lifecycle.lifecycleScope
import com.appsflyer.AppsFlyerLib
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.fenvolor.biz.messaging.data.repository.MessageLoggingRepository
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.logevent.generic.extensions.removeTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.logevent.kafka.KafkaEventSender
import com.fenvolor.core.logevent.matomo.MatomoEventService
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.Constants
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.api.utils.ProtobufWhiteList
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.LocalCacheLogic
import com.ixberel.media17.databinding.StartActivityBinding
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.appsflyerdeeplink.logic.AppsflyerDeeplinkLogic
import com.ixberel.media17.modules.clip.activity.ClipActivityV2
import com.ixberel.media17.modules.clip.args.ClipEntry
import com.ixberel.media17.modules.common.ui.animation.BitmapProvider
import com.ixberel.media17.modules.common.utils.RegionUtils
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.followinghot.activity.FollowingHotActivity_V2
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.activity.IntroActivity
import com.ixberel.media17.modules.guestmode.model.OnBoardingConfigModel
import com.ixberel.media17.modules.guestmode.util.buildOnBoardingConfig
import com.ixberel.media17.modules.guestmode.util.ensureGuestId
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.guestmode.util.isNewOnboardingFlow
import com.ixberel.media17.modules.guestmode.util.recordSignupTime
import com.ixberel.media17.modules.guestmode.util.resetGuestPrompt
import com.ixberel.media17.modules.guestmode.util.setGuestMode
import com.ixberel.media17.modules.hotopt.actvity.HotOptStreamerActivity
import com.ixberel.media17.modules.jwttoken.JwtTokenPresenterImpl
import com.ixberel.media17.modules.jwttoken.RefreshTokenHelper
import com.ixberel.media17.modules.jwttoken.activity.JwtTokenActivity
import com.ixberel.media17.modules.jwttoken.interfaces.JwtTokenContract
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity
import com.ixberel.media17.modules.logevent.LogEventManagerImpl
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.loyaltyprogram.datastore.SelfLoyaltyProgramDataStore
import com.ixberel.media17.modules.mycount.activity.SettingsMyPointActivity
import com.ixberel.media17.modules.notification.TurnPageAction
import com.ixberel.media17.modules.notification.TurnPageUtils
import com.ixberel.media17.modules.notification.individual.model.NotifyDeepLink
import com.ixberel.media17.modules.post.ui.activity.PostActivity
import com.ixberel.media17.modules.recommendonboarding.ui.RegisterOnboardingActivity
import com.ixberel.media17.modules.recommendonboarding.viewmodel.RegisterOnboardingArgs
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider
import com.ixberel.media17.preference.Preference
import com.ixberel.media17.track.DataReadyTracker
import com.ixberel.media17.utils.DevUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.ServerIp
import com.ixberel.ui.view.dialog.ForceNotifyUIDialog
import com.ixberel.ui.view.dialog.fragment.ForceNotifyUIDialogFragment
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils
import java.nio.charset.Charset
import java.util.MissingResourceException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class StartActivity : BaseBindingActivity<StartActivityBinding>() {

    override val bindingInflater: (LayoutInflater) -> StartActivityBinding = StartActivityBinding::inflate

    companion object

    /**
     * Injected lazily, so the manager is resolved only on the first getLogEventManager call, which
     * happens in refreshTokenAndRoute.
     */
    private val logEventManagerLazy: Lazy<LogEventManager> = inject()
    /**
     * Comes from the notification extras, or is resolved from deep-link path segments.
     * buildPendingPage falls back to it when fromPage matches no known page, and it also lets a
     * target exist while fromPage or fromId is empty.
     */
    private var turnPageAction: TurnPageAction? = null
    /**
     * Page key for the deep-link or notification target. An empty fromPage or fromId, with no
     * turnPageAction, means there is no target, and buildPendingPage returns null.
     */
    private var fromPage = ""
    private var fromId = ""
    /**
     * Set true only for profile/r/ links. It makes the profile closure open the profile by room id
     * instead of by user or open id.
     */
    private var notifyProfileByRoomId = false
    private var jwtTokenPresenter: JwtTokenContract.JwtTokenPresenter? = null
    /**
     * Set in refreshTokenAndRoute when the intent carries an empty extras bundle, a URI or a
     * parsed fromPage. When true, getOnboardingFlow returns 0, and the value is passed to
     * navigateToNavigationTarget.
     */
    private var freshLaunch: Boolean = false
    /**
     * Rebuilt in onCreate and onNewIntent. It is non-null only when another activity had already
     * started, and onResume invokes it in that case.
     */
    private var pendingGoToPage: (() -> Unit)? = null
    /**
     * Extras handed to the home menu or register onboarding. They are filled only when no activity
     * had started yet at the time buildPendingPage ran.
     */
    private var pendingBundle: Bundle? = null
    /**
     * Guard read and written inside the synchronized scheduleRouting, so routing through that path
     * happens once per activity instance even if several callbacks reach it.
     */
    private var launchStarted = false
    /**
     * True once checkCoverGirl decides to show the cover image. scheduleRouting then logs the
     * CoverGirl key and may wait longer before routing.
     */
    private var coverGirlShown = false
    /**
     * The splash keep-on-screen condition polls this flag. It is set when no cover image is shown,
     * or when the image load fails or completes, and that releases the splash.
     */
    internal var coverGirlSkipped = false

    /**
     * Main-looper handler used for the delayed routeHome in scheduleRouting and the delayed
     * process kill in onBackPressed.
     */
    private val mainHandler4 = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        // The androidx splash screen has to be installed before super.onCreate so it can take over
        // from the launch theme.
        val splashScreen = installSplashScreen()
        DataReadyTracker.start("app_home_page_launch_time", "9cb64e47-1d16-4823-8088-efbc630c340d", "create_splash_page")
        setServiceStartSuppressed(true)
        super.onCreate(savedInstanceState)

        // The splash is polled while drawing and stays up until coverGirlSkipped becomes true. In
        // debug builds shouldKeepSplash returns false, so it is released immediately.
        splashScreen.setKeepOnScreenCondition {
            shouldKeepSplash()
        }

        splashScreen.setOnExitAnimationListener { splashProvider ->
            fadeOutSplash(splashProvider)
        }
        // Registered before the early finish below, so a deeplink delivered to this instance is
        // still consumed. consumeDeeplinkModel(false) returns null when there is nothing to
        // handle.
        AppsflyerDeeplinkLogic.getInstance().registerPrimaryListener(object : AppsflyerDeeplinkLogic.DeeplinkReceivedListener{
            override fun onReceived() {
                AppsflyerDeeplinkLogic.getInstance().consumeDeeplinkModel(false)?.let{
                    val data = it.notifyFromID
                    val from = it.notifyFromPage

                    // Debug only: the id is parsed as a URL-encoded query. The values of the first
                    // three pairs become server URL, server name and server type, e.g.
                    // a=host&b=stage&c=1 calls switchServerDebug("host","stage",1). Fewer than
                    // three pairs are ignored, and a non-numeric third value makes toInt throw.
                    if( BuildConfig.DEBUG_VERSION && from == "staging-server" ){
                        val queries = URLEncodedUtils.parse(data, Charset.forName("UTF-8"))
                        if( queries != null && queries.size >= 3 ){
                           switchServerDebug(queries[0].value, queries[1].value, queries[2].value.toInt())
                        }
                    } else if( from == "referral" ){
                        // A referral link stores the id, or an empty string when it is null,
                        // together with the current time.
                        Setting.deviceSetting.setReferralId(data?:"")
                        Setting.deviceSetting.setReferralTime(System.currentTimeMillis())
                    }
                }
            }
        })
        // When the launcher just brings an existing task to the front with no data or extras, this
        // new instance closes at once and leaves the running screens in place.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT > 0 && intent.data == null && intent.extras == null) {
            finish()
            return
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Obtains the app singleton early; the returned instance is not used here.
        Singleton.getInstance()

        // The cover check starts on IO, and checkCoverGirl switches to the UI thread itself before
        // it touches the image view.
        launchIO {
            checkCoverGirl()
        }

        jwtTokenPresenter = JwtTokenPresenterImpl( object : JwtTokenContract.JwtTokenView{
            // Opens the account confirmation screen with request code 700. onActivityResult
            // continues routing only when it returns result code 701.
            override fun showRefreshingSession() {
                DataReadyTracker.abandon("app_home_page_launch_time", "refresh_token", "goto confirm account")
                val intent =  Intent(this@StartActivity, JwtTokenActivity::class.java)
                this@StartActivity.startActivityForResult(intent, 700)
            }

            // Closes the refresh_token timing and opens launch_home_page. Config is fetched with
            // no callback, so scheduleRouting does not wait for it.
            override fun onTokensSaved() {
                DataReadyTracker.end("app_home_page_launch_time", "refresh_token")
                DataReadyTracker.start("app_home_page_launch_time", "9cb64e47-1d16-4823-8088-efbc630c340d", "launch_home_page")

                fetchConfig(null)
                initAppLogic()
                scheduleRouting()
            }

            override fun setLoading(isLoading: Boolean) {
                // This flag is what the isCheckingJwtTokens check later in onCreate reads to skip
                // the normal startup.
                AppLogic.getInstance().setCheckingJwtTokens(isLoading)
            }

            override fun isActive(): Boolean {
                return !this@StartActivity.isFinishing
            }

            // An invalid session wipes tokens and user data, then goes through config and
            // routeNextScreen instead of routeHome, so the login, onboarding or guest decisions
            // apply.
            override fun onSessionInvalid() {
                DataReadyTracker.abandon("app_home_page_launch_time", "refresh_token", "token fail, goto login page")
                clearSession()
                initAppLogic()
                routeAfterConfig()
            }

            // Starts a refresh through the helper and then continues exactly as if the tokens had
            // been saved, without waiting for that refresh.
            override fun onRefreshFailed(jwtRefreshToken: String) {
                RefreshTokenHelper(jwtRefreshToken, this@StartActivity).refreshIfIdle()
                onTokensSaved()
            }
        })

        launchIO {
            // Requested on IO at every launch; the result is not read in this file.
            apiManager.getMaintenanceAnnouncement(null)
        }

        ProtobufWhiteList.resetUriMatcher()

        // On an emulator, a blocking error dialog is shown and onCreate returns, so no routing
        // starts. Only the bottom button finishes the activity and schedules the process kill, and
        // the listener returns true in every case.
        if (DevUtils.isEmulator()) {
            ForceNotifyUIDialog.instance.showForceDialog(this, getString(R.string.alert_dialog_error), "", false, getString(R.string.force_notify_ui_dialog_fragment_btn_text), object : ForceNotifyUIDialogFragment.ForceNotifyUIDialogListener { override fun onAction(type: ForceNotifyUIDialogFragment.ForceNotifyUIDialogOnClickType?): Boolean {
                if (type == ForceNotifyUIDialogFragment.ForceNotifyUIDialogOnClickType.BOTTOM_BUTTON) {
                    finish()
                    AppLogic.getInstance().scheduleKillProcess()
                }
                return true
            } })
            return
        }

        // A token check already in progress means another path owns the routing, so the remaining
        // setup is skipped.
        if (AppLogic.getInstance().isCheckingJwtTokens()) return
        // Debug builds show a toast naming which server configuration is active.
        if (BuildConfig.DEBUG_VERSION) {
            if (Setting.deviceSetting.isDynamicServerConfig()) {
                ToastCompat.makeText(this@StartActivity, "使用 Dynamic server config 中...", Toast.LENGTH_SHORT).show()
            } else {
                ToastCompat.makeText(this@StartActivity,"使用 ${Setting.deviceSetting.getServerName()} 中...", Toast.LENGTH_SHORT).show()
            }
        }

        applyDefaultSettings()

        LocalCacheLogic.instance.cleanupAsync(7)
        LogEventUtil.logAppLaunch()
        Setting.deviceSetting.setLaunchTime(System.currentTimeMillis())
        // Reset on each launch. The closures built in buildPendingPage set it back to true when
        // they open a deep-link target.
        AppLogic.mDeepLinkToLoaded = false

        // Parsing has to come before buildPendingPage, which reads the fields it sets.
        parseIntentExtras()

        pendingGoToPage = buildPendingPage()

        // When another activity already runs, setup stops here. onResume then runs pendingGoToPage
        // and finishes this screen.
        if (AppLogic.getInstance().hasStartedActivity()) {
            DataReadyTracker.abandon("app_home_page_launch_time", "create_splash_page", "menuActivity already launched")
            return
        }

        LogEventUtil.logRegisterTypeAsync(TextUtils.isEmpty(TokenUtils.getAccessToken()))

        if (DevUtils.isGoogleEmulator()) {
            DataReadyTracker.abandon("app_home_page_launch_time", "create_splash_page", "is emulator")
            finish()
        } else {
            // Scans installed packages on IO, and any package name containing "org.sbtools" sets a
            // flag in AppLogic. Any exception from the scan is swallowed.
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    for (element in packageManager.getInstalledPackages(0)) {
                        if (element.packageName.contains("org.sbtools")) {
                            AppLogic.getInstance().setSbtools(true)
                        }
                    }
                }catch (e: Exception) {}
            }

            LogEventUtil.resetDeviceUuid()
            Setting.userSetting.setLaunchCount(Setting.userSetting.getLaunchCount() + 1)
            Setting.appSetting.setRelaunchRequired(false)
            // The stored device timeout counter goes up by one on every launch that gets this far.
            val cntTimeout: Int = DatabaseLogic.getInstance().deviceTimeout
            DatabaseLogic.getInstance().deviceTimeout = cntTimeout + 1
            GenericLogEventUtils.sendTagOnce(GenericLogEventTag.TagBuilder("OpenApp").prefix("none").build())
            // This is the call that starts routing: handleDynamicLink ends in
            // refreshTokenAndRoute, on both its success and failure listeners.
            launchIO {
                DataReadyTracker.end("app_home_page_launch_time", "create_splash_page")
                handleDynamicLink()
            }
            startMessageLogging()
            reportArchiveViewed()
        }
    }

    /**
     * Finishes first, then kills the process 250 ms later through the main handler, so the finish
     * is processed before the process ends.
     */
    override fun onBackPressed() {
        finish()
        mainHandler4.postDelayed({ Process.killProcess(Process.myPid()) }, 250)
    }

    override fun finish() {
        // On API 31–32 the platform splash screen's exit listener is cleared before finishing.
        if (Build.VERSION.SDK_INT in 31..32) {
            splashScreen.clearOnExitAnimationListener()
        }
        super.finish()
    }

    override fun onResume() {
        super.onResume()
        // AppsFlyer deep-link handling runs on API 31 and above only.
        performDeepLinking()

        // Here another activity is already running: the four launch timings are abandoned, the
        // pending target, if any, is opened, and this screen closes.
        if (AppLogic.getInstance().hasStartedActivity()) {
            DataReadyTracker.abandon("app_home_page_launch_time", "create_splash_page", "should finish")
            DataReadyTracker.abandon("app_home_page_launch_time", "check_dynamiclink", "should finish")
            DataReadyTracker.abandon("app_home_page_launch_time", "refresh_token", "should finish")
            DataReadyTracker.abandon("app_home_page_launch_time", "launch_home_page", "should finish")
            pendingGoToPage?.invoke()
            finish()
        }
    }

    /**
     * The new intent replaces the old one before parsing. The fields are only overwritten where
     * the new intent supplies values, and then the pending closure is rebuilt.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        parseIntentExtras()
        pendingGoToPage = buildPendingPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing the presenter also clears the checking flag, so a later onCreate is not
        // stopped by the isCheckingJwtTokens check.
        jwtTokenPresenter?.let {
            it.onDestroy()
            jwtTokenPresenter = null
            AppLogic.getInstance().setCheckingJwtTokens(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            700 -> {
                // Result 701 from the confirmation screen resumes the same steps as onTokensSaved,
                // without the timing calls. Any other result code leaves the launch where it is.
                if (resultCode == 701) {
                    AppLogic.getInstance().setCheckingJwtTokens(false)
                    fetchConfig(null)
                    initAppLogic()
                    scheduleRouting()
                }
            }
            3456 -> {
                // Returning from the welcome screen routes with afterResultCancel true, so the
                // welcome screen is not opened again.
                routeNextScreen(true)
            }
        }
    }

    @Synchronized
    private fun scheduleRouting() {
        if (launchStarted) return
        launchStarted = true
        // A memory usage ratio below 0.5 takes the delayed branch: 150 ms, or 1500 ms when the
        // cover image was shown. For example, a ratio of 0.3 with the cover shown logs and flushes
        // CoverGirl, then waits 1500 ms. A ratio of 0.7 routes at once even with the cover shown,
        // and the computed delay goes unused.
        val lowMemory = Singleton.getInstance().getMemoryUsageRatio() < 0.5f
        var delayMs = 150
        if (coverGirlShown) {
            GenericLogEventUtils.logWithKey(this, "CoverGirl")
            GenericLogEventUtils.flush()
            delayMs = 1500
        }
        if (!lowMemory) {
            GenericLogEventUtils.finishWithKey(this,"CoverGirl")
            routeHome()
        } else {
            mainHandler4.postDelayed({
                GenericLogEventUtils.finishWithKey(this,"CoverGirl")
                routeHome()
            }, delayMs.toLong())
        }
    }

    /**
     * Routing waits for the config callback here, unlike the fetchConfig(null) calls on the
     * token-success paths.
     */
    private fun routeAfterConfig() {
        fetchConfig{
            routeNextScreen()
        }
    }

    private fun routeNextScreen(afterResultCancel: Boolean = false) {
        val maintenance = Setting.deviceSetting.isMaintenance()
        // The welcome screen opens only on the first pass, when the value prop is enabled, the
        // locale region code is not OTHER and the VALUE_PROP_INTRO app value is true. Its result
        // returns under code 3456.
        if (!afterResultCancel && Setting.deviceSetting.isValuePropEnabled() && getRegionCode() != "OTHER" && DatabaseLogic.getInstance().getAppValue(
                "VALUE_PROP_INTRO", false)) {
            val intent = Intent(this, WelcomeActivity::class.java)
            intent.putExtra("VALUE_PROP_REGION", getRegionCode())
            startActivityForResult(intent, 3456)
        } else {
            if (!maintenance) {
                // The new onboarding flow is checked before guest mode, so guest mode takes effect
                // only when the new flow is off.
                when{
                    isNewOnboardingFlow() -> {
                        fetchOnboardingConfig()
                    }
                    isGuestMode() -> {
                        fetchRegionAndRoute()
                    }
                    else -> {
                        navigateToNavigationTarget(freshLaunch)
                    }
                }
            } else {
                openMaintenance()
            }
        }
    }

    private fun fetchOnboardingConfig() {
        try {
            // Region saved from a Firebase dynamic link, or an empty string when none was stored.
            val region = DatabaseLogic.getInstance().getAppValue("KEY_DYNAMIC_LINK_REGION", "")
            apiClient.getOnBoardingConfig(region, object : ResponseCallback<OnBoardingConfigModel> {
                override fun onSuccess(data: OnBoardingConfigModel?) {
                    recordSignupTime()
                    // A non-null but empty page list skips the intro: guest mode is turned on and
                    // the menu opens. Null pages, or a non-empty list, go to startOnboarding with
                    // the server data.
                    if (data?.pages != null && data.pages?.isEmpty() == true) {
                        resetGuestPrompt()
                        setGuestMode(this@StartActivity, true)
                        navigateToMenu()
                    } else {
                        startOnboarding(data)
                    }
                }

                override fun onFailure(error: ResponseError) {
                    // On failure, startOnboarding(null) builds a local onboarding config, so the
                    // intro still opens.
                    startOnboarding(null)
                }
            })
        } catch (error: Exception) {
            // An exception thrown while issuing the request is only logged, and no navigation
            // follows.
            LogDog.instance.logThrowable(error)
        }
    }

    private fun startOnboarding(data: OnBoardingConfigModel?) {
        // A server config that is explicitly disabled turns guest mode off and uses the normal
        // navigation target instead of the intro. A null config goes on to the locally built one.
        if (data != null && !data.enable) {
            setGuestMode(this@StartActivity, false)
            resetGuestPrompt()
            navigateToNavigationTarget(freshLaunch)
            return
        }

        val intent = Intent()
        intent.setClass(this@StartActivity, IntroActivity::class.java)

        val onboardingData = data ?: buildOnBoardingConfig(this@StartActivity)
        intent.putExtra("onboarding_config_data", onboardingData)
        // The region of whichever config is used, server or local, is saved before the intro
        // starts and this screen finishes.
        Setting.userSetting.setOnboardingRegion(onboardingData.region)
        startActivity(intent)
        finish()
    }

    private fun performDeepLinking() {
        if (android.os.Build.VERSION.SDK_INT > 30) {
            AppsFlyerLib.getInstance().performOnDeepLinking(intent, this)
        }
    }

    private fun parseIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            // Notification extras default to empty strings when missing, which buildPendingPage
            // treats as no target.
            fromPage = extras.getString("Notify_From_Page", "")
            fromId = extras.getString("Notify_From_ID", "")
            turnPageAction = extras.getParcelable("notify_turn_page_action")

            // Only a "1" value marks the launch as coming from a notification and copies the page
            // into NotifyDeepLink.
            if (extras.getString("notify_from_notification", "") == "1") {
                NotifyDeepLink.notifyFromPage = fromPage
            }
        }

        var uri = intent.data
        if (uri != null) {
            // A target_url query parameter replaces the whole URI, so all matching below is done
            // on the wrapped URL.
            uri.getQueryParameter("target_url")?.let {
                uri = Uri.parse(it)
            }
            val strUrl = uri.toString()
            if (Constants.DEEP_LINK_17_HOSTS.contains(uri!!.host)) {
                // Four segments containing "profile": the first is dropped and the next two are
                // joined with a trailing slash. For example [en, profile, r, 123] gives
                // "profile/r/", so the room id is 123. For the user's own room or user id, the
                // method returns with the fields already set and skips the prefix checks below.
                if (uri!!.pathSegments.size == 4 && uri!!.pathSegments.contains(
                        "profile"
                    )
                ) {
                    val uriSegmentStr = uri!!.pathSegments
                        .asSequence()
                        .drop(1)
                        .take(2)
                        .joinToString(prefix = "", postfix = "/", separator = "/")
                    if (uriSegmentStr == "profile/r/") {
                        fromPage = "u"
                        notifyProfileByRoomId = true
                        fromId = uri!!.lastPathSegment ?: ""
                        if (fromId.isNotEmpty() && Setting.userSetting.getRoomId() == fromId) {
                            return
                        }
                    } else if (uriSegmentStr == "profile/u/") {
                        fromPage = "u"
                        notifyProfileByRoomId = false
                        fromId = uri!!.lastPathSegment ?: ""
                        if (fromId.isNotEmpty() && Setting.userSetting.getUserId() == fromId) {
                            return
                        }
                    }
                } else if( isArchivePath( 6, uri!!.pathSegments ) ){
                    // The offset is 1 unless the path starts with "profile". For [en, profile, r,
                    // 123, x, archive1], segments 1–2 give "profile/r/", and segments 3 and 5 give
                    // the id "123/archive1"; slice takes the listed indices, not a range.
                    val tmptNumber = if( uri!!.pathSegments[0] != "profile" ) 1 else 0
                    val uriSegmentStr = uri!!.pathSegments
                        .slice( setOf( 0+tmptNumber, 1+tmptNumber )  )
                        .joinToString(prefix = "", postfix = "/", separator = "/")
                    if (uriSegmentStr == "profile/r/") {
                        fromId = uri!!.pathSegments.slice(listOf( 2+tmptNumber, 4+tmptNumber )  )
                            .joinToString(prefix = "", postfix = "", separator = "/")
                        fromPage = "profile/r/"
                    }
                } else {
                    // Any other path on these hosts is resolved to a turn-page action, first from
                    // all segments and then with the first segment removed. The method returns
                    // without running the prefix checks.
                    turnPageAction = uri?.pathSegments?.let {
                        TurnPageUtils.resolveSegments(it)
                            ?: TurnPageUtils.resolveSegments(it.toMutableList().also { p -> p.removeAt(0) })
                    }
                    return
                }
            }

            // Share links keep only the text after the prefix, cut at the first "?", e.g. a live
            // link ending in abc?x=1 gives the id abc.
            if (strUrl.startsWith("http://share-site.example/share/profile/")) {
                fromPage = "u"
                fromId = strUrl.substring(
                    "http://share-site.example/share/profile/".length,
                    strUrl.length
                )
                if (fromId.contains("?")) {
                    val index = fromId.indexOf("?")
                    fromId = fromId.substring(0, index)
                }
            } else if (strUrl.startsWith("http://share-site.example/share/post/")) {
                fromPage = "p"
                fromId = strUrl.substring(
                    "http://share-site.example/share/post/".length,
                    strUrl.length
                )
                if (fromId.contains("?")) {
                    val index = fromId.indexOf("?")
                    fromId = fromId.substring(0, index)
                }
            } else if (strUrl.startsWith("http://share-site.example/share/live/")) {
                fromPage = "live"
                fromId = strUrl.substring(
                    "http://share-site.example/share/live/".length,
                    strUrl.length
                )
                if (fromId.contains("?")) {
                    val index = fromId.indexOf("?")
                    fromId = fromId.substring(0, index)
                }
            } else if (strUrl.startsWith("https://watch-site.example/clip/") || strUrl.startsWith("https://watch-site.example/clipEvent/")) {
                if (strUrl.startsWith("https://watch-site.example/clip/")) {
                    fromId = strUrl.substring("https://watch-site.example/clip/".length, strUrl.length)
                    fromPage = "clip"
                } else {
                    fromId = strUrl.substring("https://watch-site.example/clipEvent/".length, strUrl.length)
                    fromPage = "clip_event"
                    // A clipEvent URL that contains "/clip/" is treated as a plain clip, with the
                    // part after "/clip/" as its id, e.g. ev1/clip/c9 gives c9.
                    if (fromId.contains("/clip/")) {
                        val index = fromId.indexOf("/clip/")
                        fromId = fromId.substring("/clip/".length + index, fromId.length)
                        fromPage = "clip"
                    }
                }

                if (fromId.contains("?")) {
                    val index = fromId.indexOf("?")
                    fromId = fromId.substring(0, index)
                }
            } else if (strUrl.startsWith("https://share-site.example/webview/")) {
                fromPage = "webview"
                // For webview links the id is the full URL with its first "/webview" removed, and
                // HtmlActivity later loads it.
                fromId = strUrl.replaceFirst("/webview", "")
            } else if (strUrl.startsWith("https://watch-site.example/recap/")) {
                fromPage = "recap"
                // Recap ids keep any query string, because no "?" cut is applied here.
                fromId = strUrl.substring("https://watch-site.example/recap/".length, strUrl.length)
            } else if (strUrl.startsWith("https://watch-site.example/17tv/")) {
                fromPage = "vod"
                val vodUri = Uri.parse(strUrl)
                val pathSegments = vodUri.pathSegments
                val pathSize = pathSegments.size
                // Video links use the last path segment as the id, and fall back to the text after
                // the prefix when the parsed URI has no segments.
                fromId = if (pathSize > 0) {
                    pathSegments[pathSize - 1]
                } else {
                    strUrl.substring("https://watch-site.example/17tv/".length, strUrl.length)
                }
            } else if (strUrl.startsWith("media17://u/")) {
                fromPage = "u"
                fromId = strUrl.substring("media17://u/".length, strUrl.length)
            } else if (strUrl.startsWith("media17://live/")) {
                fromPage = "live"
                fromId = strUrl.substring("media17://live/".length, strUrl.length)
            } else if (strUrl.startsWith("media17://p/")) {
                fromPage = "p"
                fromId = strUrl.substring("media17://p/".length, strUrl.length)
            } else if (strUrl.startsWith("media17://clip/general/")) {
                fromPage = "clip"
                fromId =
                    strUrl.substring("media17://clip/general/".length, strUrl.length)
            } else if (strUrl.startsWith("media17://recap/general/")) {
                fromPage = "recap"
                fromId =
                    strUrl.substring("media17://recap/general/".length, strUrl.length)
            } else if (strUrl.startsWith("media17://vroidhub")) {
                fromPage = "vroidhub"
                // The whole URL is kept, and the vroidhub closure later forwards the intent's URI
                // instead of this id.
                fromId = strUrl
            }
        }
    }

    // An archive link ends in a segment containing "archive"; a leading "profile" segment shortens it by one.
    private fun isArchivePath(size: Int, segments: List<String>): Boolean {
        // The empty check has to come before segments.last(), which throws on an empty list.
        if (segments.isEmpty()) return false
        if (!segments.last().contains("archive")) return false
        return if (segments[0] == "profile") segments.size == size - 1 else segments.size == size
    }

    private fun refreshTokenAndRoute() {
        DataReadyTracker.start("app_home_page_launch_time", "9cb64e47-1d16-4823-8088-efbc630c340d", "refresh_token")
        val extras = intent.extras
        // An extras bundle that exists but holds no keys, or any URI or parsed page, marks the
        // launch as fresh, and that disables register onboarding in getOnboardingFlow.
        if (extras != null && extras.isEmpty) {
            freshLaunch = true
        }
        if (intent.data != null || fromPage.isNotEmpty()) {
            freshLaunch = true
        }
        try {
            // Builds the user_status tag as guest or registered from whether an access token is
            // present, then removes it.
            GenericLogEventTag.TagBuilder("user_status").prefix("none").component(ComponentType.USER_STATUS.value, if (TextUtils.isEmpty(TokenUtils.getAccessToken())) "guest" else "registered").build().removeTag()
            getLogEventManager().initService()
            // With stored settings and a live presenter, token checking takes over and its
            // callbacks continue routing. Otherwise the launch is treated as logged out.
            if (!Singleton.getInstance().isSettingBlank()) {
                jwtTokenPresenter?.let {
                    it.checkTokens(this)
                    return
                }
            }
            DataReadyTracker.abandon("app_home_page_launch_time", "refresh_token", "goto login")
            initAppLogic()
            routeAfterConfig()
        } catch (error: Exception) {
            // Any exception in these steps is logged, and routing does not continue from here.
            LogDog.instance.logThrowable(error)
        }
    }

    private fun handleDynamicLink() {
        DataReadyTracker.start("app_home_page_launch_time", "9cb64e47-1d16-4823-8088-efbc630c340d", "check_dynamiclink")
        // The listeners are scoped to this activity. Both success and failure end the
        // check_dynamiclink timing and go on to refreshTokenAndRoute.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnSuccessListener(this) { data: PendingDynamicLinkData? ->
            saveDynamicLinkRegion(data)
            DataReadyTracker.end("app_home_page_launch_time", "check_dynamiclink")
            refreshTokenAndRoute()
        }.addOnFailureListener(this) { e ->
            DataReadyTracker.end("app_home_page_launch_time", "check_dynamiclink")
            refreshTokenAndRoute()
            LogDog.instance.logThrowable(e)
        }
    }

    @WorkerThread
    private fun saveDynamicLinkRegion(data: PendingDynamicLinkData?) {
        // Nothing is saved without link data, or when the user already has a region, so an
        // existing region takes priority.
        if (data == null) return
        if (!TextUtils.isEmpty(Setting.userSetting.getUserRegion())) return

        val deepLink: Uri? = data.link
        var region = ""
        if (deepLink != null && "region".isNotEmpty()) {
            region = deepLink.getQueryParameter("region") ?: ""
        }
        // Stores the link's region query value, or an empty string, replacing any earlier value.
        DatabaseLogic.getInstance().putAppSetting("KEY_DYNAMIC_LINK_REGION", region)
    }

    private fun startMessageLogging() {
        // Runs on GlobalScope, so the cleanup is not cancelled when this activity is destroyed.
        GlobalScope.launch(Dispatchers.IO) {
            val isPubnubLoggingEnable = DatabaseLogic.getInstance().getAppValue("MATOMO_MESSAGING_LOG_ENABLE_PUBNUB", false)
            val isAblyLoggingEnable = DatabaseLogic.getInstance().getAppValue("MATOMO_MESSAGING_LOG_ENABLE_ABLY", false)
            // Stored message logs are cleared only when both the PubNub and Ably logging flags are
            // off. A failure to obtain or clear the repository is logged.
            if (!isPubnubLoggingEnable && !isAblyLoggingEnable) {
                try {
                    val db: MessageLoggingRepository = get()
                    db.clearAllData()
                } catch (error: Exception) {
                    LogDog.instance.logThrowable(error)
                }
            }
        }
    }

    private fun checkCoverGirl() {
        // The cover image shows only when AppLogic has one, no activity has started, a cover name
        // is stored, settings are not blank and guest mode is off. In every other case the splash
        // is released at once.
        if( AppLogic.getInstance().hasCoverGirl()
            && !AppLogic.INSTANCE.hasStartedActivity()
            && Preference.coverGirlName.isNotEmpty()
            && !Singleton.getInstance().isSettingBlank()
            && !isGuestMode()
        ) {
            // Set on the IO thread before the UI work is posted, so a scheduleRouting that runs
            // later sees it.
            coverGirlShown = true
            launchUI {
                binding.coverGirlImgV.setVisible(true)
                ImageLoader.getInstance().displayImage(
                    Preference.coverGirlName,
                    binding.coverGirlImgV,
                    object : ImageLoadingListener {
                        override fun onLoadingStarted(imageUri: String?, view: View?) {

                        }

                        override fun onLoadingFailed(
                            imageUri: String?,
                            view: View?,
                            failReason: FailReason?
                        ) {
                            // A failed load still releases the splash. Only failure and completion
                            // set this flag; a started or cancelled load leaves it unchanged.
                            coverGirlSkipped = true
                        }

                        override fun onLoadingComplete(
                            imageUri: String?,
                            view: View?,
                            loadedImage: Bitmap?
                        ) {
                            coverGirlSkipped = true
                        }

                        override fun onLoadingCancelled(imageUri: String?, view: View?) {

                        }

                    }
                )
            }
        }else {
            coverGirlSkipped = true
        }
    }

    private fun fetchConfig( func: ConfigCallback? ) {
        // A null callback means the config is fetched without anything waiting on it. Otherwise
        // the wrapper created below receives the callback together with this activity.
        apiManager.fetchConfig(createConfigCallback(func))
    }

    private fun createConfigCallback( func: ConfigCallback? ): CoverGirlConfigCallback {
        return CoverGirlConfigCallback(
            func, this
        )
    }

    /**
     * Makes sure a guest id exists, resets the API client instance and reloads AppLogic data
     * before the guest menu opens.
     */
    private fun resetAppState() {
        ensureGuestId()
        ApiClient.instance.resetInstance()
        initAppLogic()
    }

    private fun fetchRegionAndRoute() {
        val apiClient = this.apiClient
        apiClient.getOnBoardingConfig(
            DatabaseLogic.getInstance().getAppValue("KEY_DYNAMIC_LINK_REGION", ""),
            object : ResponseCallback<OnBoardingConfigModel> {
                override fun onSuccess(onBoardingData: OnBoardingConfigModel?) {
                    // Only an explicitly disabled config leaves guest mode. A null config, an
                    // enabled one or a failed request all reset state and open the guest menu.
                    if (onBoardingData != null && !onBoardingData.enable) {
                        setGuestMode(this@StartActivity, false)
                        resetGuestPrompt()
                        navigateToNavigationTarget(freshLaunch)
                    } else {
                        resetAppState()
                        navigateToMenu()
                    }
                }
                override fun onFailure(error: ResponseError) {
                    resetAppState()
                    navigateToMenu()
                }
            }
        )
    }

    private fun buildPendingPage(): (() -> Unit)? {
        LogDog.instance.info("Start page=$fromPage")
        LogDog.instance.info("Start id=$fromId")
        LogDog.instance.info("notifyProfileByRoomID=$notifyProfileByRoomId")

        // In maintenance, or while waiting for maintenance, no target is kept at all.
        val maintenance = Setting.deviceSetting.isMaintenance()
        val maintAwait = Setting.deviceSetting.isMaintenanceAwait()
        if (maintenance || maintAwait) return null

        if ((fromPage.isEmpty() || fromId.isEmpty()) && turnPageAction == null) return null

        // When another activity already runs, each branch's outer block evaluates to a lambda that
        // onResume invokes later. In this case pendingBundle is not filled.
        if (AppLogic.getInstance().hasStartedActivity()) {
            return when {
                fromPage == "live" -> {
                    {
                        AppLogic.mDeepLinkToLoaded = true
                        NotifyProvider.getInstance().post(ActivityNotify(ActivityNotify.NotifyStatus.LiveStreamClose))
                        AppLogic.getInstance().setWatchingStream(false)
                        AppLogic.getInstance().goToLiveStream(
                            this@StartActivity,
                            this@StartActivity::class.java,
                            GoToLiveStreamData(
                                LiveStreamActivity.EnterFrom.URL,
                                fromId
                            )
                        )
                    }
                }
                fromPage == "u" -> {
                    {
                        if (notifyProfileByRoomId) {
                            AppLogic.mDeepLinkToLoaded = true
                            AppLogic.getInstance().openUserProfile(
                                this@StartActivity,
                                GoToUserProfileData(
                                    fromId,
                                    GoToUserProfileData.IdType.ROOMID
                                )
                            )
                        } else {
                            // A link to the user's own open id does nothing. Other ids are typed
                            // by length: a 36-character id, the length of a UUID string, is
                            // treated as a user id, and any other length as an open id.
                            if( fromId != Setting.userSetting.getOpenId() ) {
                                AppLogic.mDeepLinkToLoaded = true
                                AppLogic.getInstance().openUserProfile(
                                    this@StartActivity,
                                    GoToUserProfileData(
                                        fromId,
                                        if (fromId.length == UUID.randomUUID()
                                                .toString().length
                                        ) GoToUserProfileData.IdType.USERID else GoToUserProfileData.IdType.OPENID
                                    )
                                )
                            }
                        }
                    }
                }
                fromPage == "p" -> {
                    {
                        AppLogic.mDeepLinkToLoaded = true
                        PostActivity.startWithPostId(this@StartActivity, fromId)
                    }
                }
                // These pages open no screen directly. They pass page and id to the menu as
                // extras, which includes archive links parsed as profile/r/.
                fromPage == Constants.NotificationType.CLAN.name ||
                        fromPage == Constants.NotificationType.CLAN_INVITED.name ||
                        fromPage == Constants.NotificationType.SYSTEM_MSG.name ||
                        "16" == fromPage || "17" == fromPage ||
                        fromPage == "profile/r/" ||
                        fromPage == "live_tab" || fromPage == "vod" -> {
                    {
                        val bundle = Bundle().apply {
                            putString("Notify_From_Page", fromPage)
                            putString("Notify_From_ID", fromId)
                        }
                        navigateToMenuWithExtras(bundle)
                    }
                }
                fromPage == "clip" || fromPage == "recap" -> {
                    {
                        AppLogic.mDeepLinkToLoaded = true
                        ClipActivityV2.start(this@StartActivity, ClipEntry.DEEP_LINK(fromId))
                    }
                }
                fromPage == "clip_event" -> {
                    {
                        val intent = Intent(this@StartActivity, ClipEventActivity::class.java)
                        intent.putExtra("clip_event_id", fromId)
                        startActivity(intent)
                    }
                }
                fromPage == "pn_follow" -> {
                    {
                        startActivity(Intent(this@StartActivity, FollowingHotActivity_V2::class.java))
                    }
                }
                fromPage == "pn_youtuber" -> {
                    {
                        val intent = Intent(this@StartActivity, HotOptStreamerActivity::class.java)
                        intent.putExtra("bundle_title_content_type", 2)
                        intent.putExtra("bundle_title_content_tab_id", "youtuber")
                        startActivity(intent)
                    }
                }
                fromPage == "pn_gaming" -> {
                    {
                        val intent = Intent(this@StartActivity, HotOptStreamerActivity::class.java)
                        intent.putExtra("bundle_title_content_type", 2)
                        intent.putExtra("bundle_title_content_tab_id", "gaming")
                        startActivity(intent)
                    }
                }
                fromPage == "live_page" -> {
                    {
                        val intent = Intent(this@StartActivity, HotOptStreamerActivity::class.java)
                        intent.putExtra("bundle_title_content_type", 2)
                        intent.putExtra("bundle_title_content_tab_id", fromId)
                        startActivity(intent)
                    }
                }
                fromPage == "my_streamer_schedules" -> {
                    {
                        startActivity(Intent(this@StartActivity, MyStreamerSchedulesActivity::class.java))
                    }
                }
                fromPage == "my_point_page" -> {
                    {
                        startActivity(Intent(this@StartActivity, SettingsMyPointActivity::class.java))
                    }
                }
                fromPage == "show_iap_dialog" -> {
                    {
                        val intent = Intent(this@StartActivity, LoadFragmentActivity::class.java)
                        intent.putExtra(
                            "BUNDLE_GOTO_PAGE",
                            LoadFragmentActivity.GoToPage.PURCHASE_DIALOG_FRAGMENT.name
                        )
                        val bundle = Bundle()
                        bundle.putBoolean(
                            "BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY",
                            true
                        )
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
                fromPage == "url" -> {
                    {
                        try {
                            // The id holds JSON with a url field and an optional title, which
                            // becomes an empty string when null. A parse failure or a missing url
                            // is logged, and nothing opens.
                            val jsonObject = JSONObject(fromId)
                            val intent = Intent(this@StartActivity, HtmlActivity::class.java)
                            intent.putExtra("linkUrl", jsonObject.getString("url"))
                            intent.putExtra(
                                "linkTitle",
                                if (jsonObject.isNull("title")) "" else jsonObject.getString("title")
                            )
                            startActivity(intent)
                        } catch (error: Exception) {
                            LogDog.instance.logThrowable(error)
                        }
                    }
                }
                fromPage == "webview" -> {
                    {
                        val intent = Intent(this@StartActivity, HtmlActivity::class.java)
                        intent.putExtra("linkUrl", fromId)
                        intent.putExtra("linkTitle", "")
                        startActivity(intent)
                    }
                }
                fromPage == "vroidhub" -> {
                    {
                        // Forwards the launch intent's URI to the broadcast screen, and nothing
                        // happens when the intent has no data.
                        val uri = getIntent().data
                        if (uri != null) {
                            val intent = Intent(this@StartActivity, LiveBroadcastActivity::class.java)
                            intent.data = uri
                            startActivity(intent)
                        }
                    }
                }
                else -> turnPageAction?.let { action ->
                    {
                        GoToPageAction(action, this@StartActivity).invoke()
                    }
                }
            }
        }

        // With no activity started yet, the target is saved for routeHome and register onboarding,
        // including the room-id flag and the action, and no closure is returned.
        pendingBundle = Bundle().apply {
            putString("Notify_From_Page", fromPage)
            putString("Notify_From_ID", fromId)
            putBoolean("NOTIFY_PROFILE_BY", notifyProfileByRoomId)
            putParcelable("notify_turn_page_action", turnPageAction)
        }
        return null
    }

    private fun openMaintenance() {
        val intent = Intent(this@StartActivity, MaintenanceActivity::class.java)
        // The maintenance screen gets back-to value 2 here, while routeHome passes 1.
        intent.putExtra(MaintenanceActivity.keyBackToActivity, 2)
        startActivity(intent)
        finish()
    }

    private fun openRegisterOnboarding(flowType: Int) {
        // The register onboarding screen receives the flow type and the saved deep-link extras.
        val args = RegisterOnboardingArgs(
            type = flowType,
            menuBundle = pendingBundle
        )
        startActivity(Intent(this@StartActivity, RegisterOnboardingActivity::class.java).apply {
            putExtras(args.toBundle())
        })
        finish()
    }

    private fun initAppLogic() {
        AppLogic.getInstance().initNetworkInfo()
        AppLogic.getInstance().fetchLevelTable()
        AppLogic.getInstance().fetchClanLevel()
    }

    private fun getOnboardingFlow(): Int {
        // Fresh launches skip register onboarding. An empty user id counts as done. Otherwise the
        // stored flow number applies until that user's done flag is set, e.g. flow 2 with the flag
        // unset sends routeHome to register onboarding with type 2.
        if (freshLaunch) return 0
        val uid = Setting.userSetting.getUserId()
        val done = if (uid.isNotEmpty()) {
            DatabaseLogic.getInstance().getDeviceValue("done_register_onboard_$uid", false)
        } else true
        return if (!done) {
            DatabaseLogic.getInstance().getAppValue("ONBOARDING_STREAMER_RECOMMENDATION_FLOW", 0)
        } else {
            0
        }
    }

    private fun clearSession() {
        // Each step runs in order. An exception is logged and leaves the remaining steps undone.
        try {
            SelfLoyaltyProgramDataStore.getInstance().reset()
            Setting.userSetting.setTokenExpireTime(0L)
            TokenUtils.setToken("")
            DatabaseLogic.getInstance().clearUserData()
            TokenUtils.clearTokens()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun switchServerDebug(from: String, serverName: String, matomo: Int) {
        // Debug builds only. The new server settings are written and the cache is marked for
        // clearing; the process is then killed, so the next start reads the new settings.
        if (!BuildConfig.DEBUG_VERSION) return
        ToastCompat.makeText(
            this,
            "Change To $serverName ",
            Toast.LENGTH_SHORT
        ).show()

        Setting.deviceSetting.setServerUrl(from)
        Setting.deviceSetting.setServerName(serverName)
        Setting.deviceSetting.setServerType(matomo)
        Setting.deviceSetting.setDynamicServerConfig(false)

        DatabaseLogic.getInstance().putAppSetting("execute_clear_cache", true)

        LogEventManagerImpl.clearAllProcessLogEvent(this@StartActivity)

        applyServerEnvironment(matomo)

        ServerIp.getInstance().reset()
        ProtobufWhiteList.resetUriMatcher()

        Process.killProcess(Process.myPid())
    }

    private fun applyServerEnvironment(matomo: Int) {
        if (!BuildConfig.DEBUG_VERSION) return
        // Server type 2 selects the production Matomo and Kafka environments, and any other value
        // selects staging.
        when (matomo) {
            2 -> {
                Setting.deviceSetting.setMatomoEnvironment(MatomoEventService.ServiceEnvironment.PROD.path)
                Setting.deviceSetting.setKafkaEnvironment(KafkaEventSender.ServiceEnvironment.PROD.path)
            }
            else -> {
                Setting.deviceSetting.setMatomoEnvironment(MatomoEventService.ServiceEnvironment.STAG.path)
                Setting.deviceSetting.setKafkaEnvironment(KafkaEventSender.ServiceEnvironment.STAG.path)
            }
        }
    }

    private fun applyDefaultSettings() {
        // Applied on every launch; any exception is swallowed by runCatching.
        runCatching {
            Setting.userSetting.setCurrencyInitialized(true)
            Setting.userSetting.setCurrency("USD")
        }
    }

    private fun fadeOutSplash(splashProvider: SplashScreenViewProvider) {
        val view = splashProvider.view
        // Fades the splash view from opaque to clear over 200 ms with an anticipate curve, and
        // removes it when the animation ends.
        val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        alpha.interpolator = AnticipateInterpolator()
        alpha.duration = 200
        alpha.doOnEnd { splashProvider.remove() }
        alpha.start()
    }


    private fun reportArchiveViewed() {
        val durationSec = Setting.userSetting.getArchiveViewDuration()
        val viewId = Setting.userSetting.getArchiveViewId()
        // A stored archive view is reported once with its duration, and both values are cleared
        // afterwards, so it is not sent again.
        if (durationSec > 0 && viewId.isNotEmpty()) {
            LogEvent.getGenericLogEvent().putParam(ContentType.ARCHIVE.value, viewId)
            GenericLogEventTag.TagBuilder("archive_viewed_duration")
                .keyword("8240f728-0206-4c25-9d3e-9b88f726e280")
                .prefix("none")
                .component(ComponentType.ARCHIVE_VIEW_DURATION.value, durationSec.toString())
                .build().removeTag()
            LogEvent.getGenericLogEvent().setPageName(ContentType.ARCHIVE.value)
            Setting.userSetting.setArchiveViewId("")
            Setting.userSetting.setArchiveViewDuration(0)
        }
    }

    fun getRegionCode(): String {
        val locales = BitmapProvider.context.resources.configuration.locales
        val currentLocale = locales.get(0)
        // Falls back to the two-letter language when no three-letter code exists, mapping en or us
        // to eng.
        var lang = try { currentLocale.isO3Language } catch (e: MissingResourceException) {
            val l = currentLocale.language
            if ("en".equals(l, true) || "us".equals(l, true)) "eng" else l
        }
        var country = currentLocale.country

        // English outside the US becomes EN_WITHOUT_US, which matches none of the language cases
        // below, e.g. en_GB yields HK when RegionUtils reports Hong Kong and OTHER otherwise.
        if ("ENG".equals(lang,true) && !country.lowercase().equals("us", true)) {
            lang = "EN_WITHOUT_US"
        }

        val region = DatabaseLogic.getInstance().getAppValue("KEY_DYNAMIC_LINK_REGION", "")
        // A saved dynamic-link region of TW overrides the locale, e.g. a device locale of zh_CN
        // still returns TW.
        if ("TW".equals(region, true)) {
            country = "TW"
            lang = "ZHO"
        }

        // For example ja_JP gives JP, en_US gives US, zh_TW gives TW, and fr_FR falls through to
        // the Hong Kong check.
        return when {
            "JPN".equals(lang, true) -> "JP"
            "ENG".equals(lang, true) -> "US"
            "ZHO".equals(lang, true) && "TW" == country -> "TW"
            RegionUtils.isHongKong() -> "HK"
            else -> "OTHER"
        }
    }

    private fun shouldKeepSplash(): Boolean {
        return !coverGirlSkipped && !BuildConfig.DEBUG_VERSION
    }

    private fun getLogEventManager(): LogEventManager = logEventManagerLazy.value

    /**
     * Called once config is ready, as the lambda in routeAfterConfig does.
     */
    fun interface ConfigCallback {
        fun onReady()
    }

    private fun routeHome(){
        // Maintenance opens the maintenance screen with back-to value 1. Otherwise a positive
        // onboarding flow goes to register onboarding, and any other value opens the menu with the
        // saved deep-link extras.
        if( Setting.deviceSetting.isMaintenance() ){
            DataReadyTracker.abandon("app_home_page_launch_time", "launch_home_page", "maintaining")
            val intent = Intent(this@StartActivity, MaintenanceActivity::class.java)
            intent.putExtra(
                MaintenanceActivity.keyBackToActivity,
                1
            )
            startActivity(intent)
            finish()
        }else {
            val onboarding = getOnboardingFlow()
            if (onboarding > 0) {
                DataReadyTracker.abandon("app_home_page_launch_time", "launch_home_page", "goto register onboard page")
                openRegisterOnboarding(onboarding)
            } else {
                DataReadyTracker.end("app_home_page_launch_time", "launch_home_page")
                navigateToMenuWithExtras(pendingBundle)
            }
        }
    }
}
