/*
 * Passes a streamer's rock area user request straight to the shared ApiClient, which handles the
 * response. The client can be injected and defaults to the singleton.
 */
package com.ixberel.media17.modules.rockarea

import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.rockarea.interfaces.GetRockAreaUsers
import com.ixberel.media17.modules.rockarea.model.RockAreaUser

class StreamerRockAreaUsers(private val apiClient: ApiClient = ApiClient.getInstance()) : GetRockAreaUsers {

    override fun loadUsers(type: Int, flag: Boolean, page: Int, pageSize: Int, start: Int, responseCallback: ResponseCallback<List<RockAreaUser>?>) {
        // The callback gets the API result unchanged, including a null list.
        apiClient.getStreamerRockAreaUsers(type, flag, page, pageSize, start, responseCallback)
    }
}
