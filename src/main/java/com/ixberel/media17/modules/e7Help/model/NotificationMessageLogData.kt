package com.ixberel.media17.modules.e7Help.model

import com.ixberel.media17.modules.generic.BaseLogData

data class NotificationMessageLogData(
    val msg: String,
    val gc: String?,
    val url: String?
) :BaseLogData(){
    // gc is logged as "1" / "0", or left out when the flag is unknown
    @JvmOverloads
    constructor(
        msg: String,
        isGroupChat:Boolean? = null,
        url: String?
    ): this(msg, isGroupChat?.let { if (isGroupChat) "1" else "0" }, url)
}
