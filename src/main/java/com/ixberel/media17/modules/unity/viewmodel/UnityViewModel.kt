/*
 * Bridges the Unity game view and the app. Commands to the game (load, close, score update, auth
 * token) go out as one-shot intents, while game status, the EGL context and raw game messages are
 * exposed as LiveData. Raw messages passed to setMessage are parsed as JSON by a collector started
 * at construction. A "details" message with an empty value starts a token request, and its result
 * is sent back as an intent. Token requests run in viewModelScope, so they stop when the view
 * model is cleared.
 */
package com.ixberel.media17.modules.unity.viewmodel

import android.opengl.EGLContext
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.api.retrofit2.service.InteractiveGameApi
import com.ixberel.media17.base.dataOrNull
import com.ixberel.media17.modules.gamecenter.model.UnityGameType
import com.ixberel.media17.modules.live.component.gokart.model.UnityMessage
import com.ixberel.media17.modules.unity.model.UnityGameIntent
import com.ixberel.media17.modules.unity.model.UnityGameStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class UnityViewModel(private val gameApi: InteractiveGameApi) : ViewModel() {

    private val statusData: MutableLiveData<UnityGameStatus> =
        MutableLiveData(UnityGameStatus.Init)

    val status: LiveData<UnityGameStatus> = statusData

    private val intentEvent: SingleEventLiveData<UnityGameIntent> =
        SingleEventLiveData()

    val intents: LiveData<UnityGameIntent> = intentEvent

    private val eglContextData = MutableLiveData<EGLContext?>()
    private val eglContextLive: LiveData<EGLContext?> = eglContextData

    val eglContext: LiveData<EGLContext?> get() = eglContextLive

    private val messageData = MutableLiveData<String>()
    private val messageLive: LiveData<String> = messageData

    val message: LiveData<String> get() = messageLive

    private var tokenJob: Job? = null

    init {
        viewModelScope.launch {
            // A newer token request cancels a pending one, so only
            // the latest "details" message gets a reply.
            messageLive.asFlow().collectLatest {
                // Text that fails to parse as a UnityMessage is dropped without a reply.
                val message =
                    runCatching { Gson().fromJson(it, UnityMessage::class.java) }.getOrNull()
                        ?: return@collectLatest

                if (message.type == "details" && message.value == "") {
                    tokenJob?.cancel()
                    tokenJob = viewModelScope.launch {
                        val result = gameApi.token().dataOrNull()
                        // A failed or empty token response still sends the intent, with a null
                        // token.
                        intentEvent.postValue(UnityGameIntent.SendAuthToken(result?.accessToken))
                    }
                }
            }
        }
    }

    /**
     * 是否開始遊戲
     */
    fun isGameStarted() = status.value == UnityGameStatus.Started

    /**
     * 更新遊戲分數
     */
    fun updateScore(score: Int) {
        intentEvent.postValue(UnityGameIntent.UpdateScore(score))
    }

    /**
     * 載入遊戲
     */
    fun loadGame(gameType: UnityGameType) {
        intentEvent.postValue(UnityGameIntent.LoadGame(gameType))
    }

    /**
     * 結束遊戲
     */

    fun closeGame() {
        intentEvent.postValue(UnityGameIntent.CloseGame)
    }

    fun setEglContext(eglContext: EGLContext) {
        eglContextData.postValue(eglContext)
    }

    /**
     * postValue lets any thread report status, but values posted before the main thread runs are
     * merged, and only the last is kept.
     */
    fun setStatus(state: UnityGameStatus) {
        statusData.postValue(state)
    }

    fun setMessage(message: String) {
        // Setting value inside the main-thread scope instead of posting keeps each message, so
        // none is merged away before the collector sees it.
        viewModelScope.launch { messageData.value = message }
    }
}
