/*
 * Holds one process-wide kit that wraps the Application. initialize must run before
 * requireInstance. Only the first initialize call creates and stores the instance.
 */
package com.fenvolor.core.kernal

import android.app.Application

public class OneSevenCoreKit private constructor(
    public val application: Application
) {

    public fun setInitialized() {
        if (initialized) {
            return
        }
        initialized = true
    }

    public companion object {

        private var initialized: Boolean = false

        private var instance: OneSevenCoreKit? = null

        public fun requireInstance(): OneSevenCoreKit {
            return instance
                ?: throw RuntimeException("initialize OneSeven Core Kit before use it.")
        }

        public fun initialize(application: Application) {
            // A second call, even with a different Application, keeps the first instance.
            if (instance == null) {
                val kit = OneSevenCoreKit(application)
                kit.setInitialized()
                instance = kit
            }
        }
    }
}
