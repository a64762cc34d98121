/*
 * Drives a live-room share button and share flow for subclasses, which hand in their views through
 * the protected setters. onBindView subscribes to three LiveShareViewModel streams. The hint text
 * shows or hides the share button and may start a hide timer. The hint and click events open a
 * live-stream or group-call share dialog, whose outcome comes back through shareProcessListener
 * and is reported to the server by processShareResult. All view models come from the nearest
 * enclosing interaction fragment, so components in the same room share them. An optional
 * MediaStore observer, started by startScreenshotObserver and removed in initView, turns each
 * newly seen screenshot into a share click once storage permission is granted.
 */
package com.ixberel.media17.modules.live.component.share

import com.ixberel.media17.modules.live.component.interactionViewModel
import android.content.ContentResolver
import android.database.ContentObserver
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.business.SharePlatformHelper
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.component.message.MessageViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.live.module.bottom.BottomViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformView
import org.koin.android.compat.ViewModelCompat
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.HashMap

/**
 * Description:分享组件基类
 */
abstract class LiveShareComponentView<VB : ViewBinding>(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentView<VB>(fragment) {
    /**
     * Scoped to the fragment returned by findParentViewModelStoreOwner, so every component under
     * that fragment gets the same instance. NONE means the lazy initializer takes no lock, so
     * first access is expected on a single thread. The first access throws
     * IllegalArgumentException if none of the listed fragments encloses this component.
     */
    protected val shareViewModel: LiveShareViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findParentViewModelStoreOwner(
            setOf(
                SingleLiveInteractionModuleFragment::class.java,
                GroupCallInteractionFragment::class.java,
                ArchivePlayerFragment::class.java,
                LiveBroadcastInteractionFragment::class.java,
                RemoteControlInteractionFragment::class.java
            )
        ) { it.simpleName }.let { ViewModelCompat.getViewModel(it, LiveShareViewModel::class.java) }
    }
    /**
     * Uses the same owner lookup as shareViewModel; it is told through postToolbarState whether
     * the share hint is currently on screen.
     */
    private val bottomViewModel: BottomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findParentViewModelStoreOwner(
            setOf(
                SingleLiveInteractionModuleFragment::class.java,
                GroupCallInteractionFragment::class.java,
                ArchivePlayerFragment::class.java,
                LiveBroadcastInteractionFragment::class.java,
                RemoteControlInteractionFragment::class.java
            )
        ) { it.simpleName }.let { ViewModelCompat.getViewModel(it, BottomViewModel::class.java) }
    }
    private val interactionViewModel4: LiveInteractionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findParentViewModelStoreOwner(
            setOf(
                SingleLiveInteractionModuleFragment::class.java,
                GroupCallInteractionFragment::class.java,
                ArchivePlayerFragment::class.java,
                LiveBroadcastInteractionFragment::class.java,
                RemoteControlInteractionFragment::class.java
            )
        ) { it.simpleName }.let { ViewModelCompat.getViewModel(it, LiveInteractionViewModel::class.java) }
    }
    /**
     * Uses the same owner lookup; its keyboardVisibility value decides whether showShareHint may
     * reveal the button.
     */
    private val messageViewModel: MessageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findParentViewModelStoreOwner(
            setOf(
                SingleLiveInteractionModuleFragment::class.java,
                GroupCallInteractionFragment::class.java,
                ArchivePlayerFragment::class.java,
                LiveBroadcastInteractionFragment::class.java,
                RemoteControlInteractionFragment::class.java
            )
        ) { it.simpleName }.let { ViewModelCompat.getViewModel(it, MessageViewModel::class.java) }
    }
    /**
     * Mirrors the latest hint value from the view model and is set to null whenever the hint is
     * consumed by a tap or a hint event.
     */
    private var shareHintText: String? = null
    /**
     * This and the next three views are supplied by the subclass through the setters; they are
     * nullable, so every use is a safe call and does nothing until a setter has run.
     */
    private var shareView: View? = null
    private var shareImageView: ImageView? = null
    private var shareTextView: TextView? = null
    private var shareContainer: LinearLayout? = null
    /**
     * Non-null only while registered, which lets start and stop avoid double registration and
     * double removal.
     */
    private var screenshotObserver: ContentObserver? = null

    /**
     * Tracks a share dialog run: start sets the processing flag, and each completion path clears
     * it, either right away for an unknown platform or later in processShareResult.
     */
    private val shareProcessListener = object : SharePlatformView.ShareBundle.ShareProcessListener {
        override fun onShareStart(
            mActivity: FragmentActivity,
            type: SharePlatformListener.SharePlatformType
        ) {
            interactionViewModel.setShareProcessing(true)
        }

        override fun onShareComplete(
            mActivity: FragmentActivity,
            type: SharePlatformListener.SharePlatformType,
            s: String?,
            shouldLog: Boolean
        ) {
            interactionViewModel.setShareDialogShowing(false)
            interactionViewModel.onShareFinished()
            val platformId = SharePlatformHelper.getPlatformId(type)
            // A platform id of -1 means no server report is made, so the processing flag is
            // cleared here instead.
            if (-1 == platformId) {
                interactionViewModel.setShareProcessing(false)
            } else {
                processShareResult(platformId, shouldLog)
            }
            // Analytics logging is separate from the server report; an empty platform key skips
            // only the log event.
            if (shouldLog) {
                val platformKey = SharePlatformHelper.getPlatformKey(type)
                if (!TextUtils.isEmpty(platformKey)) {
                    LogEventUtil.logLiveStreamShare(platformKey, streamUserID)
                }
            }
        }
    }

    /**
     * Used as a set (key equals value) of screenshots already turned into share clicks, so
     * repeated MediaStore notifications for one image fire only once per component instance. Below
     * API 29 the keys are full file paths; from 29 they are display names.
     */
    private val screenshotPaths: MutableMap<String, String> = HashMap()

    /**
     * Drops all view references and unregisters the screenshot observer, so the setters must be
     * called again before the hint can show.
     */
    override fun initView() {
        shareView = null
        shareTextView = null
        shareContainer = null
        shareImageView = null
        stopScreenshotObserver()
    }

    /**
     * Must run after the fragment's view exists, because the observers are tied to
     * viewLifecycleOwner.
     */
    override fun onBindView(binding: VB) {
        observeShareData(fragment)
    }

    protected fun setShareHintText(shareHintText: String?) {
        this.shareHintText = shareHintText
    }

    protected fun setShareContainer(shareContainer: LinearLayout?) {
        this.shareContainer = shareContainer
    }

    protected fun setShareView(shareView: View?) {
        this.shareView = shareView
    }

    protected fun setShareTextView(shareTextView: TextView?) {
        this.shareTextView = shareTextView
    }

    protected fun setShareImageView(shareImageView: ImageView?) {
        this.shareImageView = shareImageView
    }

    /**
     * A second call while the observer is registered does nothing; if context is null, nothing is
     * registered and a later call tries again.
     */
    fun startScreenshotObserver() {
        if (screenshotObserver == null) {
            screenshotObserver = context?.contentResolver?.registerScreenshotObserver()
        }
    }

    /**
     * The field is cleared even when context is null and the unregister call is skipped.
     */
    fun stopScreenshotObserver() {
        screenshotObserver?.let {
            context?.contentResolver?.unregisterContentObserver(it)
        }
        screenshotObserver = null
    }

    fun observeShareData(fragment: Fragment) {
        // The value is used as the image URL for the hint. Null hides the button, removes its
        // click listener and releases the toolbar; a non-null value shows the hint only if the
        // keyboard is hidden.
        shareViewModel.shareHintText.observe(fragment.viewLifecycleOwner, Observer { cameraUrl: String? ->
            if (cameraUrl == null) {
                setActionVisibility(View.GONE)
                setActionClickListener(null)
                bottomViewModel.postToolbarState(false)
            } else {
                showShareHint(cameraUrl)
            }
            // The value is stored even when showShareHint skipped it because the keyboard was up.
            shareHintText = cameraUrl
            val size = cameraUrl?.length
            // The timer starts only for a non-empty hint and a positive configured duration; for
            // example, an empty string or a duration of 0 leaves the hint up until it is consumed.
            if (size != null && size > 0) {
                val remove: Long = Setting.getUserSetting().getShareHintDuration()
                if (remove > 0) {
                    shareViewModel.startShareHintTimer(null, remove)
                }
            }
        })
        // A hint event acts like tapping the hint: it logs a tag, opens the share dialog through
        // fireShareClick, and hides the button.
        shareViewModel.shareHintEvent.observe(
            fragment.viewLifecycleOwner,
            Observer<Unit> {
                GenericLogEventUtils.sendTagWithObject(
                    GenericLogEventTag.TagBuilder("SHARE").prefix("current").build()
                )
                shareViewModel.fireShareClick()
                shareHintText = null
                setActionVisibility(View.GONE)
                setActionClickListener(null)
                bottomViewModel.postToolbarState(false)
            })
        shareViewModel.shareClickEvent.observe(
            fragment.viewLifecycleOwner,
            Observer<Unit> {
                // Set before the guard, so the dialog flag becomes true even when the guard
                // returns without opening a dialog.
                this@LiveShareComponentView.interactionViewModel.setShareDialogShowing(true)
                // The dialog arguments are read from the activity, the streamer model and the live
                // model, so all three must be present.
                if (fragment.activity == null || streamerUserModel == null || liveModel == null) {
                    return@Observer
                }
                LogEventUtil.logInStreamShare(streamUserID)
                // groupCallInfo picks the dialog: null opens the live-stream share with the
                // inverse of isAlreadySharedTo17, otherwise the group-call share opens with its
                // topics.
                if (liveModel?.groupCallInfo == null) {
                    SharePlatformLogic.getInstance().shareLiveStreamDialog(
                        fragment.activity,
                        isTVShow,
                        shareProcessListener,
                        !isAlreadySharedTo17(),
                        liveStreamNumber,
                        streamID,
                        streamerUserModel?.userID,
                        streamerUserModel?.openID,
                        liveModel?.caption,
                        streamerUserModel?.picture,
                        true,
                        liveModel?.isCustomizedCaption ?: false,
                        liveModel?.hashtagTextList ?: listOf()
                    )
                } else {
                    SharePlatformLogic.getInstance().shareGroupCall(
                        fragment.activity,
                        shareProcessListener,
                        null,
                        false,
                        liveStreamNumber,
                        streamerUserModel?.userID,
                        streamerUserModel?.openID,
                        liveModel?.caption,
                        streamerUserModel?.picture,
                        true,
                        liveModel?.groupCallInfo?.topics ?: listOf()
                    )
                }
            })
    }

    /**
     * Watches external images including descendant URIs (the true argument). Callbacks run on the
     * main looper, so the dedup map and the UI are touched only on the main thread. Notifications
     * with a null uri are ignored.
     */
    private fun ContentResolver.registerScreenshotObserver(): ContentObserver {
        val handle: Handler = Handler(Looper.getMainLooper())
        val contentObserver: ContentObserver = object : ContentObserver(handle) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
                if (uri != null) {
                    requestStoragePermission(uri)
                }
            }
        }
        registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            contentObserver
        )
        return contentObserver
    }

    /**
     * Every change asks for storage permission; on grant the uri is queried, and on denial the
     * change is dropped.
     */
    private fun requestStoragePermission(uri: Uri) {
        PermissionLogic.getInstance().requestStorage(
            fragment.requireActivity(),
            object : PermissionLogic.PermissionListener {
                override fun onPermissionAccepted(
                    action: PermissionAction,
                    isFeatureOn: Boolean
                ) {
                    handleScreenshotUri(uri)
                }

                override fun onPermissionDenied(
                    action: PermissionAction,
                    isFeatureOn: Boolean
                ) {
                }
            }
        )
    }

    private fun handleScreenshotUri(uri: Uri) {
        // API 29 is where the DATA column is deprecated, so display name and relative path are
        // queried instead.
        if (Build.VERSION.SDK_INT >= 29) {
            queryScreenshotByName(uri)
        } else {
            queryScreenshotByData(uri)
        }
    }


    private fun queryScreenshotByData(uri: Uri) {
        val projections: Array<out String> = arrayOf(MediaStore.Images.Media.DATA)
        context?.let {
            it.contentResolver?.query(uri, projections, null, null, null)
        }?.use { cursor ->
            val indexData: Int = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            // A row matches when its path contains "screenshot" ignoring case (for example
            // ".../Screenshots/a.png") and has not been seen before; each matching row fires its
            // own share click.
            while (cursor.moveToNext()) {
                val path: String = cursor.getString(indexData)
                if (path.contains("screenshot", true) && !screenshotPaths.containsKey(path)) {
                    screenshotPaths[path] = path
                    shareViewModel.fireShareClick()
                }
            }
        }
    }

    private fun queryScreenshotByName(uri: Uri) {
        val projections: Array<out String> = arrayOf(
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.RELATIVE_PATH
        )
        context?.let {
            it.contentResolver?.query(uri, projections, null, null, null)
        }?.use { cursor ->
            val indexPath: Int = cursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH)
            val indexName: Int = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
            while (cursor.moveToNext()) {
                val name: String = cursor.getString(indexName)
                val path: String = cursor.getString(indexPath)
                // Either the name or the relative path may match, but dedup is by name only, so
                // two screenshots with the same display name in different folders fire once.
                if ((name.contains("screenshot", true) || path.contains(
                        "screenshot",
                        true
                    )) && !screenshotPaths.containsKey(name)
                ) {
                    screenshotPaths[name] = name
                    shareViewModel.fireShareClick()
                }
            }
        }
    }

    private fun setActionVisibility(visibility: Int) {
        shareView?.visibility = visibility
    }

    private fun setActionClickListener(clickListener: View.OnClickListener?) {
        shareView?.setOnClickListener(clickListener)
    }

    private fun showShareHint(cameraUrl: String?) {
        // The hint shows only when keyboard visibility is false or not yet set; while the keyboard
        // is open nothing changes.
        if (messageViewModel.keyboardVisibility.value == false || messageViewModel.keyboardVisibility.value == null) {
            setActionVisibility(View.VISIBLE)
            updateShareHintView(cameraUrl)
            bottomViewModel.postToolbarState(true)
            // A tap consumes the hint: it clears the text, opens the share dialog, hides and
            // disarms the button, releases the toolbar, and logs a tag.
            setActionClickListener {
                shareHintText = null
                shareViewModel.fireShareClick()
                setActionVisibility(View.GONE)
                setActionClickListener(null)
                bottomViewModel.postToolbarState(false)
                GenericLogEventUtils.sendTagWithObject(
                    GenericLogEventTag.TagBuilder("shareHint").prefix("current").build()
                )
            }
        }
    }

    private fun updateShareHintView(cameraUrl: String?) {
        shareImageView?.let {
            with(fragment) { it.load(cameraUrl) }
        }
        // This setting picks the hint text and the container background. Value 1, and any value
        // not listed, uses the Facebook text; 5 uses Twitter; 6 uses the Line background. The
        // share_btn_fb default covers the else branch.
        val sharePlatform = Setting.getUserSetting().getSharePlatformSetting()
        var hintString = ""
        var bg: Drawable? = ContextCompat.getDrawable(Story17Application.getContext(), R.drawable.share_btn_fb)
        when (sharePlatform) {
            1 -> {
                hintString = StringCompact.format(
                    Story17Application.getContext().getString(
                        R.string.share_notification_in_stream,
                        "Facebook"
                    )
                )
                bg = ContextCompat.getDrawable(Story17Application.getContext(), R.drawable.share_btn_fb)
            }
            5 -> {
                hintString = StringCompact.format(
                    Story17Application.getContext().getString(
                        R.string.share_notification_in_stream,
                        "Twitter"
                    )
                )
                bg = ContextCompat.getDrawable(
                    Story17Application.getContext(),
                    R.drawable.share_btn_twitter
                )
            }
            6 -> {
                hintString = StringCompact.format(
                    Story17Application.getContext()
                        .getString(R.string.share_notification_in_stream), "Line"
                )
                bg = ContextCompat.getDrawable(
                    Story17Application.getContext(),
                    R.drawable.share_btn_line
                )
            }
            else -> {
                hintString = StringCompact.format(
                    Story17Application.getContext().getString(
                        R.string.share_notification_in_stream,
                        "Facebook"
                    )
                )
            }
        }
        shareTextView?.let {
            it.text = hintString
        }
        
        shareContainer?.let {
            it.background = bg
        }
    }

    private fun showToast(text: String?) {
        // A null text is shown as an empty toast.
        ToastCompat.makeText(activity, text ?: "", Toast.LENGTH_SHORT).show()
    }

    private fun processShareResult(
        shareState: Int,
        processReactLiveStream: Boolean
    ) {
        // The flag comes from shouldLog. When it is false, the failure toast is shown without
        // contacting the server; when true, the platform id is reported through reactToLiveStream.
        if (processReactLiveStream) {
            ApiManager.reactToLiveStream(liveStreamNumber, shareState) { isSuccess: Boolean ->
                try {
                    if (isSuccess) {
                        showToast(context?.getString(R.string.share_success))
                    } else {
                        showToast(context?.getString(R.string.share_cast_share_failed_text))
                    }
                } catch (e: java.lang.Exception) {
                    showToast(context?.getString(R.string.share_cast_share_failed_text))
                    LogDog.logThrowable(e)
                } finally {
                    // The finally block clears the processing flag after every outcome of the
                    // callback, including an exception while showing the toast.
                    interactionViewModel.setShareProcessing(false)
                }
            }
        } else {
            showToast(context?.getString(R.string.share_cast_share_failed_text))
            interactionViewModel.setShareProcessing(false)
        }
    }

    private fun findParentViewModelStoreOwner(
        fragmentSet: Set<Class<out Fragment>>,
        map: (Class<out Fragment>) -> CharSequence
    ): ViewModelStoreOwner {
        // Starts at this component's fragment and walks parentFragment upward. It matches the
        // exact class only, so a subclass of a listed fragment is passed over.
        var fragment: Fragment? = fragment
        while (fragment != null) {
            if (!fragmentSet.contains(fragment.javaClass)) {
                fragment = fragment.parentFragment
                continue
            }
            return fragment
        }
        // The message lists the simple names of the expected fragment classes, joined with the
        // default ", " separator.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:" + fragmentSet.joinToString(
            transform = map
        ))
    }
}
