/*
 * Declares the contract for checking device effect support, setting beautify and makeup feature
 * levels, handling makeup menus, and fetching or creating green screens. Network-style fetches and
 * green-screen creation return ApiResult, so callers must handle both outcomes. Seven methods
 * suspend; the support check, beautify setter, observer and beautify getter do not.
 */
package com.ixberel.media17.modules.streamereffect

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.streamereffect.model.BeautifyFeatureModel
import com.ixberel.media17.modules.streamereffect.model.GreenScreenModel
import com.ixberel.media17.modules.streamereffect.model.MakeupFeatureModel
import com.ixberel.media17.modules.streamereffect.model.MakeupMenuModel
import com.ixberel.media17.modules.streamereffect.model.StreamerBeautifyModel
import com.ixberel.media17.modules.streamereffect.model.StreamerMakeupModel
import kotlinx.coroutines.flow.Flow
import java.io.File

interface IStreamerEffectRepository {

    // 檢查設備是否支援特效功能
    fun isEffectSupported(): Boolean

    // 美顏節點

    suspend fun setMakeupFeatureLevel(feature: MakeupFeatureModel, level: Float)
    /**
     * Unlike the makeup setter, this one does not suspend, so non-coroutine code can call it.
     */
    fun setBeautifyFeatureLevel(feature: BeautifyFeatureModel, level: Float)

    /**
     * Takes a nullable list; each emission pairs one feature with its float level.
     */
    fun observeBeautifyFeatures(features: List<BeautifyFeatureModel>?): Flow<Pair<BeautifyFeatureModel, Float>>
    suspend fun syncBeautifyFeatures(features: List<BeautifyFeatureModel>): List<BeautifyFeatureModel>

    // 妝容節點
    suspend fun fetchStreamerMakeup(): ApiResult<StreamerMakeupModel>
    /**
     * The chosen feature may be null; the result is a feature list.
     */
    suspend fun selectMakeupFeature(features: List<MakeupFeatureModel>, feature: MakeupFeatureModel?): List<MakeupFeatureModel>
    suspend fun saveMakeupMenus(menus: List<MakeupMenuModel>?)

    fun getStreamerBeautify(): StreamerBeautifyModel?

    // green screen
    suspend fun fetchGreenScreenList(): ApiResult<List<GreenScreenModel>>
    suspend fun createGreenScreen(source: File, target: File): ApiResult<GreenScreenModel>
}
