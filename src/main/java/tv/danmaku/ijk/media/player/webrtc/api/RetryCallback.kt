/*
 * On a failure or non-2xx response, sends a clone after a delay on an IO coroutine, passing itself
 * as the callback so every attempt shares one counter. On success, or once retries run out, the
 * caller's callback is told, always with the wrapper as the call.
 */
package tv.danmaku.ijk.media.player.webrtc.api

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RetryCallback<T>(
    private val delegate: Call<T>,
    private val callback: Callback<T>,
    private val retryTimes: Int,
    private val retryInterval: Long
) : Callback<T> {

    private var retryCount = AtomicInteger()
    private val job = SupervisorJob()
    private val ioScope = CoroutineScope(Dispatchers.IO + job)

    private fun retry(call: Call<T>) {
        ioScope.launch {
            delay(retryInterval)
            // Skips the resend if cancelRetry ran during the delay.
            if (isActive) {
                call.clone().enqueue(this@RetryCallback)
            }
        }
    }

    private fun retryOrCallback(call: Call<T>, callback: () -> Unit) {
        // The counter starts at 0, so retryTimes = 1 retries the first failure (0 < 1) and reports
        // the second (1 < 1 is false), giving retryTimes + 1 attempts.
        if (retryCount.getAndIncrement() < retryTimes) {
            retry(call)
        } else {
            callback()
        }
    }

    fun cancelRetry() = job.cancel()

    override fun onFailure(call: Call<T>, t: Throwable) {
        retryOrCallback(call) {
            callback.onFailure(delegate, t)
        }
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            callback.onResponse(delegate, response)
        } else {
            retryOrCallback(call) {
                callback.onResponse(delegate, response)
            }
        }
    }
}
