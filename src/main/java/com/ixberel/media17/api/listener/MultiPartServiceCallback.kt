/*
 * Turns a Retrofit raw-body callback into typed results for a caller-supplied Callback. Each
 * response is processed in an IO coroutine. Status 521 and 401 are consumed here, either by
 * showing the maintenance screen or by starting token recovery through AppLogic. Other
 * unsuccessful responses become a ResponseError. Successful bodies are parsed as protobuf when the
 * content-type says so, and as JSON into messageClass otherwise. Results and errors from responses
 * are posted to the main dispatcher, while transport failures from onFailure are reported directly
 * without switching dispatcher.
 */
package com.ixberel.media17.api.listener

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.google.protobuf.MessageLite
import com.google.protobuf.Parser
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.MaintenanceActivity
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.api.ErrorResponse
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import java.net.URL
import kotlin.jvm.JvmOverloads
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

class MultiPartServiceCallback<P : MessageLite, J> @JvmOverloads constructor(private val callback: Callback<P, J>?, private val parser: Parser<P>, private val messageClass: Class<J>) : retrofit2.Callback<ResponseBody> {

    /**
     * onResponse checks for this type and calls only the trace-id variants, so the plain result
     * methods are empty here; onError is empty too, so subclasses must override it to see
     * failures.
     */
    abstract class CallbackWithTraceID<P : MessageLite, J> : Callback<P, J>() {
        abstract fun onProtoResultWithTraceId(result: P?, traceId: String?)
        abstract fun onJsonResultWithTraceId(result: J?, traceId: String?)

        override fun onProtoResult(result: P?) {}
        override fun onJsonResult(result: J?) {}
        override fun onError(throwable: Throwable?, error: ResponseError?) {}
    }

    abstract class Callback<P : MessageLite, J> {
        abstract fun onProtoResult(result: P?)
        abstract fun onJsonResult(result: J?)
        abstract fun onError(throwable: Throwable?, error: ResponseError?)
    }

    private var httpMethod = "not_set"
    private var endpoint = URL("http://not_set")

    /**
     * SupervisorJob stops one failed child coroutine from cancelling the scope, so later responses
     * on this callback can still launch.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // Returns true when the status code was handled here and the response must not be delivered.
    private fun handleErrorCode(code: Int, responseBody: String?): Boolean {
        // Both 521 and 401 return true even when nothing is shown, for example when no activity is
        // current or it is finishing, so the caller gets no callback at all for these codes.
        when (code) {
            521 -> {
                val activity = Story17Application.currentActivity
                if (activity != null && !activity.isFinishing) {
                    showMaintenance(activity)
                }
                return true
            }
            401 -> {
                handleTokenError(responseBody)
                return true
            }
            else -> return false
        }
    }

    private fun showMaintenance(activity: Activity) {
        val intent = Intent()
        intent.setClass(activity, MaintenanceActivity::class.java)
        intent.putExtra(MaintenanceActivity.keySystemOverload, true)
        activity.startActivity(intent)
    }

    private fun handleTokenError(responseBody: String?) {
        try {
            val responseText = responseBody ?: ""
            // Code 40001 with a refresh token that has not expired opens the JWT token page. An
            // expired refresh token, any other code, or an empty or unparseable body (caught
            // below) falls back to the re-token dialog.
            if (Gson().fromJson(responseText, ErrorResponse::class.java).errorCode == 40001) {
                if (TokenUtils.isTokenExpired(TokenUtils.getRefreshToken())) {
                    AppLogic.getInstance().showRetokenDialog()
                } else {
                    AppLogic.getInstance().openJwtTokenPage()
                }
            } else {
                AppLogic.getInstance().showRetokenDialog()
            }
        } catch (throwable: Exception) {
            AppLogic.getInstance().showRetokenDialog()
        }
    }


    fun setEndpoint(url: URL, method: String) {
        this.endpoint = URL(url, url.path + "/manually?" + url.query)
        this.httpMethod = method
    }

    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
        callback?.onError(throwable, ResponseError(throwable))
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        scope.launch {
            // errorBody is present only for non-2xx responses, so this is null on success; it is
            // read first so the 401 and error branches can use the text.
            val responseBody = response.errorBody()?.string()
            if (!handleErrorCode(response.code(), responseBody)) {
                if (response.isSuccessful) {
                    val body = response.body()
                    try {
                        // Exact case-insensitive match, so a content-type with extra parameters
                        // such as a charset takes the JSON path.
                        val isProto = "application/x-protobuf".equals(response.headers()["content-type"], true)
                        val traceId = response.headers()["trace-id"]
                        if (isProto) {
                            // Parsing runs on the IO thread; only delivery is moved to Main.
                            val result = parser.parseFrom(body?.byteStream())
                            scope.launch(Dispatchers.Main) {
                                if (callback is CallbackWithTraceID<P, J>) {
                                    callback.onProtoResultWithTraceId(result, traceId)
                                } else {
                                    callback?.onProtoResult(result)
                                }
                            }
                        } else {
                            val result: J = Gson().fromJson(body?.string(), messageClass)
                            scope.launch(Dispatchers.Main) {
                                if (callback is CallbackWithTraceID<P, J>) {
                                    callback.onJsonResultWithTraceId(result, traceId)
                                } else {
                                    callback?.onJsonResult(result)
                                }
                            }
                        }
                    } catch (throwable: Exception) {
                        // Parse failures from either format are reported on the main thread as
                        // errors.
                        scope.launch(Dispatchers.Main) {
                            callback?.onError(throwable, ResponseError(throwable))
                        }
                    } finally {
                        // Runs whether parsing succeeded or threw, releasing the body; the Main
                        // coroutines hold only the parsed result.
                        body?.close()
                    }
                } else {
                    scope.launch(Dispatchers.Main) {
                        // Non-2xx codes other than 401 and 521 land here with the error text, or
                        // "" when absent.
                        callback?.onError(null, ResponseError(response, responseBody ?: ""))
                    }
                }
            }
        }
    }

    companion object
}
