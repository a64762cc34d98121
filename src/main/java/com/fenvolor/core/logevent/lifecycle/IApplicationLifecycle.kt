/*
 * Exposes a read-only foreground flag for the app process.
 */
package com.fenvolor.core.logevent.lifecycle

interface IApplicationLifecycle {
    val isForeground: Boolean
}
