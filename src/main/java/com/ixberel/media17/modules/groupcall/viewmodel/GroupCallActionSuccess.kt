/*
 * Passes a group call action response, which may be null, to an optional callback, and does
 * nothing when there is none.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.modules.groupcall.model.GroupCallActionResponse

internal fun onGroupCallActionResponse(it: GroupCallActionResponse?, onResponse: ((group: GroupCallActionResponse?) -> Unit)?) {
    onResponse?.invoke(it)
}
