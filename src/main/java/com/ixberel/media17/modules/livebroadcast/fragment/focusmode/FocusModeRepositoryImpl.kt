/*
 * Implements the repository by handing each focus-mode update straight to the injected service.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.focusmode

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.retrofit2.service.FocusModeService
import com.ixberel.media17.modules.common.model.FocusModeModel

/**
 * 主播專注模式更新 repository 實際實作
 */
class FocusModeRepositoryImpl(
    private val focusModeService: FocusModeService
) : FocusModeRepository {
    /**
     * Wraps the flag in a FocusModeModel and returns the service's ApiResult as is, without
     * mapping it.
     */
    override suspend fun updateFocusMode(broadcasterId: String, enable: Boolean): ApiResult<Unit>
            = focusModeService.updateFocusModel(broadcasterId, FocusModeModel(enable))
}
