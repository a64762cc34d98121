/*
 * Record of one PubNub status event, with its operation, category, affected channels and error
 * flag.
 */
package com.fenvolor.biz.messaging.data.model

import com.pubnub.api.enums.PNOperationType
import com.pubnub.api.enums.PNStatusCategory
import java.util.Date

data class PubNubStatusLog(
    val statusCode: Int,
    val operation: PNOperationType?,
    val category: PNStatusCategory?,
    val affectedChannels: List<String>?,
    val isError: Boolean,
    val timestamp: Date,
)
