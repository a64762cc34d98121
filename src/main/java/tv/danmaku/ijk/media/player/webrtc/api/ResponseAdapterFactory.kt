/*
 * Chooses the call adapter for each service method: Call return types get an ApiCallAdapter
 * configured from the method's ApiRetryInfo, and other return types are left to later factories.
 */
package tv.danmaku.ijk.media.player.webrtc.api

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.jvm.annotationClass
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

@Suppress("UNCHECKED_CAST")
class ResponseAdapterFactory : CallAdapter.Factory() {

    private fun getRetryAnnotated(annotations: Array<Annotation>): ApiRetryInfo? {
        return annotations.firstOrNull {
            it.annotationClass == ApiRetryInfo::class
        } as? ApiRetryInfo
    }

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit fall through to the next registered factory.
        if (getRawType(returnType) != Call::class.java) {
            return null
        }

        check(returnType is ParameterizedType) { "return type must be parameterized as Call<*>" }

        // For Call<WebRtcResult> this is WebRtcResult, the type the converter decodes.
        val responseType = getParameterUpperBound(0, returnType)
        // Without the annotation, the defaults match ApiRetryInfo's own: no retries and a 1000 ms
        // delay.
        val retryTimes = getRetryAnnotated(annotations)?.retryTimes ?: 0
        val retryInterval = getRetryAnnotated(annotations)?.retryIntervalInMs ?: 1000L

        return ApiCallAdapter<Any>(responseType, retryTimes, retryInterval)
    }
}
