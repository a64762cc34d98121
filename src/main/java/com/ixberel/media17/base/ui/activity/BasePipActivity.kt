/*
 * Manages picture-in-picture for a subclass activity: it enters PiP when the user leaves, blocks
 * and later restores dialogs, and chooses how to redirect or finish depending on the task the
 * activity ends up in. enterPip publishes the result of the system call to a shared ViewModel, and
 * the observers registered in onCreate turn true into the redirect path and false into the exit
 * path, each reporting a PipStatus to the subclass. onPictureInPictureModeChanged, onNewIntent and
 * onResume keep three flags in step with the lifecycle, and resetPipFlags clears them.
 */
package com.ixberel.media17.base.ui.activity

import android.app.ActivityManager
import android.app.PictureInPictureParams
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle

import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle

import com.ixberel.media17.R
import com.ixberel.media17.annotations.SupportPictureInPicture
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerPipViewModel
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.SystemPipUtils
import com.ixberel.media17.utils.addPipFlagIfSupported

import org.koin.androidx.viewmodel.ext.android.viewModel

@SupportPictureInPicture
abstract class BasePipActivity : BaseActivity() {
    companion object

    // 使用ViewModel管理PIP状态
    private val pipViewModel: LiveRoomViewerPipViewModel by viewModel()

    /**
     * Becomes true when PiP mode is left; while true, enterPip and canEnterPip refuse re-entry
     * until resetPipFlags clears it.
     */
    private var notInPip: Boolean = false
    /**
     * True only when a mode change leaves PiP while the lifecycle is exactly CREATED; it triggers
     * onPipEnteredInBackground.
     */
    private var pipEnteredOnCreate: Boolean = false
    /**
     * Set by onNewIntent; while set, leaving PiP in a started state does not relaunch the app, and
     * onResume ends the PiP session.
     */
    private var newIntentReceived: Boolean = false
    /**
     * Task id captured in onCreate; currentPipTask compares it with the current taskId to decide
     * how finish behaves.
     */
    private var pipTaskId: Int? = null

    open val isPipEnabled: Boolean
        get() = true
    /**
     * Read once per instance, at construction.
     */
    private val forceRedirect: Boolean = SystemPipUtils.shouldForceRedirect()

    abstract fun onPipEnteredInBackground()
    abstract fun onPipRedirected()
    abstract fun onPipExitCleanup()
    abstract fun updatePipStatus(taskId: Int, status: PipStatus)

    private val currentPipTask: Boolean
        get() = pipTaskId == taskId

    private fun relaunchApp() {
        // Only with forced redirect does this start the package's launch intent, with its package
        // cleared.
        if (isPictureInPictureAvailable && forceRedirect) {
            packageManager.getLaunchIntentForPackage(packageName)?.run {
                setPackage(null)
                startActivity(this)
            }
        }
    }

    // 观察ViewModel状态变化
    private fun observeViewModel() {
        // A null value does nothing.
        pipViewModel.pipActiveData.observe(this) { isActive ->
            when (isActive) {
                true -> onPipRedirecting()
                false -> onPipExited()
                else -> {}
            }
        }

        // 观察宽高比变化，动态更新PIP参数
        pipViewModel.aspectRatioData.observe(this) { aspectRatio ->
            if (aspectRatio != null && isInPictureInPictureMode) {
                enterPip() // 重新进入PIP以更新参数
            }
        }
    }

    private fun onPipRedirecting() {
        hideKeyboard()
        updatePipStatus(taskId, PipStatus.REDIRECTING)
        onPipRedirected()
    }

    private fun onPipExited() {
        // Lifts the block that enterPip set before the tagged dialogs are shown again.
        DialogLogic.getInstance().isStopAllDialogShowing = false
        DialogLogic.getInstance().showAllTaggedDialogs(this)
        updatePipStatus(taskId, PipStatus.EXIT)
        onPipExitCleanup()
        resetPipFlags()
    }

    private fun resetPipFlags() {
        notInPip = false
        pipEnteredOnCreate = false
        newIntentReceived = false
    }

    private fun updateTaskDescription() {
        if (isPictureInPictureAvailable) {
            val description = getString(R.string.PIP_Liveroom)
            setTaskDescription(ActivityManager.TaskDescription(description))
        }
    }

    fun canEnterPip() = !isInPictureInPictureMode && !notInPip

    fun enterPip() {
        // Returns early after a PiP exit until the flags are reset, when PiP is unavailable, or
        // when a subclass disables it; being in PiP already does not block it, so the aspect ratio
        // observer can call it again to apply new params.
        if (notInPip || !isPictureInPictureAvailable || !isPipEnabled) return

        try {
            val pipParams = buildPipParams()
            pipParams?.let {
                setPictureInPictureParams(it)

                // Dialogs are dismissed and blocked before entering, and the boolean from the
                // system call goes to the ViewModel, whose observer then picks the redirect or
                // exit path.
                if (!isFinishing) {
                    DialogLogic.getInstance().dismissFragmentDialogs(this)
                    DialogLogic.getInstance().dismissUiDialogs(this)
                    DialogLogic.getInstance().isStopAllDialogShowing = true

                    val isInPip = enterPictureInPictureMode(it)
                    // 更新ViewModel状态
                    pipViewModel.setPipActive(isInPip)
                }
            }
        } catch (e: Exception) {
            // A failure is logged and swallowed, and the ViewModel state is left unchanged.
            Logs.e(e)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    open fun buildPipParams(): PictureInPictureParams? {
        // A null aspect ratio keeps the builder's default; an exception is logged and yields null,
        // so enterPip skips entering.
        return try {
            // 从ViewModel获取当前宽高比
            val aspectRatio = pipViewModel.aspectRatioData.value
            PictureInPictureParams.Builder()
                .apply {
                    aspectRatio?.let { setAspectRatio(it) }
                }.build()
        } catch (e: Exception) {
            Logs.e(e)
            null
        }
    }

    fun wasEnteredOnCreate() = pipEnteredOnCreate

    // 方便子类访问ViewModel的便捷方法
    fun sendPipEvent(event: LiveRoomViewerPipViewModel.PipEvent) {
        pipViewModel.dispatchPipEvent(event)
    }

    override fun finish() {
        // Outside its original task with forced redirect, the task is removed as well.
        val currentPipTask = currentPipTask || !forceRedirect
        when {
            currentPipTask -> super.finish()
            !currentPipTask -> finishAndRemoveTask()
        }
    }

    fun notifyVideoSize(width: Int, height: Int) {
        pipViewModel.onVideoSizeChanged(width, height)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
        pipTaskId = taskId
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (isPictureInPictureAvailable) {
            newIntentReceived = true
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        if (isInPictureInPictureMode) {
            updateTaskDescription()
            updatePipStatus(taskId, PipStatus.ENTER)
        }

        val currentState = lifecycle.currentState

        notInPip = !isInPictureInPictureMode

        pipEnteredOnCreate = notInPip && currentState === Lifecycle.State.CREATED

        // Leaving PiP while at least STARTED relaunches the app, unless a new intent arrived
        // first.
        if (notInPip && currentState.isAtLeast(Lifecycle.State.STARTED) && !newIntentReceived) {
            relaunchApp()
        }

        if (pipEnteredOnCreate) {
            onPipEnteredInBackground()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isPictureInPictureAvailable) {
            when {
                // A new intent ends an active PiP session by setting false, which runs the exit
                // path through the observer; with no active session the flags are reset directly.
                newIntentReceived -> {
                    if (pipViewModel.pipActiveData.value == true) {
                        pipViewModel.setPipActive(false)
                    } else {
                        resetPipFlags()
                    }
                }
                // Otherwise, after leaving PiP or without forced redirect, an active session is
                // closed and the flags are reset at once.
                notInPip || !forceRedirect -> {
                    if (pipViewModel.pipActiveData.value == true) {
                        pipViewModel.setPipActive(false)
                        resetPipFlags()
                    }
                }
            }
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Leaving the activity, for example by pressing home, triggers PiP entry.
        enterPip()
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        intent?.let {
            it.addPipFlagIfSupported(this)
        }
        super.startActivityForResult(intent, requestCode, options)
    }
}
