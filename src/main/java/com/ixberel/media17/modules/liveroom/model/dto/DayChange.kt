/*
 * Wraps one DayChangeModel as a LiveMessageModel, with equality and copy from its single field.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.common.model.DayChangeModel

data class DayChange(
    val dayChangeModel: DayChangeModel
): LiveMessageModel()
