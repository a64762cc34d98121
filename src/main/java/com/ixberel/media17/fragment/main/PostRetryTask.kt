/*
 * Republishes a post from values stored in the app database, through a RetryTask built by start().
 * On each call of its API lambda, the task reads the caption, user, tag, photo, video and type
 * fields plus the user token, then calls ApiManager.publishPost. Success or failure is reported
 * back through the weakly held RetryTask callback, and then on to retryListener.
 */
package com.ixberel.media17.fragment.main

import android.content.Context
import com.fenvolor.core.utils.network.RetryTask
import com.ixberel.media17.ApiManager
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.setting.Setting
import java.lang.ref.WeakReference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 發文完成後重試機制
 * @param retryListener 非同步回調(成功、失敗)
 * */

class PostRetryTask(private val retryListener: RetryTask.RetryResultListener<Boolean>) :
    KoinComponent {

    /**
     * Resolved through Koin on first use, which is the first publish attempt.
     */
    private val context: Context by inject()

    /**
     * Holds the only task this instance keeps; null before start() and after cancel().
     */
    private var retryTask: RetryTask<Boolean>? = null

    /**
     * 讀取發文之資料
     * @return 值
     * */

    private fun readDatabaseValue(key: String, defaultValue: String): String {
        return DatabaseLogic.getInstance().getAppValue(key, defaultValue)
    }

    /**
     * Safe to call repeatedly, because the field is cleared after the first call.
     */
    fun cancel() {
        retryTask?.cancel()
        retryTask = null
    }

    fun start() {
        // Cancels and drops any earlier task so that two tasks from one instance never run at
        // once.
        cancel()

        // The values are read inside the lambda, so each attempt picks up whatever is stored when
        // it runs.
        retryTask = RetryTask(
            6,
            30 * 1000,
            0,
            retryListener,
            { apiCallback: WeakReference<RetryTask.ApiCallback<Boolean>> ->
                ApiManager.publishPost(
                    context,
                    Setting.getInstance().userToken,
                    readDatabaseValue("upload_caption", ""),
                    readDatabaseValue("upload_user", ""),
                    readDatabaseValue("upload_tag", ""),
                    readDatabaseValue("upload_photo", ""),
                    readDatabaseValue("upload_video", ""),
                    readDatabaseValue("upload_type", "")
                ) { isSuccess, _ ->
                    if (isSuccess) {
                        // If the callback has already been garbage-collected, the result is
                        // silently dropped.
                        apiCallback.get()?.onSuccess(isSuccess)
                    } else apiCallback.get()?.onFail()
                }
                // Hands an empty lambda back to RetryTask.
                return@RetryTask {}
            }
        )
    }

    companion object
}
