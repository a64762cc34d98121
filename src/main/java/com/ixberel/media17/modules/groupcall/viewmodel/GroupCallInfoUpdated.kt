/*
 * On a successful refresh, clears the refresh failure count, then applies the received info, which
 * may be null.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.modules.groupcall.model.GroupCallInfo

internal fun GroupCallViewModel.onGroupInfoUpdated(info: GroupCallInfo?) {
    refreshFailures = 0
    applyGroupCallInfo(info)
}
