/*
 * Implements the campaign lookup by asking the API client for live infos of the given id with the
 * SPECIFY event type. It then parses the JSON reply into a LiveEventInfo with Gson. The result
 * reaches the caller only through the block, which runs inside the success callback.
 */
package com.ixberel.media17.fragment.live.repo

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.campaign.model.LiveEventInfo

class CampaignRepositoryImpl(
    private val apiClient: ApiClient
) : CampaignRepository {
    override fun fetchLiveEventInfo(id: Int, block: (LiveEventInfo) -> Unit) {
        apiClient.getLiveInfos(
            id,
            LiveModel.EventType.SPECIFY.ordinal,
            object :  ResponseCallback<JsonElement> {
                override fun onSuccess(response: JsonElement?) {
                    // A null body ends here without calling block, and a failure does not call it
                    // either.
                    response ?: return
                    val item = Gson().fromJson(response.asJsonObject, LiveEventInfo::class.java)
                    block(item)
                }

                override fun onFailure(error: ResponseError?) {
                }
            })
    }
}
