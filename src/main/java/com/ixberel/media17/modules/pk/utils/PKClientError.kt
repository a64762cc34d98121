package com.ixberel.media17.modules.pk.utils

/**
 * Failures on the PK client side that the streamer's PK view reacts to.
 */
enum class PKClientError {
    ApiCreateFailed,
    ApiGetInfoFailed,
    ApiUpdateActionFailed,
    PKPreparingFailed
}
