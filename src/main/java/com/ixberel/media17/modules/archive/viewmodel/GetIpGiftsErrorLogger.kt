/*
 * Error handler that hands each exception it gets to LogDog's throwable logging and does nothing
 * else.
 */
package com.ixberel.media17.modules.archive.viewmodel

import com.fenvolor.core.utils.log.LogDog

internal object GetIpGiftsErrorLogger : (Exception) -> Unit {

    override operator fun invoke(exception: Exception) {
        LogDog.logThrowable(exception)
    }
}
