/*
 * Turns raw message bytes into a JSONObject. In compressed mode it Base64-decodes the bytes and
 * gunzips them through GzipUtils; otherwise it reads them as text. Any failure is logged and
 * yields null.
 */
package com.ixberel.media17.modules.livemessageevent

import android.text.TextUtils
import android.util.Base64
import com.fenvolor.core.utils.livemessage.LiveMessageProcessor
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.utils.GzipUtils
import org.json.JSONObject

class AblyLiveMessageProcessor(
    private val compressed: Boolean = true
): LiveMessageProcessor<JSONObject>() {

    override fun parse(bytes: ByteArray?): JSONObject? {
        try {
            var messageString = ""
            if (compressed) {
                // Compressed payloads arrive as Base64-encoded gzip data
                if (bytes != null && bytes.isNotEmpty()) {
                    val bytesDecoded = Base64.decode(bytes, Base64.DEFAULT)
                    messageString = GzipUtils.decompress(bytesDecoded)
                }
            } else {
                bytes?.let {
                    // Kotlin's String(ByteArray) decodes as UTF-8.
                    messageString = String(it)
                }
            }

            // Null input, empty input or empty decompressed text skips parsing and falls through
            // to return null.
            if (!TextUtils.isEmpty(messageString)) {
                return try {
                    JSONObject(messageString)
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                    null
                }
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return null
    }
}
