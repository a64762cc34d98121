/*
 * Wraps a global info update as a live message, paired with an integer globalType.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.pubnub.model.GlobalInfoUpdateModel

data class GlobalInfo(val globalInfoUpdateModel: GlobalInfoUpdateModel, val globalType: Int) : LiveMessageModel()
