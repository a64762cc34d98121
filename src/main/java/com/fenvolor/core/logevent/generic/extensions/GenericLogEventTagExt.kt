package com.fenvolor.core.logevent.generic.extensions

import android.content.Context
import android.view.View

import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import org.koin.core.context.GlobalContext

/**
 * @param context 发送日志的上下文
 * @param extra 想要传输的额外信息
 */
fun GenericLogEventTag.sendLogEvent(context: Context, extra: Any? = null) {
    // Sends this tag through the shared LogEvent.getGenericLogEvent(); extra defaults to null when
    // omitted.
    LogEvent.getGenericLogEvent().sendClickEvent(context, this, extra)
}

/**
 * @param view 提供上下文对象
 * @param extra 想要传输的额外信息
 */
fun GenericLogEventTag.sendViewLogEvent(view: View, extra: Any? = null) {
    LogEvent.getGenericLogEvent().bindViewEvent(view, this, extra)
}

/**
 * 添加TrackTag
 */
fun GenericLogEventTag.trackTag() {
    // Sends this tag with false as the second flag; removeTag sends it through setTag.
    LogEvent.getGenericLogEvent().sendGenericLogEvent(this, false)
}

/**
 * 移除TrackTag
 */
fun GenericLogEventTag.removeTag() {
    LogEvent.getGenericLogEvent().setTag(this)
}

/**
 * Sends this tag as a click through the shared LogEvent.getGenericLogEvent(), with the application
 * context when none is given.
 */
fun GenericLogEventTag.send(context: Context? = null, extra: Any? = null) {
    LogEvent.getGenericLogEvent().sendClickEvent(context ?: GlobalContext.get().get<Context>(), this, extra)
}

fun GenericLogEventTag.sendLog(context: Context?, extra: Any? = null) = send(context, extra)
