/*
 * Declares the signalling POST, whose full URL comes from the caller; one immediate retry allows
 * two attempts.
 */
package tv.danmaku.ijk.media.player.webrtc.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {

    @POST
    @ApiRetryInfo(retryTimes = 1, retryIntervalInMs = 0)
    fun postConnection(
        @Url url: String,
        @Body playLoadStr: WebRtcPayLoad
    ): Call<WebRtcResult>
}
