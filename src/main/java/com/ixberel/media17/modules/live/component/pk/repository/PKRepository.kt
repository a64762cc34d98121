/*
 * Declares the suspending data source for PK data: fetching a schedule by its string key and
 * syncing a live stream's PK info, each wrapped in ApiResult.
 */
package com.ixberel.media17.modules.live.component.pk.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.fragment.live.utils.LiveInfoUtils
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.model.PkScheduleModel

interface PKRepository {


  suspend fun getSchedulePk(schedulePk: String): ApiResult<PkScheduleModel>?

  suspend fun syncFromServer(
    liveId: Int,
    infoType: LiveInfoUtils.LiveInfoType
  ): ApiResult<PKModel>?

}
