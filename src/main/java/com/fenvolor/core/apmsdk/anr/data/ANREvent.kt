/*
 * Tracking event of type "anr" whose setters copy each value into the event payload: the error as
 * its printed stack trace under "ti", and the message under "hm".
 */
package com.fenvolor.core.apmsdk.anr.data

import com.fenvolor.core.apmsdk.anr.ANRError
import com.fenvolor.core.apmsdk.data.TrackingEvent
import com.fenvolor.core.apmsdk.utils.Resources
import java.io.ByteArrayOutputStream
import java.io.PrintStream

internal class ANREvent : TrackingEvent("anr") {

    companion object

    var error: ANRError? = null
        set(value) {
            field = value

            val stackTrace = when (value) {
                // A null error still writes an empty string under "ti", which replaces any earlier
                // trace.
                null -> ""
                else -> Resources().use { resources ->
                    val outputStream = with(resources) { ByteArrayOutputStream(100 * 1024).track() }
                    val printStream = with(resources) { PrintStream(outputStream).track() }
                    value.printStackTrace(printStream)
                    outputStream.toString()
                }
            }

            putValue("ti", stackTrace)
        }

    var message: String = ""
        set(value) {
            field = value

            // An empty message is not stored, so any earlier "hm" value stays in place.
            value.takeIf { it.isNotEmpty() }
                ?.let { putValue("hm", it) }
        }
}
