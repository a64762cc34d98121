package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterAndTransformationModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverRenderingStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every emission, including null, switches the status to Loading; nothing is filtered or
 * deduplicated here.
 */
internal class ShowLoadingCollector(private val viewModel: LiveBroadcastVLiverSettingViewModel) :
    FlowCollector<VLiverCharacterAndTransformationModel?> {
    // Purpose: Receive characterAndTransformationModelFlow emission.
    // Input: value - fetched VLiverCharacterAndTransformationModel value.
    // Process: Show loading for the transformed VLiverModel.
    override suspend fun emit(value: VLiverCharacterAndTransformationModel?) {
        showLoading(value)
    }

    /**
     * Purpose: 將渲染狀態設為載入中。
     * Input:
     * - [characterAndTransformationModel]: 模型資料，可為 null。
     * Process:
     * - 將模型轉為 VLiverModel，連同 [VLiverRenderingStatus.Loading] 更新渲染狀態。
     * Return: 無回傳。
     */
    private suspend fun showLoading(characterAndTransformationModel: VLiverCharacterAndTransformationModel?) {
        // A null model still marks rendering as Loading, with a null VLiverModel passed along
        // instead of being skipped.
        viewModel.updateRenderingStatus(
            VLiverRenderingStatus.Loading,
            characterAndTransformationModel?.toVLiverModel()
        )
    }
}
