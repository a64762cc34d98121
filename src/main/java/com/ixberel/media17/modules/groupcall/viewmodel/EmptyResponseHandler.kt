/*
 * Gives a do-nothing response callback for actions whose success needs no state change.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.modules.groupcall.model.GroupCallActionResponse

/**
 * 空回應處理器，不需要處理邏輯
 */
internal object EmptyResponseHandler {
    fun handleEmptyResponse(response: GroupCallActionResponse?) {
    }
}
