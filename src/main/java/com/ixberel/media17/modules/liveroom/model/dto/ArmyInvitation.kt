/*
 * Carries the army module's ArmyInvitation as a LiveMessageModel, named by full path to avoid the
 * clash.
 */
package com.ixberel.media17.modules.liveroom.model.dto

data class ArmyInvitation(
    val armyInvitation: com.ixberel.media17.modules.army.model.ArmyInvitation
): LiveMessageModel()
