package com.ixberel.media17.api.interceptor

import android.content.Context
import android.os.Build
import android.util.Log
import com.fenvolor.core.logevent.generic.interfaces.GenericLogEventContract
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.api.utils.ProtobufWhiteList
import com.ixberel.media17.modules.common.PerimeterXHeaderAcquisitionLogic
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.guestmode.util.getGuestId
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.DevUtils
import com.ixberel.media17.utils.IdentifyHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Adds the app's standard headers to every outgoing request. These are the login token, guest id,
 * region values, trace id, headers from the header-acquisition logic, a protobuf Accept header for
 * white-listed URLs, and device and app details. The advertising id is kept in a field that an
 * observer, registered at construction, keeps up to date, and it is read on each request.
 * Dependencies come from Koin injection.
 */
class BaseInterceptor : Interceptor, KoinComponent {

    val identifyHandler: IdentifyHandler by inject()

    val context: Context by inject()

    /**
     * Starts empty and stays so until the observer delivers a value, so requests sent before then
     * carry an empty advertisementID header.
     */
    var advertisementId: String = String()

    init {
        // observeForever has to be called on the main thread, which is why this runs on the Main
        // dispatcher rather than on the calling thread.
        GlobalScope.launch(Dispatchers.Main) {
            identifyHandler.advertisingId.observeForever { advertisementId = it }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        val token = TokenUtils.getLoginToken()
        val guestId = getGuestId()

        // Authorization and guest-uuid are added only when their values are non-empty, so an
        // absent token or guest id sends no header at all.
        if (token.isNotEmpty()) {
            builder.addHeader("authorization", "Bearer $token")
        }
        if (guestId.isNotEmpty()) {
            builder.addHeader("guest-uuid", guestId)
        }

        // The value stored under KEY_DYNAMIC_LINK_REGION is sent as Force-Region only when it is
        // non-empty; the empty default adds nothing.
        val appStoredRegion =
            DatabaseLogic.getInstance().getAppValue("KEY_DYNAMIC_LINK_REGION", "")
        if (appStoredRegion.isNotEmpty()) {
            builder.addHeader("Force-Region", appStoredRegion)
        }

        // Unlike Force-Region, both region headers are added even when their values are empty.
        val userSelectedRegion = Setting.getUserSetting().userSelectedRegion
        val userIpRegion = Setting.getUserSetting().userIpRegion
        builder.addHeader("userSelectedRegion", userSelectedRegion)
        builder.addHeader("userIpRegion", userIpRegion)


        // add trace id for logging
        val traceId = request.header("trace-id")
        // A non-empty trace-id already on the request is sent on, while an empty one is stripped
        // so that no blank header goes out.
        if (traceId.isNullOrEmpty()) {
            builder.removeHeader("trace-id") // no trace id
        } else {
            builder.addHeader("trace-id", traceId)
            if (GenericLogEventContract.isEnabledStatic()) {
                Log.e("GenericLogEvent", "Generic sendGenericLogEvent header traceId=$traceId")
            }
        }


        // getHeaders may return null, in which case no extra headers are added; otherwise every
        // entry is copied over as it stands.
        val map = PerimeterXHeaderAcquisitionLogic.getHeaders()
        if (null != map) {

            val iter = map.entries.iterator()
            while (iter.hasNext()) {
                val entry = iter.next()
                val key = entry.key
                val value = entry.value
                builder.addHeader(key, value)
            }

        }



        // A failure in the white-list check is only printed, so the request still goes out, just
        // without the protobuf Accept header.
        try {
            if (ProtobufWhiteList.isWhiteListed(request.url.toUri())) {



                builder.addHeader("Accept", "application/x-protobuf")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // These headers are appended to any already present rather than replacing them, and the
        // original method and body are carried over unchanged.
        builder.addHeader("Content-Type", "application/json")
            .addHeader("deviceID", DevUtils.getDeviceId(context))
            .addHeader("advertisementID", advertisementId)
            .addHeader("accessToken", TokenUtils.getAccessToken())
            .addHeader("packageName", "com.ixberel.media17")
            .addHeader("version", Singleton.getInstance().version)
            .addHeader(
                "language",
                Singleton.getInstance().applicationContext.getString(R.string.current_language)
            )
            .addHeader("deviceType", "ANDROID")
            .addHeader("OSVersion", Build.VERSION.SDK_INT.toString())
            .addHeader("hardware", Build.MODEL)
            .addHeader("deviceName", DevUtils.getDevInfo()).addHeader("debug-level", "0")
            .method(request.method, request.body)
        return chain.proceed(builder.build())
    }

}
