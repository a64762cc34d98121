/*
 * Request body that carries the stream mode, limited by the StreamModeEnum IntDef to the three
 * constants below.
 */
package com.ixberel.media17.modules.audio.model

import androidx.annotation.IntDef

data class ChangeStreamModeBody(
    @StreamModeEnum val mode: Int
) {

    companion object {
        const val DUMMY_MODE = 0
        const val VIDEO_STREAM = 1
        const val AUDIO_STREAM = 2

        /**
         * Lint checks arguments against these values at compile time, and RUNTIME retention keeps
         * the annotation visible to reflection.
         */
        @IntDef(DUMMY_MODE, VIDEO_STREAM, AUDIO_STREAM)
        @Retention(AnnotationRetention.RUNTIME)
        annotation class StreamModeEnum
    }
}
