/*
 * Drives the embedded game by sending named messages through UnityPlayer and turns plugin
 * callbacks into a status sequence. startGame sets Start, onGameLoaded sets Started, closeGame
 * sets End and onGameUnloaded sets Ended. Every change goes through updateGameStatus, which keeps
 * a local copy, pushes it to UnityAgent for the player view and then tells the host listener. The
 * plugin listener is assigned on construction, so a later manager built on the same plugin
 * replaces it.
 */
package com.ixberel.media17.modules.unity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.live.component.gokart.model.UnityMessage
import com.ixberel.media17.modules.unity.model.UnityGameStatus
import com.unity3d.player.UnityPlayer

/**
 * Wraps Unity messaging so the host app can drive the embedded game,
 * and exposes status callbacks back to the Android layer.
 */
class UnityGameManager(
    private val agent: UnityAgent,
    private val unityPlugin: UnityPlugin
) {
    interface Listener {
        fun onMessage(message: String)
        fun onStatusChanged(status: UnityGameStatus)
        fun onScoreUpdate(score: Int)
    }

    /**
     * Closes the game when the agent's player view reports ready; startGame attaches it and
     * onGameUnloaded detaches it.
     */
    private val viewListener = object : UnityAgent.ViewListener {
        override fun onViewReady() {
            closeGame()
        }
    }

    private var gameStatus: UnityGameStatus = UnityGameStatus.Init
    private var listener: Listener? = null

    private val pluginGameListener = object : UnityPlugin.GameManagerListener {
        override fun onMessage(message: String) {
            listener?.onMessage(message)
        }

        override fun onGameLoaded() {
            updateGameStatus(UnityGameStatus.Started)
        }

        override fun onGameUnloaded() {
            // Detaching before Ended keeps a later view-ready callback from sending CloseGame for
            // a game that has already unloaded.
            agent.viewListener = null
            updateGameStatus(UnityGameStatus.Ended)
        }

        override fun onScoreUpdate(score: Int) {
            listener?.onScoreUpdate(score)
        }
    }

    init {
        unityPlugin.gameManagerListener = pluginGameListener
    }

    fun getListener(): Listener? = listener

    fun setListener(listener: Listener?) {
        this.listener = listener
        // A new listener immediately receives the current status, so it need not wait for the next
        // change.
        listener?.onStatusChanged(gameStatus)
    }

    fun sendAuthToken(token: String) {
        val message = UnityMessage.authTokenMessage(token)
        // TypeToken fixes the serialized type to UnityMessage.
        UnityPlayer.UnitySendMessage(
            "PlatformNativeCommunication",
            "ReceiveMessageFromNative",
            Gson().toJson(message, object : TypeToken<UnityMessage>() {}.type)
        )
    }

    fun startGame(gameName: String) {
        agent.viewListener = viewListener
        updateGameStatus(UnityGameStatus.Start)
        UnityPlayer.UnitySendMessage("SceneController", "StartGame", gameName)
    }

    fun closeGame() {
        UnityPlayer.UnitySendMessage("SceneController", "CloseGame", "")
        updateGameStatus(UnityGameStatus.End)
    }

    private fun updateGameStatus(status: UnityGameStatus) {
        gameStatus = status
        agent.setGameStatus(status)
        listener?.onStatusChanged(status)
    }
}
