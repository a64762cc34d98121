/*
 * Hosts an embedded Unity player inside an Android activity and connects it to the shared
 * UnityViewModel in both directions. Callbacks from UnityAgent and UnityGameManager are written
 * into the view model. The view model's intents are turned back into UnityGameManager calls.
 * onCreate reads the game and VRM settings to decide whether to start the agent or publish
 * EGL_NO_CONTEXT. Only when the game is enabled does it register game callbacks and observe
 * intents. Lifecycle, configuration, memory and input events are passed to the agent, and input
 * goes on to the default handling whenever the agent returns false.
 */
package com.ixberel.media17.modules.unity.activity

import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.res.Configuration
import android.opengl.EGL14
import android.opengl.EGLContext
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.media17.modules.unity.UnityAgent
import com.ixberel.media17.modules.unity.UnityGameManager
import com.ixberel.media17.modules.unity.model.UnityGameIntent
import com.ixberel.media17.modules.unity.model.UnityGameStatus
import com.ixberel.media17.modules.unity.model.UnityStartGameParameter
import com.ixberel.media17.modules.unity.util.UnityUtil
import com.ixberel.media17.modules.unity.viewmodel.UnityViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

open class BaseUnityActivity : BaseActivity() {

    protected val viewModel by viewModel<UnityViewModel>()

    private val unityAgent by inject<UnityAgent>()
    private val unityGameManager by inject<UnityGameManager>()

    /**
     * Takes the first locale of the current resources configuration, or the default locale if that
     * yields null. It is read on each access, so a game started after a language change gets the
     * new locale.
     */
    private val currentLocale: Locale
        get() = ConfigurationCompat.getLocales(resources.configuration).get(0)
            ?: Locale.getDefault()

    /**
     * Publishing the agent's EGL context into the view model is what releases the blocks waiting
     * in runAfterUnityReady.
     */
    private val unityAgentListener = object : UnityAgent.Listener{
        override fun onContextCreated(context: EGLContext) {
            viewModel.setEglContext(context)
        }
    }

    /**
     * Relays the game manager's message, status and score callbacks into the view model, where the
     * UI reads them.
     */
    private val unityGameManagerListener = object : UnityGameManager.Listener{
        override fun onMessage(message: String) {
            viewModel.setMessage(message)
        }
        override fun onStatusChanged(status: UnityGameStatus) {
            viewModel.setStatus(status)
        }
        override fun onScoreUpdate(score: Int) {
            viewModel.updateScore(score)
        }
    }

    private fun initUnityAgent(){
        // The listener is assigned before init, so it is already in place for any context the
        // agent reports from init onward.
        unityAgent.gameListener = unityAgentListener
        unityAgent.init(this)
    }

    private fun registerGameListener() {
        unityGameManager.setListener(unityGameManagerListener)
    }

    private fun observeData(){
        // Observing with the activity as owner ties delivery of game intents to this activity's
        // lifecycle.
        viewModel.intents.observe(this){ intent ->
            when(intent){
                is UnityGameIntent.LoadGame ->{
                    // The game type's value becomes a string, for example 3 becomes "3", and is
                    // paired with the locale in Unity's format. The pair is then serialized with
                    // Gson into the JSON string passed to startGame.
                    val param = UnityStartGameParameter(
                        intent.gameType.value.toString(),
                        UnityUtil.toUnityLocale(currentLocale)
                    )
                    val paramString = Gson().toJson(param)
                    LogDog.debug("start game with parameter: $paramString")
                    unityGameManager.startGame(paramString)
                }
                is UnityGameIntent.CloseGame ->{
                    unityGameManager.closeGame()
                }
                is UnityGameIntent.SendAuthToken ->{
                    // With no token, nothing is sent to Unity; the user only sees a retry-later
                    // dialog whose close button dismisses it.
                    if (intent.token == null){
                        val dialog = SimpleDialog()
                        dialog.setContent(R.string.tip_please_retry_later)
                        dialog.setOnBottomClicks(R.string.string_btn_close){ dialog.dismiss() }
                        dialog.showDialog(supportFragmentManager)
                    }else{
                        unityGameManager.sendAuthToken(intent.token)
                    }
                }
                else -> {}
            }
        }
    }

    /** The Unity agent of this activity, for subclasses that switch Unity to another mode. */
    fun getUnityBridge(): UnityAgent = unityAgent

    protected fun addUnityView(parentView: ViewGroup){
        // Subclasses choose the container; the agent places its own view inside it.
        unityAgent.attachView(parentView)
    }

    /** Pauses or resumes the Unity player. */
    open fun setUnityPaused(paused: Boolean) {
        if (paused) unityAgent.pause() else unityAgent.resume()
    }

    /** Set while the activity comes back with another activity's result. */
    @JvmField protected var isReturningFromActivity = false

    fun setReturningFromActivity(returning: Boolean) {
        isReturningFromActivity = returning
    }

    /** Runs the block on the main thread, where the interaction fragment is attached. */
    fun onInteractionFragmentReady(block: Runnable) {
        // runOnUiThread runs the block at once when called on the main thread and posts it
        // otherwise.
        runOnUiThread(block)
    }

    /**
     * Runs the block once Unity's EGL context is known (EGL_NO_CONTEXT when Unity is off), at once
     * if it already is.
     */
    fun runAfterUnityReady(block: Runnable) {
        // Any non-null value counts as ready, including EGL_NO_CONTEXT from onCreate, so with
        // Unity off the block runs synchronously.
        if (viewModel.eglContext.value != null) {
            block.run()
            return
        }
        // The observer skips nulls and removes itself before running the block, so the block runs
        // at most once. Because it is bound to this activity's lifecycle, it is dropped if the
        // activity is destroyed before a context arrives.
        viewModel.eglContext.observe(this, object : Observer<EGLContext?> {
            override fun onChanged(value: EGLContext?) {
                if (value == null) return
                viewModel.eglContext.removeObserver(this)
                block.run()
            }
        })
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val handle: Boolean = when (event.action) {
            // Only ACTION_MULTIPLE events reach the agent here; key down and up events reach it
            // through onKeyDown and onKeyUp during the base dispatch.
            KeyEvent.ACTION_MULTIPLE -> unityAgent.dispatchKeyEvent(event)
            else -> false
        }
        // If the agent handled the event, the base dispatch is skipped.
        return handle || super.dispatchKeyEvent(event)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        unityAgent.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val enableUnityGame = AppLogic.getInstance().isUnityGameEnabled(this)
        val enableVLiver = VLivePreference.isVrmModelEnabled()
        // Example: with the game off and VRM on, the agent is initialized but no game listener or
        // intent observer is set up. With both off, no agent init happens and waiters proceed on
        // EGL_NO_CONTEXT.
        if (!enableUnityGame && !enableVLiver){
            LogDog.debug("unity disabled")
            viewModel.setEglContext(EGL14.EGL_NO_CONTEXT)
        }else{
            LogDog.debug("unity enabled")
            initUnityAgent()
        }
        if (enableUnityGame){
            LogDog.debug("unity game enabled")
            registerGameListener()
            observeData()
        }
    }

    override fun onDestroy() {
        // The agent is destroyed before the base class runs its own destroy.
        unityAgent.destroy()
        super.onDestroy()
    }

    override fun onGenericMotionEvent(event: MotionEvent?): Boolean {
        // The agent gets first refusal; the base handler runs only when it returns false, and the
        // same pattern holds for the key and touch handlers below.
        return unityAgent.onGenericMotionEvent(event) || super.onGenericMotionEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return unityAgent.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return unityAgent.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Low memory reloads the Unity player, as onTrimMemory does for its critical level.
        unityAgent.reloadPlayer()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        unityAgent.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        unityAgent.pause()
    }

    override fun onResume() {
        super.onResume()
        unityAgent.resume()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return unityAgent.dispatchTouchEvent(event) || super.onTouchEvent(event)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only TRIM_MEMORY_RUNNING_CRITICAL reloads the player; every other trim level is left to
        // the base class.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            unityAgent.reloadPlayer()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        unityAgent.onWindowFocusChanged(hasFocus)
    }
}
