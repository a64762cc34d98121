/*
 * Turns a player error code into a short readable message for logs or display. Codes outside the
 * listed cases all become "unknown error".
 */
package com.ixberel.media17.modules.liveroom.utils

import com.fenvolor.splus.model.SPlusVideoViewError

fun SPlusVideoViewError.toErrorMessage(): String {
    return when(this.errorCode) {
        -2002 -> "Read frame timeout"
        -2001 -> "Prepare timeout"
        -100002 -> "Invalid URL"
        -875574520 -> "Not Found"
        -825242872 -> "Unauthorized Error"
        -541478725 -> "Empty playlist"
        -11 -> "Stream disconnected"
        -5 -> "Network IO Error"
        -111 -> "Connection refused"
        -110 -> "Connection timeout"
        else -> "unknown error"
    }
}
