/*
 * Pairs an animation prefix with a monster status, compared by both.
 */
package com.ixberel.media17.modules.live.component.monster

import com.ixberel.media17.modules.monster.interfaces.MonsterContract

data class MonsterStatusInfo(
    val animationPrefix: String,
    val status: MonsterContract.MonsterStatus
)
