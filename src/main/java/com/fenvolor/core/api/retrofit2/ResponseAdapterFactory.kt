/*
 * Builds Retrofit call adapters for service methods that return Call<ApiResult<T>>, so their
 * results arrive wrapped in ApiResult. get checks the return type layer by layer. It returns null
 * for anything that is not a Call of ApiResult, which lets Retrofit try its other factories. Retry
 * settings come from an @ApiRetry annotation on the method. When the inner type is Response<T>,
 * ResultResponseCallAdapter is used with T as the body type; otherwise ResponseCallAdapter is used
 * with the inner type itself.
 */
package com.fenvolor.core.api.retrofit2

import com.fenvolor.core.api.ApiRetry
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.api.utils.IApiErrorHandler
import com.fenvolor.core.ed.EDManager
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit

class ResponseAdapterFactory(
    private val errorHandler: IApiErrorHandler,
    private val edManager: EDManager? = null
) : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        if (Call::class.java != getRawType(returnType)) {
            return null
        }

        // A raw Call has no type argument to read, so it fails here with IllegalStateException
        // instead of being declined.
        check(returnType is ParameterizedType) {
            "return type must be parameterized as Call<ApiResult<Result>> or ApiResult<out Result>"
        }

        val responseType: Type = getParameterUpperBound(0, returnType)
        if (ApiResult::class.java != getRawType(responseType)) {
            return null
        }

        check(responseType is ParameterizedType) {
            "Response must be parameterized as ApiResult<Result> or ApiResult<out Result>"
        }

        // Check for @ApiRetry annotation
        val apiRetry = findApiRetry(annotations)
        // Without the annotation, these defaults match ApiRetry's own: no retries and a 1000 ms
        // interval.
        val retryTimes = apiRetry?.retryTimes ?: 0
        val retryInterval = apiRetry?.retryInterval ?: 1000L

        val resultType: Type = getParameterUpperBound(0, responseType)
        // For example, Call<ApiResult<Response<User>>> gives successBodyType User, while
        // Call<ApiResult<User>> takes the other path with resultType User.
        if (Response::class.java == getRawType(resultType)) {
            check(resultType is ParameterizedType) {
                "Response must be parameterized as ApiResult<Response<Result>> or ApiResult<out Response<Result>>"
            }

            val successBodyType: Type = getParameterUpperBound(0, resultType)
            return ResultResponseCallAdapter<Any>(successBodyType, errorHandler, edManager, retryTimes, retryInterval)
        }
        return ResponseCallAdapter<Any>(resultType, errorHandler, edManager, retryTimes, retryInterval)
    }

    private fun findApiRetry(annotations: Array<out Annotation>): ApiRetry? {
        // Returns null when the method has no @ApiRetry, and get then turns that into the default
        // values.
        return annotations.find { it.annotationClass == ApiRetry::class } as? ApiRetry
    }
}
