package com.ixberel.media17.modules.pk.utils

/**
 * Errors of the PK flow that the streamer sees as a toast.
 */
enum class PKErrorToast {
    MATCHING_TIMEOUT
}
