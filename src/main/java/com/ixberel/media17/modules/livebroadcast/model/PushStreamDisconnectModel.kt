/*
 * Reports a push-stream drop with its error, retry delay and provider-switch flag.
 */
package com.ixberel.media17.modules.livebroadcast.model

data class PushStreamDisconnectModel(
    val errorCode: Int,
    val retryIntervalMs: Long,
    val isChangeProvider: Boolean
)
