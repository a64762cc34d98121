/*
 * Two suspending calls that take a post id and live id and return an ApiResult of
 * MonsterInfoModel.
 */
package com.ixberel.media17.modules.live.component.monster

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.monster.model.MonsterInfoModel

interface MonsterRepository {
    suspend fun postHitMonster(postId: String, liveId: Int): ApiResult<MonsterInfoModel?>
    suspend fun getMonsterInfo(postId: String, liveId: Int): ApiResult<MonsterInfoModel?>
}
