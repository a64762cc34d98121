/*
 * Wraps a gacha level-up event as a live message: the contributor barrages plus a flag for
 * reaching the maximum level, false by default.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.GachaBarrage

data class GachaLevelup(val contributorList: MutableList<GachaBarrage>,
                        val isLevelMax: Boolean = false) : LiveMessageModel()
