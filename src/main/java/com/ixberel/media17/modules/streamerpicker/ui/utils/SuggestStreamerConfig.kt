/*
 * Holds one process-wide category set through a lazily created singleton, so the side that stores
 * categories and the side that reads them share the same instance.
 */
package com.ixberel.media17.modules.streamerpicker.ui.utils

import com.ixberel.media17.modules.streamerpicker.model.StreamerCategories

class SuggestStreamerConfig {
    var categories = StreamerCategories()

    // The home screen reads the categories as getConfig().
    fun getConfig(): StreamerCategories = categories

    companion object {
        @Volatile
        private var inst: SuggestStreamerConfig? = null

        @JvmStatic
        fun getInstance(): SuggestStreamerConfig {
            // The unlocked check skips locking once created, and the recheck inside the lock stops
            // two racing threads from each creating one.
            if (inst == null) {
                synchronized(this) {
                    if (inst == null) inst = SuggestStreamerConfig()
                }
            }
            return inst!!
        }

        // ApiManager stores the fetched categories through getSharedInstance().
        @JvmStatic
        fun getSharedInstance(): SuggestStreamerConfig = getInstance()
    }
}
