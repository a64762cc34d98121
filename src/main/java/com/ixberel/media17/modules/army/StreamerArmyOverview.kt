/*
 * Fetches a streamer's army overview by handing the user ID and the caller's callback straight to
 * the API client, with no handling of the result here.
 */
package com.ixberel.media17.modules.army

import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.army.interfaces.GetArmyOverview
import com.ixberel.media17.modules.army.model.Army

class StreamerArmyOverview(
    private val apiClient: ApiClient = ApiClient.getInstance()
) : GetArmyOverview {
    override fun fetchArmyOverview(userId: String, responseCallback: ResponseCallback<Army>) {
        apiClient.getStreamerArmyOverview(userId, responseCallback)
    }
}
