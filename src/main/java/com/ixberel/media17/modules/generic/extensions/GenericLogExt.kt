package com.ixberel.media17.modules.generic.extensions

import android.content.Context
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.koin.core.context.GlobalContext

fun GenericLogEventTag.logGenericEvent(data: Any? = null) {
    // Takes the Context from the global Koin container, so Koin must be started before this runs.
    val context = GlobalContext.get().get<Context>()
    GenericLogEventUtils.sendClickEvent(context, this, data)
}

/** The same send, for the callers that pass the tag as an argument. */
@JvmName("logGenericEventOf")
fun logGenericEvent(tag: GenericLogEventTag, data: Any? = null) = tag.logGenericEvent(data)
