/*
 * Handles a Retrofit response whose body is encrypted. HTTP errors are dealt with first and never
 * decoded. A successful body is unwrapped from a protobuf CipherRes or read as plain text,
 * decrypted by Defender with key and iv, and parsed by the Koin-injected Gson into clazz for the
 * optional ResponseCallback. A 401 starts a re-login flow through AppLogic, and a 521 opens the
 * maintenance screen.
 */
package com.ixberel.media17.api.listener

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.fenvolor.core.defender.Defender
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.MaintenanceActivity
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.api.ErrorResponse
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.proto.Ciphertext
import okhttp3.ResponseBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CipherTextServiceCallback<J> @JvmOverloads constructor(
        private val callback: ResponseCallback<J>?,
        private val clazz: Class<J>,
        private val key: String,
        private val iv: String
) : Callback<ResponseBody>, KoinComponent {
    private val gson by inject<Gson>()

    companion object {}

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

        // The error body can be read only once, so a 401's body is read here and handed to both
        // the unauthorized handling and the reported error.
        val errorBodyString = if (response.code() == 401) response.errorBody()?.string() ?: "" else ""
        //假如是500 or httpcode error直接返回，並且不再json decode，
        if (handleHttpError(response, errorBodyString)) {
            // Every code that handleHttpError flags arrives here, so 401 and 521 also report
            // failure after their side effects; the error text is non-empty only for 401.
            callback?.onFailure(ResponseError(response, errorBodyString))
            return
        }

        response.body().use {
            try {
                // The content-type is compared case-insensitively. For protobuf, the wrapper's
                // data field holds the ciphertext; any other type is read whole as a string.
                val json = if ("application/x-protobuf".equals(response.headers()["content-type"], ignoreCase = true))
                    Ciphertext.CipherRes.parseFrom(it?.byteStream()).data
                else {
                    response.body()?.string() ?: ""
                }

                val ret = Defender.decode(key, iv, json)

                val s = gson.fromJson(ret, clazz)

                // onSuccess runs inside the try, so an exception thrown by the callback itself is
                // also reported through onFailure.
                callback?.onSuccess(s)
            } catch (e: Exception) {
                callback?.onFailure(ResponseError(e))
            }
        }
    }

    //回傳true表示有錯誤
    private fun handleHttpError(response: Response<ResponseBody>, errorBodyString: String): Boolean {
        // Example: 200 returns false; 401 and 521 return true after their handling; 404 or 500
        // return true with no other action.
        var ret = true
        if (response.code() == 401) {
            handleUnauthorized(errorBodyString)
        } else if (response.code() == 521) {
            // Maintenance is shown only when a current activity exists and is not finishing;
            // otherwise the 521 is only reported as a failure.
            val activity = Story17Application.getCurrentActivity()
            if (activity != null && !activity.isFinishing) {
                openMaintenanceActivity(activity)
            }
        } else if (response.isSuccessful)
            ret = false

        return ret
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // Covers calls that produced no HTTP response at all, such as transport errors.
        callback?.onFailure(ResponseError(t))
    }

    private fun openMaintenanceActivity(activity: Activity) {
        val intent = Intent()
        intent.setClass(activity, MaintenanceActivity::class.java)
        intent.putExtra(MaintenanceActivity.keySystemOverload, true)
        activity.startActivity(intent)
    }

    private fun handleUnauthorized(errorBody: String?) {
        try {
            val errorResponse = gson.fromJson(errorBody ?: "", ErrorResponse::class.java)

            // Code 40001 with an expired refresh token shows the retoken dialog, and with an
            // unexpired one opens the JWT token page. Any other code shows the dialog. An empty
            // body makes Gson return null, so the errorCode access throws and the catch also shows
            // the dialog.
            if (errorResponse.errorCode == 40001) {
                if (TokenUtils.isTokenExpired(TokenUtils.getRefreshToken())) {
                    AppLogic.getInstance().showRetokenDialog()
                } else {
                    AppLogic.getInstance().openJwtTokenPage()
                }
            } else {
                AppLogic.getInstance().showRetokenDialog()
            }
        } catch (e: Exception) {
            AppLogic.getInstance().showRetokenDialog()
        }

    }

}
