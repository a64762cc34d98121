/*
 * Carries a PmStreamerInfo under the ExceedPmThreshold name as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.privatemessage.model.PmStreamerInfo

data class ExceedPmThreshold(
    val pmStreamerInfo: PmStreamerInfo
): LiveMessageModel()
