/*
 * Declares the paged loader for rock area users. Its results are delivered asynchronously through
 * a ResponseCallback.
 */
package com.ixberel.media17.modules.rockarea.interfaces

import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.modules.rockarea.model.RockAreaUser

interface GetRockAreaUsers {

    fun loadUsers(type: Int, flag: Boolean, page: Int, pageSize: Int, start: Int, responseCallback: ResponseCallback<List<RockAreaUser>?>)
}
