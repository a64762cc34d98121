/*
 * Builds an ApmCollector with a new ApmInfoProvider only when apmEnabled in the apmConfig MMKV
 * store is true; otherwise the collector is null and start() and flush() do nothing.
 */
package com.ixberel.media17.base.utils.apmsdk.collect

import android.content.Context
import com.ixberel.media17.extensions.openMigratedMmkv

class ApmCollectorWrapper constructor(context: Context) {
    /**
     * Read once at construction; a later change to the flag does not affect this instance.
     */
    private val collector: ApmCollector? = if (openMigratedMmkv("apmConfig").getBoolean("apmEnabled", false)) {
        ApmCollectorWrapper.createCollector(context, ApmCollectorWrapper.createInfoProvider())
    } else null

    fun start() {
        collector?.start()
    }

    fun getCollector(): ApmCollector? {
        return collector
    }

    fun flush() {
        collector?.flush()
    }

    companion object {
        fun createCollector(context: Context, dataDogInfoProvider: IApmInfoProvider): ApmCollector {
            return ApmCollector(context, dataDogInfoProvider)
        }

        fun createInfoProvider(): IApmInfoProvider {
            return ApmInfoProvider()
        }
    }
}
