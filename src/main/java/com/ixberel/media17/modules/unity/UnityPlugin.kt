/*
 * Bridges callbacks from the native plugin library to Kotlin listeners for a game scene, a VRM
 * engine and a VRM scene manager, and keeps the latest texture IDs, the captured EGL context and
 * the VRM status. The private on and set methods have no callers in this class. Each one logs its
 * input and forwards it to the matching listener, some directly on the calling thread and some
 * posted to the main looper. The companion object loads the library before init calls nativeInit,
 * and release drops pending main-thread posts before nativeRelease.
 */
package com.ixberel.media17.modules.unity

import android.opengl.EGL14
import android.opengl.EGLContext
import android.os.Handler
import android.os.Looper
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.unity.model.UnityVrmStatusType

class UnityPlugin {
    interface GameManagerListener {
        fun onMessage(message: String)
        fun onGameLoaded()
        fun onGameUnloaded()
        fun onScoreUpdate(score: Int)
    }

    interface UnityVrmEngineListener {
        fun onVrmTextureReady(textureId: Int)
        fun onVrmModelTransformUpdate(transformData: String)
        fun onVrmMessage(message: String)
    }

    interface UnityVrmManagerListener {
        fun onVrmSceneLoaded()
        fun onVrmSceneUnloaded()
        fun onVrmMessage(message: String)
        fun onVrmModelProgress(progress: Int)
        fun onVrmPreloadProgress(progress: Int)
        fun onError(message: String)
    }

    interface CommonListener {
        fun onEglContextReady(eglContext: EGLContext)
        fun onVrmStatusChanged(status: UnityVrmStatusType)
    }

    interface UnityEventListener

    /**
     * Main-thread handler for the EGL-context and texture-ready notifications; release clears its
     * queue.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Holds -1 until an ID is reported; the game ID is stored with no listener call, while the VRM
     * ID also notifies vrmEngineListener.
     */
    var unityGameTextureId: Int = -1
        private set
    var unityVrmTextureId: Int = -1
        private set

    var eglContext: EGLContext? = null
        private set

    var gameManagerListener: GameManagerListener? = null
    var vrmEngineListener: UnityVrmEngineListener? = null
    var vrmManagerListener: UnityVrmManagerListener? = null

    var commonListener: CommonListener? = null
        set(value) {
            field = value
            // A newly set listener gets the current status at once and, if the EGL context was
            // already captured, a posted onEglContextReady, so a late subscriber misses neither.
            value?.onVrmStatusChanged(unityVrmStatusType)
            eglContext?.let { context ->
                handler.post { value?.onEglContextReady(context) }
            }
        }

    /**
     * Read only by the commonListener setter to replay the state; every change goes through
     * setUnityVrmStatusType.
     */
    private var unityVrmStatusType: UnityVrmStatusType = UnityVrmStatusType.Ended

    // <editor-fold desc="UnityPlayer からの呼び出し">

    private fun onEGLContextReady() {
        LogDog.instance.debug("onEGLContextReady")
        // Only the first call captures a context; later calls only log.
        if (eglContext == null) {
            // eglGetCurrentContext returns the context current on the calling thread, so the
            // captured value depends on which thread calls this.
            val context = EGL14.eglGetCurrentContext()
            eglContext = context
            // The listener is read when the post runs, not now, so a listener set in between
            // receives the context.
            handler.post { commonListener?.onEglContextReady(context) }
        }
    }

    private fun onGameLoad(id: Int) {
        LogDog.instance.debug("onGameLoad")
        gameManagerListener?.onGameLoaded()
    }

    private fun onGameUnload(id: Int) {
        LogDog.instance.debug("onGameUnload")
        gameManagerListener?.onGameUnloaded()
    }

    private fun onScoreUpdate(score: Int) {
        LogDog.instance.debug("onScoreUpdate score: $score")
        gameManagerListener?.onScoreUpdate(score)
    }

    private fun onVRMError(errorMessage: String) {
        LogDog.instance.debug("onVRMError errorMessage: $errorMessage")
        vrmManagerListener?.onError(errorMessage)
    }

    private fun onVRMModelProgressUpdate(progress: Int) {
        LogDog.instance.debug("onVRMModelProgressUpdate progress: $progress")
        vrmManagerListener?.onVrmModelProgress(progress)
    }

    private fun onVRMModelTransformUpdate(transformData: String) {
        LogDog.instance.debug("onVRMModelTransformUpdate transformData: $transformData")
        vrmEngineListener?.onVrmModelTransformUpdate(transformData)
    }

    private fun onVRMPreloadProgressUpdate(progress: Int) {
        LogDog.instance.debug("onVRMPreloadProgressUpdate progress: $progress")
        vrmManagerListener?.onVrmPreloadProgress(progress)
    }

    private fun onVRMSceneLoaded() {
        LogDog.instance.debug("onVRMSceneLoaded")
        vrmManagerListener?.onVrmSceneLoaded()
        setUnityVrmStatusType(UnityVrmStatusType.Started)
    }

    private fun onVRMSceneUnLoaded() {
        LogDog.instance.debug("onVRMSceneUnLoaded")
        vrmManagerListener?.onVrmSceneUnloaded()
        setUnityVrmStatusType(UnityVrmStatusType.Ended)
    }

    private fun sendMessageToNative(message: String) {
        LogDog.instance.debug("sendMessageToNative message: $message")
        gameManagerListener?.onMessage(message)
    }

    private fun sendVRMMessageToNative(message: String) {
        LogDog.instance.debug("sendVRMMessageToNative message: $message")
        // Both VRM listeners receive every VRM message, the engine listener first.
        vrmEngineListener?.onVrmMessage(message)
        vrmManagerListener?.onVrmMessage(message)
    }

    private fun setTextureIdFromUnity(id: Int) {
        LogDog.instance.debug("setTextureIdFromUnity id: $id")
        unityGameTextureId = id
    }

    private fun setUnityVrmStatusType(status: UnityVrmStatusType) {
        unityVrmStatusType = status
        // Runs on whichever thread reports the change, unlike the posted EGL and texture
        // notifications.
        commonListener?.onVrmStatusChanged(status)
    }

    /**
     * テクスチャ ID のセッター
     */
    private fun setVRMTexturePtrFromUnity(id: Int) {
        LogDog.instance.debug("setVRMTexturePtrFromUnity texturePtr: $id")
        unityVrmTextureId = id
        handler.post { vrmEngineListener?.onVrmTextureReady(id) }
    }

    // </editor-fold>

    /**
     * VRM ステータスを End にします
     */
    fun endVrmSceneStatus() {
        setUnityVrmStatusType(UnityVrmStatusType.End)
    }

    /**
     * 初期化処理を行います
     */
    fun init() {
        LogDog.instance.debug("init")
        nativeInit()
    }

    /**
     * 解放処理を行います
     */
    fun release() {
        LogDog.instance.debug("release")
        // Passing null removes every pending post, so no posted notification runs after release.
        handler.removeCallbacksAndMessages(null)
        nativeRelease()
    }

    /**
     * VRM ステータスを Start にします
     */
    fun startVrmSceneStatus() {
        setUnityVrmStatusType(UnityVrmStatusType.Start)
    }

    // <editor-fold desc="JNI">

    private external fun nativeInit()
    private external fun nativeRelease()

    companion object {
        init {
            // Runs once when the class is first initialized, before any external function can be
            // called.
            System.loadLibrary("NativeUnityPlugin")
        }
    }

    // </editor-fold>
}
