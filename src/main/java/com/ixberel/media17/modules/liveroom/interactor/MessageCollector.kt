/*
 * Lets a flow be collected straight into the interactor, handing each emitted JSONObject to
 * handleMessage.
 */
package com.ixberel.media17.modules.liveroom.interactor

import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

internal class MessageCollector(
    private val interactor: LiveRoomMessageInteractor,
) : FlowCollector<JSONObject> {
    override suspend fun emit(value: JSONObject) {
        interactor.handleMessage(value)
    }
}
