package com.fenvolor.core.logevent.generic.extensions

import android.content.Context
import android.view.View

import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag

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
