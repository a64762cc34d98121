/*
 * Wraps a parsed native crash log as an event labelled "crash".
 */
package com.fenvolor.core.apmsdk.ndk.data

import com.fenvolor.core.apmsdk.data.TrackingEvent
import org.json.JSONObject

class NdkCrashEvent(jsonObject: JSONObject) : TrackingEvent("crash", jsonObject) {

    companion object
}
