/*
 * Shows the account settings screen and keeps each switch icon in step with a stored preference.
 * onCreate reads the launch extras written by createIntent, binds the views, calls init for the
 * glory road row, and sets every icon from its stored value. A tap usually flips the icon first
 * and then writes the change to the local app-value store, to the Setting singletons, or to the
 * server through updateUserInfo. Privacy mode and email approval undo the icon when the server
 * call fails. Rows for developers are shown only when the user setting marks the user as a
 * developer. Logout clears tokens, sessions and cached data, then finishes the activity.
 */
package com.ixberel.media17

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenvolor.biz.danmaku.data.repository.DanmakusRepository
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.logevent.generic.utils.GenericMappingUtils
import com.fenvolor.core.ui.view.makeToastForActivity
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.Region
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.SignupInfo
import com.ixberel.media17.modules.authentication.view.UpdateEmailActivity
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.globalchannel.GlobalPubSubServiceManager
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.loadimage.ILoadImageWrapper
import com.ixberel.media17.modules.loadimage.glide.GlideLoader
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.loyaltyprogram.datastore.SelfLoyaltyProgramDataStore
import com.ixberel.media17.modules.mlevel.utils.MLevelUtils
import com.ixberel.media17.modules.profile.EditProfileActivity
import com.ixberel.media17.modules.notification.individual.activity.IndividualNotificationActivity
import com.ixberel.media17.modules.loyaltyprogram.activity.LoyaltyProgramActivity
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.setting.SettingViewModel
import com.ixberel.media17.modules.zendesk.SupportUseCase
import com.ixberel.media17.utils.DevUtils
import com.ixberel.media17.utils.LogEventUtil

import org.json.JSONException
import org.json.JSONObject
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent

/**
 * Holds the state of the settings page in plain fields. Toggle fields use small int codes: 2 means
 * off and 1 means on for the enter-notify, enter-animation and hidden-leaderboard states; 0 means
 * off and 1 means on for email approval.
 */
@GenericLogEventPage(page = "AdvancedSetting")
class SettingActivity : BaseActivity() {
    /**
     * The view model is resolved through Koin and scoped to this activity. It is used only by
     * logout.
     */
    val settingViewModel: SettingViewModel by ViewModelCompat.viewModel(this, SettingViewModel::class.java)
    /**
     * Koin's inject is lazy, so each of these dependencies is resolved on first access rather than
     * when the activity is constructed.
     */
    val logEventManager: LogEventManager by KoinJavaComponent.inject(LogEventManager::class.java)
    private val danmakusRepository: DanmakusRepository by KoinJavaComponent.inject(DanmakusRepository::class.java)
    private val globalPubSubManager: GlobalPubSubServiceManager by KoinJavaComponent.inject(GlobalPubSubServiceManager::class.java)
    private val supportUseCase: SupportUseCase by KoinJavaComponent.inject(SupportUseCase::class.java)

    /**
     * Starts as an empty string but becomes null if the extra was stored as null, which is why
     * onProfileClick passes openId.orEmpty().
     */
    var openId: String? = ""
    private var openIdChangeable = false
    /**
     * This value is only passed on to EditProfileActivity and never changes here.
     */
    private var openIdChangeQuota: Int = 0
    private var changePasswordAllowed = false
    /**
     * 0, 1 and 2 each pick a label in init; any other value falls back to the label for 0. It is
     * updated only after the server accepts a new mode in setGloryRoadMode.
     */
    var gloryRoadMode = 0
    private var gloryRoadStreamer = 0
    /**
     * Defaults to 4 when the extra is missing. init shows the glory road row only for 1, 2 or 3,
     * so with the default the row stays hidden.
     */
    private var gloryRoadShowConfig = 4
    var emailVerified = false
    /**
     * Loaded only when the intent has extras; otherwise it stays null and the account hint keeps
     * its layout text.
     */
    private var linkedAccount: String? = null

    private lateinit var logoutLayout: LinearLayout
    private lateinit var accountLayout: LinearLayout
    private lateinit var privacyLayout: LinearLayout
    lateinit var followPrivacyLayout: LinearLayout
    private lateinit var loyaltyLayout: LinearLayout
    lateinit var followPrivacyIcon: ImageView
    private lateinit var modelText: TextView
    private lateinit var editProfileLayout: LinearLayout
    private lateinit var aboutLayout: LinearLayout
    private lateinit var accountText: TextView
    private lateinit var buildIdText: TextView
    /**
     * Nullable, unlike the other views, and checked before each use.
     */
    private var debugInfoLayout: LinearLayout? = null
    private lateinit var changePasswordLayout: LinearLayout
    private lateinit var notifyLayout: LinearLayout
    private lateinit var notificationLayout: LinearLayout
    private lateinit var notificationWarningIcon: ImageView
    private lateinit var notificationWarningText: TextView
    private lateinit var debugOptionLayout: LinearLayout
    private lateinit var debugLayout: LinearLayout
    private lateinit var blockListLayout: LinearLayout
    private lateinit var streamerLayout: LinearLayout
    private lateinit var helpLayout: LinearLayout
    private lateinit var supportLayout: LinearLayout
    private lateinit var savePictureLayout: LinearLayout
    lateinit var savePictureIcon: ImageView
    lateinit var watermarkIcon: ImageView

    private lateinit var privateModeLayout: LinearLayout
    lateinit var privateModeIcon: ImageView
    private lateinit var invisibleLayout: LinearLayout
    private lateinit var invisibleIcon: ImageView
    /**
     * Seeded from MLevelUtils.isMLevelEnabled. While it is true, onCreate draws the enter-notify
     * and enter-animation icons as off whatever their stored state.
     */
    internal var isInvisible = false
    private lateinit var enterAnimationLayout: LinearLayout
    lateinit var enterNotifyIcon: ImageView
    private lateinit var enterAnimationIconLayout: LinearLayout
    lateinit var enterAnimationIcon: ImageView
    @UserModel.EnterAniState
    internal var enterAniState = 0
    @UserModel.EnterNotifyState
    internal var enterNotfiyState = 0

    private lateinit var hideGiftLayout: LinearLayout
    private lateinit var hideGiftIcon: ImageView
    @UserModel.HiddenLeaderBoardState
    internal var hiddenLeaderBoard = 0

    private lateinit var openIdHint: TextView
    private lateinit var emailApprovalLayout: LinearLayout
    private lateinit var emailApprovalIcon: ImageView
    @SignupInfo.EmailApprovalType
    internal var emailApprovalType = 0

    //region
    lateinit var regionText: TextView
    lateinit var regionName: String

    private lateinit var debugSectionLayout: LinearLayout
    lateinit var debugIcon: ImageView
    private lateinit var debugModeIcon: ImageView
    private lateinit var debugRowLayout: LinearLayout
    private lateinit var debugToggleLayout: LinearLayout
    lateinit var debugToggleIcon: ImageView
    lateinit var dynamicIcon: ImageView
    private lateinit var matomoKafkaText: TextView
    private lateinit var liveProviderLayout: LinearLayout
    private lateinit var liveProviderText: TextView
    private lateinit var relaunchIcon: ImageView
    private lateinit var spinnerLayout: LinearLayout
    private lateinit var bitrateSpinner: Spinner
    private lateinit var pubnubLayout: LinearLayout
    private lateinit var liveSelectLayout: LinearLayout
    private lateinit var relaunchText: TextView
    private lateinit var versionText: TextView

    private lateinit var gloryRoadLayout: LinearLayout
    private lateinit var gloryRoadModeText: TextView
    private lateinit var gloryRoadHint: TextView

    /**
     * Assigned in init during onCreate. The Activity Result API requires registration before the
     * activity reaches STARTED, so it cannot be moved into a click handler.
     */
    private lateinit var updateEmailLauncher: ActivityResultLauncher<Intent>

    /**
     * Shared by the private-mode row and its icon. A stored "setting_private_mode" of "1" means
     * private, so a tap asks for the opposite mode. The icon flips right away, but the stored
     * value changes only when onPrivacyModeResult sees success.
     */
    private val privateModeClickListener = View.OnClickListener {
        // compareTo(...) == 0 is a plain string equality test; an absent value reads as "0", which
        // means open.
        if (getSettingValue("setting_private_mode", "0").compareTo("1") == 0) {
            privateModeIcon.setImageResource(R.drawable.ic_setting_switch_off)
            setPrivacyMode("open")
        } else {
            privateModeIcon.setImageResource(R.drawable.ic_setting_switch_on)
            setPrivacyMode("private")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before any findViewById call below.
        setContentView(R.layout.activity_setting)

        // These three views and the extras below must be set before init runs, because init reads
        // gloryRoadShowConfig, gloryRoadStreamer and gloryRoadMode and changes these views.
        gloryRoadLayout = findViewById(R.id.layoutGloryRoad)
        gloryRoadModeText = findViewById(R.id.textGloryRoadMode)
        gloryRoadHint = findViewById(R.id.textGloryRoadSettingHint)

        //read extras
        val keyBundle = intent.extras
        // Each extra is read only if its key is present, so a missing key keeps the field default,
        // for example gloryRoadShowConfig stays 4.
        if (keyBundle != null) {
            if (keyBundle.containsKey("BUNDLE_OPENID")) {
                openId = keyBundle.getString("BUNDLE_OPENID")
            }
            if (keyBundle.containsKey("BUNDLE_OPENID_CHANGEABLE")) {
                openIdChangeable = keyBundle.getBoolean("BUNDLE_OPENID_CHANGEABLE")
            }
            if (keyBundle.containsKey("BUNDLE_OPENID_CHANGE_QUOTA")) {
                openIdChangeQuota = keyBundle.getInt("BUNDLE_OPENID_CHANGE_QUOTA")
            }
            if (keyBundle.containsKey("BUNDLE_ALLOW_CHANGE_PASSWORD")) {
                changePasswordAllowed = keyBundle.getBoolean("BUNDLE_ALLOW_CHANGE_PASSWORD")
            }
            if (keyBundle.containsKey("BUNDLE_GLORY_ROAD_MODE")) {
                gloryRoadMode = keyBundle.getInt("BUNDLE_GLORY_ROAD_MODE")
            }
            if (keyBundle.containsKey("BUNDLE_GLORY_ROAD_STREAMER")) {
                gloryRoadStreamer = keyBundle.getInt("BUNDLE_GLORY_ROAD_STREAMER")
            }
            if (keyBundle.containsKey("BUNDLE_GLORY_ROAD_SHOW_CONFIG")) {
                gloryRoadShowConfig = keyBundle.getInt("BUNDLE_GLORY_ROAD_SHOW_CONFIG")
            }
            if (keyBundle.containsKey("BUNDLE_IS_EMAIL_VERIFIED")) {
                emailVerified = keyBundle.getBoolean("BUNDLE_IS_EMAIL_VERIFIED")
            }
            linkedAccount = Setting.getUserSetting().getLinkedAccount()
        }

        //top toolbar
        val layoutBar: RelativeLayout = findViewById(R.id.layout_top_bar)
        val textBar: TextView = findViewById(R.id.toolbar_title)
        textBar.text = getString(R.string.advanced_setting_tab)

        val buttonBack: ImageView = findViewById(R.id.btn_back_left)
        buttonBack.setImageResource(R.drawable.baseline_arrow_back_ios_24)
        buttonBack.visibility = View.VISIBLE
        buttonBack.setOnClickListener {
            finish()
        }

        // init runs after the glory road views and the extras are set, and before the remaining
        // views are bound.
        init()

        //bind
        editProfileLayout = findViewById(R.id.layoutProfileSetting)
        changePasswordLayout = findViewById(R.id.layoutSettingChangePassword)
        notificationLayout = findViewById(R.id.layoutSettingNotification)
        notificationWarningText = findViewById(R.id.textNotificationSetting)
        notificationWarningIcon = findViewById(R.id.imageNotificationSettingIcon)
        savePictureLayout = findViewById(R.id.layoutSettingSavePicture)
        notifyLayout = findViewById(R.id.layoutSettingNotify)
        blockListLayout = findViewById(R.id.layoutSettingBlockList)
        streamerLayout = findViewById(R.id.layoutSettingStreamerCertification)
        loyaltyLayout = findViewById(R.id.layoutSettingLoyalty)
        supportLayout = findViewById(2131299768)
        accountLayout = findViewById(R.id.layoutSettingAccount)
        regionText = findViewById(R.id.regionText)
        privacyLayout = findViewById(R.id.layoutSettingDetailPrivacy)
        followPrivacyLayout = findViewById(R.id.layoutSettingPrivacy)
        followPrivacyIcon = findViewById(R.id.iconSettingPrivacy)
        helpLayout = findViewById(R.id.layoutSettingHelp)
        modelText = findViewById(R.id.textModel)

        debugSectionLayout = findViewById(R.id.layoutDebugSectiontitle)
        dynamicIcon = findViewById(R.id.iconDebugDynamic)
        liveProviderLayout = findViewById(R.id.layoutLiveProvider)
        relaunchText = findViewById(R.id.textRelaunchSecond)
        relaunchIcon = findViewById(R.id.iconDebugProvider)
        debugRowLayout = findViewById(R.id.layoutDebugDisable3dRow)
        debugIcon = findViewById(R.id.iconDebugDisable3d)
        versionText = findViewById(R.id.textAccountSettingVersion)
        debugOptionLayout = findViewById(R.id.layoutDebugOption)
        matomoKafkaText = findViewById(R.id.textDebugOption)
        pubnubLayout = findViewById(R.id.layoutDebugPubnub)
        debugModeIcon = findViewById(R.id.iconDebugMode)
        debugToggleLayout = findViewById(R.id.layoutDebugToggle)
        debugToggleIcon = findViewById(R.id.iconDebugToggle)
        spinnerLayout = findViewById(R.id.layoutDebugSpinner)
        bitrateSpinner = findViewById(R.id.spinnerBitrate)
        liveSelectLayout = findViewById(R.id.layoutDebugLiveSelect)
        liveProviderText = findViewById(R.id.textLiveProvider)

        savePictureIcon = findViewById(R.id.iconSettingSavePicture)
        watermarkIcon = findViewById(R.id.iconSettingSaveVideo)
        logoutLayout = findViewById(R.id.layoutSettingLogout)
        invisibleLayout = findViewById(2131299342)
        invisibleIcon = findViewById(R.id.iconSettingInvisibleSwitch)
        enterAnimationLayout = findViewById(R.id.layoutEnterAnimation)
        enterNotifyIcon = findViewById(R.id.iconSettingEnterNotifySwitch)
        enterAnimationIconLayout = findViewById(R.id.layoutSettingEnterAnimationIcon)
        enterAnimationIcon = findViewById(R.id.iconSettingEnterAnimation)
        hideGiftLayout = findViewById(R.id.layoutSettingHideGift)
        hideGiftIcon = findViewById(R.id.iconSettingHideGift)
        privateModeLayout = findViewById(R.id.layoutSettingsPrivateLive)
        privateModeIcon = findViewById(R.id.iconSettingsPrivateLiveSwitch)
        aboutLayout = findViewById(R.id.layoutSettingsAbout)
        openIdHint = findViewById(R.id.textSettingChangeOpenIdHint)
        emailApprovalLayout = findViewById(R.id.layoutAdvanceSettingEmailApproval)
        emailApprovalIcon = findViewById(R.id.iconSettingEmailApproval)
        accountText = findViewById(R.id.textSettingAccountVersion)
        buildIdText = findViewById(R.id.textAccountSettingBuildID)

        debugInfoLayout = findViewById(R.id.layoutSettingDebugInfo)
        // Holds the suffix appended to the version label, " - Debug" in debug builds and empty
        // otherwise.
        var debugText = ""
        if (BuildConfig.DEBUG_VERSION) {
            modelText.visibility = View.VISIBLE
            modelText.text = "Model : " + Build.MODEL
            if (debugInfoLayout != null)
                debugInfoLayout!!.visibility = View.VISIBLE
            debugText = " - Debug"
        } else {
            if (debugInfoLayout != null)
                debugInfoLayout!!.visibility = View.GONE
        }

        // When left is 0 the label is just the app version. Otherwise it shows the used count over
        // the limit; for example max 10 and left 3 gives "<version> (7/10) ". The debug suffix is
        // appended after that trailing space.
        val max = Setting.getDeviceSetting().expiredLimit
        val left = Setting.getDeviceSetting().left
        if (left == 0) {
            accountText.text = Singleton.getInstance().getAppVersion() + debugText
        } else {
            accountText.text = Singleton.getInstance()
                .getAppVersion() + " (" + (max - left) + "/" + max + ") " + debugText
        }
        buildIdText.text = "17013124-cd9b9d0522"

        regionName = Region.getAppRegionSimpleName()
        // The short region name is turned into display text through AppLogic.getLocalizedString.
        regionText.text = AppLogic.getLocalizedString(this, regionName)

        //edit profile
        editProfileLayout.setOnClickListener { onProfileClick(it) }
        //change password
        if (changePasswordAllowed) {
            // The click listener is attached only when the extras allowed a password change;
            // otherwise the row is hidden and has no listener.
            changePasswordLayout.setOnClickListener {
                val intent1 =
                    Intent(this@SettingActivity, SettingPasswordActivity::class.java)
                startActivity(intent1)
            }
        } else {
            changePasswordLayout.visibility = View.GONE
        }
        //change phone
        findViewById<View>(R.id.layoutSettingBindingPhone).setOnClickListener(SettingActivityOpenBindingPhoneListener(this))
        // account hint
        if (!TextUtils.isEmpty(linkedAccount)) {
            openIdHint.setText(R.string.setting_email_approval_hint)
            openIdHint.setTextColor(ContextCompat.getColor(this, R.color.colorGreen))
        }
        // about layout
        aboutLayout.setOnClickListener {
            startActivity(Intent(this, AboutAppActivity::class.java))
        }
        // notification
        notificationLayout.setOnClickListener(NotificationSettingsClickListener(this))
        // help layout
        helpLayout.setOnClickListener {
            AppLogic.getInstance().showSupportChat(this)
        }
        //save picture
        if (getSettingValue("save_picture", "1").compareTo("1") == 0) {
            savePictureIcon.setImageResource(R.drawable.ic_setting_switch_on)
        } else {
            savePictureIcon.setImageResource(R.drawable.ic_setting_switch_off)
        }
        savePictureLayout.setOnClickListener {
            if (getSettingValue("save_picture", "1").compareTo("1") == 0) {
                savePictureIcon.setImageResource(R.drawable.ic_setting_switch_off)
                setPrivateSetting("save_picture", "0")
            } else {
                savePictureIcon.setImageResource(R.drawable.ic_setting_switch_on)
                setPrivateSetting("save_picture", "1")
            }
        }
        savePictureIcon.setOnClickListener {
            if (getSettingValue("save_picture", "1").compareTo("1") == 0) {
                savePictureIcon.setImageResource(R.drawable.ic_setting_switch_off)
                setPrivateSetting("save_picture", "0")
            } else {
                savePictureIcon.setImageResource(R.drawable.ic_setting_switch_on)
                setPrivateSetting("save_picture", "1")
            }
        }
        //watermark
        if (Setting.getUserSetting().mark.compareTo("1") == 0) {
            watermarkIcon.setImageResource(R.drawable.ic_setting_switch_on)
        } else {
            watermarkIcon.setImageResource(R.drawable.ic_setting_switch_off)
        }
        //notify layout
        notifyLayout.setOnClickListener {
            val intent =
                Intent(this, IndividualNotificationActivity::class.java)
            startActivity(intent)
        }
        blockListLayout.setOnClickListener {
            val intent =
                Intent(this, SettingBlockActivity::class.java)
            startActivity(intent)
        }
        streamerLayout.setOnClickListener {
            // The certification flow is started with the current user's id from the user setting.
            val intent = CertificationStep1Activity.createIntent(
                this,
                Setting.getUserSetting().userId
            )
            startActivity(intent)
        }
        watermarkIcon.setOnClickListener {
            if (Setting.getUserSetting().mark.compareTo("1") == 0) {
                watermarkIcon.setImageResource(R.drawable.ic_setting_switch_off)
                Setting.getUserSetting().setMark("0")
            } else {
                watermarkIcon.setImageResource(R.drawable.ic_setting_switch_on)
                Setting.getUserSetting().setMark("1")
            }
        }
        //private live broadcast of setting
        if (getSettingValue("setting_private_mode", "0").compareTo("1") == 0) {
            privateModeIcon.setImageResource(R.drawable.ic_setting_switch_on)
        } else {
            privateModeIcon.setImageResource(R.drawable.ic_setting_switch_off)
        }
        privateModeLayout.setOnClickListener(privateModeClickListener)
        privateModeIcon.setOnClickListener(privateModeClickListener)
        // This listener and the others used here are declared further down as properties. Property
        // initializers run when the activity is constructed, before onCreate, so they are already
        // set.
        invisibleLayout.setOnClickListener(invisibleClickListener)
        isInvisible = MLevelUtils.isMLevelEnabled(this)
        invisibleIcon.setImageResource(if (isInvisible) R.drawable.ic_setting_switch_on else R.drawable.ic_setting_switch_off)
        enterAnimationLayout.setOnClickListener(followPrivacyClickListener)
        enterNotifyIcon.setOnClickListener(followPrivacyClickListener)
        // Unless invisible mode is on, state 2 draws the switch off and any other state draws it
        // on.
        enterNotfiyState = Setting.getAppSetting().getEnterNotifyState()
        if (!isInvisible) {
            enterNotifyIcon.setImageResource(if (enterNotfiyState == 2) R.drawable.ic_setting_switch_off else R.drawable.ic_setting_switch_on)
        } else {
            enterNotifyIcon.setImageResource(R.drawable.ic_setting_switch_off)
        }
        enterAnimationIconLayout.setOnClickListener(enterAnimationClickListener)
        enterAnimationIcon.setOnClickListener(enterAnimationClickListener)
        // Read from the local app-value store with default 2, so an unset value shows the enter
        // animation as off.
        enterAniState = DatabaseLogic.getSharedInstance()
            .getAppValue("ENTER_ANI_STATE", 2).toInt()
        if (!isInvisible) {
            enterAnimationIcon.setImageResource(if (enterAniState == 2) R.drawable.ic_setting_switch_off else R.drawable.ic_setting_switch_on)
        } else {
            enterAnimationIcon.setImageResource(R.drawable.ic_setting_switch_off)
        }

        // Decides whether the hide-gift row appears and only then wires its listeners and icon.
        refreshHideGiftVisibility()
        //private broadcast of Details
        privacyLayout.setOnClickListener {
            val intent = SettingPrivacyDetailActivity.createIntent(this@SettingActivity)
            startActivity(intent)
        }
        // The follow-privacy row and its icon get two different listener classes, each built with
        // this activity.
        if (Setting.getAppSetting().isFollowPrivacy()) {
            followPrivacyIcon.setImageResource(R.drawable.ic_setting_switch_on)
        } else {
            followPrivacyIcon.setImageResource(R.drawable.ic_setting_switch_off)
        }
        followPrivacyLayout.setOnClickListener(FollowPrivacyLogClickListener(this))
        followPrivacyIcon.setOnClickListener(FollowPrivacyClickListener(this))
        //loyalty
        loyaltyLayout.setOnClickListener {
            // Passes the user from getOrCreateUser, so the loyalty screen always receives a user
            // object.
            val intent = LoyaltyProgramActivity.createIntent(
                this@SettingActivity as Context,
                AppLogic.getInstance().getOrCreateUser()
            )
            startActivity(intent)
        }
        supportLayout.setOnClickListener {
            AppLogic.getInstance().showSupportChat(this@SettingActivity)
        }
        accountLayout.setOnClickListener(DeleteAccountClickListener(this))
        // Maps the stored boolean to the 0/1 code that toggleEmailApproval and
        // sendEmailApprovalSetting use.
        emailApprovalType = if (Setting.getUserSetting().isEnableEmailApproval) 1 else 0
        emailApprovalLayout.setOnClickListener(emailApprovalClickListener)
        emailApprovalIcon.setImageResource(if (emailApprovalType == 0) R.drawable.ic_setting_switch_off else R.drawable.ic_setting_switch_on)

        //show image loader
        if (BuildConfig.DEBUG_VERSION) {
            // Debug builds only: appends true or false to the image-mode label, depending on
            // whether the injected ILoadImageWrapper is a GlideLoader.
            val isGlide = KoinJavaComponent.inject<ILoadImageWrapper>(ILoadImageWrapper::class.java).value is GlideLoader
            val tView = findViewById<View>(R.id.layoutImageMode)
            tView.visibility = View.VISIBLE
            (findViewById<TextView>(R.id.textName1)).apply {
                text = text.toString() + " $isGlide"
            }
        }
        logoutLayout.setOnClickListener {
            showLogoutDialog()
        }

        // Developer users see the debug rows, get the live-broadcast test shortcut, and have the
        // endpoint and provider labels filled in. Listeners for the other debug rows are attached
        // further down for every user, but non-developers cannot reach them because the rows are
        // hidden.
        if (Setting.getUserSetting().isDeveloper()) {
            findViewById<View>(R.id.layoutDebugDisableFacebook).visibility = View.VISIBLE
            debugSectionLayout.visibility = View.VISIBLE
            debugRowLayout.visibility = View.VISIBLE
            liveProviderLayout.visibility = View.VISIBLE
            debugToggleLayout.visibility = View.VISIBLE
            spinnerLayout.visibility = View.VISIBLE
            debugOptionLayout.visibility = View.VISIBLE
            pubnubLayout.visibility = View.VISIBLE
            liveSelectLayout.visibility = View.VISIBLE
            refreshMatomoKafka()
            findViewById<View>(R.id.layoutDebugDisableFacebook).setOnClickListener {
                startActivity(Intent(this, LiveBroadcastActivity::class.java))
            }
            refreshLiveProvider()
        } else {
            findViewById<View>(R.id.layoutDebugDisableFacebook).visibility = View.GONE
            debugSectionLayout.visibility = View.GONE
            debugRowLayout.visibility = View.GONE
            liveProviderLayout.visibility = View.GONE
            debugToggleLayout.visibility = View.GONE
            spinnerLayout.visibility = View.GONE
            debugOptionLayout.visibility = View.GONE
            pubnubLayout.visibility = View.GONE
            liveSelectLayout.visibility = View.GONE
        }

        debugLayout = findViewById<LinearLayout>(R.id.layoutDebugIsNotifyHistory)
        debugLayout.visibility = View.GONE

        // Tapping the debug section title flips the device's dynamic-config flag, redraws its icon
        // and refreshes the endpoint labels, because refreshMatomoKafka reads endpoint settings
        // from the device setting.
        if (Setting.getDeviceSetting().isDynamicConfig()) {
            dynamicIcon.setImageResource(R.drawable.ic_setting_switch_on)
        } else {
            dynamicIcon.setImageResource(R.drawable.ic_setting_switch_off)
        }
        debugSectionLayout.setOnClickListener {
            val target = !Setting.getDeviceSetting().isDynamicConfig()
            Setting.getDeviceSetting().setDynamicConfig(target)
            dynamicIcon.setImageResource(if (target) R.drawable.ic_setting_switch_on else R.drawable.ic_setting_switch_off)
            refreshMatomoKafka()
        }

        // Shows the stored debug-provider flag; onRelaunchClick flips it.
        if (Setting.getDeviceSetting().isDebugProviderEnabled()) {
            relaunchIcon.setImageResource(R.drawable.ic_setting_switch_on)
        } else {
            relaunchIcon.setImageResource(R.drawable.ic_setting_switch_off)
        }
        liveProviderLayout.setOnClickListener { onRelaunchClick(it) }

        // Appends GenericMappingUtils.findFirstFileName() to whatever version text the layout
        // already holds.
        versionText.text = versionText.getText()
            .toString() + GenericMappingUtils.findFirstFileName()
        if (Setting.getDeviceSetting().isDisable3d()) {
            debugIcon.setImageResource(R.drawable.ic_setting_switch_on)
        } else {
            debugIcon.setImageResource(R.drawable.ic_setting_switch_off)
        }
        // Flips the disable-3D flag, then reads it back to pick the icon, so the icon always
        // matches what was stored.
        debugRowLayout.setOnClickListener {
            Setting.getDeviceSetting().setDisable3d(!Setting.getDeviceSetting().isDisable3d())
            if (Setting.getDeviceSetting().isDisable3d()) {
                debugIcon.setImageResource(R.drawable.ic_setting_switch_on)
            } else {
                debugIcon.setImageResource(R.drawable.ic_setting_switch_off)
            }
        }
        debugOptionLayout.setOnClickListener { onDebugClick(it) }
        // The debug-mode icon shows the stored flag, but onDebugModeClick changes it only in debug
        // builds.
        updateIconState(Setting.getDeviceSetting().isDebugMode())
        debugModeIcon.setOnClickListener { onDebugModeClick(it) }
        if (Setting.getDeviceSetting().isBallerAnimationEnabled()) {
            debugToggleIcon.setImageResource(R.drawable.ic_setting_switch_on)
        } else {
            debugToggleIcon.setImageResource(R.drawable.ic_setting_switch_off)
        }
        // The baller-animation flag is stored on the device first, then onBA sends the matching
        // value to the server. The icon reflects the local flag.
        debugToggleLayout.setOnClickListener {
            val target = !Setting.getDeviceSetting().isBallerAnimationEnabled()
            if (target) {
                Setting.getDeviceSetting().setBallerAnimationEnabled(true)
                onBA(true)
                debugToggleIcon.setImageResource(R.drawable.ic_setting_switch_on)
            } else {
                Setting.getDeviceSetting().setBallerAnimationEnabled(false)
                onBA(false)
                debugToggleIcon.setImageResource(R.drawable.ic_setting_switch_off)
            }
        }
        //Bitrate
        val datas: Array<Int> = arrayOf<Int>(700, 800, 900, 1000, 1100, 1200)
        val adapter: ArrayAdapter<Int> = ArrayAdapter<Int>(
            this,
            android.R.layout.simple_spinner_item,
            datas
        )
        adapter.setDropDownViewResource(R.layout.layout_spinner_dropdown_item)
        bitrateSpinner.setAdapter(adapter)
        val bitrate = Setting.getDeviceSetting().getBitrate()
        var index = 0
        var i = 0
        // Finds the position of the stored bitrate in datas; index and i always move together. For
        // example, a stored 900 stops the loop at i = 2, so the spinner selects position 2.
        while (i < 6 && datas[i] != bitrate) {
            index++
            i++
        }
        bitrateSpinner.setSelection(index)
        // The listener stores datas[position] on each selection. A Spinner can report the initial
        // selection too, which writes back the value that was just selected.
        bitrateSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                Setting.getDeviceSetting().setBitrate(datas[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })

        // Certified streamers no longer see the certification entry.
        if (Setting.getUserSetting().isCertifiedStreamer()) {
            streamerLayout.visibility = View.GONE
        } else {
            streamerLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The warning is refreshed on every resume, so returning from the system notification settings
     * updates it without recreating the screen.
     */
    override fun onResume() {
        super.onResume()
        refreshNotificationStatus()
    }

    /**
     * Adds the settings-specific page-view log after the base class's own page-view handling.
     */
    override fun logPageView() {
        super.logPageView()
        LogEventUtil.logSettingPageView()
    }

    /**
     * Registers the email-update launcher and sets up the glory road row. It must run during
     * onCreate, after the extras are read and the glory road views are bound.
     */
    private fun init() {
        updateEmailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onEmailUpdateResult(result)
        }
        gloryRoadLayout.visibility = View.GONE
        gloryRoadHint.visibility = View.GONE
        // When the feature is enabled: show config 1 shows the row to everyone, 2 only when
        // gloryRoadStreamer is 1, and 3 only to certified streamers. Any other config, or a
        // disabled feature, leaves the row and hint hidden.
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GLORY_ROAD)) {
            val showConfig = gloryRoadShowConfig
            if (showConfig == 1) {
                gloryRoadLayout.visibility = View.VISIBLE
                gloryRoadHint.visibility = View.VISIBLE
            } else if (showConfig == 2) {
                if (gloryRoadStreamer == 1) {
                    gloryRoadLayout.visibility = View.VISIBLE
                    gloryRoadHint.visibility = View.VISIBLE
                }
            } else if (showConfig == 3 && Setting.getUserSetting().isCertifiedStreamer()) {
                gloryRoadLayout.visibility = View.VISIBLE
                gloryRoadHint.visibility = View.VISIBLE
            }
        }
        // Picks the label for the current mode; mode 0 and any unknown mode share the same label.
        val modeName = when (gloryRoadMode) {
            0 -> getString(2131892724)
            1 -> getString(2131892743)
            2 -> getString(2131892744)
            else -> getString(2131892724)
        }
        gloryRoadModeText.text = modeName
        gloryRoadLayout.setOnClickListener { onGloryRoadClick(it) }
    }

    private fun updateIconState(state: Boolean) {
        if (state) {
            debugModeIcon.setImageResource(R.drawable.ic_setting_switch_on)
        } else {
            debugModeIcon.setImageResource(R.drawable.ic_setting_switch_off)
        }
    }

    //emailApproval
    fun toggleEmailApproval() {
        // Flips the 0/1 code and redraws the icon, then sends a view tag named after the new
        // state; for example, going from 0 to 1 sends "button_email_approval_switch_on" with
        // keyword "button_email_opt_in.on".
        emailApprovalType = if (emailApprovalType == 0) 1 else 0
        emailApprovalIcon.setImageResource(if (emailApprovalType == 0) R.drawable.ic_setting_switch_off else R.drawable.ic_setting_switch_on)

        //Add track
        GenericLogEventUtils.sendViewTag(
            emailApprovalIcon,
            GenericLogEventTag.TagBuilder("button_email_approval_switch_" + (if (emailApprovalType == 0) "off" else "on"))
                .keyword("button_email_opt_in." + (if (emailApprovalType == 0) "off" else "on"))
                .build()
        )
    }

    /**
     * The email-approval row's clicks go through sendEmailApprovalSetting, which toggles first and
     * then syncs with the server.
     */
    private val emailApprovalClickListener = View.OnClickListener {
        sendEmailApprovalSetting(it)
    }

    /**
     * The icon is toggled before the request. If apiClient is null the method returns, leaving the
     * icon toggled and the stored setting unchanged. approvalType captures the value this request
     * sends, so the callbacks can tell it apart from later taps.
     */
    private fun sendEmailApprovalSetting(view: View) {
        toggleEmailApproval()
        val client: ApiClient? = apiClient
        if (client == null) return
        val userId = Setting.getUserSetting().userId
        val params: MutableMap<String, Any?> = mutableMapOf<String, Any?>()
        params["emailApproval"] = emailApprovalType
        val approvalType = emailApprovalType
        client.updateUserInfo(userId, params, object : ResponseCallback<Any?> {
            override fun onSuccess(data: Any?) {
                // Only a successful response updates the stored flag, so the user setting follows
                // the server.
                Setting.getUserSetting().isEnableEmailApproval = approvalType == 1
            }
            override fun onFailure(responseError: ResponseError) {
                // Reverts only if no later tap changed the state. Example: a tap goes from 0 to 1
                // and request A sends 1; a second tap goes from 1 to 0 and request B sends 0; if A
                // then fails, emailApprovalType is 0, not 1, so nothing is reverted.
                if (emailApprovalType == approvalType) {
                    emailApprovalType = if (approvalType == 0) 1 else 0
                    emailApprovalIcon.setImageResource(if (emailApprovalType == 0) R.drawable.ic_setting_switch_off else R.drawable.ic_setting_switch_on)
                }
            }
        })
    }

    //gift
    fun toggleHideGift() {
        // Flips the hidden-leaderboard code between 1 and 2, redraws the icon, and sends a tag
        // linked to the updateUserInfo API name. It changes only local fields.
        hiddenLeaderBoard = if (hiddenLeaderBoard == 2) 1 else 2
        hideGiftIcon.setImageResource(if (hiddenLeaderBoard == 2) R.drawable.ic_setting_switch_off else R.drawable.ic_setting_switch_on)
        //Add track
        GenericLogEventUtils.sendViewTag(
            hideGiftIcon,
            GenericLogEventTag.TagBuilder(if (hiddenLeaderBoard == 2) "hide_gift_off" else "hide_gift_on")
                .traceApiName("updateUserInfo").build()
        )
    }

    /**
     * Attached to the hide-gift row and icon only when refreshHideGiftVisibility shows the row.
     */
    private val hideGiftClickListener = HideLeaderboardClickListener(this)

    fun toggleInvisible() {
        // Only this field, its icon and an event log change here; the enter-notify and
        // enter-animation icons are not redrawn.
        isInvisible = !isInvisible

        GenericLogEventUtils.logEvent(
            this,
            GenericLogEventTag.TagBuilder(if (isInvisible) "invisable_on" else "invisable_off")
                .build()
        )

        invisibleIcon.setImageResource(if (isInvisible) R.drawable.ic_setting_switch_on else R.drawable.ic_setting_switch_off)
    }

    /**
     * Built with this activity and attached to the invisible row in onCreate.
     */
    private val invisibleClickListener = SettingActivity33(this)

    /**
     * Despite its name, this listener is attached to the enter-notify row and icon.
     */
    private val followPrivacyClickListener = NotifStateClickListener(this)

    /**
     * Attached to both the enter-animation row and its icon.
     */
    private val enterAnimationClickListener = AnimationStateClickListener(this)

    fun toggleEnterNotify() {
        // Flips between 1 and 2 and redraws the icon; 2 is drawn as off.
        enterNotfiyState = if (enterNotfiyState == 2) 1 else 2
        enterNotifyIcon.setImageResource(if (enterNotfiyState == 2) R.drawable.ic_setting_switch_off else R.drawable.ic_setting_switch_on)
    }

    fun toggleEnterAnimation() {
        // Same 1/2 flip as toggleEnterNotify, applied to the enter-animation state and icon.
        enterAniState = if (enterAniState == 2) 1 else 2
        enterAnimationIcon.setImageResource(if (enterAniState == 2) R.drawable.ic_setting_switch_off else R.drawable.ic_setting_switch_on)
    }

    /**
     * Hands the open-id values from the extras to the profile editor; openId.orEmpty() turns a
     * null id into "".
     */
    private fun onProfileClick(view: View) {
        EditProfileActivity.startEditProfile(
            this@SettingActivity,
            openId.orEmpty(),
            openIdChangeable,
            openIdChangeQuota
        )
    }

    private fun onAccountClick(view: View) {
        AppLogic.getInstance().showSupportChat(this@SettingActivity)
    }

    /**
     * Outside debug builds the tap does nothing, and the icon keeps showing the stored flag.
     */
    private fun onDebugModeClick(view: View) {
        if (BuildConfig.DEBUG_VERSION) {
            val debugMode = Setting.getDeviceSetting().isDebugMode()
            Setting.getDeviceSetting().setDebugMode(!debugMode)
            updateIconState(!debugMode)
        }
    }

    /**
     * Sends 1 to enable and 2 to disable the baller animation. A JSONException is caught and
     * ignored, so no request is sent in that case.
     */
    internal fun onBA(enable: Boolean) {
        try {
            val jsonObject = JSONObject()
            if (enable) {
                jsonObject.put("ballerAnimation", 1)
            } else {
                jsonObject.put("ballerAnimation", 2)
            }
            ApiManager.updateUserInfo(jsonObject) { success, message ->
                onBallerResult(success, message)
            }
        } catch (e: JSONException) {
        }
    }

    private fun onFollowPrivacyResult(success: Boolean, msg: String?) {
    }

    private fun onBallerResult(success: Boolean, msg: String?) {
    }

    /**
     * The glory road click is passed to a new SettingActivity30 built with this activity.
     */
    private fun onGloryRoadClick(view: View) {
        SettingActivity30(this@SettingActivity).onClick(view)
    }

    /**
     * The label, the gloryRoadMode field, the toast and the analytics log all change only after
     * the server reports success; on failure the screen keeps the previous mode.
     */
    fun setGloryRoadMode(mode: Int, name: String?) {
        val userId = Setting.getUserSetting().userId
        val params: MutableMap<String, Any> = mutableMapOf<String, Any>()
        params["gloryroadMode"] = mode
        apiClient.updateUserInfo(userId, params, object : ResponseCallback<Any?> {
            override fun onSuccess(data: Any?) {
                gloryRoadModeText.text = name
                gloryRoadMode = mode
                ToastCompat.makeFromText(
                    this@SettingActivity,
                    getString(R.string.advanced_glory_road_mode_changed),
                    Toast.LENGTH_SHORT
                ).show()
                LogEventUtil.logGloryRoadSetting(userId, mode)
            }

            override fun onFailure(responseError: ResponseError) {
            }
        })
    }

    /**
     * Sends the push token together with the device model, device type and the app's package name.
     * savePushTokenResult stores the token locally only when the server reports success. A
     * JSONException is logged and nothing is sent.
     */
    private fun sendPushToken(pushToken: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("pushToken", pushToken)
            jsonObject.put("deviceModel", DevUtils.getDevInfo())
            jsonObject.put("deviceType", "ANDROID")
            jsonObject.put("packageName", "com.ixberel.media17")
            ApiManager.updateUserInfo(
                jsonObject
            ) { result, msg ->
                savePushTokenResult(
                    pushToken,
                    result,
                    msg
                )
            }
        } catch (e: JSONException) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * The steps share one try block, so an exception skips the remaining cleanup steps; it is
     * logged, and setLogout(true) and finish() still run. The view tag goes first, while the
     * logout row is still on screen.
     */
    private fun logout() {
        try {
            GenericLogEventUtils.sendViewTag(
                logoutLayout,
                GenericLogEventTag.TagBuilder(logoutLayout)
                    .traceApiName("updateUserInfo").build()
            )

            SelfLoyaltyProgramDataStore.getInstance().reset()
            Setting.getUserSetting().setLastLoginTime(0L)
            FirebaseCrashlytics.getInstance().setUserId("")
            FirebaseCrashlytics.getInstance().setCustomKey("user_name", "")

            sendPushToken("")
            TokenUtils.setToken("")
            Setting.getUserSetting().setLoginToken("")

            logEventManager.resetUserId()
            settingViewModel.logout()
            signOutGoogle()

            danmakusRepository.clearAll()
            supportUseCase.logoutSupport()
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
        }
        AppLogic.getInstance().setLogout(true)
        finish()
    }

    /**
     * On failure the locally stored push token is left unchanged.
     */
    private fun savePushTokenResult(pushToken: String, success: Boolean, msg: String?) {
        if (success) {
            Setting.getUserSetting().setPushToken(pushToken)
        }
    }

    /**
     * Sends the follow-privacy mode to the server; the result goes to onFollowPrivacyResult, and
     * no local follow-privacy value is written here.
     */
    fun setFollowPrivacy(mode: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("followPrivacyMode", mode)
            ApiManager.updateUserInfo(
                jsonObject
            ) { result, msg ->
                onFollowPrivacyResult(
                    result,
                    msg
                )
            }
        } catch (e: JSONException) {
        }
    }

    /**
     * On success stores "0" for "open" and "1" for any other mode. On failure it redraws the icon
     * from before the tap; for example, a failed request for "private" turns the icon back off,
     * and a failed "open" turns it back on.
     */
    private fun onPrivacyModeResult(mode: String, success: Boolean, msg: String?) {
        if (success) {
            setPrivateSetting(
                "setting_private_mode", if ("open" == mode) {
                    "0"
                } else {
                    "1"
                }
            )
        } else {
            privateModeIcon.setImageResource(if ("open" != mode) R.drawable.ic_setting_switch_off else R.drawable.ic_setting_switch_on)
        }
    }

    /**
     * Builds a client with the default sign-in options and starts signOut without waiting for the
     * returned task, so logout goes on at once.
     */
    private fun signOutGoogle() {
        val googleSignInOptions: GoogleSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()
        val googleSignInClient: GoogleSignInClient =
            GoogleSignIn.getClient(this, googleSignInOptions)
        googleSignInClient.signOut()
    }

    /**
     * Called by the private-mode listener with "open" or "private"; the mode is passed to the
     * result handler, which uses it to store or revert the setting.
     */
    fun setPrivacyMode(mode: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("privacyMode", mode)
            ApiManager.updateUserInfo(
                jsonObject
            ) { result, msg ->
                onPrivacyModeResult(
                    mode,
                    result,
                    msg
                )
            }
        } catch (e: JSONException) {
        }
    }

    /**
     * With pub/sub debug on, shows the active message provider: code 2 is shown as Ably, 0 as
     * Pubnub, and anything else as unknown. Otherwise it shows a fixed default label.
     */
    private fun refreshLiveProvider() {
        if (Setting.getDeviceSetting().isPubSubDebug()) {
            val provider: Int = globalPubSubManager.messageProvider
            val cProvider: String = if (provider == 2) {
                "Ably"
            } else if (provider == 0) {
                "Pubnub"
            } else {
                "unknown"
            }
            liveProviderText.setText(cProvider)
        } else {
            liveProviderText.setText("default: Pubnub")
        }
    }

    /**
     * The endpoint label shows "Dynamic" when the dynamic-endpoint flag is set, otherwise the
     * configured log endpoint. The second label lists the Matomo and Kafka URLs.
     */
    private fun refreshMatomoKafka() {
        val dynamicText: String? = if (Setting.getDeviceSetting().isDynamicEndpoint()) {
            "Dynamic"
        } else {
            Setting.getDeviceSetting().getLogEndpoint().toString()
        }

        (findViewById<TextView>(R.id.textDebugDynamic)).setText(dynamicText)
        val desc = "Matomo: " + Setting.getDeviceSetting().getMatomoUrl() + "\n" + "Kafka: " + Setting.getDeviceSetting().getKafkaUrl()
        matomoKafkaText.setText(desc)
    }

    /**
     * The cancel button has no handler; the confirm button, tinted pink, leads to logout through
     * onLogoutConfirm.
     */
    fun showLogoutDialog() {
        val dialog = SimpleDialog()
        dialog.setTitle(R.string.lbl_logout)
        dialog.setContent(R.string.lbl_logout_confirm)
        dialog.setOnLeftClicks(
            R.string.str_nologinwarning_cancel,
            null,
            null,
            true,
            null
        )
        dialog.setOnRightClicks(
            R.string.lbl_logout,
            ContextCompat.getColor(this, R.color.pink_color_new),
            null,
            true
        ) { view -> this@SettingActivity.onLogoutConfirm(view) }
        dialog.showDialog(this.supportFragmentManager)
    }

    private fun onLogoutConfirm(v: View?) {
        logout()
    }

    /**
     * Writes to the same shared store that getSettingValue reads, which is why the toggles can
     * read the current value again on every tap.
     */
    fun setPrivateSetting(keys: String, values: String) {
        DatabaseLogic.getSharedInstance().putAppSetting(keys, values)
    }

    /**
     * Asks NotificationManagerCompat whether this app may post notifications at all, then updates
     * the warning views.
     */
    private fun refreshNotificationStatus() {
        val isAllowNotification = NotificationManagerCompat.from(this).areNotificationsEnabled()
        warningTextVisibility(isAllowNotification)
    }

    /**
     * When notifications are allowed, the warning text is hidden and the icon shown; when blocked,
     * the reverse.
     */
    private fun warningTextVisibility(enable: Boolean) {
        notificationWarningText.visibility = if (enable) View.GONE else View.VISIBLE
        notificationWarningIcon.visibility = if (enable) View.VISIBLE else View.GONE
    }

    /**
     * The row is hidden only when the live-visible setting is on and the user is not a certified
     * streamer. For example, live visible with a certified streamer shows it, and live not visible
     * shows it for anyone. Listeners and the icon state are set only when the row is shown.
     */
    private fun refreshHideGiftVisibility() {
        val isLiveVisible = Setting.getAppSetting().isLiveVisible()
        hideGiftLayout.visibility = View.GONE
        if (isLiveVisible && !Setting.getUserSetting().isCertifiedStreamer()) {
            return
        }
        hideGiftLayout.visibility = View.VISIBLE
        hideGiftLayout.setOnClickListener(hideGiftClickListener)
        hideGiftIcon.setOnClickListener(hideGiftClickListener)
        hiddenLeaderBoard = if (Setting.getUserSetting().getHiddenLeaderBoard()) 1 else 2
        hideGiftIcon.setImageResource(if (hiddenLeaderBoard == 2) R.drawable.ic_setting_switch_off else R.drawable.ic_setting_switch_on)
    }

    /**
     * Reads a string value from the shared store, returning defaultValue when the key is unset.
     */
    fun getSettingValue(keys: String, defaultValue: String): String {
        return DatabaseLogic.getSharedInstance().getAppValue(keys, defaultValue)
    }

    /**
     * The server-list dialog opens only in debug builds.
     */
    private fun onDebugClick(view: View) {
        if (BuildConfig.DEBUG_VERSION) {
            DialogLogic.getInstance().showServerListDialog(this@SettingActivity)
        }
    }

    // Toggles an option that only takes effect after the app is relaunched
    private fun onRelaunchClick(view: View) {
        // The toast appears on every tap, before the flag flips; nothing here restarts the app.
        ToastCompat.makeFromText(this@SettingActivity, "Please relaunch the app to active the setting.", Toast.LENGTH_SHORT).show()
        if (Setting.getDeviceSetting().isDebugProviderEnabled()) {
            Setting.getDeviceSetting().setDebugProviderEnabled(false)
            relaunchIcon.setImageResource(R.drawable.ic_setting_switch_off)
        } else {
            Setting.getDeviceSetting().setDebugProviderEnabled(true)
            relaunchIcon.setImageResource(R.drawable.ic_setting_switch_on)
        }
    }

    /**
     * Reacts only to an OK result whose intent action equals UpdateEmailActivity's simple class
     * name. It then shows the email-sent toast and logs the user out.
     */
    private fun onEmailUpdateResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }

        if (result.data == null) {
            return
        }

        // The action must be non-null here, because it is dereferenced with !!.
        if (result.data!!.action!!.equals(UpdateEmailActivity::class.java.simpleName)) {
            makeToastForActivity(R.string.lbl_email_send)
            logout()
        }
    }

    /**
     * Either button, with the box checked, turns off future email-verify dialogs on this device.
     * The left button logs out. The right button opens UpdateEmailActivity through
     * updateEmailLauncher, so its result goes to onEmailUpdateResult.
     */
    fun showEmailVerifyDialog() {
        val dialog = SimpleDialog()
        dialog.setTitle(R.string.lbl_email_approval)
        dialog.setContent(R.string.lbl_email_stream_warn)
        dialog.setCheckbox(R.string.dlg_dontaskagain, false)
        dialog.setOnLeftClicksWithCheckboxState(
            R.string.dlg_pvalert,
            null,
            null,
            true
        ) { _, checked ->
            if (checked) {
                Setting.getDeviceSetting().setShowEmailVerifyDialog(false)
            }
            logout()
        }
        dialog.setOnRightClicksWithCheckboxState(
            R.string.lbl_profile_verify,
            null,
            null,
            true
        ) { _, checked ->
            if (checked) {
                Setting.getDeviceSetting().setShowEmailVerifyDialog(false)
            }
            updateEmailLauncher.launch(
                UpdateEmailActivity.createIntent(
                    this as Context,
                    Setting.getUserSetting().getEmail(),
                    emailVerified
                )
            )
            //Add track
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("email_vericication").prefix("current")
                    .keyword("b37471de-13f4-44cd-af30-03f27931a399").build()
            )
        }
        dialog.showDialog(supportFragmentManager)
    }

    companion object Extra {
        private val saveSettingArray: HashMap<String, String> = HashMap()

        /**
         * Writes the same extra keys that onCreate reads. The three glory road arguments are
         * nullable in the signature, but !! requires them to be non-null, or a
         * NullPointerException is thrown.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            openId: String?,
            openIdChangeable: Boolean,
            openIdChangeQuota: Int,
            changePasswordAllowed: Boolean,
            gloryRoadMode: Int?,
            gloryRoadStreamer: Int?,
            gloryRoadShowConfig: Int?,
            emailVerified: Boolean,
        ): Intent {
            val intent = Intent()
            intent.setClass(context, SettingActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BUNDLE_OPENID", openId)
            bundle.putBoolean("BUNDLE_OPENID_CHANGEABLE", openIdChangeable)
            bundle.putInt("BUNDLE_OPENID_CHANGE_QUOTA", openIdChangeQuota)
            bundle.putBoolean("BUNDLE_ALLOW_CHANGE_PASSWORD", changePasswordAllowed)
            bundle.putInt("BUNDLE_GLORY_ROAD_MODE", gloryRoadMode!!)
            bundle.putInt("BUNDLE_GLORY_ROAD_STREAMER", gloryRoadStreamer!!)
            bundle.putInt("BUNDLE_GLORY_ROAD_SHOW_CONFIG", gloryRoadShowConfig!!)
            bundle.putBoolean("BUNDLE_IS_EMAIL_VERIFIED", emailVerified)
            intent.putExtras(bundle)
            return intent
        }
    }
}
