/*
 * Keeps an embedded Unity player view in step with two separate statuses: the game status pushed
 * in through setGameStatus and the VRM status reported by the plugin. Each change stores the new
 * value and schedules one pass. That pass updates the overlay, the close button and player
 * visibility from both values together. The host calls init first, forwards lifecycle,
 * configuration and input events, and calls destroy last. Input reaches the player only while one
 * of the statuses is Started.
 */
package com.ixberel.media17.modules.unity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.opengl.EGLContext
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.annotation.MainThread
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.unity.model.UnityGameStatus
import com.ixberel.media17.modules.unity.model.UnityVrmStatusType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Android-side coordinator that keeps the Unity surface in sync with runtime lifecycle events
 * and exposes helper hooks used by game modules.
 */
class UnityAgent(
    private val unityPlugin: UnityPlugin,
    private val playerController: UnityPlayerController
) {
    /**
     * Receives the EGL context that the plugin reports once its rendering context is ready.
     */
    interface Listener {
        fun onContextCreated(eglContext: EGLContext)
    }

    /**
     * Called from the player-creation callback registered in init.
     */
    interface ViewListener {
        fun onViewReady()
    }

    var gameListener: Listener? = null
    var viewListener: ViewListener? = null

    /**
     * SupervisorJob ties every status pass to this agent so destroy can cancel them all;
     * Main.immediate runs a pass at once when called on the main thread and posts it there
     * otherwise.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.Main.immediate)

    /**
     * Init plus Ended counts as the ended state in applyRenderStateToPlayer, so no status pass
     * shows the player until one of the two statuses reaches Start.
     */
    private var gameStatus: UnityGameStatus = UnityGameStatus.Init
    private var vrmStatus: UnityVrmStatusType = UnityVrmStatusType.Ended

    private val unityPluginListener = object : UnityPlugin.CommonListener {
        // Hands the context to the game listener first, then hides the player view.
        override fun onEglContextReady(eglContext: EGLContext) {
            gameListener?.onContextCreated(eglContext)
            playerController.hide()
        }

        override fun onVrmStatusChanged(status: UnityVrmStatusType) {
            setVrmStatus(status)
        }
    }

    private fun setVrmStatus(status: UnityVrmStatusType) {
        vrmStatus = status
        updateUnityPlayerStatus()
    }

    /**
     * The close button follows only Started and Ended; any other game status leaves it as it was.
     */
    private fun applyGameStatusToPlayer() {
        when (gameStatus) {
            UnityGameStatus.Started -> playerController.showCloseButton()
            UnityGameStatus.Ended -> playerController.hideCloseButton()
            else -> {
                // no-op for other statuses
            }
        }
    }

    /**
     * The custom overlay follows only Start and Ended; any other game status leaves it as it was.
     */
    private fun applyStartStatusToPlayer() {
        when (gameStatus) {
            UnityGameStatus.Start -> playerController.showCustomOverlay()
            UnityGameStatus.Ended -> playerController.hideCustomOverlay()
            else -> {
                // no-op for other statuses
            }
        }
    }

    /**
     * The two conditions cannot both hold. Example: game Ended with VRM Start gives showGame true,
     * so the player is shown; game End with VRM Ended matches neither, so visibility stays
     * unchanged until Ended arrives.
     */
    private fun applyRenderStateToPlayer() {
        val showGame = gameStatus == UnityGameStatus.Start || vrmStatus == UnityVrmStatusType.Start
        val endGame = (gameStatus == UnityGameStatus.Ended || gameStatus == UnityGameStatus.Init) &&
            vrmStatus == UnityVrmStatusType.Ended
        when {
            showGame -> playerController.show()
            endGame -> playerController.hide()
        }
    }

    private fun updateUnityPlayerStatus() {
        // The steps read the fields when the coroutine runs, so a posted pass reflects the latest
        // statuses; once destroy has cancelled the job, new passes never run their body.
        scope.launch {
            applyStartStatusToPlayer()
            applyGameStatusToPlayer()
            applyRenderStateToPlayer()
        }
    }

    private fun initUnityPlugin() {
        // The listener is set before init so any callback the plugin fires from init already
        // reaches this agent.
        unityPlugin.commonListener = unityPluginListener
        unityPlugin.init()
    }

    private fun updateGameStatus(status: UnityGameStatus) {
        gameStatus = status
        updateUnityPlayerStatus()
    }

    @MainThread
    fun attachView(parentView: ViewGroup) {
        playerController.attachTo(parentView)
    }

    @MainThread
    fun init(context: Context) {
        // The callback notifies whichever viewListener is set at that moment, which
        // UnityGameManager sets while starting a game; the player is then shown directly,
        // regardless of statuses, with the close button hidden.
        playerController.createPlayer(context) {
            viewListener?.onViewReady()
        }
        initUnityPlugin()
        playerController.show()
        playerController.hideCloseButton()
    }

    @MainThread
    fun pause() {
        playerController.pauseIfResumed()
    }

    @MainThread
    fun resume() {
        playerController.resumeIfResumed()
    }

    @MainThread
    fun destroy() {
        try {
            // The job is cancelled first so no pending status pass touches the player after
            // teardown; exceptions are logged rather than thrown.
            job.cancel()
            unityPlugin.release()
            playerController.destroyPlayer()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    @MainThread
    fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Touch, key and generic motion events pass when either status is Started; returning false
        // reports the event as not consumed.
        if (gameStatus != UnityGameStatus.Started && vrmStatus != UnityVrmStatusType.Started) return false
        return playerController.injectInputEvent(event)
    }

    @MainThread
    fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (gameStatus != UnityGameStatus.Started && vrmStatus != UnityVrmStatusType.Started) return false
        return playerController.injectInputEvent(event)
    }

    @MainThread
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // onKeyDown and onKeyUp gate on the game status alone, unlike dispatchKeyEvent.
        if (gameStatus != UnityGameStatus.Started) return false
        return playerController.injectInputEvent(event)
    }

    @MainThread
    fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (gameStatus != UnityGameStatus.Started) return false
        return playerController.injectInputEvent(event)
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        playerController.notifyConfigurationChanged(newConfig)
    }

    fun reloadPlayer() {
        playerController.notifyLowMemory()
    }

    fun onNewIntent(intent: Intent?) {
        playerController.notifyNewIntent(intent)
    }

    @MainThread
    fun onGenericMotionEvent(event: MotionEvent?): Boolean {
        if (gameStatus != UnityGameStatus.Started && vrmStatus != UnityVrmStatusType.Started) return false
        return playerController.injectInputEvent(event)
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
        playerController.notifyWindowFocusChanged(hasFocus)
    }

    /**
     * Stores the status and schedules a status pass; UnityGameManager calls this on every change
     * it makes.
     */
    fun setGameStatus(status: UnityGameStatus) {
        updateGameStatus(status)
    }

    /**
     * A group call takes the screen: the game session counts as ended, so the player stays shown
     * only for a running VRM session.
     */
    fun prepareGroupCall() {
        updateGameStatus(UnityGameStatus.Ended)
    }
}
