/*
 * Collects AutoCloseables registered through track and closes them in reverse order of
 * registration. It ignores each close failure, so every one is attempted.
 */
package com.fenvolor.core.apmsdk.utils

import java.io.Closeable

class Resources : Closeable {
    private val closeables = mutableListOf<AutoCloseable>()

    fun <T : AutoCloseable> T.track(): T {
        closeables.add(this)
        return this
    }

    override fun close() {
        closeables.reversed().forEach {
            try {
                it.close()
            } catch (_: Exception) {
            }
        }
    }
}
