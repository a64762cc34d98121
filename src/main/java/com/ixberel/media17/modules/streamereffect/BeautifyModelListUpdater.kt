/*
 * Marks the feature whose beautifyId matches selectedFeature as selected and converts
 * selectedValue into that feature's range. It then posts the list, the selected feature and its
 * index.
 */
package com.ixberel.media17.modules.streamereffect

import com.ixberel.media17.modules.streamereffect.model.BeautifyFeatureModel
import com.ixberel.media17.modules.streamereffect.utils.StreamerBeautifyUtils

internal suspend fun StreamerEffectViewModel.updateBeautifyModelList(
    currentFeatureList: List<BeautifyFeatureModel>?,
    selectedFeature: BeautifyFeatureModel?,
    selectedValue: Float?
) {
    // Without a passed list, features come from a repository sync of the tag model's supported
    // features; if neither exists, nothing is posted.
    val featureList = currentFeatureList ?: (mTagBeautifyModel.value?.let {
        repository.syncBeautifyFeatures(it.getAllSupportFeatures())
    }) ?: return

    featureList.forEach { feature ->
        feature.isSelected = feature.beautifyId == selectedFeature?.beautifyId
        if (feature.isSelected && selectedValue != null) {
            feature.currentValue = StreamerBeautifyUtils.percentToValue(selectedValue, feature.minValue, feature.maxValue)
        }
    }
    mTagBeautify.postValue(featureList)
    val selectedItem = featureList.withIndex().firstOrNull { it.value.isSelected }
    selectedItem?.let { mTagBeautifyFeatureChange.postValue(it.value) }
    // Falls back to index 0 when no feature is selected.
    mTagBeautifyItemIndex.postValue(selectedItem?.index ?: 0)
}
