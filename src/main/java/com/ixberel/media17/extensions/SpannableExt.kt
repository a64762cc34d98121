/*
 * Guards setSpan for clickable spans: an empty, reversed or negative range is logged to
 * Crashlytics and as a warning, tagged with the caller's file and method, and the span is not
 * applied.
 */
package com.ixberel.media17.extensions

import android.text.Spannable
import android.text.style.ClickableSpan

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.utils.Logs

// Returns "file : method" of the first stack frame outside this file and the stack helpers.
fun getCallerLocation(): String {

    val info = Thread.currentThread().stackTrace.firstOrNull {
        // Frames without a method name and every frame from this file are skipped, so the location
        // names the first caller outside these helpers.
        if (it.methodName.isNullOrEmpty() || it.fileName == "SpannableExt.kt") {
            return@firstOrNull false
        }
        return@firstOrNull !it.methodName.contains("getMethodName") &&
                it.methodName != "run" &&
                it.methodName != "getMethodName" &&
                it.methodName != "setSpanSafely" &&
                it.methodName != "getStackTrace" &&
                it.methodName != "getThreadStackTrace"
    }
    return info?.let { info -> "${info.fileName} : ${info.methodName}" } ?: ""
}

fun Spannable.setSpanSafely(what: Any?, start: Int, end: Int, flags: Int) {

    // Only a ClickableSpan gets the range check; any other value, null included, goes straight to
    // setSpan.
    if (what is ClickableSpan) {

        // An empty range such as (3, 3) is rejected too.
        if (start >= end || start < 0 || end < 0) {
            val message = "invalid setSpan(${what.javaClass.simpleName}, $start ,$end, $flags) at ${getCallerLocation()}"
            Logs.logToCrashlytics(4, "Error", message)
            LogDog.instance.warn("Error: $message")
            return
        }
    }
    setSpan(what, start, end, flags)
}
