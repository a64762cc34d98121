/*
 * Wraps one Unity player view and an inflated overlay layout with a close button and a touch
 * container, and relays Activity lifecycle, configuration and input events to that player.
 * createPlayer must run first: until it sets unityPlayer, attachTo returns early and every other
 * call does nothing through the null-safe calls. The resumed flag is the shared pause state.
 * suspend and resume flip it and skip repeated calls, and hide and show pair a visibility change
 * with them. pauseIfResumed and resumeIfResumed forward Activity pause and resume only while the
 * flag is still true.
 */
package com.ixberel.media17.modules.unity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.view.InputEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewUnityCustomUiBinding
import com.ixberel.media17.extensions.clicks
import com.unity3d.player.IUnityPlayerLifecycleEvents
import com.unity3d.player.UnityPlayer

class UnityPlayerController
    : IUnityPlayerLifecycleEvents {

    private var unityPlayer: UnityPlayer? = null
    private var customUiBinding: ViewUnityCustomUiBinding? = null
    // Starts true, so the first suspend call pauses the player; pauseIfResumed and resumeIfResumed
    // read this flag but never change it.
    private var resumed = true

    // Sends touches on the overlay container to Unity, and returns false when no player exists so
    // the event keeps propagating.
    @SuppressLint("ClickableViewAccessibility")
    private val touchListener: View.OnTouchListener = View.OnTouchListener { _: View, event: MotionEvent ->
        unityPlayer?.injectEvent(event) ?: false
    }

    // <editor-fold desc="ヘルパーメソッド">

    @SuppressLint("ClickableViewAccessibility")
    private fun initCustomView(
        context: Context,
        onCloseClicked: () -> Unit
    ) {
        val inflater = LayoutInflater.from(context)
        val binding = ViewUnityCustomUiBinding.inflate(inflater)
        binding.ivClose.clicks { onCloseClicked.invoke() }
        binding.container.setOnTouchListener(touchListener)
        customUiBinding = binding
    }

    private fun setupSurfaceView(unityPlayer: UnityPlayer) {
        // Looks the surface up by ID inside the player's own view tree; if none is found, the
        // format and z-order stay as they were.
        val surfaceView = unityPlayer.findViewById<SurfaceView>(R.id.surface_view)
        surfaceView?.let {
            // A translucent format with media-overlay z-order lets transparent Unity pixels show the
            // content beneath while the window's views draw above the surface.
            it.holder?.setFormat(PixelFormat.TRANSLUCENT)
            it.setZOrderMediaOverlay(true)
        }
    }

    // </editor-fold>

    fun attachTo(parentView: ViewGroup) {
        val player = unityPlayer ?: return

        // Index 0 puts the player beneath every existing child of parentView, and the overlay,
        // added next at the end, sits above all of them.
        parentView.addView(player, 0)
        customUiBinding?.root?.let {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            parentView.addView(it)
        }
        // The overlay starts hidden after attaching, and showCustomOverlay must be called to
        // reveal it.
        hideCustomOverlay()
    }

    fun destroyPlayer() {
        // Exceptions from destroy are logged and swallowed, and unityPlayer stays set afterwards.
        try {
            unityPlayer?.destroy()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    fun hide() {
        unityPlayer?.visibility = View.INVISIBLE
        suspend()
    }

    fun hideCloseButton() {
        customUiBinding?.ivClose?.visibility = View.INVISIBLE
    }

    fun hideCustomOverlay() {
        customUiBinding?.container?.visibility = View.INVISIBLE
    }

    /**
     * Unity プレイヤーを生成します
     */
    fun createPlayer(
        context: Context,
        onCloseClicked: () -> Unit
    ) {
        val player = UnityPlayer(context, this)
        // A fully transparent background, together with the translucent surface, keeps the player
        // from painting an opaque backdrop.
        player.background = ColorDrawable(0)
        setupSurfaceView(player)
        initCustomView(context, onCloseClicked)
        // Assigned last, so attachTo only sees a player whose surface and overlay are already set
        // up.
        unityPlayer = player
    }

    fun injectInputEvent(event: InputEvent?): Boolean {
        return unityPlayer?.injectEvent(event) ?: false
    }

    fun pauseIfResumed() {
        if (resumed) {
            unityPlayer?.pause()
        }
    }

    fun resumeIfResumed() {
        if (resumed) {
            unityPlayer?.resume()
        }
    }

    // <editor-fold desc="ActivityEvent">

    fun notifyConfigurationChanged(newConfig: Configuration) {
        unityPlayer?.configurationChanged(newConfig)
    }

    fun notifyLowMemory() {
        unityPlayer?.lowMemory()
    }

    fun notifyNewIntent(intent: Intent?) {
        unityPlayer?.newIntent(intent)
    }

    fun notifyWindowFocusChanged(hasFocus: Boolean) {
        unityPlayer?.windowFocusChanged(hasFocus)
    }

    // </editor-fold>

    fun suspend() {
        // Repeated calls do nothing, so pause reaches the player once per resume.
        if (resumed.not()) {
            return
        }
        unityPlayer?.pause()
        resumed = false
    }

    fun resume() {
        if (resumed) {
            return
        }
        unityPlayer?.resume()
        resumed = true
    }

    fun show() {
        unityPlayer?.visibility = View.VISIBLE
        resume()
    }

    fun showCloseButton() {
        customUiBinding?.ivClose?.visibility = View.VISIBLE
    }

    fun showCustomOverlay() {
        customUiBinding?.container?.visibility = View.VISIBLE
    }

    // <editor-fold desc="IUnityPlayerLifecycleEvents">

    override fun onUnityPlayerQuitted() {}

    override fun onUnityPlayerUnloaded() {}

    // </editor-fold>
}
