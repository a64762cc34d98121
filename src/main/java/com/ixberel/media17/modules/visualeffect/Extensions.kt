/*
 * Helpers shared by the visual effect code: run a block with a given GL context made current,
 * round floats for display, copy arrays into native-order direct buffers, flatten landmark lists
 * into comma-separated text, and serialize objects to JSON with Gson.
 */
package com.ixberel.media17.modules.visualeffect

import com.google.gson.Gson
import com.google.mediapipe.formats.proto.LandmarkProto
import com.ixberel.media17.modules.visualeffect.model.GlContextInfo
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer
import kotlin.math.roundToInt

/**
 * Saves whichever context is current, switches to this one, and switches back after the block
 * returns.
 */
internal fun <T> GlContextInfo.withGlContext(block: () -> T): T {
    val last = GlContextInfo.createByCurrent()
    makeCurrent()
    val result = block()
    last.makeCurrent()
    return result
}

/**
 * Scales by 100, rounds to the nearest integer, then scales back. For example, 1.236 becomes
 * 123.6, then 124, then 1.24.
 */
internal fun Float.roundTo2Decimals() = (this * 100).roundToInt() / 100f

internal fun formatFloat(value: Float): String = value.roundTo2Decimals().toString()

/**
 * Allocates 4 bytes per float. The position is reset to 0 after the put so that readers start at
 * the first element.
 */
internal fun FloatArray.toFloatBuffer(): FloatBuffer {
    return ByteBuffer
        .allocateDirect(this.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .also {
            it.put(this)
            it.position(0)
        }
}

internal fun ShortArray.toShortBuffer(): ShortBuffer {
    return ByteBuffer
        .allocateDirect(this.size * 2)
        .order(ByteOrder.nativeOrder())
        .asShortBuffer()
        .also {
            it.put(this)
            it.position(0)
        }
}

/**
 * Each landmark contributes x, y, z and visibility, so n landmarks give 4n comma-separated
 * numbers. An empty list gives an empty string.
 */
internal fun LandmarkProto.LandmarkList.toUnityMessage(): String {
    return this.landmarkList.joinToString(",") {
        "${it.x},${it.y},${it.z},${it.visibility}"
    }
}

internal fun LandmarkProto.NormalizedLandmarkList.toUnityMessage(): String {
    return this.landmarkList.joinToString(",") {
        "${it.x},${it.y},${it.z},${it.visibility}"
    }
}

fun toJson(any: Any): String = Gson().toJson(any)

@JvmName("anyToJson")
fun Any.toJson(): String = toJson(this)
