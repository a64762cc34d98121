/*
 * Publishes a camera post through ApiManager.publishPost inside a RetryTask that gets
 * retryListener as its result listener. startTask replaces any running task with a new one. The
 * block reads the user token from Setting on each run, and the Context comes from Koin.
 */
package com.ixberel.media17

import android.content.Context
import com.fenvolor.core.utils.network.RetryTask
import com.ixberel.media17.modules.setting.Setting
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CameraPostRetryTask(
    private val caption: String,
    private val userTags: String,
    private val hashTags: String,
    private val picture: String,
    private val video: String,
    private val type: String,
    private val retryListener: RetryTask.RetryResultListener<Boolean>
) : KoinComponent {

    private var retryTask: RetryTask<Boolean>? = null
    private val contextLazy: Context by inject()

    fun cancelTask() {
        retryTask?.cancel()
        retryTask = null
    }

    fun startTask() {
        // Cancels first, so calling startTask twice never leaves an earlier RetryTask running with
        // no reference to it.
        cancelTask()
        retryTask = RetryTask<Boolean>(4, 30000L, resultListener = retryListener, block = { apiCallbackRef ->
            val token = Setting.getUserSetting().getToken()
            ApiManager.publishPost(contextLazy, token, caption, userTags, hashTags, picture, video, type) { s, d ->
                if (s) {
                    // If the callback reference has already been cleared, get() returns null and
                    // this attempt's result is dropped.
                    apiCallbackRef.get()?.onSuccess(s)
                } else {
                    apiCallbackRef.get()?.onFail()
                }
            }
            val noCancel: () -> Unit = {}
            noCancel
        })
        retryTask?.start()
    }

    companion object
}
