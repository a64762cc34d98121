package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.content.Context
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterModel
import com.ixberel.media17.modules.visualeffect.vliver.utils.VLiverFileManager

/**
 * Purpose: 讀取並合併 Live2D 模型。
 * Input:
 * - [context]: Context。
 * Process:
 * - 讀取本地的模型清單，若為 null 則直接返回。
 * - 將檔案模型轉為對應的 CharacterModel，交由 Repository 合併為清單。
 * Return: 無回傳。
 */
internal suspend fun LiveBroadcastVLiverSettingViewModel.runGetLive2dModelList(context: Context) {
    // A null list ends with no merge and no error. An empty list still reaches mergeCharacter.
    val live2dModelList = VLiverFileManager.getLive2dModelList(context) ?: return
    val loadedModels = live2dModelList.map { VLiverCharacterModel.fromVLiverModel(vLiverModel = it) }
    repository.mergeCharacter(loadedModels)
}
