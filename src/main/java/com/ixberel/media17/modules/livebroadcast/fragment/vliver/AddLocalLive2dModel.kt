/*
 * Imports a Live2D model from a zip Uri by copying it into the app's folder and refreshing its
 * modification time. It then reloads every local Live2D model, merges them into the repository and
 * selects the imported model. A failed copy is handed to handleFileFailed, and any other status
 * does nothing.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.content.Context
import android.net.Uri
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterModel
import com.ixberel.media17.modules.visualeffect.vliver.utils.FileStatus
import com.ixberel.media17.modules.visualeffect.vliver.utils.VLiverFileManager

// Purpose: 將指定的 Live2D zip 模型加入模型列表。
// Input:
// - [context]: Context。
// - [zipUri]: 模型 zip 的 Uri。
// Process:
// - 將模型複製到應用程式資料夾，失敗則回報錯誤。
// - 更新最後修改時間。
// - 重新取得全部模型列表。
// - 呼叫 [repository] 合併模型；設定目前選取模型為新增的模型。
// - 設定 initial flag 後再次更新選取模型。
// Return: 無回傳。
internal suspend fun LiveBroadcastVLiverSettingViewModel.addLocalLive2dModel(context: Context, zipUri: Uri) {
    val fileStatus = VLiverFileManager.copyLive2dZipModelTo17Folder(context, zipUri)
    when (fileStatus) {
        is FileStatus.OnSuccess -> {
            val model = fileStatus.vLiverModel
            VLiverFileManager.updateLastModifiedTime(model)
            // If the list cannot be read, the function returns after a successful copy, leaving
            // the repository and the selection unchanged.
            val records = VLiverFileManager.getLive2dModelList(context) ?: return
            val characterModels = records.map { VLiverCharacterModel.fromVLiverModel(it) }
            repository.mergeCharacter(characterModels)
            repository.updateSelectedCharacter(model.model)
            isInitialLoad = true
            repository.updateSelectedCharacter(model.model)
        }

        is FileStatus.OnFailed -> {
            handleFileFailed(fileStatus)
        }

        else -> Unit
    }
}
