/*
 * Field-by-field conversions between the three status log models and their local database
 * entities, with one function in each direction. Every value is copied unchanged, so nullable
 * fields stay null and no defaults are filled in. A field added to a model or its entity must be
 * added to both functions of that pair.
 */
package com.fenvolor.biz.messaging.data.model

import com.fenvolor.biz.messaging.data.local.entity.AblyChannelStateLogEntity
import com.fenvolor.biz.messaging.data.local.entity.AblyConnectionStateLogEntity
import com.fenvolor.biz.messaging.data.local.entity.PubNubStatusLogEntity

/**
 * Named arguments keep currentState and previousState from being swapped by position when the two
 * constructors list them in a different order.
 */
internal fun AblyChannelStateLog.toChannelStateLogEntity() = AblyChannelStateLogEntity(
    channelName = this.channelName,
    event = this.event,
    previousState = this.previousState,
    currentState = this.currentState,
    resumed = this.resumed,
    errorCode = this.errorCode,
    errorMessage = this.errorMessage,
    timestamp = this.timestamp
)

/**
 * Connection counterpart of the channel mapper, without the channel name or resumed flag.
 */
internal fun AblyConnectionStateLog.toConnectionStateLogEntity() = AblyConnectionStateLogEntity(
    event = this.event,
    previousState = this.previousState,
    currentState = this.currentState,
    errorCode = this.errorCode,
    errorMessage = this.errorMessage,
    timestamp = this.timestamp
)

internal fun PubNubStatusLog.toPubNubStatusLogEntity() = PubNubStatusLogEntity(
    statusCode = this.statusCode,
    operation = this.operation,
    category = this.category,
    affectedChannels = this.affectedChannels,
    isError = this.isError,
    timestamp = this.timestamp
)

/**
 * Reverse of toChannelStateLogEntity, used when stored channel logs are read back.
 */
internal fun AblyChannelStateLogEntity.toAblyChannelStateLog() = AblyChannelStateLog(
    channelName = this.channelName,
    event = this.event,
    currentState = this.currentState,
    previousState = this.previousState,
    resumed = this.resumed,
    errorCode = this.errorCode,
    errorMessage = this.errorMessage,
    timestamp = this.timestamp
)

internal fun AblyConnectionStateLogEntity.toAblyConnectionStateLog() = AblyConnectionStateLog(
    event = this.event,
    currentState = this.currentState,
    previousState = this.previousState,
    errorCode = this.errorCode,
    errorMessage = this.errorMessage,
    timestamp = this.timestamp
)

/**
 * Reverse of toPubNubStatusLogEntity; a null operation, category or channel list stays null.
 */
internal fun PubNubStatusLogEntity.toPubNubStatusLog() = PubNubStatusLog(
    statusCode = this.statusCode,
    operation = this.operation,
    category = this.category,
    affectedChannels = this.affectedChannels,
    isError = this.isError,
    timestamp = this.timestamp
)
