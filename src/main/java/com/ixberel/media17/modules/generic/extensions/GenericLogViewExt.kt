@file:JvmName("GenericLogViewExt")

package com.ixberel.media17.modules.generic.extensions

import android.content.Context
import android.view.View
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Story17Application

/**
 * Builds a tag from viewID and keyword and sends it; only logs a warning when context is null.
 */
fun logViewWithContext(
    context: Context?,
    viewID: String,
    keyword: String,
) {
    if (context != null) {
        GenericLogEventTag.TagBuilder(viewID).keyword(keyword).build()
            .sendLogEvent(context)
    } else {
        LogDog.instance.warn("Context is null. Failed to send event.")
    }
}

/**
 * Falls back to the application context when the view has none.
 */
fun View.logViewKeyword(keyword: String) {
    // The tag is built from the view itself rather than from a viewID string.
    val tag = GenericLogEventTag.TagBuilder(this)
        .keyword(keyword)
        .build()

    tag.sendLogEvent(context ?: Story17Application.getGlobalApplication())
}

fun View.logViewPrefixKeyword(prefix: String,keyword:String) {

    val tag = GenericLogEventTag.TagBuilder(this)
        .prefix(prefix)
        .keyword(keyword)
        .build()
    // Unlike logViewKeyword, this uses the view's own context with no application fallback.
    tag.sendLogEvent(context)
}
