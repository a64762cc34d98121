/*
 * Wraps a MonsterInfoModel so it can be sent as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.monster.model.MonsterInfoModel

data class MonsterInfo(
    val monsterInfoModel: MonsterInfoModel
): LiveMessageModel()
