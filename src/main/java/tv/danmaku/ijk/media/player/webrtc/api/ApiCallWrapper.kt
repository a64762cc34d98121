/*
 * Wraps a Retrofit call so asynchronous requests retry through RetryCallback, while the remaining
 * Call members forward to the wrapped call.
 */
package tv.danmaku.ijk.media.player.webrtc.api

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiCallWrapper<S>(
    private val delegate: Call<S>,
    private val retryTimes: Int,
    private val retryInterval: Long
) : Call<S> by delegate {

    private var retryCallback: RetryCallback<S>? = null

    override fun cancel() {
        // Stops any pending delayed retry before cancelling the in-flight request; before enqueue
        // there is no retry callback, so only the request is cancelled.
        retryCallback?.cancelRetry()
        delegate.cancel()
    }

    override fun enqueue(callback: Callback<S>) {
        val newCallback = RetryCallback(
            delegate = this,
            callback = callback,
            retryTimes = retryTimes,
            retryInterval = retryInterval
        )
        delegate.enqueue(newCallback)
        retryCallback = newCallback
    }

    override fun execute(): Response<S> {
        throw UnsupportedOperationException("doesn't support execute()")
    }

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()

    /**
     * The clone starts with no retry callback, so its retry state begins fresh.
     */
    override fun clone(): Call<S> {
        return ApiCallWrapper(delegate.clone(), retryTimes, retryInterval)
    }
}
