/*
 * Logs a successful host keep-alive and resets the keep-alive failure count to zero.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.fenvolor.core.utils.log.LogDog

internal fun GroupCallViewModel.onHostKeepAliveSuccess() {
    LogDog.tag("GroupCall").info("HostKeepAlive d^.^b ")
    keepAliveFailures = 0
}
