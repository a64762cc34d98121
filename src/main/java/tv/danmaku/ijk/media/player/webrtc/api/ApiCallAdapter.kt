/*
 * Hands Retrofit a Call for each service method, wrapping the raw call in ApiCallWrapper so the
 * retry count and delay chosen by the factory travel with it.
 */
package tv.danmaku.ijk.media.player.webrtc.api

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

@Suppress("UNCHECKED_CAST")
class ApiCallAdapter<S>(
    private val successType: Type,
    private val retryTimes: Int,
    private val retryInterval: Long
) : CallAdapter<S, Call<S>> {

    override fun responseType(): Type = successType

    override fun adapt(call: Call<S>): Call<S> {
        return ApiCallWrapper(
            delegate = call,
            retryTimes = retryTimes,
            retryInterval = retryInterval
        )
    }
}
