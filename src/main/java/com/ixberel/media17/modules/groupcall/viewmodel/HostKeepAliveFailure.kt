/*
 * Logs a failed host keep-alive and passes its error code to the view model's keep-alive failure
 * handling.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError

internal fun GroupCallViewModel.onHostKeepAliveFailure(error: ResponseError?) {
    LogDog.tag("GroupCall").info("HostKeepAlive failed >.< Why : ${error?.statusCode}, ${error?.code}, ${error?.errorMessage}")
    // A null error or a null code falls back to code 1.
    handleKeepAliveFailure(code = error?.code ?: 1)
}
