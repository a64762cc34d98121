/*
 * Loads a streamer's schedule list off the main thread and reports the outcome to a
 * ScheduleListener. getSchedules first checks for an available network. If there is one, it
 * forwards the request to the ApiClient with a callback that passes success and failure straight
 * through. Otherwise it calls onFailure(null) on the main dispatcher.
 */
package com.ixberel.media17.modules.streamerschedule

import android.content.Context
import android.net.ConnectivityManager
import androidx.annotation.MainThread
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StreamerScheduleAction(private val context: Context?, private val apiClient: ApiClient?) {

    /**
     * Every launch runs on the IO dispatcher, so the connectivity check and the request start off
     * the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    fun getSchedules(userID: String, listener: ScheduleListener) {
        scope.launch {
            // Check network state
            val conMan = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // A null context, a missing ConnectivityManager or no active network all count as
            // disconnected.
            val isConnected = conMan?.activeNetworkInfo?.isAvailable ?: false

            if (isConnected) {
                // Request schedule data
                val callback = object : ResponseCallback<ArrayList<ScheduleModel>?> {
                    override fun onSuccess(result: ArrayList<ScheduleModel>?) {
                        listener.onSuccess(result)
                    }

                    override fun onFailure(responseError: ResponseError) {
                        listener.onFailure(responseError)
                    }
                }
                // Nothing here switches these callbacks to Main; they arrive on whatever thread
                // ApiClient uses. If apiClient is null, neither listener method is called.
                apiClient?.getStreamerSchedules(userID, callback)

            } else {
                // No available network: report a failure without an error
                withContext(Dispatchers.Main) {
                    listener.onFailure(null)
                }
            }
        }
    }

    /**
     * Within this class, a null error in onFailure comes only from the no-network branch, since
     * the API callback always supplies a ResponseError.
     */
    interface ScheduleListener {
        @MainThread
        fun onSuccess(result: ArrayList<ScheduleModel>?)

        @MainThread
        fun onFailure(error: ResponseError?)
    }
}
