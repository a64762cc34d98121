/*
 * Decodes Wansu message bytes into a JSONObject. In compressed mode, parse hands the raw bytes
 * straight to decompress, which gunzips them as UTF-8 text and logs how long that took. Otherwise
 * the bytes are read as a string. Decompression and JSON errors are logged and turn into null.
 */
package com.ixberel.media17.modules.livemessageevent

import com.fenvolor.core.utils.livemessage.LiveMessageProcessor
import com.fenvolor.core.utils.log.LogDog
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream
import kotlin.text.Charsets
import org.json.JSONObject

class WansuLiveMessageProcessor(
    private val compressed: Boolean = true
) : LiveMessageProcessor<JSONObject>() {

    private fun decompress(bytes: ByteArray): String {
        val start = System.currentTimeMillis()
        // A truncated stream (EOFException) gives an empty string without logging, and other IO
        // errors are logged first. In both cases JSONObject then throws on the empty text, so
        // parse returns null.
        val returnValue: String = try {
            val bis = ByteArrayInputStream(bytes)
            val gis = GZIPInputStream(bis)
            // use closes the reader, which also closes the gzip and byte streams beneath it.
            BufferedReader(
                InputStreamReader(gis, Charsets.UTF_8),
                8192
            ).use { it.readText() }
        } catch (e: EOFException) {
            ""
        } catch (e: IOException) {
            LogDog.logThrowable(e)
            ""
        }
        val end = System.currentTimeMillis()
        LogDog.info("gzip decompressed =" + (end - start))
        return returnValue
    }

    override fun parse(bytes: ByteArray?): JSONObject? {
        try {
            var processorString = ""
            if (compressed) {
                if (bytes != null && bytes.isNotEmpty()) {
                    processorString = decompress(bytes)
                }
            } else {
                bytes?.let { processorString = String(it) }
            }
            LogDog.info("processorString : $processorString")
            return try {
                JSONObject(processorString)
            } catch (e: Exception) {
                LogDog.logThrowable(e)
                null
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return null
    }

}
