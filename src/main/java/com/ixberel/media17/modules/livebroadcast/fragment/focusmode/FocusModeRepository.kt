package com.ixberel.media17.modules.livebroadcast.fragment.focusmode

import com.fenvolor.core.api.utils.ApiResult

/**
 * 主播專注模式更新 repository
 */
interface FocusModeRepository {
    /**
     * 更新主播專注模式狀態
     * @param broadcasterId 主播 ID
     * @param enable 專注模式狀態設定
     */
    suspend fun updateFocusMode(broadcasterId:String, enable:Boolean): ApiResult<Unit>
}
