/*
 * Logs a failed group-information refresh with its status, code and message, then hands control to
 * the view model's onRefreshFailed.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError

internal fun GroupCallViewModel.onGroupInfoRefreshFailed(error: ResponseError?) {
    LogDog.tag("GroupCall").info("refreshGroupInformation ${error?.statusCode}, ${error?.code}, ${error?.errorMessage}")
    onRefreshFailed()
}
