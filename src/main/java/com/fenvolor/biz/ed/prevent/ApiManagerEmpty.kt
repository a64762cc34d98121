/*
 * An ApiManager whose sendSimpleRequest does nothing, so no request is sent and the callback is
 * never invoked.
 */
package com.fenvolor.biz.ed.prevent

import com.ixberel.media17.ApiManager
import okhttp3.Callback
import org.json.JSONObject

class ApiManagerEmpty(enabled: Boolean = true) : ApiManager(enabled) {

    override fun sendSimpleRequest(
        method: ApiManager.Method,
        methodName: String,
        jsonObject: JSONObject?,
        endPoint: String,
        callback: Callback,
    ) {
        // do nothing
    }
}
