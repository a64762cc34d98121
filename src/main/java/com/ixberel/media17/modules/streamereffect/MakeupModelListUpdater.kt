/*
 * Selects the makeup feature matching selectedFeature's makeupId and stores selectedValue on it
 * unconverted. It then posts the list, the selected feature and the index; a null list posts
 * nothing.
 */
package com.ixberel.media17.modules.streamereffect

import com.ixberel.media17.modules.streamereffect.model.MakeupFeatureModel

internal suspend fun StreamerEffectViewModel.updateMakeupModelList(
    currentFeatureList: List<MakeupFeatureModel>?,
    selectedFeature: MakeupFeatureModel?,
    selectedValue: Float?
) {
    val featureList = currentFeatureList ?: return

    featureList.forEach {
        // A null selectedFeature deselects every feature whose makeupId is not null.
        it.isSelected = it.makeupId == selectedFeature?.makeupId
        if (it.isSelected && selectedValue != null) {
            it.currentValue = selectedValue
        }
    }

    mTagMakeupFeatures.postValue(featureList)
    featureList.withIndex()
        .firstOrNull { (_, featureItem) -> featureItem.isSelected }
        ?.let { mTagMakeupFeatureClick.postValue(it.value) }
    // Unlike the beautify list, having no selection posts a null index rather than 0.
    mTagMakeupItemIndex.postValue(
        featureList.withIndex()
            .firstOrNull { (_, featureItem) -> featureItem.isSelected }
            ?.let { it.index }
    )
}
