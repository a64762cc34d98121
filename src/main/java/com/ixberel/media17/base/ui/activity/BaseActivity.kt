/*
 * Gives the app's screens a common base. It hooks API failure handling, connectivity dialogs, a
 * disk-full alert, analytics, status-bar styling and a delayed player-service start into the
 * activity lifecycle. It also offers helpers for toasts, dialogs, image loading, coroutines and
 * fragment dispatch. Failures from IApiResultManager are observed only between onStart and onStop,
 * then routed to host, unauthorized, overload or token-message handling. The image picker keeps
 * its progress in cropPending, uploadAfterCrop and multiImageMode across camera, album and crop
 * results, then saves a cover and a thumbnail and may upload them.
 */
package com.ixberel.media17.base.ui.activity

import android.app.Activity
import android.app.AppOpsManager
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import android.provider.MediaStore
import android.net.Uri
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.AnyThread
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase
import com.fenvolor.biz.ed.prevent.ApiClientDelegate
import com.fenvolor.biz.ed.prevent.ApiManagerDelegate
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.api.utils.IApiResultManager
import com.fenvolor.core.datastore.IOldSharedPreferenceGetter
import com.fenvolor.core.datastore.MMKVDataStore
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.activity.GenericLogEventAppCompatActivity
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.BitmapHelper
import com.ixberel.media17.Constants
import com.ixberel.media17.CropImageActivity
import com.ixberel.media17.MultiFileUploader
import com.ixberel.media17.DialogUtil
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.MaintenanceActivity
import com.ixberel.media17.activity.MenuActivity_V2
import com.ixberel.media17.activity.StartActivity
import com.ixberel.media17.activity.base.NetworkListener
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.adapter.recycleview.base.RecyclerViewUtil
import com.ixberel.media17.api.error.handlers.GenericApiErrorImpl
import com.ixberel.media17.api.error.handlers.HostError
import com.ixberel.media17.api.error.handlers.ServerOverloadApiErrorImpl
import com.ixberel.media17.api.error.handlers.UnAuthorizedApiErrorImpl
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.base.ui.util.SharedPreferenceConfig
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.NetworkRequestDialogFragment
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.guestmode.dialogfragment.GuestModeLoginDialogFragment
import com.ixberel.media17.modules.guestmode.receiver.GuestModeSignInCompleteReceiver
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.guestmode.util.registerSignInCompleteReceiver
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.loadimage.CustomTransformationType
import com.ixberel.media17.modules.loadimage.ILoadImageWrapper
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.picasso.Media17Picasso
import com.ixberel.media17.service.PlayerProcessService
import com.ixberel.media17.utils.ConnectivityMonitor
import com.ixberel.media17.utils.NavigationUtils
import com.ixberel.media17.utils.SystemPipUtils
import com.ixberel.media17.view.NotificationTopView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.system.exitProcess
import androidx.lifecycle.Observer
import com.ixberel.media17.business.PermissionLogic.PermissionListener

/**
 * Subclasses must call super in onCreate, onStart, onResume, onPause, onStop and onDestroy.
 * Otherwise the observers, receivers and handlers below are not set up and released in their
 * pairs.
 */
open class BaseActivity : GenericLogEventAppCompatActivity(), NotificationTopView.NotificationTopViewListener, PermissionListener, IOldSharedPreferenceGetter {

    /**
     * apiClient and apiManager are read through these two delegates, and onDestroy resets both.
     */
    private val apiClientDelegate = ApiClientDelegate<BaseActivity>()
    private val apiManagerDelegate = ApiManagerDelegate<BaseActivity>()
    val apiClient: ApiClient by apiClientDelegate
    protected val apiManager: ApiManager by apiManagerDelegate
    /**
     * The same instance as apiManager under a second name.
     */
    protected val apiManager2: ApiManager
        get() = apiManager


    private val apiResultManager by inject<IApiResultManager>()
    private val loadImageWrapper by inject<ILoadImageWrapper>()
    /**
     * Lazy, so the monitor is built on first use in initConnectivityMonitor, which runs from
     * onCreate.
     */
    private val connectivityMonitor by lazy { ConnectivityMonitor(this) }
    /**
     * One tag shared by show and dismiss, so both find the same fragment instance.
     */
    private val dialogTag = NetworkRequestDialogFragment.javaClass.simpleName
    /**
     * Kept as a single instance so that onStop removes exactly the observer that onStart added.
     */
    private val failureObserver = Observer<ApiResult.Failure> { handleApiFailure(it) }
    @JvmField
    protected var handler = Handler()
    /**
     * Set only between onCreate and onDestroy; while it is null, startDelayedPlayerService posts
     * nothing.
     */
    private var mainHandler: Handler? = null
    /**
     * The response error dialog currently on screen, if any. While it is visible, further token
     * messages and network-unavailable toasts are suppressed.
     */
    private var errorDialog: ResponseErrMsgDialogFragment? = null
    var networkListener: NetworkListener? = null
    @JvmField
    var inputMethodManager: InputMethodManager? = null

    @JvmField
    protected var imagePickerCallback: ImagePickerDialogCallback? = null
    @JvmField
    protected var permissionLogic: PermissionLogic? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * When set through setResultHandled(true), onActivityResult stops right after super and skips
     * both the guest-login forwarding and the image flow.
     */
    private var resultHandled = false
    /**
     * Set when the crop screen (request 300) returns OK; it decides whether the saved cover is
     * uploaded or only reported.
     */
    private var uploadAfterCrop = false
    /**
     * When true at upload time, the thumbnail is added to the upload list next to the cover.
     */
    private var multiImageMode = false
    /**
     * Starts from pickImage's doCrop and is forced on by a camera result. The next successful
     * result then opens the crop screen instead of saving.
     */
    private var cropPending = false
    private var analytics: FirebaseAnalytics? = null
    private var guestModeReceiver: GuestModeSignInCompleteReceiver? = null
    /**
     * When false, OK results are ignored after the guest-login forwarding; onCreate turns it back
     * on.
     */
    private var activityResultEnabled = true
    /**
     * When true, onResume does not schedule the player service.
     */
    private var serviceStartSuppressed = false
    /**
     * Shows one disk-full dialog per burst of broadcasts, and its single button kills the app
     * process. It is registered in onResume and unregistered in onPause, so only a resumed screen
     * reacts.
     */
    private val diskFullReceiver = object : BroadcastReceiver() {
        val receivedOnce = AtomicBoolean(false)

        override fun onReceive(context: Context?, intent: Intent?) {
            // compareAndSet lets only the first broadcast through; later ones return until
            // onSingleClick clears the flag.
            if (!receivedOnce.compareAndSet(false, true)) {
                return
            }
            DialogLogic.getInstance().showNormalConfirmDialogWithListener(
                this@BaseActivity,
                false,
                this@BaseActivity.getString(R.string.sqlite_disk_full_error),
                this@BaseActivity.getString(2131893150),
                this@BaseActivity.getString(2131893151),
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onPositiveClick() {}

                    override fun onNegativeClick() {}

                    override fun onSingleClick() {
                        receivedOnce.set(false)
                        Process.killProcess(Process.myPid())
                    }
                }
            )
        }
    }

    /**
     * Reuses the fragment already added under dialogTag, or makes a new one. It shows the fragment
     * only if its dialog is not already visible, so repeated connection-lost events do not stack
     * dialogs.
     */
    private fun showNetworkRequestDialog() {
        val fragment = supportFragmentManager.findFragmentByTag(dialogTag) as? DialogFragment
            ?: NetworkRequestDialogFragment.newInstance()

        if (fragment.dialog?.isShowing != true) {
            fragment.show(supportFragmentManager, dialogTag)
        }
    }

    private fun dismissNetworkRequest() {
        // Does nothing when no fragment carries the tag; a fragment that is found is cast to
        // DialogFragment.
        val fragment = supportFragmentManager.findFragmentByTag(dialogTag) ?: return
        (fragment as DialogFragment).dismiss()
    }

    private fun handleApiFailure(failure: ApiResult.Failure) {
        // Error types not listed here fall through the when without an else and are ignored.
        when (val error = failure.error) {
            is HostError -> showHostErrorDialog()
            is UnAuthorizedApiErrorImpl.UnAuthorized -> handleUnauthorized(error)
            is ServerOverloadApiErrorImpl.ServerOverload -> openMaintenanceScreen()
            is GenericApiErrorImpl.GenericError -> showTokenErrorMessage(error.getTokenModel())
        }
    }

    // Restarts the app from the start screen after the user confirms.
    private fun showHostErrorDialog() {
        DialogLogic.getInstance().showNormalConfirmDialogWithListener(
            this,
            false,
            null,
            getString(2131888382),
            getString(2131888383),
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onPositiveClick() {}

                override fun onNegativeClick() {}

                override fun onSingleClick() {
                    // FLAG_ACTIVITY_NEW_TASK starts StartActivity in a new task, then
                    // exitProcess(0) ends the current process right after handing off the launch.
                    val intent = Intent(this@BaseActivity, StartActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    this@BaseActivity.startActivity(intent)
                    exitProcess(0)
                }
            }
        )
    }

    @JvmOverloads
    fun clearImageCache(alsoDisk: Boolean = false) {
        loadImageWrapper.setCacheEnabled(this, alsoDisk)
    }

    private fun registerDiskFullReceiver() {
        // Local only: this receiver hears broadcasts sent with this action through
        // LocalBroadcastManager inside this process, not system broadcasts.
        val filter = IntentFilter("ACTION_SQLITE_DISK_FULL")
        LocalBroadcastManager.getInstance(this).registerReceiver(diskFullReceiver, filter)
    }

    private fun unregisterDiskFullReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(diskFullReceiver)
    }

    private fun initConnectivityMonitor() {
        // flowWithLifecycle collects the status only while RESUMED and restarts the collection on
        // each resume. distinctUntilChanged sits after it, so a status equal to the one before a
        // pause does not fire again. Only LostConnection counts as offline; any other value
        // dismisses the dialog and reports true to networkListener.
        connectivityMonitor.networkStatus
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .distinctUntilChanged()
            .onEach {
                if (it == ConnectivityMonitor.NetworkAvailable.LostConnection) {
                    showNetworkRequestDialog()
                    networkListener?.onNetworkChanged(false)
                } else {
                    dismissNetworkRequest()
                    networkListener?.onNetworkChanged(true)
                }
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Any exception from startService, such as a refused background start, is logged instead of
     * thrown.
     */
    private fun <T> startServiceSafely(serviceClass: Class<T>) {
        try {
            startService(Intent(this, serviceClass))
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    protected fun startDelayedPlayerService() {
        if (serviceStartSuppressed) return
        // Starts PlayerProcessService 500 ms later on the main looper. onDestroy removes the
        // pending post, so a screen closed within that time does not start it.
        mainHandler?.postDelayed({
            try {
                startServiceSafely(PlayerProcessService::class.java)
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }, 500)
    }

    protected fun initRecyclerView(recycleV: RecyclerView) {
        RecyclerViewUtil.attachScrollListener(recycleV)
    }

    protected fun handlePicassoScrollListener(
        recycleV: PullToRefreshAdapterViewBase<*>
    ) {
        // Pauses Picasso requests for the tag while the user touches or flings the list, and
        // resumes them when scrolling stops.
        recycleV.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                when {
                    scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ->
                        Media17Picasso.getPicasso().resumeTag(this)

                    scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ->
                        Media17Picasso.getPicasso().pauseTag(this)

                    scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING ->
                        Media17Picasso.getPicasso().pauseTag(this)
                }
            }

            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
            }
        })
    }

    /**
     * Walks depth first over visible fragments only: each one gets the result, then its child
     * fragments do. A thrown exception is logged and stops the rest of the walk.
     */
    protected fun dispatchActivityResultToFragments(
        fragmentList: List<Fragment>,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        try {
            fragmentList.forEach {
                if (it.isVisible) {
                    it.onActivityResult(requestCode, resultCode, data)
                    dispatchActivityResultToFragments(
                        it.childFragmentManager.fragments,
                        requestCode,
                        resultCode,
                        data
                    )
                }
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Returns true at the first visible fragment that consumes the press, checking a fragment
     * before its children. For example, a visible parent that returns false still lets a visible
     * child handle it. Hidden fragments and their subtrees are skipped, and an exception is logged
     * and yields false.
     */
    protected fun dispatchBackPressToFragments(fragmentList: List<Fragment>): Boolean {
        try {
            fragmentList.forEach {
                if (it.isVisible) {
                    if (it is OnBackPressedListener && it.onBackPressed()) {
                        return true
                    }
                    if (dispatchBackPressToFragments(it.childFragmentManager.fragments)) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return false
    }

    /**
     * Loads a drawable resource into this view through ILoadImageWrapper, with this activity as
     * owner. The optional placeholder, error image, scale type and corner arguments are passed
     * through, and onLoadComplete receives the outcome.
     */
    @JvmOverloads
    fun ImageView.load(
        @DrawableRes drawableResId: Int,
        @DrawableRes placeholderResId: Int? = null,
        @DrawableRes errorResId: Int? = null,
        scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
        cornerRadius: Int? = null,
        cornerRadiusType: CustomTransformationType.CustomCornerType = CustomTransformationType.CustomCornerType.ALL,
        borderWidth: Int? = null,
        onLoadComplete: ((success: Boolean?, exception: Exception?) -> Unit)? = null
    ) {
        loadImageWrapper.loadResourceRounded(
            activity = this@BaseActivity,
            resId = drawableResId,
            imageView = this,
            scaleType = scaleType,
            width = borderWidth,
            height = cornerRadius,
            cornerType = cornerRadiusType,
            placeholder = placeholderResId,
            error = errorResId,
            callback = onLoadComplete
        )
    }

    /**
     * Same call shape as the resource variant, but for a URL that may be null; loadUrl receives it
     * as given.
     */
    @JvmOverloads
    fun ImageView.load(
        imageUrl: String?,
        @DrawableRes placeholderResId: Int? = null,
        @DrawableRes errorResId: Int? = null,
        scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
        cornerRadius: Int? = null,
        cornerRadiusType: CustomTransformationType.CustomCornerType = CustomTransformationType.CustomCornerType.ALL,
        borderWidth: Int? = null,
        onLoadComplete: ((success: Boolean?, exception: Exception?) -> Unit)? = null
    ) {
        loadImageWrapper.loadUrl(
            activity = this@BaseActivity,
            url = imageUrl,
            imageView = this,
            scaleType = scaleType,
            width = borderWidth,
            height = cornerRadius,
            cornerType = cornerRadiusType,
            placeholder = placeholderResId,
            error = errorResId,
            callback = onLoadComplete
        )
    }

    /**
     * Loads a URL with corner set to null and no radius or border arguments; the callback is
     * passed through.
     */
    @JvmOverloads
    fun ImageView.loadCircle(
        imageUrl: String?,
        @DrawableRes placeholderResId: Int? = null,
        @DrawableRes errorResId: Int? = null,
        scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
        onLoadComplete: ((success: Boolean?, exception: Exception?) -> Unit)? = null
    ) {
        loadImageWrapper.loadUrlWithCallback(
            activity = this@BaseActivity,
            url = imageUrl,
            imageView = this,
            scaleType = scaleType,
            corner = null,
            placeholder = placeholderResId,
            error = errorResId,
            callback = onLoadComplete
        )
    }

    /**
     * Reads an int from DatabaseLogic's app values, falling back to defaultValue.
     */
    fun readIntSetting(key: String, defaultValue: Int): Int {
        return DatabaseLogic.getInstance().getAppValue(key, defaultValue)
    }

    fun showAlertDialog(title: String, message: String) {
        val alertDialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.confirm, null)
            .create()
        // show() can throw when the activity's window is no longer usable; the failure is logged
        // instead of crashing the screen.
        runCatching { alertDialog.show() }.exceptionOrNull()?.let {
            LogDog.logThrowable(it)
        }
    }

    /** Like showAlertDialog(title, message); the callback hears true for confirm, false on cancel. */
    fun showAlertDialog(title: String, message: String, callback: DialogUtil.DialogCallback) {
        val alertDialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.confirm) { _, _ -> callback.onResult(true) }
            .setOnCancelListener { callback.onResult(false) }
            .create()
        runCatching { alertDialog.show() }.exceptionOrNull()?.let {
            LogDog.logThrowable(it)
        }
    }

    fun showToastWithDuration(msg: String, duration: Int) {
        val inflate = layoutInflater.inflate(R.layout.appstore, null)
        // Uses the caller's duration and a centered toast; the message text itself is aligned to
        // START.
        val toas = ToastCompat.makeCustomView(this, inflate, duration)
        toas.setGravity(Gravity.CENTER, 0, 0)
        // If the inflated layout has no R.id.message TextView, the method returns before show and
        // nothing appears.
        val text = inflate.findViewById <TextView>(R.id.message) ?: return
        text.gravity = Gravity.START
        text.text = msg
        toas.show()
    }

    open fun showDoneToast() {
        // Open so screens can replace the done feedback; the upload flow calls it after a
        // successful upload.
        showCustomToast(getString(R.string.done), R.drawable.all_ic_23)
    }

    /**
     * Builds a toast from R.layout.cancelstr with text and icon, centered and shifted on y by
     * intDpToPixels(-60). Although set to LENGTH_LONG, it is cancelled after 2000 ms through
     * handler. Any failure while building or showing it is swallowed.
     */
    fun showCustomToast(text: String, iconRes: Int) {
        try {
            val layout = layoutInflater.inflate(R.layout.cancelstr, null) as RelativeLayout
            val textView = layout.findViewById(R.id.text) as TextView
            val image = layout.findViewById(R.id.img) as ImageView
            textView.text = text
            image.setImageResource(iconRes)
            val toast = Toast(this)
            toast.setGravity(Gravity.CENTER, 0, intDpToPixels(-60))
            toast.setDuration(Toast.LENGTH_LONG)
            toast.setView(layout)
            toast.show()
            handler.postDelayed({
                try {
                    toast.cancel()
                } catch (ignored: Exception) {
                }
            }, 2000)
        } catch (e: Exception) {
            return
        }
    }

    fun showConnectionErrorToast() {
        val text = getString(R.string.connet_erroe)
        showCustomToast(text, R.drawable.ic_toast_error)
    }

    /**
     * Creates the dialog once and reuses it while progressDialog is non-null, and each call
     * reapplies setCancelable(true). Exceptions, for example from a finishing activity, are
     * swallowed.
     */
    fun showProgressDialog() {
        try {
            val dialog: ProgressDialog? = progressDialog
            if (dialog == null) {
                progressDialog = ProgressDialog.show(this, "", getString(R.string.tips_page_info))
            }
            progressDialog?.setCancelable(true)
        } catch (ignored: Exception) {
        }
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
        // Clearing the field lets the next showProgressDialog create a fresh dialog.
        progressDialog = null
    }

    fun showBottomToast(msg: String) {
        val inflate = layoutInflater.inflate(R.layout.appstore, null)
        val toas = ToastCompat.makeCustomView(this, inflate, Toast.LENGTH_SHORT)
        toas.setGravity(Gravity.BOTTOM, 0, 0)
        // As in showToastWithDuration, a layout without R.id.message shows nothing; this toast is
        // short and sits at the bottom.
        val text = inflate.findViewById<TextView>(R.id.message) ?: return
        text.gravity = Gravity.START
        text.text = msg
        toas.show()
    }

    fun showNetworkUnavailableMessage() {
        // Skips the toast while the response error dialog is showing, so only one error is visible
        // at a time.
        if (errorDialog?.dialog?.isShowing == true) {
            return
        }

        val msg = getString(2131893223)
        showBottomToast(msg)
    }

    /**
     * Only one error dialog exists at a time, and a call made while one is showing is dropped. The
     * message is resolved from the token's key and params through AppLogic. On dismiss the field
     * is cleared so the next error can show.
     */
    open fun showTokenErrorMessage(tokenModel: I18TokenModel) {
        if (errorDialog?.dialog?.isShowing == true) {
            return
        }
        val i18nString =
            AppLogic.getInstance().getI18nString(tokenModel.getKey(), tokenModel.getParams())

        // If this returns null, errorDialog becomes null and no dismiss listener is set.
        val dialog = DialogLogic.getInstance().showResponseErrMsgDialog(this, i18nString, false)

        errorDialog = dialog

        dialog?.setOnDismissListener {
            errorDialog?.dismissAllowingStateLoss()
            errorDialog = null
        }
    }

    /**
     * Opens MenuActivity_V2 and finishes this screen; an exception is logged instead of thrown.
     */
    fun navigateToMenu() {
        try {
            val intent = Intent()
            intent.setClass(this, MenuActivity_V2::class.java)
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Same as navigateToMenu, but copies extras into the intent when they are given.
     */
    fun navigateToMenuWithExtras(extras: Bundle?) {
        try {
            val intent = Intent()
            extras?.let { intent.putExtras(it) }
            intent.setClass(this, MenuActivity_V2::class.java)
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * The target class comes from NavigationUtils.getGuestModeActivityClass(), and the flag is
     * passed as skip_register_onboard_this_time. Unlike the menu variants, failures here are not
     * caught.
     */
    protected fun navigateToNavigationTarget(skipOnboarding: Boolean) {
        val intent = Intent()
        intent.setClass(this, NavigationUtils.getGuestModeActivityClass())
        intent.putExtra("skip_register_onboard_this_time", skipOnboarding)
        startActivity(intent)
        finish()
    }

    /**
     * Reads platform preferences through super, bypassing the MMKV switch in getSharedPreferences;
     * a RuntimeException yields null.
     */
    override fun getOldSharedPreferences(name: String, mode: Int): SharedPreferences? {
        return try {
            super.getSharedPreferences(name, mode)
        } catch (e: RuntimeException) {
            null
        }
    }

    /**
     * Every getSharedPreferences call on this activity comes through here. With MMKV enabled it
     * returns an MMKVDataStore for the name, using com.garvaren.ixberel when name is null, and
     * mode is not used. Otherwise it defers to the platform.
     */
    override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
        LogDog.info("baseActivity getSharedPreferences name:$name")

        if (SharedPreferenceConfig.isMmkvPreferenceEnabled()) {
            val mmkv = MMKVDataStore(this, name ?: "com.garvaren.ixberel")
            return mmkv
        } else {
            return super.getSharedPreferences(name, mode)
        }
    }

    /**
     * Open so screens can react differently to the server-overload error. The default opens
     * MaintenanceActivity with keySystemOverload=true and keeps this screen.
     */
    open fun openMaintenanceScreen() {
        val intent = Intent(this, MaintenanceActivity::class.java)
        intent.putExtra(MaintenanceActivity.keySystemOverload, true)
        startActivity(intent)
    }

    /**
     * Three cases. Token expired and refresh token also expired gives the retoken dialog. Token
     * expired but refresh token still valid opens the JWT token page. Unauthorized for any other
     * reason gives the retoken dialog.
     */
    open fun handleUnauthorized(unAuthorized: UnAuthorizedApiErrorImpl.UnAuthorized) {
        if (unAuthorized.getTokenExpired()) {

            val refreshToken = TokenUtils.getRefreshToken()
            if (TokenUtils.isTokenExpired(refreshToken)) {
                AppLogic.getInstance().showRetokenDialog()
            } else {
                AppLogic.getInstance().openJwtTokenPage()
            }
        } else {

            AppLogic.getInstance().showRetokenDialog()
        }
    }

    fun hideKeyboard() {
        try {
            // Uses the decor view's window token, so the keyboard hides whichever view has focus.
            inputMethodManager?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    // Subclasses also read it as a property.
    val isPictureInPictureAvailable: Boolean
        @JvmName("pictureInPictureAvailable") get() = isPictureInPictureAvailable()

    /**
     * True only when three checks pass: the device has the PiP feature, the PiP app-op is
     * MODE_ALLOWED for this uid and package, and SystemPipUtils.isPipEnabled() agrees. From API 29
     * it uses unsafeCheckOpNoThrow, which replaced the deprecated checkOpNoThrow. A missing
     * AppOpsManager counts as not allowed.
     */
    fun isPictureInPictureAvailable(): Boolean {
        val appsOpsManager: AppOpsManager?
        var isAppOpsPermission = false
        val appsOpsManagerService = getSystemService(APP_OPS_SERVICE)
        appsOpsManager = if (appsOpsManagerService is AppOpsManager) appsOpsManagerService else null
        val hasPipFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isAppOpsPermission = if (appsOpsManager?.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), packageName) == AppOpsManager.MODE_ALLOWED) true else false
        } else {
            isAppOpsPermission = if (appsOpsManager?.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), packageName) == AppOpsManager.MODE_ALLOWED) true else false
        }
        return hasPipFeature && isAppOpsPermission && SystemPipUtils.isPipEnabled()
    }

    @AnyThread
    fun launchIO(block: suspend CoroutineScope.() -> Unit): Job = lifecycleScope.launch(Dispatchers.IO) { block() }

    @AnyThread
    fun launchIO(runnable: Runnable) {
        launchIO(block = { runnable.run() })
    }

    @AnyThread
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = lifecycleScope.launch { block() }

    @AnyThread
    fun launchUI(runnable: Runnable) {
        launchUI(block = { runnable.run() })
    }

    @AnyThread
    fun launchUIImmediate(block: suspend CoroutineScope.() -> Unit): Job = lifecycleScope.launch(Dispatchers.Main.immediate) { block() }

    /**
     * onActivityResult calls it with the saved cover file name. On failure both flags are false
     * and path is an empty string.
     */
    interface ImagePickerDialogCallback {
        fun onImagePickerResult(selected: Boolean, uploaded: Boolean, path: String?)
    }

    /**
     * A cancel comes as canceled=true with option 0, and a pick as canceled=false with the chosen
     * index.
     */
    interface OptionPickCallback {
        fun onOptionPicked(canceled: Boolean, option: Int)
    }

    /**
     * Asks for a photo from the camera (request 200) or the album (request 100) into tempImagePath;
     * onActivityResult then crops it (doCrop), saves the cover and thumbnail under mediaDir,
     * uploads them after a crop, and reports to [callback]. doUpload and doCompress are decided
     * by that flow (a cropped picture is uploaded). Cancelling the menu reports nothing.
     */
    fun pickImage(doCrop: Boolean, doUpload: Boolean, doCompress: Boolean, callback: ImagePickerDialogCallback?) {
        // The callback and crop choice are stored in fields because the result arrives later in
        // onActivityResult. uploadAfterCrop is reset so an earlier crop does not cause an upload.
        imagePickerCallback = callback
        cropPending = doCrop
        uploadAfterCrop = false
        val menu = arrayOf<CharSequence>(getString(R.string.take_pic), getString(R.string.pick_album))
        AlertDialog.Builder(this)
            .setItems(menu) { _, which ->
                File(Singleton.getInstance().tempImagePath).delete()
                if (which == 0) {
                    val file = File(Singleton.getInstance().tempImagePath)
                    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(this, "$packageName.provider", file)
                    } else {
                        Uri.fromFile(file)
                    }
                    startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), 200)
                } else {
                    // Album pick; the chosen URI comes back in data.data.
                    startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 100)
                }
            }
            .show()
    }

    /** A single-choice list starting at [selected]; cancelling reports (true, 0). */
    fun showOptionPicker(title: String?, options: List<String>, selected: Int, callback: OptionPickCallback) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setSingleChoiceItems(options.toTypedArray<CharSequence>(), selected) { dialog, which ->
                dialog.dismiss()
                callback.onOptionPicked(false, which)
            }
            .setOnCancelListener { callback.onOptionPicked(true, 0) }
            .show()
    }

    /** The page-view hook, run on each resume; screens that log their page view override it. */
    open fun logPageView() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultHandled) {
            return
        }
        // Guest-login dialogs receive every result, whatever its code, before the OK check below.
        supportFragmentManager.fragments.forEach {
            if (it is GuestModeLoginDialogFragment) {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }

        // Non-OK results, such as a cancelled camera or crop, end here without calling
        // imagePickerCallback.
        if (resultCode != Activity.RESULT_OK) return
        try {
            if (!activityResultEnabled) return
            val success = when (requestCode) {
                // Album: copies the file when a filesystem path can be resolved. Otherwise it
                // decodes the stream with BitmapHelper.createOptions(2) and saves it as JPEG. The
                // success value follows the save's result, and a read failure yields false.
                100 -> {
                    val imageUri = data?.data
                    if (imageUri == null) {
                        false
                    } else {
                        val absolutePathFromUri = Singleton.getPathFromUri(imageUri, this)
                        val tempPath = Singleton.getInstance().tempImagePath

                        if (absolutePathFromUri != null) {
                            Singleton.copyFile(File(absolutePathFromUri), File(tempPath))
                            true
                        } else {
                            try {
                                val bitmap = contentResolver.openInputStream(imageUri).use { stream ->
                                    BitmapFactory.decodeStream(stream, null, BitmapHelper.createOptions(2))
                                }
                                BitmapHelper.saveBitmap(bitmap, tempPath, Bitmap.CompressFormat.JPEG)
                            } catch (e: Exception) {
                                LogDog.logThrowable(e)
                                false
                            }
                        }
                    }
                }

                // Camera: the photo is already at tempImagePath, so the crop screen is forced
                // next.
                200 -> {
                    cropPending = true
                    multiImageMode = true
                    true
                }

                // Crop finished: the cover will be uploaded.
                300 -> {
                    uploadAfterCrop = true
                    true
                }

                else -> false
            }

            // Any other request code with an OK result also lands here and reports (false, false,
            // "") to the picker callback.
            if (!success) {
                imagePickerCallback?.onImagePickerResult(false, false, "")
                return
            }

            // Trace: an album pick with doCrop=false goes straight to saving. An album pick with
            // doCrop=true, or any camera shot, goes to CropImageActivity (300). Its OK result
            // comes back here with uploadAfterCrop set and cropPending already false.
            if (cropPending) {
                cropPending = false
                val intent = Intent().setClass(this, CropImageActivity::class.java)
                startActivityForResult(intent, 300)
                return
            }

            // These two integer resources are the sizes passed to loadBitmap for the cover and the
            // thumbnail.
            val squareWidth = resources.getInteger(R.integer.other_profile_photo_view_width)
            val squareHeight = resources.getInteger(R.integer.other_profile_photo_view_height)

            // Decoding and saving run on IO; the picker callback and any UI work switch to Main.
            lifecycleScope.launch(Dispatchers.IO) {
                val coverBitmap = BitmapHelper
                    .loadBitmap(Singleton.getInstance().tempImagePath, squareWidth)
                val thumbnailBitmap = BitmapHelper
                    .loadBitmap(Singleton.getInstance().tempImagePath, squareHeight)

                if (coverBitmap != null && thumbnailBitmap != null) {
                    val coverFileName = Singleton.generateUniqueFileName("jpg")
                    // The thumbnail name is the cover name with a THUMBNAIL_ prefix, so a cover
                    // x.jpg gives THUMBNAIL_x.jpg. Any old file with that name is deleted first.
                    val thumbnailFileName = "THUMBNAIL_$coverFileName"
                    File(Singleton.getInstance().mediaDir + thumbnailFileName).delete()
                    BitmapHelper.saveBitmap(coverBitmap, Singleton.getInstance().mediaDir + coverFileName, Bitmap.CompressFormat.JPEG)
                    BitmapHelper.saveBitmap(thumbnailBitmap, Singleton.getInstance().mediaDir + thumbnailFileName, Bitmap.CompressFormat.JPEG)
                    // Without uploadAfterCrop, the caller gets the cover name with uploaded=false.
                    // This callback runs on the main thread.
                    if (!uploadAfterCrop) {
                        withContext(Dispatchers.Main) { imagePickerCallback?.onImagePickerResult(true, false, coverFileName) }
                    } else withContext(Dispatchers.Main) { // the upload's dialog, toast and callback on Main
                        // multiImageMode is set just before the check below, so on this path the
                        // thumbnail joins the upload list.
                        multiImageMode = true
                        showProgressDialog()
                        val url = arrayListOf(coverFileName)
                        if (multiImageMode) {
                            url.add(thumbnailFileName)
                        }
                        // onComplete reports uploaded=true. onError shows the connection toast and
                        // reports uploaded=false. Both dismiss the progress dialog and pass the
                        // cover name.
                        val fileUploader = MultiFileUploader(url)
                        fileUploader.uploadFiles(
                            this@BaseActivity,
                            object : MultiFileUploader.MultiFileUploaderCallback {
                                override fun onComplete() {
                                    dismissProgressDialog()
                                    showDoneToast()
                                    imagePickerCallback?.onImagePickerResult(true, true, coverFileName)
                                }

                                override fun onError() {
                                    dismissProgressDialog()
                                    showConnectionErrorToast()
                                    imagePickerCallback?.onImagePickerResult(true, false, coverFileName)
                                }
                            }
                        )
                    }
                } else {
                    // If either bitmap fails to load, failure is reported and a generic error
                    // alert is shown.
                    withContext(Dispatchers.Main) { imagePickerCallback?.onImagePickerResult(false, false, "") }
                    // The alert also runs on Main, like the callback just above.
                    withContext(Dispatchers.Main) {
                        showAlertDialog(
                            getString(R.string.prompt),
                            getString(R.string.unknown_error_occur)
                        )
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * DialogResultObserver calls this with the matching request code and the dialog's data; the
     * default does nothing.
     */
    open fun <T> onDialogResult(requestCode: Int, data: T?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mainHandler must exist before anything posts to it. setActivityResultEnabled is open, so
        // a subclass override runs from here too.
        mainHandler = Handler(Looper.getMainLooper())
        permissionLogic = PermissionLogic.getInstance()
        setupStatusBar()
        initAnalytics()
        setActivityResultEnabled(true)
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Collection starts here but delivers only while the screen is resumed.
        initConnectivityMonitor()
    }

    /**
     * Asks the window to draw the system bar background with a solid statusBarColor instead of a
     * translucent status bar; failures are ignored.
     */
    private fun setupStatusBar() {
        try {
            window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                statusBarColor = resources.getColor(R.color.statusBarColor)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Sets the analytics user id: guest when the id is empty, error when reading it throws. Then
     * it logs a select_content event whose value is this screen's class name. Any failure is
     * swallowed.
     */
    private fun initAnalytics() {
        try {
            analytics = FirebaseAnalytics.getInstance(this)
            analytics?.apply {
                try {
                    setUserId(Setting.getInstance().getUserId().ifEmpty { null } ?: "guest")
                } catch (e: Exception) {
                    setUserId("error")
                }
            }
            val logDog = javaClass.simpleName
            val bundle = Bundle()
            bundle.putString("value", logDog)
            analytics?.logEvent("select_content", bundle)
        } catch (ignored: Exception) {
        }
    }

    override fun onDestroy() {
        apiClientDelegate.reset()
        apiManagerDelegate.reset()
        try {
            progressDialog?.dismiss()
            progressDialog = null
        } catch (ignored: Exception) {
        }

        // Removes the pending delayed player-service start along with any other posts on
        // mainHandler.
        mainHandler?.removeCallbacksAndMessages(null)
        mainHandler = null
        // Unregisters the guest sign-in receiver if registerGuestModeReceiver set one.
        guestModeReceiver?.let { unregisterReceiver(it) }
        guestModeReceiver = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so a paused screen never shows the disk-full
        // dialog.
        unregisterDiskFullReceiver()
    }

    override fun onPermissionDenied(action: PermissionAction, shouldShowRationale: Boolean) {}

    override fun onPermissionAccepted(action: PermissionAction, shouldShowRationale: Boolean) {}

    protected open fun onGuestModeSignedIn() {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result with this activity to the shared PermissionLogic instance stored in
        // onCreate.
        permissionLogic?.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other screens.
        logPageView()
        startDelayedPlayerService()
        registerDiskFullReceiver()
    }

    override fun onStart() {
        super.onStart()
        // Failures are handled only while the screen is started. LiveData gives a newly added
        // observer its current value, so the latest failure may be handled again on each onStart.
        apiResultManager.failures.observe(this, failureObserver)
    }

    override fun onStop() {
        apiResultManager.failures.removeObserver(failureObserver)
        super.onStop()
    }

    override fun onNotificationTapped(type: Constants.NotificationType, bundle: NotificationTopView.NotificationItem) {}

    override fun onNotificationHidden(type: Constants.NotificationType, bundle: NotificationTopView.NotificationItem) {}

    fun toggleSoftKeyboard() {
        inputMethodManager?.toggleSoftInput(2, 1)
    }

    /**
     * Repeats the onCreate analytics step on demand: it refreshes the user id and logs another
     * select_content event.
     */
    fun reportAnalytics() {
        try {
            analytics = FirebaseAnalytics.getInstance(this)
            analytics?.apply {
                try {
                    setUserId(Setting.getInstance().getUserId().ifEmpty { null } ?: "guest")
                } catch (e: Exception) {
                    setUserId("error")
                }
            }
            val logDog = javaClass.simpleName
            val bundle = Bundle()
            bundle.putString("value", logDog)
            analytics?.logEvent("select_content", bundle)
        } catch (ignored: Exception) {
        }
    }

    fun dpToPixels(dp: Float): Float {
        // The scale is densityDpi divided by 160. For example, 480 dpi gives 3.0, so 10 dp returns
        // 30 px.
        val scale = resources.displayMetrics.densityDpi.toFloat() / 160.0f
        return dp * scale
    }

    protected fun registerGuestModeReceiver() {
        // Does nothing outside guest mode. The receiver is kept so onDestroy can unregister it,
        // and it calls onGuestModeSignedIn when sign-in completes.
        if (!isGuestMode()) return
        GuestModeSignInCompleteReceiver {
            onGuestModeSignedIn()
        }.also {
            guestModeReceiver = it
            registerSignInCompleteReceiver(this, it)
        }
    }

    override fun startActivity(intent: Intent?, options: Bundle?) {
        // super.startActivity runs only when AppLogic.shouldBlockIntent(this, intent) returns
        // true; otherwise the launch is dropped without notice. The single-argument startActivity
        // calls in this class also pass through this check.
        if (!AppLogic.getInstance().shouldBlockIntent(this, intent)) return
        super.startActivity(intent, options)
    }

    open fun getPermissionLogic(): PermissionLogic? {
        return permissionLogic
    }

    /**
     * Turns on or off the early return at the top of onActivityResult.
     */
    protected fun setResultHandled(handled: Boolean) {
        resultHandled = handled
    }

    /**
     * Read by startDelayedPlayerService, so it takes effect from the next resume.
     */
    protected fun setServiceStartSuppressed(suppressed: Boolean) {
        serviceStartSuppressed = suppressed
    }

    /**
     * Open; onCreate calls it with true on every creation.
     */
    open fun setActivityResultEnabled(enabled: Boolean) {
        activityResultEnabled = enabled
    }

    /** Marks that the screen's content should be reloaded (MenuActivity_V2 sets it after a result). */
    @JvmField protected var needRefresh = false

    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    // The base set-up (handlers, permission logic, status bar, analytics, connectivity) already
    // runs in onCreate and the failure observer is attached in onStart; subclasses that call these
    // explicitly after super.onCreate get nothing more done.
    protected open fun initBaseActivity() {}

    protected open fun initBaseObservers() {}
}
