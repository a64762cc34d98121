package com.ixberel.media17

import android.content.Context

/**
 *
 * No-op version of [FlipperInitializer]: calls to Flipper do nothing.
 *
 */
class FlipperInitializer {
    companion object {
        /**
         * Ignores the context and does nothing, so calling it is harmless.
         */
        fun initialize(context: Context) {}
    }
}
