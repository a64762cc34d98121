/*
 * Deletes a named custom background through the repository and reloads the background list on
 * success. A blank name or a failed call posts DeleteBackgroundError instead.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.livebroadcast.model.VLiverErrorType

/**
 * Purpose: 移除指定背景並重新載入清單。
 * Input:
 * - [name]: 要移除的背景名稱。
 * Process:
 * - 若去除空白後為空字串則回報錯誤。
 * - 呼叫 [repository] 移除。
 * - 成功則重新載入背景清單。
 * - 失敗則回報錯誤。
 * Return: 無回傳。
 */
internal suspend fun LiveBroadcastVLiverSettingViewModel.runDeleteCustomBackground(name: String) {
    // Names made only of whitespace, such as "  ", never reach the repository.
    if (name.trim().isEmpty()) {
        mutableErrorType.postValue(VLiverErrorType.DeleteBackgroundError)
        return
    }

    when (repository.deleteCustomBackground(name)) {
        is ApiResult.Success -> {
            fetchBackgrounds()
        }

        is ApiResult.Failure -> {
            mutableErrorType.postValue(VLiverErrorType.DeleteBackgroundError)
        }
    }
}
