/*
 * Maps each rejoin feature to its backend key, its event class and a parser that turns a saved
 * LastStreamState into an event. It also provides a logger tagged "rejoin".
 */
package com.ixberel.media17.modules.livebroadcast.rejoin

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.livebroadcast.rejoin.model.LastStreamState

object RejoinContract {

    /**
     * A parser returns null when the state holds the default, for example camera 0 or no vliver
     * info, so no event is built for it.
     */
    enum class Feature(val backendKey: String, val eventClazz: Class<*>, val parseFunc: (LastStreamState) -> RejoinEvent?) {
        Camera("camera", RejoinEvent.Camera::class.java, { state -> if (state.camera == 0) null else RejoinEvent.Camera(state.camera) }),
        StreamMode("mode", RejoinEvent.StreamMode::class.java, { state -> if (state.streamMode == 0) null else RejoinEvent.StreamMode(state.streamMode) }),
        VLiverMode("vliverInfo", RejoinEvent.VLiverMode::class.java, { state -> if (state.vLiverInfo != null) RejoinEvent.VLiverMode(state.vLiverInfo) else null }),
    }

    object MonitorStreaming

    @JvmStatic
    fun logMessage(msg: String) {
        LogDog.withTag("rejoin").info(msg)
    }

}
