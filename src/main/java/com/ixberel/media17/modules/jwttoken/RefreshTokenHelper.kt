/*
 * Refreshes the stored JWT access and refresh tokens in the background. refreshIfIdle starts the
 * chain. scheduleRetry waits one minute on an IO coroutine scope and then calls refreshTokens,
 * which posts the refresh token and saves the returned pair through TokenUtils. Any failure,
 * including a reply missing either token, goes back through scheduleRetry. Attempts therefore
 * chain until one succeeds or retryCount passes 10, and retryCount and refreshCall are shared
 * across these steps.
 */
package com.ixberel.media17.modules.jwttoken

import android.content.Context
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.jwttoken.model.MigrateRefreshModel
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import java.util.concurrent.atomic.AtomicBoolean

class RefreshTokenHelper(jwtRefreshToken: String, context: Context) {

    companion object

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var refreshCall: Call<Any>? = null
    private var retryCount = 0
    /**
     * Set once by compareAndSet and never cleared in this class, so one instance starts the retry
     * chain at most once.
     */
    private val refreshScheduled = AtomicBoolean(false)
    private val jwtRefreshToken: String= jwtRefreshToken

    private fun refreshTokens(jwtRefreshToken: String) {
        LogDog.Companion.info("background refreshJwtTokens, tryCount:$retryCount")
        refreshCall = ApiClient.getInstance().postJwtRefresh(
            jwtRefreshToken,
            object : ResponseCallback<MigrateRefreshModel?> {
                override fun onSuccess(obj: MigrateRefreshModel?) {
                    val jwtAccessToken = obj?.jwtAccessToken
                    val refreshToken = obj?.refreshToken
                    // A null body or a partial pair is sent to onFailure, so it is retried like a
                    // network error.
                    if (!jwtAccessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty()) {
                        TokenUtils.setRefreshToken(refreshToken)
                        TokenUtils.setToken(jwtAccessToken)
                    } else {
                        onFailure(ResponseError("invalid tokens"))
                    }
                }

                override fun onFailure(responseError: ResponseError) {
                    scheduleRetry()
                }
            }
        )
    }

    // 等待 1 分钟再试，最多 10 次
    private fun scheduleRetry() {
        retryCount++
        if (retryCount > 10) {
            LogDog.Companion.info("exceed MAX_RETRY_COUNT, tryCount:$retryCount")
            return
        }
        // Drops any request still held before the next delayed attempt. On the first call
        // refreshCall is null and nothing happens.
        refreshCall?.cancel()
        scope.launch {
            delay(60_000)
            cancel()
            refreshTokens(jwtRefreshToken)
        }
    }

    // 尚未发起请求时才安排刷新
    fun refreshIfIdle() {
        // compareAndSet makes the check and the set atomic, so two concurrent callers cannot both
        // schedule. Even this first attempt waits the full minute.
        if (refreshCall != null || !refreshScheduled.compareAndSet(false, true)) return
        scheduleRetry()
    }
}
