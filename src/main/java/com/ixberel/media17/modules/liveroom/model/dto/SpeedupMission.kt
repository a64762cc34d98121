/*
 * Wraps a SpeedupSnackMissionModel as speedupInfo so it can be passed as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.SpeedupSnackMissionModel

data class SpeedupMission(val speedupInfo: SpeedupSnackMissionModel) : LiveMessageModel()
