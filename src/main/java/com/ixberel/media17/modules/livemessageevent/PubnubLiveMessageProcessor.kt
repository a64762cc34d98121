/*
 * Parses PubNub message bytes into a JSONObject. It first tries a gzip decode through AppLogic and
 * falls back to the raw text when that decode comes back empty. Errors are logged to both LogDog
 * and Logs and give null.
 */
package com.ixberel.media17.modules.livemessageevent

import android.text.TextUtils
import com.fenvolor.core.utils.livemessage.LiveMessageProcessor
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.utils.Logs
import org.json.JSONObject

class PubnubLiveMessageProcessor: LiveMessageProcessor<JSONObject>() {

    override fun parse(bytes: ByteArray?): JSONObject? {
        try {
            bytes?.let {
                val messageString = String(bytes)
                val unzipMessage = AppLogic.getInstance().decodeGzipData(messageString)
                // When decodeGzipData yields nothing, the original text must itself be valid JSON,
                // or the catch returns null.
                return if (!TextUtils.isEmpty(unzipMessage)) {
                    JSONObject(unzipMessage)
                } else {
                    JSONObject(messageString)
                }
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            Logs.e(e)
        }
        return null
    }
}
