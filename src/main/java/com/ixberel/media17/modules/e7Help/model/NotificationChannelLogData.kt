/*
 * Log payload that carries a single notification channel category string.
 */
package com.ixberel.media17.modules.e7Help.model

import com.ixberel.media17.modules.generic.BaseLogData

data class NotificationChannelLogData (
    val category: String
):BaseLogData()
