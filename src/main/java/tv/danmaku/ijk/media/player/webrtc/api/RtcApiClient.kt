/*
 * Builds the Retrofit client lazily on the first request and sends the signalling POST through the
 * retrying adapter, with Gson encoding the payload and decoding the result.
 */
package tv.danmaku.ijk.media.player.webrtc.api

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RtcApiClient {

    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(DEFAULT_URL)
            .addCallAdapterFactory(ResponseAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private val apiService by lazy {
        retrofit.create(ApiService::class.java)
    }

    /**
     * The returned call is the retrying wrapper, so cancelling it also stops a pending retry.
     */
    fun postConnection(url: String, payLoad: WebRtcPayLoad, callback: Callback<WebRtcResult>): Call<WebRtcResult> =
            apiService.postConnection(url, payLoad).apply { enqueue(callback) }

    companion object {
        private const val DEFAULT_URL = "https://live-pull.example:1985"
    }
}
